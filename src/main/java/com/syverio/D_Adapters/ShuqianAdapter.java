/*
 * Shows bookmarks as rows holding the node name and the current page number, caching both
 * TextViews in a ViewHolder tag. getItem returns null and getItemId returns 0, so a click handler
 * must map the position back to the list passed to the constructor.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.D_Models.ShuqianModel;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签列表的适配器
 */
public class ShuqianAdapter extends BaseAdapter {

	/** 上下文环境 */
	private Context context;
	/** 记录的集合 */
	private List<ShuqianModel> shuqianList = new ArrayList<ShuqianModel>();

	public ShuqianAdapter(Context context, List<ShuqianModel> objects) {
		super();
		this.context = context;
		// Kept by reference, so the list must be non-null for getCount and getView.
		this.shuqianList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShuqianModel model = shuqianList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_yeqian, null);
			viewHolder.shuqianName = (TextView) convertView
					.findViewById(R.id.shuqianTVName);
			viewHolder.shuqianTYpe = (TextView) convertView
					.findViewById(R.id.shuqianTVType);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.shuqianName.setText(model.getNodeName());
		// Concatenating with "" turns the Integer into a String. Passed alone, the Integer would
		// unbox to setText(int), which treats the number as a string resource id.
		viewHolder.shuqianTYpe.setText("" + Integer.valueOf(model.getCurrentPage()));
		return convertView;
	}

	@Override
	public int getCount() {
		return shuqianList.size();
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
		TextView shuqianName;
		TextView shuqianTYpe;
	}
}
