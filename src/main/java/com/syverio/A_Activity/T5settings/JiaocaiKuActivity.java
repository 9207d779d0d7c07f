/*
 * Shows a grid of teaching materials with three tabs: the full list, the list returned by
 * getJiaocaikuShoucang, and the user's chosen courses. Server pages are requested nine at a time
 * by downloadJiaocaikuFromServer. The handler reacts to each result code by calling
 * loadJiaocaikuList, which always rebuilds the grid from the local database rather than from a
 * response. Filter values arrive as a "getOrgIdAndOrgName" EventBus event from the filter screen.
 * The static statusInt picks which tab's data loadJiaocaikuList reads.
 */
package com.syverio.A_Activity.T5settings;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.JiaocaikuModel;
import com.syverio.Utils.GridView.MyGridAdapter;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class JiaocaiKuActivity extends BaseActivity{
	public static final String TAG = JiaocaiKuActivity.class.toString();
	/**
	 * Tab selector: 0 for all materials, 1 for the getJiaocaikuShoucang list, 2 for chosen
	 * courses. Because it is static, onCreate resets it to 0.
	 */
	static int statusInt = 0;
	Button shaixuanBtn;
	PullToRefreshGridView gridView;
	List<JiaocaikuModel> jiaocaiList;
	MyGridAdapter gridAdapter;
	TextView JCKRL1,JCKRL2,JCKRL3;
	String chooseOrgId = null;
	String courseName = null;
	/**
	 * Index of the next page to request. The first request sends begin 0, and the counter is
	 * stepped back on failures so the same page is retried.
	 */
	int pageInt = 0;
	/**
	 * True only after a filter event, so an empty result (code 33) shows the empty-search message
	 * instead of the no-more-data message.
	 */
	boolean isSearching = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaocaiku2);
		BaseApplication.addActivity(this);
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		initViews();
		statusInt = 0;
		// The cached rows for this user are cleared before page 0 is requested, because
		// loadJiaocaikuList shows whatever that table holds for the user.
		DBManagerHelper.getInstance().deleteJiaocaikuByUserId(common.userId);
		pageInt = 0;
		downloadJiaocaikuFromServer();
	}
	public void initViews(){
		gridView = (PullToRefreshGridView) findViewById(R.id.jiaocaikuGridview);
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");   
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");   
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
				
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase arg0) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase arg0) {
				//上拉加载
				isSearching = false;
				downloadJiaocaikuFromServer();
			}
		});
		
		gridView.setOnItemClickListener(new  AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//占位项没有planId，不响应点击
				if(jiaocaiList.get(position).getPlanId()!= null) {
					common.courseId = jiaocaiList.get(position).getCourseId();
					// The "S3" planId marks entries built from chosen courses in tab 2. Those
					// entries open the chosen-course screen instead of the detail screen.
					if("S3".equals(jiaocaiList.get((int)id).getPlanId())){
						Intent intent=new Intent(getApplicationContext(),JiaocaikuMyJiaocaiActivity.class);
						startActivity(intent);
					}else {
						Intent intent=new Intent(getApplicationContext(),JiaocaikuDetailActivity.class);
				        Log.i("传：planId：",jiaocaiList.get((int)id).getPlanId());
				        intent.putExtra("planId", jiaocaiList.get(position).getPlanId());
						startActivity(intent);
					} 
				}
			}
			
		});
		
		jiaocaiList = new ArrayList<JiaocaikuModel>();
		gridAdapter = new MyGridAdapter(this,jiaocaiList);
		gridView.setAdapter(gridAdapter);
		
		shaixuanBtn = (Button) findViewById(R.id.jiaocaiku_shaixuan);
		shaixuanBtn.setOnClickListener(new JiaocaikuOnClickListener());
		
		JCKRL1 = (TextView) findViewById(R.id.JCKRL1);
		JCKRL2 = (TextView) findViewById(R.id.JCKRL2);
		JCKRL3 = (TextView) findViewById(R.id.JCKRL3);
		
		JCKRL1.setOnClickListener(new JiaocaikuOnClickListener());
		JCKRL2.setOnClickListener(new JiaocaikuOnClickListener());
		JCKRL3.setOnClickListener(new JiaocaikuOnClickListener());
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog = null;
		EventBus.getDefault().unregister(this); 
	}
	
	/**
	 * Each call creates and shows a new non-cancelable dialog. The handler dismisses it when any
	 * result message arrives.
	 */
	protected void progressDialog(String message){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    
    protected void disMissProgressDiaLog(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
	
	public void loadJiaocaikuList(){
		// Ends the pull-up animation on every reload, including reloads after failed requests.
		gridView.onRefreshComplete();
		if(jiaocaiList != null && jiaocaiList.size() > 0){
			jiaocaiList.clear();
		}
		
		List<JiaocaikuModel> tempList = null;
		// Any statusInt other than 0, 1 or 2 leaves tempList null, so the grid ends up empty.
		if(statusInt == 0){
			tempList = DBManagerHelper.getInstance().getAllJiaocaiku(common.userId);
		}else if(statusInt == 1){
			tempList = DBManagerHelper.getInstance().getJiaocaikuShoucang(common.userId);
		}else if(statusInt == 2){
			List<ChooseCourseModel> tempChooseCourseList = DBManagerHelper.getInstance().getAllChooseCourse();
			if(tempChooseCourseList != null){
				// Chosen courses are converted into grid entries tagged "S3" so they can share the
				// same adapter and click handling.
				tempList = new ArrayList<>();
				for(ChooseCourseModel ccm : tempChooseCourseList){
					JiaocaikuModel jcmm = new JiaocaikuModel();
					jcmm.setCourseId(ccm.getCourseId());
					jcmm.setCourseName(ccm.getCourseName());
					jcmm.setPlanId("S3");
					jcmm.setFontImg(ccm.getCourseImgUrl());
					tempList.add(jcmm);
				}
			}
		}
		if(tempList != null){
			jiaocaiList.addAll(tempList);
			//补齐空白项，使每行满3个
			int jiaocaiLen = jiaocaiList.size();
			// Pads the grid so the last row holds three cells. For example, 7 items gives 7 % 3 =
			// 1, so two blank entries are added, making 9. The same blank object is added twice.
			if(jiaocaiLen%3 == 1){
				JiaocaikuModel jckm = new JiaocaikuModel();
				jckm.setPlanId(null);
				jiaocaiList.add(jckm);
				jiaocaiList.add(jckm);
			}else if(jiaocaiLen%3 == 2){
				JiaocaikuModel jckm = new JiaocaikuModel();
				jckm.setPlanId(null);
				jiaocaiList.add(jckm);
			}
		}
		gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds the request body, adding orgId and courseName only when they are non-empty and not
	 * the text "null". The page is set as begin = pageInt * 9 with length 9.
	 */
	public void downloadJiaocaikuFromServer(){
		try{
			JSONObject obj = new JSONObject();
			if(chooseOrgId != null && !chooseOrgId.isEmpty() && !chooseOrgId.equals("null")){
				obj.put("orgId", chooseOrgId);
			}
			
			if(courseName != null && !courseName.isEmpty() && !courseName.equals("null")){
				obj.put("courseName", courseName);
			}
			
			JSONObject pageJson = new JSONObject();
			// The post-increment sends the current page and then advances. For example, pageInt 1
			// sends begin 9 and leaves pageInt at 2.
			pageJson.put("begin", pageInt++*9);
			pageJson.put("length",9);

			obj.put("page", pageJson);
			
			Log.i(TAG, "组装的jiaocaiJson "+obj.toString());
			
			progressDialog("正在加载教材库，请稍后...");
			LogicHttpRequest.getInstance().downloadJiaocaiKuList(handler, obj);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Receives the result codes of downloadJiaocaikuList and dismisses the progress dialog first
	 * in every case.
	 */
	Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		disMissProgressDiaLog();
			super.handleMessage(msg);
			switch(msg.what){
			case 11://下载教材库列表
				loadJiaocaikuList();
				// A size of 0 here means no rows at all, because padding is only added to a
				// non-empty list.
				if(jiaocaiList.size() == 0){
					Toast.makeText(getApplicationContext(),"获取教材库成功,未获取到相应教材", Toast.LENGTH_LONG).show();
				}
				break;
			case 12:
				// Undoes the increment made when the request was sent. For example, a failed
				// begin-9 request moves pageInt from 2 back to 1, so the next pull asks for begin
				// 9 again.
				if(pageInt > 0) pageInt--;
				loadJiaocaikuList();
				Toast.makeText(getApplicationContext(),"获取教材库失败，返回fail", Toast.LENGTH_LONG).show();
				break;
			case 13:
				if(pageInt > 0) pageInt--;
				loadJiaocaikuList();
				Toast.makeText(getApplicationContext(),"获取教材库失败,http请求code非200", Toast.LENGTH_LONG).show();
				break;
			case 14:
				if(pageInt > 0) pageInt--;
				loadJiaocaikuList();
				Toast.makeText(getApplicationContext(),"加载失败，请检查网络连接", Toast.LENGTH_LONG).show();
				break;
			// Unlike the failure codes, this one keeps pageInt advanced.
			case 33://没有新的数据
				loadJiaocaikuList();
				if(isSearching){
					Toast.makeText(getApplicationContext(),"搜索教材为空", Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(getApplicationContext(),"没有更多数据内容加载", Toast.LENGTH_LONG).show();
				}
				break;
			}
    		
    	}
    };
	
    @SuppressLint("NewApi")
	class JiaocaikuOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.jiaocaiku_shaixuan:
				Intent intent = new Intent(JiaocaiKuActivity.this, JiaocaiKuShaixuanActivity.class);
				startActivity(intent);
				break;
			// The first tab clears the filter, the page counter and the cached rows, then
			// downloads page 0 again.
			case R.id.JCKRL1:
				JCKRL1.setBackground(getResources().getDrawable(R.drawable.bookbtn_pre));
				JCKRL2.setBackground(getResources().getDrawable(R.drawable.bookbtn_nor));
				JCKRL3.setBackground(getResources().getDrawable(R.drawable.bookbtn_nor));
				statusInt = 0;
				shaixuanBtn.setVisibility(View.VISIBLE);
				chooseOrgId = null;
				courseName = null;
				pageInt = 0;
				DBManagerHelper.getInstance().deleteJiaocaikuByUserId(common.userId);
				downloadJiaocaikuFromServer();
				break;
			case R.id.JCKRL2:
				JCKRL1.setBackground(getResources().getDrawable(R.drawable.bookbtn_nor));
				JCKRL2.setBackground(getResources().getDrawable(R.drawable.bookbtn_pre));
				JCKRL3.setBackground(getResources().getDrawable(R.drawable.bookbtn_nor));
				statusInt = 1;
				// The second and third tabs only re-read local data without a request, and they
				// hide the filter button.
				loadJiaocaikuList();
				shaixuanBtn.setVisibility(View.INVISIBLE);
				break;
			case R.id.JCKRL3:
				JCKRL1.setBackground(getResources().getDrawable(R.drawable.bookbtn_nor));
				JCKRL2.setBackground(getResources().getDrawable(R.drawable.bookbtn_nor));
				JCKRL3.setBackground(getResources().getDrawable(R.drawable.bookbtn_pre));
				statusInt = 2;
				loadJiaocaikuList();
				shaixuanBtn.setVisibility(View.INVISIBLE);
				break;
			}
		}
		
	}

    /**
     * Handles the filter chosen on JiaocaiKuShaixuanActivity. It applies the org id and course
     * name, clears the cache, restarts paging at 0 and marks the load as a search.
     */
    public void onEventMainThread(FirstEvent event){
    	if("getOrgIdAndOrgName".equals(event.getMsgType())){
    		chooseOrgId = event.getMsg();//机构id
    		courseName = event.getMsgDetail();//课程名称
    		DBManagerHelper.getInstance().deleteJiaocaikuByUserId(common.userId);
    		pageInt = 0;
    		isSearching = true;
    		downloadJiaocaikuFromServer();
    	}
    }
    
	@Override
	protected void onResume() {
		// Rebuilds the grid from the database each time the screen returns, for example after the
		// detail or filter screens close.
		loadJiaocaikuList();
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		BaseApplication.removeActivity(JiaocaiKuActivity.this);
		super.onBackPressed();
	}
	
	
}
