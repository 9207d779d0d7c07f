/*
 * Shows one notice picked from the notice list, identified by the "noticeId" intent extra. On open
 * it reports the notice as read to the server and loads the current user's local copy. It marks
 * that copy read in the local table, then fills in the title and send time. The body is replaced
 * by a hint saying where that notice type can be viewed. The exit button and the back key both
 * take the activity out of the BaseApplication activity collection before finishing.
 */
package com.syverio.A_Activity.T5settings;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.AnnounceModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

public class AnnounceDetailActivity extends BaseActivity {

	private Button exit; //返回按钮
	TextView announceDetailTitle;
	TextView announceDetailContent;
	LinearLayout announcePic;
	TextView sendTime;
	
	AnnounceModel am=null;
	String noticeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcedetail);
		BaseApplication.addActivity(this);
		
		initViewAndData();
		
	}
	
	
	private void initViewAndData() {
		exit = (Button) findViewById(R.id.announcementFinish);
		announceDetailTitle=(TextView)findViewById(R.id.announceDetailTitle);
		announceDetailContent=(TextView)findViewById(R.id.announceDetailContent);
		// Lets the content TextView scroll its own text when the text is longer than the view.
		announceDetailContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		sendTime=(TextView)findViewById(R.id.sendTime);
		announcePic=(LinearLayout)findViewById(R.id.announcePic);
		
		noticeId=getIntent().getStringExtra("noticeId");
		// Without the extra, or when no local row matches, the views keep whatever the layout
		// shows.
		if(noticeId!=null){//从消息列表－消息－点击进入
			//请求服务器－noticeid传递过去
			LogicHttpRequest.getInstance().noticeReaded(noticeId,null);//更新服务器的已读状态
			//更新本地数据库的是否已读
			am=DBManagerHelper.getInstance().getOneNoticeByNoticeIdAndReceiverId(noticeId, common.userId);//根据noticeId和receiverId从本地消息表取
			if(am!=null){
				// Writes to the local table only when the flag is not yet "Y", so reopening a read
				// notice causes no update.
				if(!"Y".equals(am.getIsRead())){
					am.setIsRead("Y");
					DBManagerHelper.getInstance().updateNoticeTable(am);
				}
				announceDetailTitle.setText(am.getNoticeTitle());
				sendTime.setText(am.getSendTime());
				// The full text is not shown here: type "SDH" points to the homework module, "RS"
				// to the resources module, and any other type to the web client.
				if("SDH".equals(am.getTypeId())){
					announceDetailContent.setText("请进入 '作业' 模块查看");
				}else if("RS".equals(am.getTypeId())){
					announceDetailContent.setText("请进入 '资源' 模块查看");
				}else{
					announceDetailContent.setText("请去 '网页端' 查看");
				}
			}
		}
		
		// 绑定返回按钮事件
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseApplication.removeActivity(AnnounceDetailActivity.this);// 从Activity集合中移除
				finish();
				
			}
		});

	}

	@Override
	public void onBackPressed() {
    	BaseApplication.removeActivity(this);// 从Activity集合中移除
		super.onBackPressed();
	}
	
	

}
