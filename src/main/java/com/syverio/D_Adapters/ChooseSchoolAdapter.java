/*
 * Shows one school name per list row, taken from a list of ResponseListBean. Rows are inflated
 * once and reused through a ViewHolder tag. setData swaps in a new list and asks for a redraw, so
 * getCount and getView always read the list that was set last.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.D_Models.ResponseListBean;
import com.syverio.hxmonline.R;

import java.util.List;

/**
 * 选择学校列表，每行显示学校名称
 */
public class ChooseSchoolAdapter extends BaseAdapter {
	private Context context;
	private List<ResponseListBean> list;

	public ChooseSchoolAdapter(Context context, List<ResponseListBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * This replaces the reference rather than merging the lists. The new list must be non-null,
	 * because getCount calls size() on it.
	 */
	public void setData(List<ResponseListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_chooseschool_item, parent, false);
			viewHolder.schoolName = (TextView) convertView.findViewById(R.id.chooseschoolItemName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.schoolName.setText(list.get(position).getSchoolName());
		return convertView;
	}

	class ViewHolder {
		TextView schoolName;
	}
}
