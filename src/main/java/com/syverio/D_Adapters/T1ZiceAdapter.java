/*
 * Shows self-test records as rows with a fixed icon, the test date cut to its first 16 characters
 * and the correct rate as a whole percent. The rate is parsed from the model's test rank, read as
 * a fraction that is multiplied by 100.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.D_Models.ZiceModel;
import com.syverio.hxmonline.R;

import java.util.List;

public class T1ZiceAdapter extends BaseAdapter {
	public static final String TAG = "T1ZiceAdapter";
	Context context;
	private List<ZiceModel> zmList;
	private ZiceModel zm;

	public T1ZiceAdapter(Context context, List<ZiceModel> t2ResourceList) {
		this.context = context;
		this.zmList = t2ResourceList;
		Log.i("T1ZiceAdapter", "T1ZiceAdapter size :" + t2ResourceList.size());
	}

	@Override
	public int getCount() {
		return zmList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ZiceModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		zm = zmList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_zice_item, null);
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.ziceitemiv);
			viewHolder.t1 = (TextView) convertView.findViewById(R.id.ziceitemtv1);
			viewHolder.t2 = (TextView) convertView.findViewById(R.id.ziceitemtv2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.iv1.setBackgroundResource(R.drawable.list_icon05);
		// Size 15 is in scaled pixels, the default unit of TextView.setTextSize(float).
		viewHolder.t1.setTextSize(15);
		viewHolder.t2.setTextSize(15);
		// 加 0.005 使取整时四舍五入
		float zhengquelv = Float.parseFloat(zm.getTestRank()) + 0.005f;

		// The date must have at least 16 characters, or substring throws.
		viewHolder.t1.setText(zm.getTestDate().substring(0, 16));
		viewHolder.t2.setText("     正确率: " + ((int) (zhengquelv * 100)) + "%");

		return convertView;
	}

	public static class ViewHolder {
		ImageView iv1;
		TextView t1;
		TextView t2;
		TextView t3;
	}

	private ViewHolder viewHolder = null;

}
