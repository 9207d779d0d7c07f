/*
 * Shows one week of the user's course timetable as seven day columns, with each course drawn as a
 * colored block whose top gap and height are scaled from minutes. onCreate finds the views, then
 * zuzhuangData works out today, the current week's Monday and Sunday and the pixels per minute,
 * and loads the schedules from the local database. If there are rows it renders them at once
 * through initDataFromKcbList; otherwise it shows a dialog and asks the server, whose Handler
 * callback reloads from the database and renders. The back and next buttons move the shared
 * Monday/Sunday fields by seven days within the term bounds kept in preferences, and clear the
 * columns before each re-render.
 */
package com.syverio.A_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课程表
 * 
 */
public class ActivityKechengbiao extends BaseActivity {
	private static final String TAG = ActivityKechengbiao.class.toString() ;
	Context context ;
	
	LinearLayout kcbWeekLL1 ,kcbWeekLL2,kcbWeekLL3,kcbWeekLL4,kcbWeekLL5,kcbWeekLL6,kcbWeekLL7 ;
	TextView kcbWeekTV1 ,kcbWeekTV2,kcbWeekTV3,kcbWeekTV4,kcbWeekTV5,kcbWeekTV6,kcbWeekTV7 ;
	TextView kcbtv_xq1,kcbtv_xq2,kcbtv_xq3,kcbtv_xq4,kcbtv_xq5,kcbtv_xq6,kcbtv_xq7 ;
	Button kcbRefreshBtn ;//刷新课程表按钮 
	Button backBtn,nextBtn ;
	LinearLayout backLinear ,nextLinear ;
	TextView kcbTitle ;
	
	/**
	 * The seven column containers, index 0 for Monday through 6 for Sunday. initDataFromKcbList
	 * looks them up again on every render and initWeekPanel appends blocks to them.
	 */
	LinearLayout weekPanels[] = new LinearLayout[7] ;
	List<KechengbiaoModel> kcbList ;
	/**
	 * Per-day buckets for the displayed week. They are created once in zuzhuangData and cleared,
	 * not replaced, at the start of each render.
	 */
	List<KechengbiaoModel> list1 , list2,list3,list4 ,list5,list6,list7 ;//第一天、第二天、、、
	
	/**
	 * Raw array that pairs each day's bucket with the weekPanels entry at the same index.
	 */
	List[] courseData = new List[7] ;
	
	/**
	 * Taken once in zuzhuangData, so the highlighted column and the past/upcoming block colors
	 * keep the time the screen was opened, not the time of a later refresh.
	 */
	String todayDateStr ;//当天日期 yyyy-MM-dd 
	String nowDateStr ;//当前时间  yyyy-MM-dd HH:mm:ss 
	
	int itemHeight ;//每个课程信息块的整体高度 dimen
	int marTop ;//每个课程信息块 距离顶部的距离  
	int marLeft ;//每个课程信息块距离左侧的距离
	
	float floatItemHeight ;//每个课程信息块的总高度
	
	/**
	 * Per-minute height as a float. For example, if weekItemHeight resolves to 120 px, this is 2
	 * px, so a 45-minute course is drawn 90 px tall.
	 */
	float itemHeightFor1Minute ;//课程在每分钟占用的高度 
 
 	//本周星期一 和 星期天 
	String currentMondayArgs ,beforeOrAfter7DaysMonday ,beforeOrAfter7DaysSunday;
 	
	/**
	 * Records that a column was styled as today, so the next render first puts every column back
	 * to its default styling.
	 */
	boolean isTodayChangeColor = false	;
	
