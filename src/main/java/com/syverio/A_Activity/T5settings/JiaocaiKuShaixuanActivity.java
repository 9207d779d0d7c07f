/*
 * Filter screen for the teaching-material list. It shows past course-name searches read from
 * SPUtil as a comma-joined string. An organisation picked on JiaocaiShaixuanXuanquJigouActivity
 * comes back as a "xuanquJigou" or "xuanqujigouNull" event. On confirm, it needs an organisation
 * or a course name, appends a non-empty course name to the history, and closes. It then posts a
 * "getOrgIdAndOrgName" event carrying the org id as msg and the course name as detail; the list
 * screen reads them that way.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_Adapters.SearchRecordAdapter;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.SearchRecordModel;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JiaocaiKuShaixuanActivity extends BaseActivity{
	public static final String TAG = JiaocaiKuShaixuanActivity.class.toString();
	LinearLayout zuzhijigouBtn;
	Button jiaocaikuBack;
	TextView chooseOrgIdTv;
	Button quedingBtn;
	EditText courseNameET;
	TextView chooseOrgNameTV;
	String chooseOrgId = null;
	String chooseOrgName = null;
	String courseName = null;
	ListView searchRecord;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaocaiku_chooseorg);
		BaseApplication.addActivity(this);
		initViews();
		
	    if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		
	}
	public void initViews(){
		zuzhijigouBtn = (LinearLayout) findViewById(R.id.zuzhijigouBtn);
		courseNameET = (EditText) findViewById(R.id.coursenameET);
		courseNameET.clearFocus();
		quedingBtn = (Button) findViewById(R.id.quedingBtn);
		chooseOrgNameTV = (TextView) findViewById(R.id.chooseOrgName);
		
		jiaocaikuBack = (Button) findViewById(R.id.jiaocaikuBack);
		jiaocaikuBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BaseApplication.removeActivity(JiaocaiKuShaixuanActivity.this);
				finish();
			}
			
		});
		
		/*
		 * 显示搜索记录
		 * */
		String searchRecords = SPUtil.getStringValue("SearchRecord");
		// With no stored history the list view is never given an adapter. Otherwise each
		// comma-separated part becomes one record.
		if(searchRecords != null){
			String [] hehe = searchRecords.split(",");
			List<SearchRecordModel> srList = new ArrayList<>();
			for(int i = 0; i < hehe.length; i++){
				SearchRecordModel srm = new SearchRecordModel();
				srm.setRecordName(hehe[i]);
				srList.add(srm);
			}
			searchRecord = (ListView) findViewById(R.id.jckSearchRecord);
			SearchRecordAdapter sraAdapter = new SearchRecordAdapter(getApplicationContext(),srList);
			searchRecord.setAdapter(sraAdapter);
			
		}
		
	}
	
	public void jiaocaikuBtnClick(View v){
		switch(v.getId()){
		case R.id.zuzhijigouBtn:
			Log.i(TAG,"zuzhijigouBtn");
			Intent xuanZZJG = new Intent(this, JiaocaiShaixuanXuanquJigouActivity.class);
			startActivity(xuanZZJG);
			break;
		case R.id.quedingBtn:
			Log.i(TAG,"quedingBtn");
			courseName = courseNameET.getText().toString();
			// Confirming needs at least one criterion. An org id alone is enough, and the course
			// name may then be empty.
			if(chooseOrgId == null && courseName.isEmpty()){
				
				Toast.makeText(getApplicationContext(), "请选择一个组织机构或填写要查询的课程名称", Toast.LENGTH_LONG).show();
			}else{
				// Only non-empty names are saved. Each one is appended after a comma, or stored as
				// the first entry when no history exists.
				if(!courseName.isEmpty()){
					String courseNames = SPUtil.getStringValue("SearchRecord");
					if(courseNames == null){
						SPUtil.recordStringValue("SearchRecord", courseName);
					}else{
						SPUtil.recordStringValue("SearchRecord", courseNames+","+courseName);
					}
					
					
				}
				BaseApplication.removeActivity(this);
				finish();
				// Posted after finish(); the list screen is still registered and receives it.
				EventBus.getDefault().post(new FirstEvent(chooseOrgId,"getOrgIdAndOrgName",courseName));
			}
			break;
		}
	}
	
	public void onEventMainThread(FirstEvent event){
		if("xuanquJigou".equals(event.getMsgType())){
			// The limit of 2 splits only at the first comma, so a name may contain commas. For
			// example, "12,A,B" gives id "12" and name "A,B".
			String[] jigou = event.getMsg().split(",", 2);//组织机构id,名称
			chooseOrgId = jigou[0];
			chooseOrgName = jigou[1];
			chooseOrgNameTV.setText(chooseOrgName);
		}else if("xuanqujigouNull".equals(event.getMsgType())){
			chooseOrgId = null;
			chooseOrgName = null;
			// Clears the organisation choice and shows the placeholder text.
			chooseOrgNameTV.setText("空");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); 
	}
	
	@Override
	public void onBackPressed() {
		BaseApplication.removeActivity(JiaocaiKuShaixuanActivity.this);
		super.onBackPressed();
	}
}
