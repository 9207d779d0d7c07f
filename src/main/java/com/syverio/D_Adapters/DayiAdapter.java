/*
 * Lists question-and-answer discussion posts, showing each author's name and the post content.
 * Posts whose TS value is "T" show the name with a teacher suffix in red, and all others show it
 * in black. Rows are recycled through a ViewHolder kept in the row's tag.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.D_Models.DayitaolunModel;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class DayiAdapter extends BaseAdapter {
	/**
	 * Uses the class's toString, so log lines carry the "class " prefix before the full name.
	 */
	public static final String TAG = DayiAdapter.class.toString();
	private List<DayitaolunModel> dayiList = new ArrayList<DayitaolunModel>();
	/**
	 * Scratch fields that each getView call overwrites; they hold no state between rows.
	 */
	private DayitaolunModel dayiModel;
	ViewHolder viewHolder = null;
	Context context;

	public DayiAdapter(Context context, List<DayitaolunModel> t1daibanList) {
		this.context = context;
		this.dayiList = t1daibanList;
		Log.i(TAG, "T1ScheduleAdapter size :" + t1daibanList.size());
	}

	@Override
	public int getCount() {
		return dayiList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		dayiModel = dayiList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dayilist_item, null);
			viewHolder.t1 = (TextView) convertView.findViewById(R.id.dayiName);
			viewHolder.t2 = (TextView) convertView
					.findViewById(R.id.dayiContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the colour explicitly, because a recycled row may still have the red
		// colour from a teacher post.
		if ("T".equals(dayiModel.getTS())) {
			viewHolder.t1.setText(dayiModel.getUserName() + "（教师）");
			viewHolder.t1.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			viewHolder.t1.setText(dayiModel.getUserName());
			viewHolder.t1.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		viewHolder.t2.setText(dayiModel.getContent());
		return convertView;
	}

	public static class ViewHolder {
		public TextView t1;
		public TextView t2;
	}

}
