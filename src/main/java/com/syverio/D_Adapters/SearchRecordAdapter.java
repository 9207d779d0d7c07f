/*
 * Adapts a list of search record models to single-text rows that show each record's name, reusing
 * inflated rows through a ViewHolder tag. getItem returns null and getItemId returns 0, so callers
 * must look records up in their own list by position.
 */
package com.syverio.D_Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.D_Models.SearchRecordModel;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索查询记录列表的适配器
 */
@SuppressLint("NewApi")
public class SearchRecordAdapter extends BaseAdapter {

	/** 上下文环境 */
	private Context context;
	/** 记录的集合 */
	private List<SearchRecordModel> searchRecords = new ArrayList<SearchRecordModel>();

	public SearchRecordAdapter(Context context,
			List<SearchRecordModel> objects) {
		
		super();
		this.context = context;
		// The caller's list is kept by reference. Changes made through it appear after the caller
		// invokes notifyDataSetChanged.
		searchRecords = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchRecordModel model = searchRecords.get(position);
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_jck_searchrecord_item, null);
			viewHolder.searchRecordTV = (TextView) convertView
					.findViewById(R.id.jck_sr_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the name is rebound on each call, because the holder already points at the row's
		// TextView.
		viewHolder.searchRecordTV.setText(model.getRecordName());
		return convertView;		
	}

	@Override
	public int getCount() {
		return searchRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView searchRecordTV;
	}
}
