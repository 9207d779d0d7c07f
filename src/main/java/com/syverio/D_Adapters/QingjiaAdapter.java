/*
 * Shows leave requests as rows. Each row has a colored status tag, the reason, the course, and the
 * start and end times. The approval block appears only when an org name is present. A single
 * ViewHolder field is reassigned on every getView, either from a fresh inflation or from the
 * recycled view's tag.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syverio.D_Models.QingjiaModel;
import com.syverio.hxmonline.R;

import java.util.List;

public class QingjiaAdapter extends BaseAdapter {

	public static final String TAG = QingjiaAdapter.class.toString();
	Context context; // 上下文环境
	private List<QingjiaModel> qmList; // 数据集合
	private QingjiaModel qm; // 每个Model
	/**
	 * Shared across calls and meaningful only during one getView. It is overwritten on every bind.
	 */
	private ViewHolder viewHolder = null; // viewholder

	public QingjiaAdapter(Context context, List<QingjiaModel> qingjiaList) {
		super();
		this.context = context;
		qmList = qingjiaList;
	}

	@Override
	public int getCount() {
		return qmList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the model; getItemId also
		// returns the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		qm = qmList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_qingjia_item, null);

			viewHolder.t1 = (TextView) convertView.findViewById(R.id.qingjiaTv1);
			viewHolder.t2 = (TextView) convertView.findViewById(R.id.qingjiaTv2);
			viewHolder.t3 = (TextView) convertView.findViewById(R.id.qingjiaTv3);
			viewHolder.t4 = (TextView) convertView.findViewById(R.id.qingjiaTv4);
			viewHolder.t5 = (TextView) convertView.findViewById(R.id.qingjiaTv5);
			viewHolder.t6 = (TextView) convertView.findViewById(R.id.qingjiaTv6);
			viewHolder.shenpiyijian = (LinearLayout) convertView
					.findViewById(R.id.shenpiyijian);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Maps T, B and W to passed, rejected and pending labels, each with its own color. Any
		// other status leaves t1 as the recycled view last showed it.
		if ("T".equals(qm.getLeaveStatus())) {
			viewHolder.t1.setText("【已通过】");
			viewHolder.t1.setTextColor(context.getResources().getColor(
					R.color.qingjiaColor2));
		} else if ("B".equals(qm.getLeaveStatus())) {
			viewHolder.t1.setText("【未通过】");
			viewHolder.t1.setTextColor(context.getResources().getColor(
					R.color.qingjiaColor1));
		} else if ("W".equals(qm.getLeaveStatus())) {
			viewHolder.t1.setText("【未审批】");
			viewHolder.t1.setTextColor(context.getResources().getColor(
					R.color.qingjiaColor3));
			
		}
		viewHolder.t2.setText(qm.getLeaveReason());

		viewHolder.t3.setText("请假科目："+qm.getCourseName());
		viewHolder.t4.setText("开始："+qm.getLeaveStart());
		viewHolder.t5.setText("结束："+qm.getLeaveEnd());
		// TextUtils.isEmpty treats both null and "" as absent. Hiding the block in that case keeps
		// a recycled row from showing a stale org name.
		if (!TextUtils.isEmpty(qm.getOrgName())) {
			viewHolder.shenpiyijian.setVisibility(View.VISIBLE);
			viewHolder.t6.setText(qm.getOrgName());
		} else {
			viewHolder.shenpiyijian.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView t1;
		TextView t2;
		TextView t3;
		TextView t4;
		TextView t5;
		TextView t6;
		LinearLayout shenpiyijian;
	}
}
