/*
 * A background service that, from 5 seconds after creation and then every 10 seconds, compares the
 * current time with the signed-in user's stored course schedule and drives on-class and attendance
 * state from the result. Each tick restores the teacher-linked course if needed, keeps the
 * RabbitMQ connection open and flags a stalled connection attempt. It then walks the schedule:
 * inside a class it checks leave status, loads the classroom access points and calls onTheClass;
 * before a class it raises a one-off reminder; just after a class it clears the on-class state.
 * onTheClass confirms presence by Wi-Fi scan, adds attendance minutes to the database and calls
 * offTheClass near the end. State is shared through static fields of common, and UI effects go
 * through the Handler by message code and through EventBus posts.
 */
package com.syverio.B_ApplicationClass;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syverio.A_Activity.ActivityMain;
import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AttendanceCountModel;
import com.syverio.D_Models.CourseAPModel;
import com.syverio.D_Models.CourseScheduleModel;
import com.syverio.D_Models.DianzanModel;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.D_Models.QingjiaModel;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.Utils.ToolUtils.DateUtilYMDHMS;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.common;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 跑上课任务，分别在：上课前10分钟，正在上课，下课三种情况各做个轮询.
 */
@SuppressLint("NewApi")
public class HXMMobileStudyService extends Service {
	/**
	 * Class.toString() gives "class " followed by the full class name, so that is the log tag.
	 */
	private static String TAG = HXMMobileStudyService.class.toString();
	public Context context;
	public String userID = null;
	/**
	 * Each entry's getSsid value is parsed as a decimal long and compared with the scanned BSSID
	 * converted to a number, not with the network name.
	 */
	public List<CourseAPModel> specifyWifiSSID = null;// 指定扫描的wifi热点
	/**
	 * Compared with the absolute RSSI: -65 dBm gives 65 < 80 and counts as inside the room; -85
	 * dBm gives 85 and does not.
	 */
	public int targetSSIDLevel = 80;// 门限值，目标wifi的强度如果比这个值大说明在教室范围内
	/**
	 * Also the window before course end in which onTheClass ends the class, so the last tick
	 * before the end is not missed.
	 */
	public final int scanTimeBetween = 10*1000;// 扫描间隔 
	CourseScheduleModel serviceCSM;
	private MyTimerTask myTimerTask;
	/**
	 * Absolute level of the last matched classroom AP; 0 means none has matched yet, and message
	 * 11110001 then sends nothing.
	 */
	int currentWifiRSSI = 0;  
	/**
	 * Non-zero once the pre-class reminder has fired; cleared when a class is running or after
	 * offTheClass.
	 */
	long qian10min = 0;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		DBManagerHelper.getInstance().setmContext(this);
		myTimerTask = new MyTimerTask(scanTimeBetween, 5*1000);
		myTimerTask.setRunFunction(new TimerRunnable());
		myTimerTask.startShedule();  
	}
	
	class TimerRunnable implements MyTimerTask.RunFunction
	{

		@Override
		public void timerRun() 
		{ 
			// The check repeats every tick, so the service can run before login and starts working
			// once a user ID is stored.
			if(SPUtil.getStringValue("UserID")==null){
				Log.i(TAG,"没获取到Userid，下次再来");
				
			}else{
				runTimeTask();
			} 
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, and onCreate then
		// starts a new timer.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
	    // Both the Timer and the task are cancelled so that no tick runs after the service is
	    // gone.
	    if(myTimerTask!=null)
	    {
	     if(myTimerTask.getTimer()!=null) myTimerTask.getTimer().cancel();
	     myTimerTask.cancel();
	     
	    } 
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void runTimeTask() {
		// Re-read every tick; the attendance and leave queries below use this value.
		userID = SPUtil.getStringValue("UserID");
		//获取一下当前时间
		String nowDateStr = DateUtilYMDHMS.format(new Date());
		//1、如果已经连上老师了 可是又参与讨论了，而这时的常量中还为null
		if(common.isConnectToTeacher && common.onClassKCB == null)
		{
			// Rebuilds the shared on-class course from the local schedule when the teacher link is
			// up but onClassKCB is empty; both IDs are needed for the lookup.
			if(common.courseTimeId!=null&&common.userId!=null)
			{
				 
				KechengbiaoModel kcb = DBManagerHelper.getInstance().getOneScheduleByCourseTimeId(common.courseTimeId, common.userId);
				if(kcb!=null)
				{
					common.courseId = kcb.getCourseId();
					common.onClassKCB = new CourseScheduleModel(kcb.getCourseId(), kcb.getCourseName(), kcb.getCourseTimeId(), kcb.getStartTime(), kcb.getEndTime());
					common.onClassCourseName = kcb.getCourseName();
				} 
			} 
		}
		//不管怎样，保持一下连接
		RabbitHandler.getInstance().initOrReConnConnection();
		//开始检测超时
		if(common.isConnectingQKT )
		{
			// With connectingQKTTime 10:00:00 and now 10:00:06 the gap is 6000 ms > 5000, so a
			// dialog event is posted. The screen depends on whether a class is already active, and
			// the post repeats each tick while isConnectingQKT stays true.
			if(DateUtil.calcTimeBetweenReturnMilliSec(common.connectingQKTTime, nowDateStr) > 5*1000)//超时了
			{
				if(!common.isConnectToTeacher && !common.isDingshiqiCourseStart)
					EventBus.getDefault().post(new FirstEvent(null, "TabhostShowQuedingDialog"));
				else
					EventBus.getDefault().post(new FirstEvent(null, "OnclassFragmentShowQuedingDialog"));
				// 疑似连接超时
			}
			
		}
		// Re-read from the database every tick; list order decides which course is handled,
		// because each branch below that acts returns.
		List<CourseScheduleModel> listCsm = com.syverio.D_DB.DBManagerHelper.getInstance().getAllCourseSchedule(context, SPUtil.getStringValue("UserID"));//获取课程时间安排 
		if(listCsm!=null)
			for(CourseScheduleModel csm: listCsm)
			{
				// Start is inclusive and end exclusive, see isInClassTime.
				if(isInClassTime(nowDateStr, csm.getCourse_start_time(),csm.getCourse_end_time()))//上课时间内
				{
					// 更新一下
					serviceCSM = csm;
					// Cleared so that the next upcoming course can remind again.
					qian10min = 0;
					QingjiaModel qm = DBManagerHelper.getInstance().getOneQingjiaByCourseTimeId(userID, csm.getCourse_time_id());
					//判断一下时间是否在上课时间内，并且是否有假，有假则不予检测
					if(qm!= null && "T".equals(qm.getLeaveStatus()))
					{
						// 代表请假了，并且审批通过了，则不予检测上课
						Log.i(TAG,"当前时间有课，但是请假了，并且审批通过了");
						// Approved leave ("T") stops detection and clears the on-class state; the
						// return skips all other courses this tick.
						handler.sendEmptyMessage(100100003);//如果其中假了，正常上课的话，就需要把上课状态恢复一下
						return;
					}
					else//没有请假或请假已审批退回
					{
						// The AP list is loaded once per class and cached until offTheClass clears
						// it or a different course time begins. A null result marks the user as
						// not on class and is retried next tick.
						if(specifyWifiSSID == null || (common.calcChuqinlvKCB != null && !csm.getCourse_time_id().equals(common.calcChuqinlvKCB.getCourse_time_id())))//更新一下上课的wifi热点ssid信息
						{
							// A null result is caught below and retried on the next tick.
							specifyWifiSSID = com.syverio.D_DB.DBManagerHelper.getInstance().getCourseAPsByCourseId(csm.getCourse_id(),userID); 
							if(specifyWifiSSID == null)
							{
								handler.sendEmptyMessage(100100003);//如果当前没有对应的wifi，则需要把正在上课的状态改回来
								
								return;
							}
							else
								Log.i(TAG,"从courseAP表中获取到当前上课对应的SSID数量为："+specifyWifiSSID.size());
						}
						//更新一下课程名称,【注意：刷课的时候，课程名称已经更新了一次，如果连接到老师的话就不应该重置CourseID了】
						if(!common.isConnectToTeacher)
						{
							// Left alone while the teacher link is up, because that link has
							// already set the course.
							common.onClassCourseName = serviceCSM.getCourse_name();
							common.courseId = serviceCSM.getCourse_id();
						}
						
						//设置计算出勤的课表
						if(common.calcChuqinlvKCB == null)
						{
							// A new object rather than serviceCSM itself, so the setters below
							// never change the schedule list entry.
							common.calcChuqinlvKCB = new CourseScheduleModel(serviceCSM.getCourse_id(), serviceCSM.getCourse_name(), serviceCSM.getCourse_time_id(), serviceCSM.getCourse_start_time(), serviceCSM.getCourse_end_time());
						}
						else if(!serviceCSM.getCourse_time_id().equals(common.calcChuqinlvKCB.getCourse_time_id()))
						{
							// Updated in place when a different course time is now running, so the
							// next attendance lookup uses the new course time id.
							common.calcChuqinlvKCB.setCourse_end_time(serviceCSM.getCourse_end_time());
							common.calcChuqinlvKCB.setCourse_id(serviceCSM.getCourse_id());
							common.calcChuqinlvKCB.setCourse_name(serviceCSM.getCourse_name());
							common.calcChuqinlvKCB.setCourse_start_time(serviceCSM.getCourse_start_time());
							common.calcChuqinlvKCB.setCourse_time_id(serviceCSM.getCourse_time_id());
						}
						onTheClass(nowDateStr);//以最近一次获取的课表信息来
						return;
					}
				}
				// Minutes from now until this course starts; positive before the start and
				// negative after it.
				long qian10minShijiancha = calculateTimeBetweenReturnMin(nowDateStr,csm.getCourse_start_time());
				// With a 09:00 start, this window covers 08:50 to 09:00. qian10min limits the
				// reminder to one until a course is running or offTheClass resets it, and the
				// return skips later courses this tick.
				if(qian10minShijiancha >= 0 && qian10minShijiancha <= 10)
				{  //上课前10分钟，提醒同学们快到教室上课
					Log.i(TAG,"上课前10分钟");
					if(qian10min == 0)
					{
						handler.sendEmptyMessage(110000001);
						qian10min += 1;
					}
					//每个课程记录一次
					return;
				}
				//检查一下课程是否刚刚结束60秒内
				long hou1min = calcTimeBetweenReturnMilliSec(csm.getCourse_end_time(), nowDateStr);
				// With an end of 10:00:00 and now 10:00:30 the gap is 30000 ms, inside the window;
				// at 10-second ticks this fires several times in that minute.
				if(hou1min > 0 && hou1min < 60 * 1000L)//说明当前时间大于下课时间了 同时在1分钟内 要设为下课状态
				{
					Log.i("","！！！！！！！！！下课一分钟内将上课状态改为未上课状态！！！！！！！！！");
					handler.sendEmptyMessage(100100003);
				}
					
			}
	}
	//先记录上课情况，之后检查考勤要用
	public void onTheClass(String nowDateStr)
	{
		// Does nothing until runTimeTask has set the attendance course.
		if(common.calcChuqinlvKCB != null)
		{
			Log.i(TAG,"正在上课的名称: "+ common.calcChuqinlvKCB.getCourse_name() + " ; "+nowDateStr);
			// Time is counted only while isTopActivity is set; otherwise the tick just logs.
			if(common.isTopActivity)
			{
				Log.i(TAG,"======common.isTopActivity: " + common.isTopActivity + "; 智能教学管理系统在前台=====");
				if(CheckWifiRSSI(context))//在指定教室上课 
				{
					Log.i(TAG,"在指定教室上课呢: "+common.calcChuqinlvKCB.getCourse_name()+ ": "+ common.calcChuqinlvKCB.getCourse_start_time() + "-" + common.calcChuqinlvKCB.getCourse_end_time());
					handler.sendEmptyMessage(100100002);//上课中
					 
					// One attendance row per course time and user, found by course_time_id stored
					// as report_id.
					AttendanceCountModel acm = DBManagerHelper.getInstance().getAttendanceByCourseTimeIDANDUserID(common.calcChuqinlvKCB.getCourse_time_id(),userID);//获取当前时间的上课数据
					if(acm == null)
					{
						AttendanceCountModel insertACM = new AttendanceCountModel();
						insertACM.setCourse_id(common.calcChuqinlvKCB.getCourse_id());
						insertACM.setUser_id(userID);
						insertACM.setReport_id(common.calcChuqinlvKCB.getCourse_time_id());
						insertACM.setStart_time(nowDateStr);
						insertACM.setEnd_time(nowDateStr);
						// The first confirmed tick counts as one minute, with start and end both
						// set to now.
						insertACM.setTotal_minutes("1");
						insertACM.setReport_day("");
						DBManagerHelper.getInstance().insertAttendanceCount(insertACM);
						Log.i(TAG,"第一次插入出勤率表:"+ nowDateStr);
					}
					else
					{
						// Whole minutes from the last recorded end to now. 0 means the same minute
						// and no change; with end 09:12 and now 09:13 the result is 1, so one
						// minute is added and the end moves to now. Ticks every 10 seconds
						// therefore add at most one minute per minute.
						if(0 == calculateTimeBetweenReturnMin(acm.getEnd_time(), nowDateStr))
						{
							Log.i(TAG,"当前时间和上次记录的endTime在一分钟内，则不做任何操作. " + nowDateStr); 
						}
						else if(calculateTimeBetweenReturnMin(acm.getEnd_time(), nowDateStr) > 0)
						{
							// total_minutes is stored as a string; a non-numeric value throws
							// NumberFormatException here.
							int totalMinutes = Integer.parseInt(acm.getTotal_minutes());
							acm.setTotal_minutes(""+(totalMinutes+1));
							acm.setEnd_time(nowDateStr);
							DBManagerHelper.getInstance().updateAttendance(acm,nowDateStr);//更新记录
						}  
						// 如果当前时间是快下课的时间了，就要执行下课动作了
						if(calcTimeBetweenReturnMilliSec(nowDateStr, common.calcChuqinlvKCB.getCourse_end_time()) > 0 && calcTimeBetweenReturnMilliSec(nowDateStr, common.calcChuqinlvKCB.getCourse_end_time()) <= scanTimeBetween)
						{
							// Reached when the course ends within one scan interval: end 10:00:00
							// and now 09:59:55 gives 5000 ms ≤ 10000. This runs only once a row
							// exists, not on the first insert.
							Log.i(TAG,"当前时间是下课时间，走下课业务逻辑."+nowDateStr);
							offTheClass();
							return;
						}
					}
					//测试连接到老师没 没连接的话，就告诉他们已经自动服务了，通过EventBus来实现
					if(!common.isConnectToTeacher && common.onClassKCB==null&&serviceCSM!=null)
					{
						// Without a teacher link, the on-class course comes from the schedule
						// entry of this tick.
						common.onClassKCB = new CourseScheduleModel(serviceCSM.getCourse_id(), serviceCSM.getCourse_name(), serviceCSM.getCourse_time_id(), serviceCSM.getCourse_start_time(), serviceCSM.getCourse_end_time());
					}
					// Posted on every tick on which the user is found in the classroom.
					EventBus.getDefault().post(new FirstEvent(nowDateStr,"inTargetOnClass"));
				}
				else 
				{
					Log.i(TAG,"没来上课，可能在外面呢 "+ nowDateStr);//可以跳窗提示没来上课 
					// Out of range or no scan match is treated as absent, and the on-class state
					// is cleared.
					handler.sendEmptyMessage(100100003);//把上课状态改回来
				}
			}
			else 
			{
				Log.i(TAG,"-------------智能教学管理系统已切换到后台，已不计时--------------");
			}
			
		}
	}
	/**
	 * 功能描述:执行下课操作
	 */
	public void offTheClass()
	{
		// Runs only while an attendance course is set, so further calls after the first do
		// nothing.
		if(common.calcChuqinlvKCB != null)
		{
			handler.sendEmptyMessage(100100003);//把上课状态改回来
			if(common.dianzanTimeList != null && common.dianzanTimeList.size() > 0)//点赞记录
			{
				// Each like time becomes one row tied to the ending course time.
				for(String dzTime : common.dianzanTimeList)//存储到本地数据库
				{
					DianzanModel dm = new DianzanModel();
					dm.setCourseId(common.calcChuqinlvKCB.getCourse_id());
					dm.setCourseTimeId(common.calcChuqinlvKCB.getCourse_time_id());
					dm.setCreateTime(dzTime);
					dm.setSenderId(common.userId);
					DBManagerHelper.getInstance().insertDianzanTable(dm);
				}
				
			}  
			//上传点赞信息到服务器
			LogicHttpRequest.getInstance().uploadDianzanInfo();
			// Counters and course name are reset so that the next class starts clean.
			common.dianzanCount = 0;
			common.onClassCourseName = "暂未上课";
			// With a teacher link, onClassKCB is kept for that link.
			if(!common.isConnectToTeacher)//已连接老师就不把课程信息清空
			{
				common.onClassKCB = null;//设为空
			}
			 
			// A later message 100100002 recomputes it while it is 0.
			common.kechengZongShijian = 0;//设为0，新课进来时再来重设
			if(common.dianzanTimeList != null)
			{
				if(common.dianzanTimeList.size()>0)
					common.dianzanTimeList.clear();
				// Set to null after clearing, so the like records count as empty until common is
				// given a new list.
				common.dianzanTimeList = null;
			}
			qian10min = 0; //下课后清零
			// Forces the AP list to reload for the next class.
			specifyWifiSSID = null;// 下课后指定SSID也设为null
			
			//下课后  把计算出勤的课程清空
			common.calcChuqinlvKCB = null;
		}
		
	}
	@SuppressWarnings("static-access")
	private Handler handler = new Handler()
	{
		// The Handler is created on the service's main thread, so these cases run there and can
		// show Toasts, while the timer only sends message codes.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			
			// Pre-class reminder, sent once per course while qian10min is 0; it turns Wi-Fi on if
			// needed and vibrates.
			case 110000001: //上课前10分钟只执行一次
				WifiManager wifiMg = (WifiManager) context.getSystemService(context.WIFI_SERVICE);//开启wifi  
				if ((wifiMg.isWifiEnabled()&&wifiMg.getWifiState()==wifiMg.WIFI_STATE_ENABLED)){
					//代表开着呢，，，归根到底就是为了提醒过10分钟了，用户还没过来上课
					Toast.makeText(getApplicationContext(), "距离上课不到10分钟，请您尽快到教室上课", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), "您的wifi已关闭，正在为您开启,距离上课不到10分钟，请您尽快到教室上课", Toast.LENGTH_LONG).show();
					wifiMg.setWifiEnabled(true);
				} 
				Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE); 
				// Waits 100 ms, vibrates 3000 ms; a repeat index of -1 plays the pattern once.
				long dd[]={100,3000};
				vibrator.vibrate(dd,-1);//前面是延时，后面是时间
				
				break;
			case 200001:
				Toast.makeText(context, "您的wifi已关闭，将为您开启", Toast.LENGTH_LONG).show();
				break;
			case 100100002://设为上课
				// Marks a timed class as running; runTimeTask reads this flag to pick which
				// timeout dialog to show.
				common.isDingshiqiCourseStart = true;
				if(!common.isConnectToTeacher)
				{
					// Without a teacher link, the shared course is created from, or changed to,
					// the current schedule entry when the course time id differs.
					CourseScheduleModel onClassKCB = common.onClassKCB;
					if(onClassKCB == null&&serviceCSM!=null)
					{
						common.onClassKCB = new CourseScheduleModel(serviceCSM.getCourse_id(), serviceCSM.getCourse_name(), serviceCSM.getCourse_time_id(), serviceCSM.getCourse_start_time(), serviceCSM.getCourse_end_time());
					}else if(!serviceCSM.getCourse_time_id().equals(onClassKCB.getCourse_time_id()))
					{
						if(serviceCSM!=null)
							{
								onClassKCB.setCourse_end_time(serviceCSM.getCourse_end_time());
								onClassKCB.setCourse_id(serviceCSM.getCourse_id());
								onClassKCB.setCourse_name(serviceCSM.getCourse_name());
								onClassKCB.setCourse_start_time(serviceCSM.getCourse_start_time());
								onClassKCB.setCourse_time_id(serviceCSM.getCourse_time_id());
							}
					}
					
				}
				//如果服务器都没返回今天课程的总时间就用我们自己的计算
				CourseScheduleModel zongShijianKCB = common.onClassKCB;
				// Uses the course's own start and end when no total duration is set yet.
				if(common.kechengZongShijian == 0&&zongShijianKCB!=null)
					common.kechengZongShijian = DateUtil.calculateTimeBetweenReturnMin(zongShijianKCB.getCourse_start_time(), zongShijianKCB.getCourse_end_time());
				//通知ActivityMain切换到OnClassFragment
				EventBus.getDefault().post(new FirstEvent("onClass", ActivityMain.class.getSimpleName()));
				break;
			case 100100003://设为未上课
				// Sets the flag to false and asks the on-class screen to close.
				common.isDingshiqiCourseStart = false;
				EventBus.getDefault().post(new FirstEvent("stopOnClassFragmentActivity", OnClassFragmentActivity.class.getSimpleName()));
				break;
			case 11110001: //向前台发送当前wifi信号门限值广播
				// Broadcasts the last matched signal magnitude as the string extra "fazhi";
				// nothing is sent before any match.
				if(currentWifiRSSI != 0)
				{
					Log.i(TAG,"currentWifiRSSI is "+currentWifiRSSI);
					Intent intent = new Intent();
					intent.putExtra("fazhi",""+currentWifiRSSI);
					intent.setAction("com.example.signsystemdemo.BaseServiceFlush");
					sendBroadcast(intent);
				}
				
				break;
			}
		}


		
	};
	
	/**
		 * 功能描述:判断当前wifi信号是否在指定范围内
		 */
		public boolean CheckWifiRSSI(Context act)
		{
	        // Any exception during the scan is logged and the method returns false.
	        try {
				WifiManager wifi_service = (WifiManager) act.getSystemService(act.WIFI_SERVICE);
	        	if ((wifi_service.isWifiEnabled()&&wifi_service.getWifiState()==wifi_service.WIFI_STATE_ENABLED)) {
					// startScan only requests a scan; getScanResults returns the latest results
					// available, which may be older than this request.
					wifi_service.startScan();
					List<ScanResult> list = wifi_service.getScanResults();  
		            Log.d(TAG, "scanList size : " + list.size());
		            StringBuffer sb = new StringBuffer();
		            for(ScanResult scanResult: list)
		            	sb.append(scanResult.SSID+"----"+scanResult.level);
		       
		            // The whole scan list, as SSID----level pairs, is written to a file on every
		            // check.
		            FileUtil.recordInfoToTargetDes("", sb.toString(), "/SignSystem/ScanWifInfo/");
		            if (list != null) {  
		                  
		                for (ScanResult scanResult : list) {  
		                	Log.i(TAG,"SSID is : " + scanResult.SSID +"; BSSID is : " + scanResult.BSSID +" ; convert BSSID is : "+StringUtil.bytes2Long(StringUtil.hexStringToBytes(scanResult.BSSID.replace(":","")), 0, 6));
		                	if(specifyWifiSSID!= null)
			                	for(int i = 0;i<specifyWifiSSID.size();++i)
			                	{
			                		CourseAPModel ap = specifyWifiSSID.get(i);
			                		// The BSSID loses its colons, is read as hex bytes, and its
			                		// six bytes become a long that is compared with the AP's
			                		// stored number.
			                		long tmpDebugLong = StringUtil.bytes2Long(StringUtil.hexStringToBytes(scanResult.BSSID.replace(":","")), 0, 6);
			                		if(tmpDebugLong == Long.parseLong(ap.getSsid()))
			                		{
			                			Log.i(TAG,"检测到正在上课教室的 BSSID："+ap.getSsid() +" 信号强度为: " + scanResult.level + " mac地址: " + scanResult.BSSID);
			                			// A matching AP that is too weak still updates
			                			// currentWifiRSSI and the search goes on; the first match
			                			// under the threshold returns true.
			                			currentWifiRSSI = Math.abs(scanResult.level);
			                			if(Math.abs(scanResult.level) < targetSSIDLevel)
			                				return true;
			                		}
			                	}
		                    
		                } 
		            } 
		            else
		            {
		            	Log.d(TAG, "周边一个wifi信号都没有，太tm扯淡了");
		            }
		            
				}else{
					Log.i(TAG, "wifi被关闭了");
					// Wi-Fi off counts as not in class for this tick; a Toast is shown and Wi-Fi
					// is switched on for later ticks.
					handler.sendEmptyMessage(200001);
					// 如果没有打开则自动打开
					wifi_service.setWifiEnabled(true);
				}
				
			} catch (Exception e) {
				Log.i(TAG, "检测wifi信号异常");
				e.printStackTrace();
			} 
			return false;
		}
		/**
		 * 功能描述:用于计算两时间之差，以分钟为单位 
		 * @param startDate
		 * @param endDate
		 * @return
		 */
		 @SuppressLint("SimpleDateFormat")
		public long calculateTimeBetweenReturnMin(String startDate,String endDate)
			{
				// A parse failure leaves 0, so callers read the result as "same minute".
				long shijiancha = 0;
				SimpleDateFormat dfsss = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
		 
					java.util.Date begin = dfsss.parse(startDate);
					java.util.Date end = dfsss.parse(endDate); 
					shijiancha = end.getTime() - begin.getTime();// 这样得到的差值是毫秒级别
					
				} catch (Exception ex) {
					Log.i(TAG, "计算时间差出错");
					ex.printStackTrace();
				}
				// Integer division truncates toward zero: 90 s gives 1, and -30 s gives 0.
				return shijiancha/(1000*60);
			}
		 
		 
		 /**
		 * @Description: 计算两个日期字符串之间的时间差，并返回毫秒数
		 * @param strDate1
		 * @param strDate2
		 * @return long
		  */
		public long calcTimeBetweenReturnMilliSec(String strDate1,String strDate2)
		{
			// Positive when strDate2 is later than strDate1.
			java.util.Date date1 = DateUtilYMDHMS.parse(strDate1);
			java.util.Date date2 = DateUtilYMDHMS.parse(strDate2);
			return date2.getTime() - date1.getTime();
		} 
		
		/**
		* @Description: 判断当前时间是否在上下课时间内 
		* @param nowDateStr
		* @param strStart
		* @param strEnd
		* @return boolean
		 */
		public boolean isInClassTime(String nowDateStr, String strStart, String strEnd)
		{
			if(TextUtils.isEmpty(nowDateStr) || TextUtils.isEmpty(strStart) || TextUtils.isEmpty(strEnd))
				return false;
			java.util.Date nowDate = DateUtilYMDHMS.parse(nowDateStr);
			java.util.Date startDate = DateUtilYMDHMS.parse(strStart);
			java.util.Date endDate = DateUtilYMDHMS.parse(strEnd);
			// For 09:00:00 to 09:45:00, now 09:00:00 gives true and now 09:45:00 gives false.
			if(nowDate.getTime() - startDate.getTime() >= 0 && endDate.getTime() - nowDate.getTime() > 0)
				return true;
			else
				return false;
		}
		
}
