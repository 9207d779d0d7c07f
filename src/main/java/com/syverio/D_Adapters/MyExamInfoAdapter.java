/*
 * Renders one row per exam and switches the row's layout by the applied-status string. Rows not
 * yet signed up show subject, time, room and applicant count with a sign-up button. Signed-up,
 * rejected and passed rows hide those details and show a colored status label instead. Row views
 * are cached in a ViewHolder kept as the view's tag and reused when the list recycles rows. The
 * sign-up button sends the exam id through LogicHttpRequest together with the Handler the caller
 * supplied to the constructor.
 */
package com.syverio.D_Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syverio.A_Activity.MyExam.MyExamActivityStudentInfo;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Models.MyExamInfoModel;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试——考试信息
 * 
 */
public class MyExamInfoAdapter extends BaseAdapter {
	public static final String TAG = MyExamInfoAdapter.class.toString();
	Context context; // 上下文环境
	/**
	 * Reassigned to the row being bound at the start of every getView call, so between calls it
	 * holds the most recently drawn item, not any fixed row.
	 */
	private MyExamInfoModel examInfo;
	private List<MyExamInfoModel> meiList = new ArrayList<MyExamInfoModel>();
	/**
	 * Passed unchanged to uploadBaomingToSever on each sign-up click.
	 */
	Handler handler;

	public MyExamInfoAdapter(Context context, List<MyExamInfoModel> myexamList,
			Handler handlerr) {
		super();
		this.context = context;
		this.meiList = myexamList;
		handler = handlerr;
	}

	@Override
	public int getCount() {
		return meiList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Assumes position is below meiList.size(), which is the count getCount reports.
		examInfo = meiList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_myexaminfo, null);

			viewHolder.baomingBtn = (Button) convertView
					.findViewById(R.id.MyExamBaomingBtn);
			viewHolder.kaoshiinfoLL = (LinearLayout) convertView
					.findViewById(R.id.myexamKaoshiInfoLL);
			viewHolder.mingcheng = (TextView) convertView
					.findViewById(R.id.MyExamCourseName);
			viewHolder.kemu = (TextView) convertView
					.findViewById(R.id.myexam_kaoshikemu);
			viewHolder.shijian = (TextView) convertView
					.findViewById(R.id.myexam_kaoshiShijian);
			viewHolder.didian = (TextView) convertView
					.findViewById(R.id.myexam_kaoshiDidian);
			viewHolder.baomingrenshu = (TextView) convertView
					.findViewById(R.id.myexam_BaomingRenshu);
			viewHolder.kaoshizhuangtai = (TextView) convertView
					.findViewById(R.id.myexam_kaoshiZhuangtai);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mingcheng.setText(examInfo.getExamName());

		// 未报名
		if ("N".equals(examInfo.getIsApplied())) {
			// "N" means not yet signed up: the status label is hidden, and the detail block and
			// sign-up button are shown.
			viewHolder.kaoshizhuangtai.setVisibility(View.GONE);
			viewHolder.kaoshiinfoLL.setVisibility(View.VISIBLE);
			viewHolder.kemu.setText("考试科目："+examInfo.getCourseName());
			// Keeps the end date from index 10 onward, so a 16-character value keeps its last 6
			// characters. A value shorter than 10 characters makes substring throw
			// StringIndexOutOfBoundsException.
			viewHolder.shijian.setText("考试时间："+examInfo.getStartDate() + "-"
					+ examInfo.getEndDate().substring(10));// 截取掉重复的日期
			viewHolder.didian.setText("考试地点："+examInfo.getRoomName());
			viewHolder.baomingrenshu.setText("已报名人数："+examInfo.getSignStudentCount());

			// Visibility, text, color, background and listener are all set here, because a
			// recycled view may still carry the look of a signed-up row.
			viewHolder.baomingBtn.setVisibility(View.VISIBLE);
			viewHolder.baomingBtn.setTextColor(context.getResources().getColor(
					R.color.myexambaoming));
			viewHolder.baomingBtn.setText("报名");
			viewHolder.baomingBtn.setBackground(context.getResources()
					.getDrawable(R.drawable.btn_sign_nor));
			viewHolder.baomingBtn.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads meiList at click time using the final position captured for this row.
					LogicHttpRequest.getInstance().uploadBaomingToSever(
							handler, meiList.get(position).getExamId());

				}
			});
		} else if ("Y".equals(examInfo.getIsApplied())) { // 已报名
			// Signed-up rows hide the detail block and the button, leaving a green label as the
			// visible state.
			viewHolder.kaoshizhuangtai.setVisibility(View.VISIBLE);
			viewHolder.kaoshiinfoLL.setVisibility(View.GONE);
			viewHolder.kaoshizhuangtai.setTextColor(Color.GREEN);
			viewHolder.kaoshizhuangtai.setText("已报名");
			viewHolder.baomingBtn.setVisibility(View.GONE);
			viewHolder.baomingBtn.setText("查看准考证");
			viewHolder.baomingBtn.setText("已报名");
			viewHolder.baomingBtn.setTextColor(context.getResources().getColor(
					R.color.myexamchakanzhunkaozheng));
			viewHolder.baomingBtn.setBackground(context.getResources()
					.getDrawable(R.drawable.btn_admission_card_nor));
			viewHolder.baomingBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads examInfo when clicked, not when bound, and passes its id as the
					// "examId" extra.
					Intent intent = new Intent(context,
							MyExamActivityStudentInfo.class);
					intent.putExtra("examId", examInfo.getExamId());
					context.startActivity(intent);
				}
			});

		} else if ("YN".equals(examInfo.getIsApplied())) {// 已经拒绝
			// Rejected ("YN") and passed ("YY") rows differ only in label text and color. Neither
			// replaces the button's listener.
			viewHolder.kaoshizhuangtai.setVisibility(View.VISIBLE);
			viewHolder.kaoshiinfoLL.setVisibility(View.GONE);
			viewHolder.kaoshizhuangtai.setTextColor(Color.RED);
			viewHolder.kaoshizhuangtai.setText("已经拒绝");
			viewHolder.baomingBtn.setVisibility(View.GONE);
		} else if ("YY".equals(examInfo.getIsApplied())) {// 已经通过
			viewHolder.kaoshizhuangtai.setVisibility(View.VISIBLE);
			viewHolder.kaoshiinfoLL.setVisibility(View.GONE);
			viewHolder.kaoshizhuangtai.setTextColor(Color.GREEN);
			viewHolder.kaoshizhuangtai.setText("已经通过");
			viewHolder.baomingBtn.setVisibility(View.GONE);
		}
		// For a status other than N, Y, YN or YY, only the exam name is set. The other views stay
		// as the recycled view last had them.
		return convertView;
	}

	/**
	 * Holds a row's child views, found once per inflated view so later binds skip findViewById.
	 */
	public static class ViewHolder {
		Button baomingBtn; // 报名/查看准考证按钮
		LinearLayout kaoshiinfoLL;// 考试信息LinearLayout
		TextView mingcheng; // 考试名称
		TextView kemu; // 考试科目
		TextView shijian; // 考试时间
		TextView didian; // 考试地点
		TextView baomingrenshu; // 已报名人数
		TextView kaoshizhuangtai; // 考试状态(考试通过，考试不通过)
	}
}
