/*
 * Fills activity list rows with an icon and a bracketed kind label chosen by type id, a status
 * word, an optional score and a shortened creation time. The interaction status is checked first:
 * "O" marks the row ended whatever the detail status is. Otherwise the detail status picks the
 * word and whether a score shows. Type "3" is a task when the question id is empty and a vote when
 * it is set, and a vote never shows a score until the interaction itself is "O". The current model
 * and holder live in fields that each getView call overwrites.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.D_Models.HuodongModel;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.hxmonline.R;

import java.util.List;

public class T1HuodongAdapter extends BaseAdapter {
	public static final String TAG = T1HuodongAdapter.class.toString();
	Context context;
	private List<HuodongModel> huowList;
	private HuodongModel huom;

	public T1HuodongAdapter(Context context, List<HuodongModel> t2ResourceList) {
		this.context = context;
		this.huowList = t2ResourceList;
		Log.i(TAG, "T1HuodongAdapter size :" + huowList.size());
	}

	@Override
	public int getCount() {
		return huowList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HuodongModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		huom = huowList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Reuses the homework row layout, and unlike that adapter also binds the icon.
			convertView = LayoutInflater.from(context).inflate(R.layout.t1fragment_homework_item, null);
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.t1frgresourceItemIv);
			viewHolder.t1 = (TextView) convertView.findViewById(R.id.t1frgresourceitemTV1);
			viewHolder.t2 = (TextView) convertView.findViewById(R.id.t1frgresourceitemTV2);
			viewHolder.t3 = (TextView) convertView.findViewById(R.id.t1frgresourceitemTV3);
			viewHolder.t4 = (TextView) convertView.findViewById(R.id.t1frgresourceitemTV4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// typeId, interactionStatus and detailStatus are compared with equals called on the
		// getter's value, so each must be non-null. Any type other than "2", "3" or "4" falls
		// through to the interaction label.
		if (huom.getTypeId().equals("2")) {/* 答疑讨论 */
			viewHolder.iv1.setImageResource(R.drawable.list_icon02);
			// The name passes through both ViewUtil filters and then Html.fromHtml. Joining the
			// result to a String keeps only its plain text, so no span styling reaches the row.
			viewHolder.t1.setText("【答疑讨论】" + Html.fromHtml(ViewUtil.getInstance().filterImgLabel(
					ViewUtil.getInstance().filterVideoAndALabel(huom.getInteractionName()))));
		} else if (huom.getTypeId().equals("3")) {/* 任务或投票 */
			viewHolder.iv1.setImageResource(R.drawable.list_icon04);
			if (TextUtils.isEmpty(huom.getQuestionId())) {
				viewHolder.t1.setText("【任务】" + Html.fromHtml(ViewUtil.getInstance().filterImgLabel(
						ViewUtil.getInstance().filterVideoAndALabel(huom.getInteractionName()))));
			} else {
				viewHolder.t1.setText("【投票】" + Html.fromHtml(ViewUtil.getInstance().filterImgLabel(
						ViewUtil.getInstance().filterVideoAndALabel(huom.getInteractionName()))));
			}

		} else if (huom.getTypeId().equals("4")) {/* 头脑风暴 */
			viewHolder.iv1.setImageResource(R.drawable.tounaofengbao);
			viewHolder.t1.setText("【头脑风暴】" + Html.fromHtml(ViewUtil.getInstance().filterImgLabel(
					ViewUtil.getInstance().filterVideoAndALabel(huom.getInteractionName()))));
		} else {/* 互动 */
			viewHolder.iv1.setImageResource(R.drawable.list_icon03);
			viewHolder.t1.setText("【互动】" + Html.fromHtml(ViewUtil.getInstance().filterImgLabel(
					ViewUtil.getInstance().filterVideoAndALabel(huom.getInteractionName()))));
		}
		// 互动状态: O 表示已结束
		if (!huom.getInteractionStatus().equals("O")) {// 进行中
			// 明细状态: S未查看, R已查看, D已提交, C已批改, O已结束
			if (huom.getDetailStatus().equals("S")) {
				viewHolder.t2.setText("未查看");
				// Only the unviewed state is red; every other state in this adapter uses yellow.
				viewHolder.t2.setTextColor(context.getResources().getColor(R.color.red));
				viewHolder.t3.setVisibility(View.GONE);
			} else if (huom.getDetailStatus().equals("R")) {/* 已查看没有做题 */
				viewHolder.t2.setText("已查看");
				viewHolder.t2.setTextColor(context.getResources().getColor(R.color.yellow));
				viewHolder.t3.setVisibility(View.GONE);
			} else if (huom.getDetailStatus().equals("D")) {
				viewHolder.t2.setText("已提交");
				viewHolder.t2.setTextColor(context.getResources().getColor(R.color.yellow));
				viewHolder.t3.setVisibility(View.GONE);
			} else if (huom.getDetailStatus().equals("C")) {
				// A corrected vote reads "已提交" rather than "已批改".
				if (huom.getTypeId().equals("3") && !TextUtils.isEmpty(huom.getQuestionId())) {
					viewHolder.t2.setText("已提交");
				} else {
					viewHolder.t2.setText("已批改");
				}
				viewHolder.t2.setTextColor(context.getResources().getColor(R.color.yellow));
				// In this branch discussions hide the score line and votes show it empty. Other
				// kinds show the rank followed by 分, or a blank line when there is no rank.
				if ("2".equals(huom.getTypeId())) { // 答疑讨论不显示分数
					viewHolder.t3.setVisibility(View.GONE);
				} else {
					viewHolder.t3.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(huom.getRank())) {
						// 投票不显示分数
						if ("3".equals(huom.getTypeId()) && !TextUtils.isEmpty(huom.getQuestionId())) {
							viewHolder.t3.setText("");
						} else {
							viewHolder.t3.setText(huom.getRank() + "分");
						}
					} else {
						viewHolder.t3.setText("");
					}
				}

			} else if (huom.getDetailStatus().equals("O")) {// 已结束
				viewHolder.t2.setText("已结束");
				viewHolder.t2.setTextColor(context.getResources().getColor(R.color.yellow));
				if ("2".equals(huom.getTypeId())) { // 答疑讨论不显示分数
					viewHolder.t3.setVisibility(View.GONE);
				} else {
					viewHolder.t3.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(huom.getRank())) {
						// 投票不显示分数
						if ("3".equals(huom.getTypeId()) && !TextUtils.isEmpty(huom.getQuestionId())) {
							viewHolder.t3.setText("");
						} else {
							viewHolder.t3.setText(huom.getRank() + "分");
						}
					} else {
						viewHolder.t3.setText("");
					}
				}
			}
		} else {// 互动结束
			// Once the interaction itself has ended, the rank shows for votes too, because this
			// branch has no question id check.
			viewHolder.t2.setText("已结束");
			viewHolder.t2.setTextColor(context.getResources().getColor(R.color.yellow));
			if ("2".equals(huom.getTypeId())) { // 答疑讨论不显示分数
				viewHolder.t3.setVisibility(View.GONE);
			} else {
				viewHolder.t3.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(huom.getRank())) {
					viewHolder.t3.setText(huom.getRank() + "分");
				} else {
					viewHolder.t3.setText("");
				}
			}
		}
		// 互动发送时间
		if (!TextUtils.isEmpty(huom.getCreateTime())) {
			// Shows characters 5 through 18, or through the end when shorter.
			viewHolder.t4.setText(huom.getCreateTime().substring(5, Math.min(19, huom.getCreateTime().length())));
		} else {
			viewHolder.t4.setText("未获取到");
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView iv1;
		TextView t1;
		TextView t2;
		TextView t3;
		TextView t4;
	}

	private ViewHolder viewHolder = null;

}
