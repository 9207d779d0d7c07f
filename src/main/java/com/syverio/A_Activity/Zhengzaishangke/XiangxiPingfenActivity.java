/*
 * Detailed teacher rating screen with five criteria, each with a RatingBar and a header row that
 * expands or collapses its description. One listener class tells the bars apart by the integer
 * tags 1–5 set in initXiangxipingjiaViews and stores each rating in a matching counter. Submission
 * needs all five counters to be non-zero. It then sends a JSON payload either straight over
 * RabbitMQ, when common.isConnectToTeacher is set, or over HTTP, where the handler receives 1 or
 * 0. Both success paths record "true" in preferences under "isPingjia+" plus the course time id
 * and close the screen.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_Models.pingjiaJiluModel;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class XiangxiPingfenActivity extends BaseActivity {

	private static String TAG = XiangxiPingfenActivity.class.toString();
	Context context;
	/**
	 * Description panels shown or hidden by the header rows in xxpjClicked.
	 */
	RelativeLayout taiduDescription,fangfaDescription,jinengDescription,guanliDescription,xiaoguoDescription;
	ImageView jxtd_arrow,jxff_arrow,zyjn_arrow,ktgl_arrow,jxxg_arrow;
	RatingBar taiduRating,jxffRatingBar,zyjnRatingBar,ktglRatingBar,jxxgRatingBar;
	/**
	 * Latest whole-star rating per criterion; 0 means not rated yet and blocks submission.
	 */
	int taiduCount=0,fangfaCount=0,jinengCount=0,guanliCount=0,xiaoguoCount=0;
	/**
	 * Click counters per header row: an odd value means expanded, an even value collapsed.
	 */
	int jxtdDesc=0,jxffDesc=0,zyjnDesc=0,ktglDesc=0,jxxg=0;
	
	List<pingjiaJiluModel> pjmList = new ArrayList<pingjiaJiluModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangxipingfen);
		BaseApplication.addActivity(this);
		context=this;
		initXiangxipingjiaViews();
	}

	private void initXiangxipingjiaViews() {
		taiduRating = (RatingBar) findViewById(R.id.jxtdRatingBar);
		jxffRatingBar = (RatingBar) findViewById(R.id.jxffRatingBar);
		zyjnRatingBar = (RatingBar) findViewById(R.id.zyjnRatingBar);
		ktglRatingBar = (RatingBar) findViewById(R.id.ktglRatingBar);
		jxxgRatingBar = (RatingBar) findViewById(R.id.jxxgRatingBar);
		// These tags must match the cases in MyRatingBarChangeListener, which routes each rating
		// to its counter by tag.
		taiduRating.setTag(1);
		jxffRatingBar.setTag(2);
		zyjnRatingBar.setTag(3);
		ktglRatingBar.setTag(4);
		jxxgRatingBar.setTag(5);
		// Each bar gets its own listener instance; the listener keeps no state and dispatches only
		// on the bar's tag.
		taiduRating.setOnRatingBarChangeListener(new MyRatingBarChangeListener());
		jxffRatingBar.setOnRatingBarChangeListener(new MyRatingBarChangeListener());
		zyjnRatingBar.setOnRatingBarChangeListener(new MyRatingBarChangeListener());
		ktglRatingBar.setOnRatingBarChangeListener(new MyRatingBarChangeListener());
		jxxgRatingBar.setOnRatingBarChangeListener(new MyRatingBarChangeListener());
		taiduDescription=(RelativeLayout) findViewById(R.id.taiduDescription);
		fangfaDescription=(RelativeLayout) findViewById(R.id.fangfaDescription);
		jinengDescription=(RelativeLayout) findViewById(R.id.jinengDescription);
		guanliDescription=(RelativeLayout) findViewById(R.id.guanliDescription);
		xiaoguoDescription=(RelativeLayout) findViewById(R.id.xiaoguoDescription);
		
		jxtd_arrow=(ImageView) findViewById(R.id.jxtd_arrow);
		jxff_arrow=(ImageView) findViewById(R.id.jxff_arrow);
		zyjn_arrow=(ImageView) findViewById(R.id.zyjn_arrow);
		ktgl_arrow=(ImageView) findViewById(R.id.ktgl_arrow);
		jxxg_arrow=(ImageView) findViewById(R.id.jxxg_arrow);
	}

	@SuppressLint("NewApi")
	public void xxpjClicked(View v) {
		switch (v.getId()) {
		case R.id.jxtdRL:
			// The first click makes the counter 1 (odd), so the panel shows with the up arrow; the
			// second makes it 2 and hides it again.
			jxtdDesc++;
			if(jxtdDesc%2!=0){
				taiduDescription.setVisibility(View.VISIBLE);
				// View.setBackground requires API 16, hence the NewApi suppression on this method.
				jxtd_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_up));
			}else{
				taiduDescription.setVisibility(View.GONE);
				jxtd_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_down));
			}
			break;
		
		case R.id.jxffRL:
			jxffDesc++;
			if(jxffDesc%2!=0){
				fangfaDescription.setVisibility(View.VISIBLE);
				jxff_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_up));
			}else{
				fangfaDescription.setVisibility(View.GONE);
				jxff_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_down));
			}
			break;
		
		case R.id.zyjnRL:
			zyjnDesc++;
			if(zyjnDesc%2!=0){
				jinengDescription.setVisibility(View.VISIBLE);
				zyjn_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_up));
			}else{
				jinengDescription.setVisibility(View.GONE);
				zyjn_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_down));
			}
			break;
		
		case R.id.ktglRL:
			ktglDesc++;
			if(ktglDesc%2!=0){
				guanliDescription.setVisibility(View.VISIBLE);
				ktgl_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_up));
			}else{
				guanliDescription.setVisibility(View.GONE);
				ktgl_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_down));
			}
			break;
		
		case R.id.jxxgRL:
			jxxg++;
			if(jxxg%2!=0){
				xiaoguoDescription.setVisibility(View.VISIBLE);
				jxxg_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_up));
			}else{
				xiaoguoDescription.setVisibility(View.GONE);
				jxxg_arrow.setBackground(getResources().getDrawable(R.drawable.xxpj_arrow_down));
			}
			break;
		case R.id.xxpj_submitBtn:
			// Ratings are truncated to int, so 3.5 stars count as 3 and 0.5 counts as 0, which
			// keeps submission blocked.
			if(taiduCount!=0 && fangfaCount!=0 && jinengCount!=0 && guanliCount!=0 && xiaoguoCount!=0){
				JSONObject obj = new JSONObject();
				// The fields are filled only when a current course is set; the object is sent in
				// either case.
				if (common.onClassKCB != null) {
					try {
						obj.put("studentId", common.userId);
						obj.put("courseId", common.onClassKCB.getCourse_id());
						obj.put("courseTimeId", common.onClassKCB.getCourse_time_id());
						
						obj.put("teachingAttitude", taiduCount);
						obj.put("teachingMethod", fangfaCount);
						obj.put("professionalSkill", jinengCount);
						obj.put("classroomManage", guanliCount);
						obj.put("teachingEffect", xiaoguoCount);
						
						// Device-local time is used, formatted as year-month-day
						// hour:minute:second.
						obj.put("createTime", new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss").format(new Date()));
						obj.put("CMD", 30);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Connected to the teacher: send directly over MQ, otherwise upload via HTTP
				if (common.isConnectToTeacher) {
					try {
						RabbitHandler.getInstance().sendMessage(obj);
						// The key contains a literal "+", e.g. course time id 57 gives
						// "isPingjia+57"; any code that reads this flag must build the same key.
						SPUtil.recordStringValue("isPingjia"+"+"+common.onClassKCB.getCourse_time_id(), "true");
						ViewUtil.toast(getApplicationContext(), "提交评价成功");
						BaseApplication.removeActivity(XiangxiPingfenActivity.this);
						finish();
					} catch (Exception e) {
						// If sending throws, the stack trace is printed and the screen stays open
						// with no toast.
						e.printStackTrace();
					}
				}else{
					// The dialog stays up until the handler receives the server result and
					// dismisses it.
					dialog(context, "正在提交 教师评价...");
					LogicHttpRequest.getInstance().saveTeacherRateToServer(obj.toString(),handler);
				}
			}else{
				Toast.makeText(getApplicationContext(), "您还有未打分的项，请打分后再提交", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * saveTeacherRateToServer reports 1 for success and 0 for failure. Both outcomes close the
	 * screen, but only success records the rated flag.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				SPUtil.recordStringValue("isPingjia"+"+"+common.onClassKCB.getCourse_time_id(), "true");
				disMissDiaLog(context);
				ViewUtil.toast(getApplicationContext(), "提交评价成功");
				BaseApplication.removeActivity(XiangxiPingfenActivity.this);
				finish();
				break;
			case 0:
				disMissDiaLog(context);
				ViewUtil.toast(getApplicationContext(), "提交评价失败");
				BaseApplication.removeActivity(XiangxiPingfenActivity.this);
				finish();
				break;
				
				
			default:
				break;
			}
		}
	};
	
	public class MyRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// The tag is unboxed from Integer, so every bar using this listener needs a tag from
			// initXiangxipingjiaViews.
			int obj = (Integer) ratingBar.getTag();
			switch (obj) {
			case 1:
				taiduCount = (int) rating;
				break;
			case 2:
				fangfaCount = (int) rating;
				break;
			case 3:
				jinengCount = (int) rating;
				break;
			case 4:
				guanliCount = (int) rating;
				break;
			case 5:
				xiaoguoCount = (int) rating;
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		// The activity leaves the application's list before the default back handling finishes it.
		BaseApplication.removeActivity(XiangxiPingfenActivity.this);
		super.onBackPressed();
	}
	
}
