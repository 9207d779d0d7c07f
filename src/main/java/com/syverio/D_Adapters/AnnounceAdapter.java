/*
 * Shows each announcement in a reusable row with a read or unread icon, its title, send time and
 * sender. The caller supplies the list, and the adapter keeps that same list object rather than a
 * copy. getView reuses recycled rows through a ViewHolder kept in the row's tag.
 */
package com.syverio.D_Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.D_Models.AnnounceModel;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AnnounceAdapter extends BaseAdapter {
	private List<AnnounceModel> announces = new ArrayList<AnnounceModel>();
	private Context context;

	public AnnounceAdapter(Context context, List<AnnounceModel> objects) {
		this.context = context;
		this.announces = objects;
	}

	@Override
	public int getCount() {
		
		return announces.size();
	}

	/**
	 * Returns null and getItemId returns 0 for every position, so callers have to look items up in
	 * their own list by position.
	 */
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
		// Views are inflated and looked up only when no recycled row is given. A recycled row
		// brings its holder back from the tag, and every field is then set again.
		AnnounceModel model = announces.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.announce_item, null);
			viewHolder.announceimgae1 = (ImageView) convertView.findViewById(R.id.announceimgae1);
			viewHolder.announce_title = (TextView) convertView.findViewById(R.id.announce_title);
			viewHolder.annouceTime = (TextView) convertView.findViewById(R.id.annouceTime);
			viewHolder.sendperson = (TextView) convertView.findViewById(R.id.annouce_sendperson);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only "N" (unread, as the home badge counts it) selects ico_remind_unread. Any other
		// value, including null, selects ico_remind_read.
		if("N".equals(model.getIsRead())){
		viewHolder.announceimgae1.setBackground(context.getResources().getDrawable(R.drawable.ico_remind_unread));
		}else{
			viewHolder.announceimgae1.setBackground(context.getResources().getDrawable(R.drawable.ico_remind_read));	
		}	
		viewHolder.announce_title.setText(model.getNoticeTitle());
		viewHolder.annouceTime.setText(model.getSendTime());
		// The sender is shown after the fixed "发布人：" label; a null name shows as the text "null".
		viewHolder.sendperson.setText("发布人：" + model.getSenderName());
		return convertView;
	}

	class ViewHolder {
		ImageView announceimgae1;
		TextView announce_title,annouceTime,sendperson;

	}

}
