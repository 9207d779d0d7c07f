/*
 * Fills homework list rows with the name, a status word and colour, a score when the homework is
 * corrected or closed, and a shortened send time. The score comes from the model's rank when
 * common.isConnectToTeacher is set and a rank is present. Otherwise jisuanZongdefen computes it
 * from the local database's question and detail records. The current model and holder are kept in
 * fields that each getView call overwrites.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.DetailsModel;
import com.syverio.D_Models.HomeworkModel;
import com.syverio.D_Models.QuestionModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.DecimalFormat;
import java.util.List;

public class T1HomeworkAdapter extends BaseAdapter {
	public static final String TAG = "T2ResourceAdapter";
	Context context;
	private List<HomeworkModel> hwList;
	private HomeworkModel rm;

	public T1HomeworkAdapter(Context context, List<HomeworkModel> t2ResourceList) {
		this.context = context;
		this.hwList = t2ResourceList;
		Log.i(TAG, "T1ScheduleAdapter size :" + hwList.size());
	}

	@Override
	public int getCount() {
		return hwList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HomeworkModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		rm = hwList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the row root's layout parameters from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.t1fragment_homework_item, null);
			viewHolder.t1 = (TextView) convertView.findViewById(R.id.t1frgresourceitemTV1);
			viewHolder.t2 = (TextView) convertView.findViewById(R.id.t1frgresourceitemTV2);
			viewHolder.t3 = (TextView) convertView.findViewById(R.id.t1frgresourceitemTV3);
			viewHolder.t4 = (TextView) convertView.findViewById(R.id.t1frgresourceitemTV4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 作业状态
		if ("S".equals(rm.getSendStatus())) {// 未查看
			viewHolder.t2.setText("未查看");
			viewHolder.t2.setTextColor(Color.RED);
			viewHolder.t3.setVisibility(View.GONE);
		} else if ("R".equals(rm.getSendStatus())) {// 已查看
			viewHolder.t2.setText("已查看");
			viewHolder.t2.setTextColor(Color.GREEN);
			viewHolder.t3.setVisibility(View.GONE);
		} else if ("D".equals(rm.getSendStatus())) {// 已提交
			viewHolder.t2.setText("已提交");
			viewHolder.t2.setTextColor(Color.GREEN);
			viewHolder.t3.setVisibility(View.GONE);
		} else if ("C".equals(rm.getSendStatus())) {// 已批改

			viewHolder.t2.setText("已批改");
			viewHolder.t2.setTextColor(Color.BLUE);

			viewHolder.t3.setVisibility(View.VISIBLE);
			if (common.isConnectToTeacher) {
				if (TextUtils.isEmpty(rm.getRank())) {// 没有批改总分
					viewHolder.t3.setText(jisuanZongdefen(rm));
				} else {// 老师已批改
					// Ranks "nan" or "inf", in any case, are shown as given. Other ranks are
					// parsed and shown with one decimal, so "90" shows "90.0 分", and text that
					// fails to parse shows "出错".
					if ("nan".equals(rm.getRank().toLowerCase()) || "inf".equals(rm.getRank().toLowerCase())) {
						viewHolder.t3.setText(rm.getRank());
					} else {
						try {
							viewHolder.t3.setText(new DecimalFormat("0.0").format(Float.parseFloat(rm.getRank())) + " 分");
						} catch (Exception e) {

							e.printStackTrace();
							viewHolder.t3.setText("出错");
						}
					}
				}
			} else {
				viewHolder.t3.setText(jisuanZongdefen(rm));
			}

		} else if ("O".equals(rm.getSendStatus())) {// 已结束
			viewHolder.t2.setText("已结束");
			viewHolder.t2.setTextColor(Color.RED);
			viewHolder.t3.setVisibility(View.VISIBLE);
			if (common.isConnectToTeacher) {
				if (TextUtils.isEmpty(rm.getRank())) {
					viewHolder.t3.setText(jisuanZongdefen(rm));
				} else {// 老师已批改
					// Here every rank goes straight to Float.parseFloat; text it rejects shows
					// "出错".
					try {
						viewHolder.t3.setText(new DecimalFormat("0.0").format(Float.parseFloat(rm.getRank())) + " 分");
					} catch (Exception e) {

						e.printStackTrace();
						viewHolder.t3.setText("出错");
					}
				}
			} else {
				viewHolder.t3.setText(jisuanZongdefen(rm));
			}
		}

		viewHolder.t1.setText(rm.getHomeworkName());
		// 作业发送时间
		if (rm.getCreateTime() != null && !rm.getCreateTime().isEmpty()) {

			// Times longer than 10 characters are cut to characters 5 through 18, or through the
			// end when shorter.
			if (rm.getCreateTime().length() > 10) {
				viewHolder.t4.setText("发送时间: " + rm.getCreateTime().substring(5, Math.min(19, rm.getCreateTime().length())));
			} else {
				// A time of 1 to 10 characters counts as missing, the same as an empty or null
				// one.
				viewHolder.t4.setText("发送时间:未获取到");
			}

		} else {
			viewHolder.t4.setText("发送时间:未获取到");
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

	/**
	 * Averages the locally stored detail scores over the homework's question count and scales the
	 * result by 10. With detail scores summing to 15 and 5 questions, 10 * 15 / 5 gives "30.0 分".
	 * Blank scores are skipped, and every other score must parse as a float.
	 */
	public String jisuanZongdefen(HomeworkModel rm) {
		// 计算总得分and计算总题数
		int zongTishu = 0;
		float zongDefen = 0;
		// 题数
		List<QuestionModel> questionList = DBManagerHelper.getInstance().getManyQuestionNoFuheQues(rm.getHomeworkId());
		if (questionList != null && questionList.size() > 0)
			zongTishu = questionList.size();
		// 得分
		List<DetailsModel> dmList = DBManagerHelper.getInstance().getDetailBySendId(rm.getSendId());

		if (dmList != null && dmList.size() > 0) {
			for (DetailsModel dm : dmList) {
				if (!dm.getRankPercent().isEmpty())
					zongDefen += Float.valueOf(dm.getRankPercent());
			}
		}
		// A zero total or a zero question count returns before the division, so no scores gives
		// "0 分" whatever the question count.
		if (zongDefen == 0 || zongTishu == 0) {
			return "0 分";
		}
		return new DecimalFormat("0.0").format(10 * zongDefen / zongTishu) + " 分";
	}
}
