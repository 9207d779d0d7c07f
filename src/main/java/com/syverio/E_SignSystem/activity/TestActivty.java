/*
 * Lists the details of one sign-in, read from a QueryStuOnceDetailsBean passed as the intent extra
 * "haha". The bean's details list is copied into adapterList and shown through TestAdapter. The
 * activity also registers itself with BaseApplication.addActivity.
 */
package com.syverio.E_SignSystem.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.E_SignSystem.adapter.TestAdapter;
import com.syverio.E_SignSystem.bean.QueryStuOnceDetailsBean;
import com.syverio.E_SignSystem.bean.QueryStuOnceSignInfoBean;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivty extends BaseActivity {

	Context context;
	ListView qiandaoList;
	TestAdapter adapter;
	List<QueryStuOnceSignInfoBean> adapterList = new ArrayList<>();
	List<QueryStuOnceSignInfoBean> signRecordsBean = new ArrayList<>();
	QueryStuOnceDetailsBean  queryStuOnceDetailBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		context = this;
		BaseApplication.addActivity(this);
		 // Looked up before initData, which attaches the adapter to this list.
		 qiandaoList = (ListView) findViewById(R.id.qiandaoList);
		initData();
	}
	private void initData() {
			//获取单次签到详情
			queryStuOnceDetailBean = (QueryStuOnceDetailsBean) getIntent().getSerializableExtra("haha");
			// Without the extra, no adapter is attached and the list stays empty.
			if(queryStuOnceDetailBean!=null&&!queryStuOnceDetailBean.equals("")){
				signRecordsBean=queryStuOnceDetailBean.getDetailsList();
				adapterList.clear();
				// The entries are copied into adapterList, so the adapter works on this activity's
				// own list rather than the bean's.
				adapterList.addAll(signRecordsBean);
				adapter = new TestAdapter(context, adapterList);
				qiandaoList.setAdapter(adapter);
			}

	}
}
