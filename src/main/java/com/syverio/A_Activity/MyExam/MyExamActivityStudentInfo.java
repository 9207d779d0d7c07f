/*
 * Displays an exam admission card for the current student. onCreate binds the views, draws a QR
 * code of common.userId, shows a loading dialog and asks LogicHttpRequest for the student's exam
 * info using the "examId" intent extra. The reply arrives as a Message on mHandler, which closes
 * the dialog and then either shows an error toast or fills the views from the returned JSON.
 * studentJson keeps the last parsed reply.
 */
package com.syverio.A_Activity.MyExam;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.WriterException;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.Utils.zxing.decoding.BitmapUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyExamActivityStudentInfo extends BaseActivity {
	public static String TAG = MyExamActivityStudentInfo.class.toString();
	
	Context context;
	ImageView touxiangIV;
	ImageView erweimaIV;
	TextView courseNameTV;
	TextView xingmingTV;
	TextView didianTV;
	TextView xuehaoTV;
	TextView zuoweihaoTV;
	TextView banjiTV;
	TextView shijianTV;
	TextView kaochangbianhaoTV;
	TextView shichangTV;
	WebView webview;

	/**
	 * Set only by the success branch of mHandler, so it stays null until a request succeeds.
	 */
	JSONObject studentJson;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myexam_studentinfo);
        
        context = this;
        BaseApplication.addActivity(this);
        
        initStudentInfoView();
        
        // The dialog is opened before the request so that each handled reply code (0, 1 or 2) can
        // close it with disMissDiaLog.
        dialog(context, "正在加载...");
        LogicHttpRequest.getInstance().getMyExamStudentInfo(mHandler, getIntent().getStringExtra("examId"));
    }

	@Override
	public void onResume() {
		super.onResume();
		

	}
    
    public void initStudentInfoView()
    {
    	touxiangIV			= (ImageView) findViewById(R.id.studentinfoTouxiang);
    	erweimaIV			= (ImageView) findViewById(R.id.studentinfoErweima);
    	courseNameTV		= (TextView) findViewById(R.id.studentinfoCourseName);
    	xingmingTV			= (TextView) findViewById(R.id.studentinfoXingming);
    	didianTV			= (TextView) findViewById(R.id.studentinfoDidian);
    	xuehaoTV			= (TextView) findViewById(R.id.studentinfoXuehao);
    	zuoweihaoTV			= (TextView) findViewById(R.id.studentinfoZuoweihao);
    	banjiTV				= (TextView) findViewById(R.id.studentinfoBanji);
    	shijianTV			= (TextView) findViewById(R.id.studentinfoShijian);
    	kaochangbianhaoTV	= (TextView) findViewById(R.id.studentinfoKaochangbianhao);
    	shichangTV			= (TextView) findViewById(R.id.studentinfoShichang);
    	webview				= (WebView) findViewById(R.id.studentinfoShuoming);
    	// JavaScript is enabled for the HTML exam description that mHandler loads into this
    	// WebView.
    	webview.getSettings().setJavaScriptEnabled(true);
    	
    	// Called only after the views are bound, because it writes into erweimaIV.
    	createErweima();
    }

	private void createErweima()
	{
	    Bitmap bitmap;
	    // The QR size actually used is the px2dip conversion of 200; this initial value is
	    // overwritten before createQRCode reads it.
	    int windowWidth = 200;
		try
		{
			windowWidth = ViewUtil.px2dip(getApplicationContext(), 200.0F);
			// Only common.userId is encoded. A WriterException is printed and leaves erweimaIV
			// without a bitmap, as does a null result.
			bitmap = BitmapUtil.createQRCode(common.userId, windowWidth);
		    if(bitmap != null){
		    	erweimaIV.setImageBitmap(bitmap);
		    }
		} catch (WriterException e)
		{
			e.printStackTrace();
		}
	}
    

    /**
     * Built with the no-argument constructor while the activity is created, so it binds to that
     * thread's Looper. handleMessage therefore runs on the UI thread and can touch the views
     * directly.
     */
    private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg){
			switch(msg.what){
				
				// Codes 0 and 1 only close the dialog and show a toast: 0 as a network problem, 1
				// as a failure to fetch student info.
				case 0:
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "网络不通畅，请重试", Toast.LENGTH_LONG).show();
					break;
					
				case 1:
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "获取学生信息出错，稍后重试", Toast.LENGTH_LONG).show();
					break;
					
				case 2:    //从服务器获取数据成功
					disMissDiaLog(context);

				       // The reply body is read from the message's Bundle under "responseObj" as a
				       // JSON string.
				       studentJson = JSONObject.parseObject(msg.getData().getString("responseObj"));
				        DisplayImageOptions options = new DisplayImageOptions.Builder()
			            	.showImageOnFail(R.drawable.zanwu) //设置图片加载失败（产生异常）
			            	.cacheInMemory()//设置下载的图片是否缓存在内存中
			    	    	.cacheOnDisc()//设置缓存SD卡中
				        	.build();
				        // The head image path from the reply is appended to common.WebSite. The
				        // zanwu drawable is shown if loading fails, and the image is cached in
				        // memory and on disk.
				        ImageLoader.getInstance().displayImage(common.WebSite+StringUtil.parseStringJson(studentJson, "headImg"), touxiangIV, options);
				        courseNameTV.setText(StringUtil.parseStringJson(studentJson, "examName") );
				        xingmingTV.setText(StringUtil.parseStringJson(studentJson, "userName"));
				        xuehaoTV.setText(StringUtil.parseStringJson(studentJson, "userCode" ) );
				        banjiTV.setText(StringUtil.parseStringJson(studentJson, "orgName" ) );
				        zuoweihaoTV.setText(StringUtil.parseStringJson(studentJson, "roomIndex" ) );
				        didianTV.setText(StringUtil.parseStringJson(studentJson, "roomName" ) );
				        // Exam date, duration and description sit in a nested "examination"
				        // object, which is read as a string and parsed again. The room number
				        // stays on the top-level object.
				        JSONObject examJson = JSONObject.parseObject(studentJson.getString("examination"));
				        shijianTV.setText(StringUtil.parseStringJson(examJson, "startDate" ) );
				        kaochangbianhaoTV.setText(StringUtil.parseStringJson(studentJson, "roomNum" ) );
				        shichangTV.setText(StringUtil.parseStringJson(examJson, "examTime" ) );
				        // The description is rendered as UTF-8 HTML with no base URL and no
				        // history URL.
				        webview.loadDataWithBaseURL(null, StringUtil.parseStringJson(examJson, "examDescription" ), "text/html", "utf-8", null);

					break;
				default:
					break;
				} //end switch(msg.what)
		}
    };
    
    
    @Override
    public void onBackPressed() {
    	// Undoes the addActivity from onCreate, then finishes without calling super.onBackPressed.
    	BaseApplication.removeActivity(this);
        finish();
    }
    
    
}
