/*
 * Shows each log entry as one text line made of its insert time, flag and message, joined by "--".
 * Rows are recycled through a ViewHolder kept in the row's tag.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.D_Models.LogModel;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends BaseAdapter {
	private List<LogModel> lmList = new ArrayList<LogModel>();
	private Context context;

	public LogAdapter(Context context, List<LogModel> objects) {
		this.context = context;
		this.lmList = objects;
	}

	@Override
	public int getCount() {
		return lmList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and getItemId returns 0, so callers have to look items up in their own list
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogModel model = lmList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_log_item, null);
			viewHolder.logInfoTV = (TextView) convertView
					.findViewById(R.id.logInfoTV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Null parts are shown as the text "null". For example, time "10:00", flag "E" and message
		// "fail" give "10:00--E--fail".
		viewHolder.logInfoTV.setText(model.getInsertTime() + "--"
				+ model.getFlag() + "--" + model.getMsg());
		return convertView;
	}

	class ViewHolder {
		TextView logInfoTV;

	}

}