	/**
	 * initKCBViews must run before zuzhuangData, because zuzhuangData can render immediately and
	 * needs every view to be found already.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kcb);
		context = this ;
	 	// Registers the screen with the application; onBackPressed removes it again.
	 	BaseApplication.addActivity(this);
		initKCBViews();
		zuzhuangData();
	}
	
	private void initKCBViews() {
		backBtn = (Button) findViewById(R.id.backBtn);
		nextBtn = (Button) findViewById(R.id.nextBtn) ;
		kcbTitle =(TextView) findViewById(R.id.kcbTitle);
		backLinear = (LinearLayout) findViewById(R.id.backLL);
		nextLinear = (LinearLayout) findViewById(R.id.nextLL);
		
		kcbRefreshBtn = (Button) findViewById(R.id.kcbRefreshBtn) ;
		kcbRefreshBtn.setVisibility(View.VISIBLE);
		 
		backBtn.setOnClickListener(new KCBOnClickListener());
		nextBtn.setOnClickListener(new KCBOnClickListener());
		kcbTitle.setOnClickListener(new KCBOnClickListener());
		kcbRefreshBtn.setOnClickListener(new KCBOnClickListener());
		
		kcbtv_xq1 = (TextView) findViewById(R.id.kcbtv_xq1) ;
		kcbtv_xq2 = (TextView) findViewById(R.id.kcbtv_xq2) ;
		kcbtv_xq3 = (TextView) findViewById(R.id.kcbtv_xq3) ;
		kcbtv_xq4 = (TextView) findViewById(R.id.kcbtv_xq4) ;
		kcbtv_xq5 = (TextView) findViewById(R.id.kcbtv_xq5) ;
		kcbtv_xq6 = (TextView) findViewById(R.id.kcbtv_xq6) ;
		kcbtv_xq7 = (TextView) findViewById(R.id.kcbtv_xq7) ;
		
		kcbWeekTV1 = (TextView) findViewById(R.id.kcbWeekTV1) ;
		kcbWeekTV2 = (TextView) findViewById(R.id.kcbWeekTV2) ;
		kcbWeekTV3 = (TextView) findViewById(R.id.kcbWeekTV3) ;
		kcbWeekTV4 = (TextView) findViewById(R.id.kcbWeekTV4) ;
		kcbWeekTV5 = (TextView) findViewById(R.id.kcbWeekTV5) ;
		kcbWeekTV6 = (TextView) findViewById(R.id.kcbWeekTV6) ;
		kcbWeekTV7 = (TextView) findViewById(R.id.kcbWeekTV7) ;
		
		kcbWeekLL1 = (LinearLayout) findViewById(R.id.kcbWeekLL1) ;
		kcbWeekLL2 = (LinearLayout) findViewById(R.id.kcbWeekLL2) ;
		kcbWeekLL3 = (LinearLayout) findViewById(R.id.kcbWeekLL3) ;
		kcbWeekLL4 = (LinearLayout) findViewById(R.id.kcbWeekLL4) ;
		kcbWeekLL5 = (LinearLayout) findViewById(R.id.kcbWeekLL5) ;
		kcbWeekLL6 = (LinearLayout) findViewById(R.id.kcbWeekLL6) ;
		kcbWeekLL7 = (LinearLayout) findViewById(R.id.kcbWeekLL7) ;
	}
	
 	/**
	 * 组装数据
	 */
	private void zuzhuangData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todayDateStr = sdf.format(new Date());
		
		SimpleDateFormat sdfFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		nowDateStr = sdfFull.format(new Date());
				
		// The returned string is split on its single space. Part 0 is Monday and part 1 is Sunday,
		// and both are later compared to yyyy-MM-dd strings.
		currentMondayArgs = DateUtil.getCurrentWeekMondayAndSunday(new Date()) ;
		beforeOrAfter7DaysMonday = currentMondayArgs.split(" ")[0] ;
		beforeOrAfter7DaysSunday = currentMondayArgs.split(" ")[1] ;
		
		itemHeight = getResources().getDimensionPixelSize(R.dimen.weekItemHeight) ;
		marTop = getResources().getDimensionPixelSize(R.dimen.weekItemMarTop) ;
		marLeft = getResources().getDimensionPixelSize(R.dimen.weekItemMarLeft) ;
		
		//每分钟的高度
		floatItemHeight = itemHeight ;
		// Float division keeps the fraction. With integer division a 100 px item would give 1 px
		// per minute instead of about 1.67, and long courses would come out visibly too short.
		itemHeightFor1Minute =   floatItemHeight / 60 ;
		
		list1 = new ArrayList<KechengbiaoModel>();
		list2 = new ArrayList<KechengbiaoModel>();
		list3 = new ArrayList<KechengbiaoModel>();
		list4 = new ArrayList<KechengbiaoModel>();
		list5 = new ArrayList<KechengbiaoModel>();
		list6 = new ArrayList<KechengbiaoModel>();
		list7 = new ArrayList<KechengbiaoModel>();
		kcbList = new ArrayList<KechengbiaoModel>() ;
		//从数据库中读取所有课程表数据
		kcbList = DBManagerHelper.getInstance().getAllSchedules(common.userId);
		
