/*
 * Lists assigned homework with its name, course name, send time and, for some send statuses, a
 * total score. The course name comes from a local database lookup by course id. The score is
 * computed from stored question and detail records on every getView, so it changes when those
 * records change. Rows are recycled through a ViewHolder.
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

import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.D_Models.DetailsModel;
import com.syverio.D_Models.HomeworkModel;
import com.syverio.D_Models.QuestionModel;
import com.syverio.hxmonline.R;

import java.text.DecimalFormat;
import java.util.List;

public class IndexHomeworkAdapter extends BaseAdapter {
	public static final String TAG = IndexHomeworkAdapter.class.toString();
	private List<HomeworkModel> hwList;
	private HomeworkModel hm;
	private ViewHolder viewHolder = null;
	Context context;

	public IndexHomeworkAdapter(Context context,
			List<HomeworkModel> t2ResourceList) {
		this.context = context;
		this.hwList = t2ResourceList;
		Log.i(TAG, "T1ScheduleAdapter size :" + hwList.size());
	}

	@Override
	public int getCount() {
		return hwList.size();
	}

	/**
	 * Unlike the other adapters, the item and its id are both the position itself.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		hm = hwList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_homework_item, null);
			viewHolder.t1 = (TextView) convertView.findViewById(R.id.hwTV1);// 作业名称
			viewHolder.t2 = (TextView) convertView.findViewById(R.id.hwTV2);// 课程名称
			viewHolder.t3 = (TextView) convertView.findViewById(R.id.hwTV3);// 发送时间
			viewHolder.t4 = (TextView) convertView.findViewById(R.id.hwTV4);// 总得分

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 仅 C、O 状态显示总得分
		if ("S".equals(hm.getSendStatus())) {
			viewHolder.t4.setVisibility(View.GONE);

		} else if ("R".equals(hm.getSendStatus())) {
			viewHolder.t4.setVisibility(View.GONE);

		} else if ("D".equals(hm.getSendStatus())) {
			viewHolder.t4.setVisibility(View.GONE);

		} else if ("C".equals(hm.getSendStatus())) {
			viewHolder.t4.setVisibility(View.VISIBLE);
			viewHolder.t4.setText(jisuanZongdefen(hm));

		} else if ("O".equals(hm.getSendStatus())) {
			viewHolder.t4.setVisibility(View.VISIBLE);
			viewHolder.t4.setText(jisuanZongdefen(hm));
		}

		// A database query runs for every row that is bound, and "未查到" is shown when the course id
		// has no record.
		ChooseCourseModel cmm = DBManagerHelper.getInstance()
				.getCourseByCourseId(hm.getCourseId());
		if (cmm != null) {
			viewHolder.t2.setText("课程名称: " + cmm.getCourseName());
		} else {
			viewHolder.t2.setText("课程名称: " + "未查到");
		}
		viewHolder.t1.setText(hm.getHomeworkName());

		// A null or whitespace-only time shows "未获取到" instead of an empty label.
		if (hm.getCreateTime() != null && !hm.getCreateTime().trim().isEmpty()) {
			viewHolder.t3.setText("发送时间: " + hm.getCreateTime());
		} else {
			viewHolder.t3.setText("发送时间: " + "未获取到");
		}
		return convertView;
	}

	/**
	 * Adds up the rankPercent values of the detail records for the send id and scales the sum by
	 * the number of questions for the homework. An empty rankPercent is skipped. For example,
	 * values "8" and "6" with 4 questions give 14 × 10 / 4 = 35, shown as "35.0 分". If the sum or
	 * the question count is zero, the result is "0 分", which also avoids dividing by zero.
	 */
	public String jisuanZongdefen(HomeworkModel rm) {
		float zongDefen = 0;
		int zongTishu = 0;
		List<QuestionModel> questionList = DBManagerHelper.getInstance()
				.getManyQuestionNoFuheQues(rm.getHomeworkId());
		if (questionList != null && questionList.size() > 0) {
			zongTishu = questionList.size();
		}
		List<DetailsModel> dmList = DBManagerHelper.getInstance()
				.getDetailBySendId(rm.getSendId());
		if (dmList != null && dmList.size() > 0) {
			for (DetailsModel dm : dmList) {
				if (!dm.getRankPercent().isEmpty()) {
					zongDefen += Float.valueOf(dm.getRankPercent());
				}
			}
		}
		if (zongDefen == 0 || zongTishu == 0) {
			return "0 分";
		} else {
			return new DecimalFormat("0.0").format(zongDefen * 10 / zongTishu)
					+ " 分";
		}

	}

	public static class ViewHolder {
		public TextView t1;
		public TextView t2;
		public TextView t3;
		public TextView t4;
		/**
		 * iv1 is never looked up in getView, so it stays null.
		 */
		public ImageView iv1;

	}

}
