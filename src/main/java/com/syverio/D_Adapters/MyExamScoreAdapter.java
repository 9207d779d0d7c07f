/*
 * Binds exam score records to rows that show the exam name and time. A row with check status "Y"
 * adds the total score and a details button; any other status shows an unpublished notice instead.
 * Both the whole row and the details button open MyExamActivityScoreDetail for that exam, but only
 * when the status is "Y". Row views are cached in a ViewHolder stored as the tag and reused when
 * rows are recycled.
 */
package com.syverio.D_Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syverio.A_Activity.MyExam.MyExamActivityScoreDetail;
import com.syverio.D_Models.ExamScoreModel;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class MyExamScoreAdapter extends BaseAdapter {
	public static final String TAG = MyExamScoreAdapter.class.toString();
	Context context; // 上下文环境
	/**
	 * Reassigned to the current row on every getView call.
	 */
	private ExamScoreModel scoreInfo;
	private List<ExamScoreModel> scoreList = new ArrayList<ExamScoreModel>();

	public MyExamScoreAdapter(Context context, List<ExamScoreModel> myexamList) {
		super();
		this.context = context;
		this.scoreList = myexamList;
	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		scoreInfo = scoreList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_myexam_score_item, null);

			viewHolder.scorelistItemLL = (LinearLayout) convertView
					.findViewById(R.id.scorelistItemLL);
			viewHolder.xiangqingBtn = (Button) convertView
					.findViewById(R.id.myexamScoreChakan);
			viewHolder.tv1 = (TextView) convertView
					.findViewById(R.id.myexamScoreExamName);
			viewHolder.tv2 = (TextView) convertView
					.findViewById(R.id.myexamScoreWeifabu);
			viewHolder.tv3 = (TextView) convertView
					.findViewById(R.id.myexamScoreShijian);
			viewHolder.tv4 = (TextView) convertView
					.findViewById(R.id.myexamScoreZongchengji);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv1.setText(scoreInfo.getExamName());
		// Keeps the end date from index 10 onward; an end date shorter than 10 characters makes
		// substring throw.
		viewHolder.tv3.setText("考试时间："+scoreInfo.getStartDate() + " ~ "
				+ scoreInfo.getEndDate().substring(10));
		// 成绩已发布
		if ("Y".equals(scoreInfo.getCheckStatus())) {
			// Each branch sets all three views, so a recycled row that last showed the other state
			// is fully overwritten.
			viewHolder.tv2.setVisibility(View.GONE);
			viewHolder.xiangqingBtn.setVisibility(View.VISIBLE);
			viewHolder.tv4.setVisibility(View.VISIBLE);
			viewHolder.tv4.setText("总成绩："+scoreInfo.getStudentScore());
		} else {
			viewHolder.tv2.setVisibility(View.VISIBLE);
			viewHolder.xiangqingBtn.setVisibility(View.GONE);
			viewHolder.tv4.setVisibility(View.GONE);
		}
		// Copied into finals so each listener keeps this row's id and status after scoreInfo moves
		// on to another row.
		final String examidd = scoreInfo.getExamId();
		final String status = scoreInfo.getCheckStatus();
		// Listeners are replaced on every bind. Tapping a row whose status is not "Y" does
		// nothing.
		viewHolder.scorelistItemLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("Y".equals(status)) {
					Intent intent = new Intent(context,
							MyExamActivityScoreDetail.class);
					intent.putExtra("examId", examidd);
					// With SINGLE_TOP, a second detail screen is not stacked when one is already
					// at the top of the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				}
			}
		});
		viewHolder.xiangqingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("Y".equals(status)) {
					Intent intent = new Intent(context,
							MyExamActivityScoreDetail.class);
					intent.putExtra("examId", examidd);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		LinearLayout scorelistItemLL;
		Button xiangqingBtn; // 详情查看按钮
		TextView tv1; // 考试名称
		TextView tv2; // 未发布
		TextView tv3; // 考试时间
		TextView tv4; // 总成绩
	}
}