		// Only a null result triggers a server fetch. A non-null empty list renders an empty week
		// and asks the server for nothing.
		if(kcbList != null){
			initDataFromKcbList() ;
		}else{
			//请求服务器获取用户的课程表
			dialog(context, "正在加载课程表，请稍后");
			// The result arrives on handler as what 0 for failure and 1 for success.
			LogicHttpRequest.getInstance().getKechengbiaoFromServer(handler);
		}
	}
	
	/**
	 * Created during field initialization of the activity, so messages are handled on the thread
	 * that built the activity, where touching views is allowed.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				// On failure the dialog is dismissed and whatever columns were already drawn stay
				// as they are.
				case 0:
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "获取课程表失败", Toast.LENGTH_LONG).show();
					break ;
				case 1:
					Toast.makeText(getApplicationContext(), "获取课程表成功", Toast.LENGTH_LONG).show();
					disMissDiaLog(context);
 					//remove all LinearLAyouts from containers
					removeAllLLitems();
					
					// A successful refresh jumps the display back to the week that contained today
					// when the screen opened, whatever week was being viewed.
					beforeOrAfter7DaysMonday = currentMondayArgs.split(" ")[0] ;
					beforeOrAfter7DaysSunday = currentMondayArgs.split(" ")[1] ;
					
					//每次更新kcbList之前,先清空之前加载的
					if(kcbList !=null && kcbList.size() > 0){
						kcbList.clear();
					}
					kcbList = DBManagerHelper.getInstance().getAllSchedules(common.userId);
 					initDataFromKcbList() ;
					break ;
			}
		}
	} ;
	
	@SuppressLint("NewApi")
	private void initDataFromKcbList() {
		if(list1 != null && list1.size()>0){list1.clear();};
		if(list2 != null && list2.size()>0){list2.clear();};
		if(list3 != null && list3.size()>0){list3.clear();};
		if(list4 != null && list4.size()>0){list4.clear();};
		if(list5 != null && list5.size()>0){list5.clear();};
		if(list6 != null && list6.size()>0){list6.clear();};
		if(list7 != null && list7.size()>0){list7.clear();};

	/* 设置日期文本 */
		String beforeOrAfter7DaysTuesday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysMonday,1) ;
		String beforeOrAfter7DaysWednesday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysTuesday,1) ;
		String beforeOrAfter7DaysThursday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysWednesday,1) ;
		String beforeOrAfter7DaysFriday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysThursday,1) ;
		String beforeOrAfter7DaysSaturday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysFriday,1) ;
		String beforeOrAfter7DaysSunday1 = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysSaturday,1) ;
		// substring(5) drops the leading "yyyy-" so each label shows just month and day.
		kcbtv_xq1.setText(beforeOrAfter7DaysMonday.substring(5));
		kcbtv_xq2.setText(beforeOrAfter7DaysTuesday.substring(5));
		kcbtv_xq3.setText(beforeOrAfter7DaysWednesday.substring(5));
		kcbtv_xq4.setText(beforeOrAfter7DaysThursday.substring(5));
		kcbtv_xq5.setText(beforeOrAfter7DaysFriday.substring(5));
		kcbtv_xq6.setText(beforeOrAfter7DaysSaturday.substring(5));
		kcbtv_xq7.setText(beforeOrAfter7DaysSunday1.substring(5));
		// Without this reset, moving to another week would leave the previous week's today column
		// white with highlight colors.
		if(isTodayChangeColor ){
			isTodayChangeColor = false ;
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
		// The seven dates differ, so at most one column is highlighted. If today falls outside the
		// displayed week, nothing is highlighted and the flag stays false.
		if(todayDateStr.equals(beforeOrAfter7DaysMonday)){
			isTodayChangeColor = true ;
			kcbWeekLL1.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV1.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq1.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if(todayDateStr.equals(beforeOrAfter7DaysTuesday)){
			isTodayChangeColor = true ;
			kcbWeekLL2.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV2.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq2.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if(todayDateStr.equals(beforeOrAfter7DaysWednesday)){
			isTodayChangeColor = true ;
			kcbWeekLL3.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV3.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq3.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if(todayDateStr.equals(beforeOrAfter7DaysThursday)){
			isTodayChangeColor = true ;
			kcbWeekLL4.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV4.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq4.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if(todayDateStr.equals(beforeOrAfter7DaysFriday)){
			isTodayChangeColor = true ;
			kcbWeekLL5.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV5.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq5.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if(todayDateStr.equals(beforeOrAfter7DaysSaturday)){
			isTodayChangeColor = true ;
			kcbWeekLL6.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV6.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq6.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}else if(todayDateStr.equals(beforeOrAfter7DaysSunday1)){
			isTodayChangeColor = true ;
			kcbWeekLL7.setBackgroundColor(getResources().getColor(R.color.white));
			kcbWeekTV7.setTextColor(getResources().getColor(R.color.kcb_week_upcolor));
			kcbtv_xq7.setTextColor(getResources().getColor(R.color.kcb_week_downcolor));
		}
		
	
		// A course is bucketed only when getDayNum exactly equals one of this week's date strings,
		// and other weeks' courses are skipped. Each bucket keeps kcbList's order, which
		// initWeekPanel's gap arithmetic depends on.
		if(kcbList != null && kcbList.size() > 0){
			for(KechengbiaoModel kcb :kcbList){
				if(kcb.getDayNum().equals(beforeOrAfter7DaysMonday)){
					list1.add(kcb);
				}else if(kcb.getDayNum().equals(beforeOrAfter7DaysTuesday)){
					list2.add(kcb);
				}else if(kcb.getDayNum().equals(beforeOrAfter7DaysWednesday)){
					list3.add(kcb);
				}else if(kcb.getDayNum().equals(beforeOrAfter7DaysThursday)){
					list4.add(kcb);
				}else if(kcb.getDayNum().equals(beforeOrAfter7DaysFriday)){
					list5.add(kcb);
				}else if(kcb.getDayNum().equals(beforeOrAfter7DaysSaturday)){
					list6.add(kcb);
				}else if(kcb.getDayNum().equals(beforeOrAfter7DaysSunday1)){
					list7.add(kcb);
				}
			}
		}
		
		courseData[0] = list1 ;
		courseData[1] = list2 ;
		courseData[2] = list3 ;
		courseData[3] = list4 ;
		courseData[4] = list5 ;
		courseData[5] = list6 ;
		courseData[6] = list7 ;
		
		weekPanels[0] = (LinearLayout) findViewById(R.id.weekPanel_1) ;
		weekPanels[1] = (LinearLayout) findViewById(R.id.weekPanel_2) ;
		weekPanels[2] = (LinearLayout) findViewById(R.id.weekPanel_3) ;
		weekPanels[3] = (LinearLayout) findViewById(R.id.weekPanel_4) ;
		weekPanels[4] = (LinearLayout) findViewById(R.id.weekPanel_5) ;
		weekPanels[5] = (LinearLayout) findViewById(R.id.weekPanel_6) ;
		weekPanels[6] = (LinearLayout) findViewById(R.id.weekPanel_7) ;
		
		// Days with an empty bucket return early in initWeekPanel and keep an empty column.
		for (int i = 0; i < weekPanels.length; i++) {
			initWeekPanel(weekPanels[i],courseData[i]);
		}
		
		// The week arrows appear only after the first render.
		backLinear.setVisibility(View.VISIBLE);
		nextLinear.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化面板
	 * 
	 * @param ll
	 * @param data
	 */
	@SuppressLint("NewApi")
	public void initWeekPanel(LinearLayout ll, List<KechengbiaoModel> data) {
		//若当天没有课程,
		if(ll == null || data == null || data.size()<1){return ;}
		
		Log.i("Msg" , "初始化面板") ;
		
		KechengbiaoModel preKcb = data.get(0) ;
	 	LayoutInflater lif = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		for (int i = 0; i < data.size(); i++) {
			final KechengbiaoModel c = data.get(i);
 			
			View view = lif.inflate(R.layout.viewitem, null);
			LinearLayout llItem = (LinearLayout) view .findViewById(R.id.vItem);
			// The result is scaled by the per-minute height, so it is treated as a count of
			// minutes.
			int tempFenzhong = DateUtil.calculateTimeBetween(c.getStartTime(), c.getEndTime()) ;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							(int)(itemHeightFor1Minute * tempFenzhong) );
			
			// Builds the 8:00 reference point on the course's own date from the date part of its
			// start time. Both offsets below are measured from this point.
			String tempDate = c.getStartTime().split(" ")[0];
			//以当天 8:00 为面板起点
			tempDate +=" 8:00:00" ;
			
			if(i > 0 ){
				//与上一节课结束时间之间的间隔分钟数
				int   jifuHeight = (DateUtil.calculateTimeBetween(tempDate,c.getStartTime()) - DateUtil.calculateTimeBetween(tempDate,preKcb.getEndTime()));  
 				lp.setMargins(marLeft,(int)( itemHeightFor1Minute * jifuHeight)	, 0, 0);
 				
 			}else{
				int tempFenzhongGaodu = DateUtil.calculateTimeBetween(tempDate,c.getStartTime()) ;
				lp.setMargins(marLeft, (int)(itemHeightFor1Minute * tempFenzhongGaodu) , 0, 0);
 			}
	 		llItem.setLayoutParams(lp);
			llItem.setGravity(Gravity.CENTER);
			
			llItem.setTag(data.get(i).getCourseId());
			
			// When compareDate of the current time against the start time is positive, the block
			// takes kcb_color1. Otherwise its color comes from getSignCount: "1" gives green, and
			// anything else, null included, gives red.
			if(DateUtil.compareDate(nowDateStr, c.getStartTime()) > 0 ){
 				llItem.setBackgroundColor(getResources().getColor(R.color.kcb_color1));
 			}else{
 				//设置签到状态 ,  green red  
 				if("1".equals(c.getSignCount())){
 					llItem.setBackgroundColor(getResources().getColor(R.color.green));
 				}else{
 					llItem.setBackgroundColor(getResources().getColor(R.color.red));
 				}
 			}
			
			TextView tv = (TextView) view.findViewById(R.id.wenzi);
			tv.setText(c.getCourseName()+"\n"+c.getDistrictName());
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.white));
			ll.addView(llItem);
			// Moves the reference forward so the next block's gap is measured from this course's
			// end.
			preKcb = c ;
		}
	}
	 
	/**
	 * remove all LinearLayout from controller
	 */
	public void removeAllLLitems(){
		// Empties every column so the next render does not stack blocks on top of the old ones. A
		// lookup that returns null is skipped.
		for(int i=0 ;i<weekPanels.length ;i++){
			weekPanels[i] =  (LinearLayout) findViewById(R.id.weekPanel_1+ +i);
			if(weekPanels[i] != null){
				weekPanels[i].removeAllViews();
			}
		}
	}
	
	class KCBOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			// Deletes the local schedule rows before fetching, so the handler's reload reads only
			// what the server returned. The attendance table is cleared and fetched the same way,
			// but no handler is passed for that fetch.
			case R.id.kcbRefreshBtn:
				dialog(context, "正在刷新课程表，请稍后");
				DBManagerHelper.getInstance().deleteKechengbiaoData(common.userId);
				LogicHttpRequest.getInstance().getKechengbiaoFromServer(handler);
				
				//对应刷新考勤 
				DBManagerHelper.getInstance().deleteCourseAPTable(common.userId);
				LogicHttpRequest.getInstance().getCourseAPFromServer();
 				break;
			// Moving back is refused when termStart is not earlier than midnight starting the
			// previous week's Sunday, that is, when the zero-or-negative minute count puts that
			// Sunday before the term begins.
			case R.id.backBtn:
				//判断是否第一个礼拜
				if (DateUtil.calculateTimeBetween(SPUtil.getStringValue("termStart"),
						DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysSunday,-7) + " 00:00:00") <= 0) {
					Toast.makeText(getApplicationContext(), "已经是第一周了", Toast.LENGTH_LONG).show();
				} else {
					//remove all LinearLAyouts from containers
					removeAllLLitems();
					
					// Both fields move together so they stay a Monday–Sunday pair. The labels are
					// derived from Monday, and Sunday is used for these bound checks.
					beforeOrAfter7DaysMonday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysMonday,-7);
					beforeOrAfter7DaysSunday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysSunday,-7);
 					initDataFromKcbList() ;
				}
				break;
			// Moving forward is refused unless termEnd lies after 23:00 on the displayed Sunday.
			case R.id.nextBtn:
				//判断是否最后一个礼拜
				if (DateUtil.calculateTimeBetween(beforeOrAfter7DaysSunday + " 23:00:00",
						SPUtil.getStringValue("termEnd")) <= 0) {
					Toast.makeText(getApplicationContext(), "已经是最后一周了", Toast.LENGTH_LONG).show();
				} else {
					//remove all LinearLAyouts from containers
					removeAllLLitems();
					
					beforeOrAfter7DaysMonday =  DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysMonday,7);
					beforeOrAfter7DaysSunday = DateUtil.getTargetTimeAddFewdays(beforeOrAfter7DaysSunday,7);
					initDataFromKcbList() ;
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Unregisters the screen from the application before the default back handling finishes
		// it.
		BaseApplication.removeActivity(this) ;
		super.onBackPressed();
	}
}
