/*
 * Shows one week of the signed-in user's timetable and lets the user tap lessons to mark them for
 * a leave request, returning the chosen course-time ids to the caller. onCreate finds the views,
 * then zuzhuangData works out the current Monday and Sunday and the pixel scale, and loads
 * schedules from the local database; only when that returns null is the server asked, and the
 * handler redraws from the database once the request succeeds. initDataFromKcbList labels the
 * seven days, highlights today, sorts lessons into per-day lists and hands each to initWeekPanel,
 * which places one tile per lesson. The back and next buttons shift the shared Monday/Sunday
 * strings by seven days within the term and redraw. The selection lives in choseCourse and choseC
 * across week changes, and completeBtn returns choseC with result code 10.
 */
package com.syverio.A_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * 请假时按周显示课程表并选择要请假的课程
 */  
public class ActivityQingjiaChooseCourse extends BaseActivity {
    Context context;
    private static final String TAG = ActivityKechengbiao.class.toString();
    Button backBtn,nextBtn,kcbRefreshBtn,completeBtn;
    TextView kcbTitle,kcbtv_xq1,kcbtv_xq2,kcbtv_xq3,kcbtv_xq4,kcbtv_xq5,kcbtv_xq6,kcbtv_xq7;
    TextView kcbWeekTV1,kcbWeekTV2,kcbWeekTV3,kcbWeekTV4,kcbWeekTV5,kcbWeekTV6,kcbWeekTV7;
	LinearLayout backLinear,nextLinear;
	LinearLayout kcbWeekLL1,kcbWeekLL2,kcbWeekLL3,kcbWeekLL4,kcbWeekLL5,kcbWeekLL6,kcbWeekLL7;
    /**
     * Index 0 is Monday through 6 for Sunday; courseData holds the matching per-day lesson lists
     * in the same order.
     */
    LinearLayout[] weekPanels = new LinearLayout[7];
    List[] courseData = new ArrayList[7];
    //表示这周是否包含了今天
    boolean isTodayChangeColor = false;
    /**
     * All dates here are "yyyy-MM-dd" strings; currentMondayArgs holds "Monday Sunday" separated
     * by one space and never changes, while the two beforeOrAfter7Days fields move by seven days
     * on each navigation.
     */
    String todayDateStr,currentMondayArgs,beforeOrAfter7DaysMonday,beforeOrAfter7DaysSunday;
    /**
     * itemHeight is the pixel height of one hour, so itemHeightFor1Minute scales minutes to
     * pixels: with itemHeight 120 a minute is 2px and a 90-minute lesson is 180px tall.
     */
    float floatItemHeight,itemHeightFor1Minute;
    int itemHeight,marLeft,marTop;
    List<KechengbiaoModel> kcbList;
    List<KechengbiaoModel> list1,list2,list3,list4,list5,list6,list7;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcb);
        context = this;
        BaseApplication.addActivity(this);
        initKCBViews();
        // 解析数据并为相应的Panel添加view
        zuzhuangData();
    }

	/**
	 * 获取view
	 */
	private void initKCBViews() {
		backBtn = (Button) findViewById(R.id.backBtn);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		kcbTitle = (TextView) findViewById(R.id.kcbTitle);
		backLinear = (LinearLayout) findViewById(R.id.backLL);
		nextLinear = (LinearLayout) findViewById(R.id.nextLL);
		completeBtn = (Button) findViewById(R.id.completeBtn);
        completeBtn.setVisibility(View.VISIBLE);
        kcbRefreshBtn = (Button) findViewById(R.id.kcbRefreshBtn);
        kcbRefreshBtn.setVisibility(View.VISIBLE);
        kcbRefreshBtn.setOnClickListener(new KCBOnClickListener());
		backBtn.setOnClickListener(new KCBOnClickListener());
		nextBtn.setOnClickListener(new KCBOnClickListener());
		kcbTitle.setOnClickListener(new KCBOnClickListener());
		completeBtn.setOnClickListener(new KCBOnClickListener());
		
	    kcbtv_xq1 = (TextView) findViewById(R.id.kcbtv_xq1);
	    kcbtv_xq2 = (TextView) findViewById(R.id.kcbtv_xq2);
	    kcbtv_xq3 = (TextView) findViewById(R.id.kcbtv_xq3);
	    kcbtv_xq4 = (TextView) findViewById(R.id.kcbtv_xq4);
	    kcbtv_xq5 = (TextView) findViewById(R.id.kcbtv_xq5);
	    kcbtv_xq6 = (TextView) findViewById(R.id.kcbtv_xq6);
	    kcbtv_xq7 = (TextView) findViewById(R.id.kcbtv_xq7);
	    
	    kcbWeekTV1 = (TextView) findViewById(R.id.kcbWeekTV1);
	    kcbWeekTV2 = (TextView) findViewById(R.id.kcbWeekTV2);
	    kcbWeekTV3 = (TextView) findViewById(R.id.kcbWeekTV3);
	    kcbWeekTV4 = (TextView) findViewById(R.id.kcbWeekTV4);
	    kcbWeekTV5 = (TextView) findViewById(R.id.kcbWeekTV5);
	    kcbWeekTV6 = (TextView) findViewById(R.id.kcbWeekTV6);
	    kcbWeekTV7 = (TextView) findViewById(R.id.kcbWeekTV7);
	    
	    kcbWeekLL1 = (LinearLayout) findViewById(R.id.kcbWeekLL1);
	    kcbWeekLL2 = (LinearLayout) findViewById(R.id.kcbWeekLL2);
	    kcbWeekLL3 = (LinearLayout) findViewById(R.id.kcbWeekLL3);
	    kcbWeekLL4 = (LinearLayout) findViewById(R.id.kcbWeekLL4);
	    kcbWeekLL5 = (LinearLayout) findViewById(R.id.kcbWeekLL5);
	    kcbWeekLL6 = (LinearLayout) findViewById(R.id.kcbWeekLL6);
	    kcbWeekLL7 = (LinearLayout) findViewById(R.id.kcbWeekLL7);
	}
	
	/**
	 * Course-time ids the user has selected; it is not cleared on week changes, so picks from
	 * several weeks accumulate.
	 */
	List<String> choseCourse;
	/**
	 * Comma-joined copy of choseCourse, rebuilt after every toggle; empty means nothing is chosen,
	 * which completeBtn checks.
	 */
	String choseC = "";
	/**
	 * Sets up the current week, layout metrics and empty day lists, then draws from the database
	 * or, if it gave no list at all, starts a server fetch whose result arrives in handler.
	 */
	private void zuzhuangData() {
	    //被选中的课程列表
	    choseCourse = new ArrayList<String>();
	    // 今天的日期
	    todayDateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	    // 获取当前时间所在周的周一和周日
	    currentMondayArgs = DateUtil.getCurrentWeekMondayAndSunday(new Date());
	    beforeOrAfter7DaysMonday = currentMondayArgs.split(" ")[0];
        beforeOrAfter7DaysSunday = currentMondayArgs.split(" ")[1];
		// 获取课程表项的显示的高度
		itemHeight = (int) getResources().getDimensionPixelSize(R.dimen.weekItemHeight);
		// 课程表项距离顶部的高度
		marTop = (int) getResources().getDimensionPixelSize(R.dimen.weekItemMarTop);
		// 课程表项左侧外间距
		marLeft = (int) getResources().getDimensionPixelSize(R.dimen.weekItemMarLeft);
		floatItemHeight = (float) itemHeight;// 高度转换为float
		// 转换为1分钟在课程表中的显示的高度
		itemHeightFor1Minute = floatItemHeight / 60;
		// 一周每天对应的课程列表
		list1 = new ArrayList<KechengbiaoModel>();
		list2 = new ArrayList<KechengbiaoModel>();
		list3 = new ArrayList<KechengbiaoModel>();
		list4 = new ArrayList<KechengbiaoModel>();
		list5 = new ArrayList<KechengbiaoModel>();
		list6 = new ArrayList<KechengbiaoModel>();
		list7 = new ArrayList<KechengbiaoModel>();
		kcbList = new ArrayList<KechengbiaoModel>();
		// 从数据库中拿数据
		kcbList = DBManagerHelper.getInstance().getAllSchedules(common.userId);
		// A non-null but empty list draws an empty week without contacting the server; only null
		// triggers the download.
		if(kcbList != null){
			initDataFromKcbList();
		}else{
			//网络解析数据
			LogicHttpRequest.getInstance().getKechengbiaoFromServer(handler);
		}
	}

	@SuppressLint("NewApi")
	private void initDataFromKcbList() {
		// The day lists are reused on every redraw (week change or refresh), so they must be
		// emptied first or lessons from the previous week would be drawn again.
		if (list1!=null && list1.size() > 0) {
			list1.clear();
		}
		if (list2!=null && list2.size() > 0) {
			list2.clear();
		}
		if (list3!=null && list3.size() > 0) {
			list3.clear();
		}
		if (list4!=null && list4.size() > 0) {
			list4.clear();
		}
		if (list5!=null && list5.size() > 0) {
			list5.clear();
		}
		if (list6!=null && list6.size() > 0) {
			list6.clear();
		}
		if (list7!=null && list7.size() > 0) {
			list7.clear();
		}
		// 计算需要显示的一周日期对应的字符串(两层效果)，并进行辨别今天是星期几，应该显示几次课程表
		String currentTuesday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysMonday, 1);
		String currentWednesday = DateUtil.getTargetTimeAddFewdays(currentTuesday, 1);
		String currentThursday = DateUtil.getTargetTimeAddFewdays(currentWednesday, 1);
		String currentFriday = DateUtil.getTargetTimeAddFewdays(currentThursday, 1);
		String currentSaturday = DateUtil.getTargetTimeAddFewdays(currentFriday, 1);
		String currentSunday = DateUtil.getTargetTimeAddFewdays(currentSaturday, 1);
		//对于日期显示,应设置为07-01这样的效果
		kcbtv_xq1.setText(beforeOrAfter7DaysMonday.substring(5));
		kcbtv_xq2.setText(currentTuesday.substring(5));
		kcbtv_xq3.setText(currentWednesday.substring(5));
		kcbtv_xq4.setText(currentThursday.substring(5));
		kcbtv_xq5.setText(currentFriday.substring(5));
		kcbtv_xq6.setText(currentSaturday.substring(5));
		kcbtv_xq7.setText(currentSunday.substring(5));
		//如果上一次包含今天,则需要先将上面的日期和下面的效果还原之前的效果
		if (isTodayChangeColor) {
			isTodayChangeColor = false;
			kcbWeekLL1.setBackground(getResources().getDrawable(R.drawable.kcb_itembg));
			kcbWeekLL2.setBackground(getResources().getDrawable(R.drawable.kcb_itembg));
			kcbWeekLL3.setBackground(getResources().getDrawable(R.drawable.kcb_itembg));
			kcbWeekLL4.setBackground(getResources().getDrawable(R.drawable.kcb_itembg));
			kcbWeekLL5.setBackground(getResources().getDrawable(R.drawable.kcb_itembg));
			kcbWeekLL6.setBackground(getResources().getDrawable(R.drawable.kcb_itembg));
			kcbWeekLL7.setBackground(getResources().getDrawable(R.drawable.kcb_itembg));
			kcbWeekTV1.setTextColor(getResources().getColor(R.color.kcb_week_upcolorBefore));
			kcbWeekTV2.setTextColor(getResources().getColor(R.color.kcb_week_upcolorBefore));
			kcbWeekTV3.setTextColor(getResources().getColor(R.color.kcb_week_upcolorBefore));
			kcbWeekTV4.setTextColor(getResources().getColor(R.color.kcb_week_upcolorBefore));
			kcbWeekTV5.setTextColor(getResources().getColor(R.color.kcb_week_upcolorBefore));
			kcbWeekTV6.setTextColor(getResources().getColor(R.color.kcb_week_upcolorBefore));
			kcbWeekTV7.setTextColor(getResources().getColor(R.color.kcb_week_upcolorBefore));
			kcbtv_xq1.setTextColor(getResources().getColor(R.color.kcb_week_downcolorBefore));
			kcbtv_xq2.setTextColor(getResources().getColor(R.color.kcb_week_downcolorBefore));
			kcbtv_xq3.setTextColor(getResources().getColor(R.color.kcb_week_downcolorBefore));
			kcbtv_xq4.setTextColor(getResources().getColor(R.color.kcb_week_downcolorBefore));
			kcbtv_xq5.setTextColor(getResources().getColor(R.color.kcb_week_downcolorBefore));
			kcbtv_xq6.setTextColor(getResources().getColor(R.color.kcb_week_downcolorBefore));
			kcbtv_xq7.setTextColor(getResources().getColor(R.color.kcb_week_downcolorBefore));
		}
		//如果当前包含今天,则今天的颜色需要显示出来
		if (todayDateStr.equals(beforeOrAfter7DaysMonday)) {
			isTodayChangeColor = true;
			kcbWeekLL1.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV1.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq1.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if (todayDateStr.equals(currentTuesday)) {
			isTodayChangeColor = true;
			kcbWeekLL2.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV2.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq2.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if (todayDateStr.equals(currentWednesday)) {
			isTodayChangeColor = true;
			kcbWeekLL3.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV3.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq3.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if (todayDateStr.equals(currentThursday)) {
			isTodayChangeColor = true;
			kcbWeekLL4.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV4.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq4.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if (todayDateStr.equals(currentFriday)) {
			isTodayChangeColor = true;
			kcbWeekLL5.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV5.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq5.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if (todayDateStr.equals(currentSaturday)) {
			isTodayChangeColor = true;
			kcbWeekLL6.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV6.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq6.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if (todayDateStr.equals(currentSunday)) {
			isTodayChangeColor = true;
			kcbWeekLL7.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV7.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq7.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}
		//有课程的情况下再根据日期归类
		if (kcbList != null && kcbList.size()>0) {
			for (KechengbiaoModel kcb : kcbList) {
				if (kcb.getDayNum().equals(beforeOrAfter7DaysMonday)) {
					list1.add(kcb);
				} else if (kcb.getDayNum().equals(currentTuesday)) {
					list2.add(kcb);
				}else if (kcb.getDayNum().equals(currentWednesday)) {
					list3.add(kcb);
				}else if (kcb.getDayNum().equals(currentThursday)) {
					list4.add(kcb);
				}else if (kcb.getDayNum().equals(currentFriday)) {
					list5.add(kcb);
				}else if (kcb.getDayNum().equals(currentSaturday)) {
					list6.add(kcb);
				}else if (kcb.getDayNum().equals(currentSunday)) {
					list7.add(kcb);
				}
			}
		}
		// 将解析出来的课程表信息显示到面板中
		courseData[0] = list1;
		courseData[1] = list2;
		courseData[2] = list3;
		courseData[3] = list4;
		courseData[4] = list5;
		courseData[5] = list6;
		courseData[6] = list7;
		for (int i = 0; i < weekPanels.length; i++) {
			// Relies on the seven panel ids being consecutive integers starting at mondayPanel, in
			// Monday-to-Sunday order.
			weekPanels[i] = (LinearLayout) findViewById(R.id.mondayPanel + i);
			initWeekPanel(weekPanels[i], courseData[i]);
		}
		// Navigation is shown only after a week has been drawn, so on the server-fetch path it
		// appears once the handler succeeds.
		backLinear.setVisibility(View.VISIBLE);
		nextLinear.setVisibility(View.VISIBLE);
	}

	/**
	 * Receives the result of getKechengbiaoFromServer: what 0 is a failed download, what 1 a
	 * download already stored in the database.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://访问服务器获取课程表数据失败
				// Closes the waiting dialog opened by the refresh button before showing the
				// failure toast.
				disMissDiaLog(context);
				Toast.makeText(getApplicationContext(), "获取课程表失败", Toast.LENGTH_LONG).show();
				break;
			case 1://访问服务器获取课程表数据成功
				disMissDiaLog(context);
				//从网络上成功解析json字符串获取数据并写入到数据库中了的，开始对课程表进行绘制UI
				removeAllLLitems();
				// Resets the view to the current week, so a refresh made while browsing another
				// week jumps back to today's week.
				beforeOrAfter7DaysMonday = currentMondayArgs.split(" ")[0];
		        beforeOrAfter7DaysSunday = currentMondayArgs.split(" ")[1];
		        if (kcbList != null && kcbList.size()>0) {
					kcbList.clear();
				}
		        kcbList = DBManagerHelper.getInstance().getAllSchedules(common.userId);
				initDataFromKcbList();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Adds one tile per lesson to a day column; a null panel or null/empty list leaves the column
	 * untouched. Tiles are positioned only by top margins, so the list is expected in start-time
	 * order without overlaps, because a lesson starting before the previous one ends gets a
	 * negative margin.
	 */
	@SuppressLint("NewApi")
    public void initWeekPanel(LinearLayout ll, List<KechengbiaoModel> data) {
		if (ll == null || data == null || data.size() < 1) {
			return;
		}
		//定义了前一个课程表项的对象
		KechengbiaoModel preKcb;
		//对于每一个panel，放置了一周每一天的课程信息
		Log.i("Msg", "初始化面板");
		preKcb = data.get(0);
		for (int i1 = 0; i1 < data.size(); i1++) {
			final KechengbiaoModel c = data.get(i1);
			// 加载View的方式1
			LayoutInflater inflater = (LayoutInflater) this
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.viewitem, null);
			LinearLayout llItem = (LinearLayout) view.findViewById(R.id.vItem);
			
			// 课程持续的分钟数
			int tempFenzhong = DateUtil.calculateTimeBetween(c.getStartTime(), c.getEndTime());
			//设置shape长度
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(itemHeightFor1Minute * tempFenzhong));
			// Reference point of 8:00 on the lesson's own day; startTime is split at the space, so
			// it must be "date time".
			String tempDate = c.getStartTime().split(" ")[0] + " 8:00:00";
			// With itemHeight 120 (2px per minute): a first lesson 8:30–10:00 gets top margin 30×2
			// = 60 and height 180; a next lesson 10:20–11:50 gets margin (140 − 120)×2 = 40, the
			// gap after the previous lesson's end.
			if (i1 > 0) {
				//上边距为前一个课程结束到本课程开始之间的距离
				lp.setMargins(marLeft, (int) (itemHeightFor1Minute * (DateUtil.calculateTimeBetween(tempDate, c.getStartTime()) - DateUtil.calculateTimeBetween(tempDate, preKcb.getEndTime()))), 0, 0);
			} else {
				int tempFenzhongGaodu = DateUtil.calculateTimeBetween(tempDate, c.getStartTime());
				//这句话最顶部长度为0到开始时间的那么长的距离
				lp.setMargins(marLeft, (int) (itemHeightFor1Minute * tempFenzhongGaodu), 0, 0);
			}
			llItem.setLayoutParams(lp);
			llItem.setGravity(Gravity.CENTER);
			//设置课程表项id
			llItem.setTag(data.get(i1).getCourseTimeId());
			// Tiles already in choseCourse are drawn selected, which keeps a selection visible
			// after going to another week and back.
			if (!choseCourse.contains(data.get(i1).getCourseTimeId())) {
				llItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_chosen));
			}else {
				llItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.interact_question_btn_green));
			}
			
			llItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!choseCourse.contains(v.getTag().toString())) {
						// A lesson can be selected only if the database has no leave record for
						// this user and course-time id; otherwise the user is warned and nothing
						// changes.
						if (DBManagerHelper.getInstance().getOneQingjiaByCourseTimeId(common.userId, v.getTag().toString()) == null) {
							v.setBackground(getResources().getDrawable(R.drawable.kcb_chosen));
							choseCourse.add(v.getTag().toString());
							// choseC is rebuilt from the whole list rather than appended, so
							// removals stay consistent; selecting ids 12 then 15 gives "12,15".
							if (choseCourse != null && choseCourse.size() > 0) {
								for (int j = 0; j < choseCourse.size(); j++) {
									if (j == 0) {
										choseC = choseCourse.get(j);
									}else {
										choseC = choseC + "," +choseCourse.get(j);
									}
								}
							}else {
								choseC = "";
							}
							Log.i(TAG, "选择的课程: " + choseC);
						}else {
							ViewUtil.toast(ActivityQingjiaChooseCourse.this, "该课程已请假,请勿重复请假");
						}
					}else {
						// Deselecting needs no database check and simply removes the id, after
						// which choseC is rebuilt the same way.
						v.setBackground(getResources().getDrawable(R.drawable.no_chosen));
						choseCourse.remove(v.getTag().toString());
						if (choseCourse != null && choseCourse.size() > 0) {
							for (int j = 0; j < choseCourse.size(); j++) {
								if (j == 0) {
									choseC = choseCourse.get(j);
								}else {
									choseC = choseC + "," +choseCourse.get(j);
								}
							}
						}else {
							choseC = "";
						}
						Log.i(TAG, "选择的课程: " + choseC);
					}
				}
			});
			
			TextView tv = (TextView) view.findViewById(R.id.wenzi);
			// Tile text is the course name on one line and the district name below it.
			tv.setText(c.getCourseName() + "\n" + c.getDistrictName()); // 显示北教219
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.white));
			ll.addView(llItem);
			//读取完毕一个课程表项进行第二次循环
			preKcb = c;
		}
	}
	
	//该方法清空了所有的所有与课程表对应的一列中的所有item
	public void removeAllLLitems() {
		// The panels are looked up again here because the handler can call this before
		// initDataFromKcbList has filled weekPanels for the first time.
		for (int i = 0; i < weekPanels.length; i++) {
			weekPanels[i] = (LinearLayout) findViewById(R.id.mondayPanel + i);
			weekPanels[i].removeAllViews();
		}
	}

	@Override
	protected void positiveClick() {
		super.positiveClick();
		setResult(11, null);
		finish();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
	    // Unregisters the activity added to BaseApplication in onCreate before leaving.
	    BaseApplication.removeActivity(this);
	    super.onBackPressed();
	}

	class KCBOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.kcbRefreshBtn:
                // Local schedule rows are deleted before the request, so the handler's reload
                // reads only what the server has just stored; the course AP table is cleared and
                // fetched in the same way, without going through the handler.
                dialog(context, "正在刷新课程表，请稍后");
            	// 从网络上获取课程表
        		// 清除本地课程表数据
                DBManagerHelper.getInstance().deleteKechengbiaoData(common.userId);
                LogicHttpRequest.getInstance().getKechengbiaoFromServer(handler);
                DBManagerHelper.getInstance().deleteCourseAPTable(common.userId);
                LogicHttpRequest.getInstance().getCourseAPFromServer();
                break;
            case R.id.completeBtn:
                // With nothing chosen the user is asked to confirm first; the confirm path ends in
                // positiveClick.
                if (choseC.isEmpty()) {
                    createAlertDiaLog(null, "检测到您没有选择要请假的课程，您确定要完成么", "取消", "确定");
                }else {
                    //返回所选的课程
                    setResult(10, new Intent().putExtra("ChooseCourseSuccess", choseC));
                    finish();
                }
                break;
            case R.id.backBtn://上一周
                //不能翻到学期开始之前
                if (DateUtil.calculateTimeBetween(SPUtil.getStringValue("termStart"), DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysSunday, -7) + " 00:00:00") <= 0) {
                    Toast.makeText(getApplicationContext(), "已经是第一周了", Toast.LENGTH_LONG).show();
                }else {
                    // Existing tiles must be removed before redrawing, because initWeekPanel only
                    // adds views.
                    removeAllLLitems();
                    beforeOrAfter7DaysMonday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysMonday, -7);
                    beforeOrAfter7DaysSunday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysSunday, -7);
                    initDataFromKcbList();
                }
                break;
            case R.id.nextBtn://下一周
                // If the term end is not after 23:00 on the displayed Sunday, there is no later
                // week to show.
                if (DateUtil.calculateTimeBetween(beforeOrAfter7DaysSunday + " 23:00:00", SPUtil.getStringValue("termEnd")) <= 0) {
                    Toast.makeText(getApplicationContext(), "已经是最后一周了", Toast.LENGTH_LONG).show();
                }else {
                    removeAllLLitems();
                    beforeOrAfter7DaysMonday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysMonday, 7);
                    beforeOrAfter7DaysSunday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysSunday, 7);
                    initDataFromKcbList();
                }
                break;
            default:
                break;
            }
        }
    }
}
