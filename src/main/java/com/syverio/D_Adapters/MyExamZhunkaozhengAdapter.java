/*
 * Lists exams for viewing admission tickets. Each row shows the exam name and time range, and its
 * button opens MyExamActivityStudentInfo with that row's exam id. Views are cached in a ViewHolder
 * tag, so recycled rows only rebind text and the click listener.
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
import android.widget.TextView;

import com.syverio.A_Activity.MyExam.MyExamActivityStudentInfo;
import com.syverio.D_Models.MyExamInfoModel;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class MyExamZhunkaozhengAdapter extends BaseAdapter {
	public static final String TAG = MyExamZhunkaozhengAdapter.class.toString();
	Context context; // 上下文环境
	/**
	 * Reassigned to the current row at the start of every getView call.
	 */
	private MyExamInfoModel examInfo;
	private List<MyExamInfoModel> zhunkaozhengList = new ArrayList<MyExamInfoModel>();

	public MyExamZhunkaozhengAdapter(Context context,
			List<MyExamInfoModel> myexamList) {
		super();
		this.context = context;
		this.zhunkaozhengList = myexamList;
	}

	@Override
	public int getCount() {
		return zhunkaozhengList.size();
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
		examInfo = zhunkaozhengList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_myexam_zhunkaozheng_item, null);

			viewHolder.baomingBtn = (Button) convertView
					.findViewById(R.id.zhunkaozhengChakan);
			viewHolder.mingcheng = (TextView) convertView
					.findViewById(R.id.zhunkaozhengCoursename);
			viewHolder.shijian = (TextView) convertView
					.findViewById(R.id.zhunkaozhengShijian);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mingcheng.setText(examInfo.getExamName());
		// Captured as a final so the listener sends this row's id, not whatever examInfo holds
		// when the button is clicked.
		final String examidd = examInfo.getExamId();
		// The end date is cut from index 10 onward; an end date shorter than 10 characters throws.
		viewHolder.shijian.setText("考试时间："+examInfo.getStartDate() + " ~ "
				+ examInfo.getEndDate().substring(10));
		// Replaced on every bind, so a recycled button never keeps an earlier row's listener.
		viewHolder.baomingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyExamActivityStudentInfo.class);
				intent.putExtra("examId", examidd);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		Button baomingBtn; // 查看准考证按钮
		TextView mingcheng; // 考试名称
		TextView shijian; // 考试时间
	}
}
