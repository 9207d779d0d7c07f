/*
 * Lets the user pick one organization from a tree and hands the choice back through EventBus.
 * onCreate reads the isZiyuanku extra, wires the done button and loads org records from
 * DBManagerHelper. When the database returns null, the org list is fetched from the server and the
 * Handler rebuilds the tree on message 1. Tapping a tree node stores its id and name, which the
 * done button posts as one comma-joined string before finishing. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, where pending Handler messages are also
 * dropped.
 */
package com.syverio.A_Activity.T5settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.SimpleTreeAdapterTongxunlu;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.OrgInfoModel;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JiaocaiShaixuanXuanquJigouActivity extends BaseActivity {

	Context context;
	ListView mTree;

	private List<FileBean> mDatas2 = new ArrayList<FileBean>();// 数据

	private TreeListViewAdapter mAdapter;
	TextView chooseTV;
	TextView wanchengBtn;
	/**
	 * Both stay null until a tree node is tapped; the done button treats a null or empty id as no
	 * choice.
	 */
	String choosedOrgId = null;
	String choosedOrgName = null;
	/**
	 * Set from the isZiyuanku intent extra; it picks which event tag the done button posts.
	 */
	boolean isZiyuanku = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanqujigou);
		BaseApplication.addActivity(this);
		this.context = this;
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		isZiyuanku = getIntent().getBooleanExtra("isZiyuanku", false);
		initXuanquViews();
		initXuanquDatas();
	}

	private void initXuanquViews() {
		mTree = (ListView) findViewById(R.id.xuanquList);
		chooseTV = (TextView) findViewById(R.id.xuanquTV);
		wanchengBtn = (TextView) findViewById(R.id.wanchengTV);
		wanchengBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: id "12" and name "Head office" post "12,Head office", tagged
				// xuanquJigou, or ziyuankuJigou when isZiyuanku is true.
				if (choosedOrgId != null && !choosedOrgId.isEmpty()) {
					if (isZiyuanku) {
						EventBus.getDefault().post(
								new FirstEvent(choosedOrgId + "," + choosedOrgName, "ziyuankuJigou"));
					} else {
						EventBus.getDefault().post(new FirstEvent(choosedOrgId + "," + choosedOrgName, "xuanquJigou"));
					}
					BaseApplication.removeActivity(JiaocaiShaixuanXuanquJigouActivity.this);
					finish();
				} else {
					// With no choice, an alert asks whether to leave anyway; its confirm path is
					// positiveClick.
					JiaocaiShaixuanXuanquJigouActivity.this.createAlertDiaLog("未选取组织机构", "您还未选取组织机构，确定返回？", "取消",
							"确定");
				}

			}
		});
	}

	private void initXuanquDatas() {
		// deleteOrgInfo runs before the read, so the null check below decides whether the server
		// is queried.
		DBManagerHelper.getInstance().deleteOrgInfo();
		List<OrgInfoModel> tongxunluList = new ArrayList<>();
		tongxunluList = DBManagerHelper.getInstance().getAllOrgs();
		// Only a null list triggers the server fetch; an empty list goes straight to building an
		// empty tree.
		if (tongxunluList == null) {
			dialog("正在更新组织机构，请稍候...");
			LogicHttpRequest.getInstance().getOrgInfoFromServer(handler);
		} else {
			ZuzhuangDataAndListView();
		}

	}

	private void ZuzhuangDataAndListView() {
		// mDatas2 is cleared and refilled in place, then handed to the adapter again below.
		if (mDatas2 != null && mDatas2.size() > 0) {
			mDatas2.clear();
		}
		List<OrgInfoModel> omList = new ArrayList<OrgInfoModel>();
		omList = DBManagerHelper.getInstance().getAllOrgs();
		if (omList != null) {
			for (int i = 0; i < omList.size(); i++) {
				OrgInfoModel om = omList.get(i);
				// Records with a null or empty parent id get the parent id "0" used for top-level
				// rows.
				if (om.getParentId() == null || om.getParentId().isEmpty()) {
					mDatas2.add(new FileBean(om.getOrgId(), "0", om.getOrgName(), "1"));
				} else {
					mDatas2.add(new FileBean(om.getOrgId(), om.getParentId(), om.getOrgName(), "1"));
				}
			}
		}
		// The adapter and its click listener are made once; later rebuilds, such as after the
		// server reply, only pass the refreshed list.
		if (mAdapter == null) {
			try {
				mAdapter = new SimpleTreeAdapterTongxunlu<FileBean>(mTree, context, mDatas2, 0);
				mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
					@Override
					public void onClick(Node node, int position) {
						choosedOrgId = node.getId();
						choosedOrgName = node.getName();
						chooseTV.setText("已选择组织机构:" + node.getName());
					}

				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			mTree.setAdapter(mAdapter);
		} else {
			mAdapter.customNotifyDatasetChanged(mDatas2, 0);
		}
	}

	/**
	 * BaseActivity hook for the alert's confirm choice: it posts a null payload tagged
	 * xuanqujigouNull and closes, the same exit as a real choice but without an org.
	 */
	@Override
	protected void positiveClick() {
		Log.i("1", "进来确定方法");
		EventBus.getDefault().post(new FirstEvent(null, "xuanqujigouNull"));
		BaseApplication.removeActivity(this);
		finish();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 rebuilds the tree from the database and 2 shows a load-failure toast;
			// other codes are ignored. Both handled cases dismiss the progress dialog first.
			switch (msg.what) {
			case 1:
				disMissDiaLog();
				ZuzhuangDataAndListView();
				break;
			case 2:
				disMissDiaLog();
				Toast.makeText(context, "加载组织机构失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// 业务-----------通讯录 各种通知------>更新通讯录数据
	public void onEventMainThread(FirstEvent event) {
		// Only ImUpdate events act here: the contact data is cleared and reloaded from the server,
		// with replies sent to the same handler as the org fetch.
		if ("ImUpdate".equals(event.getMsgType())) {
			dialog("正在更新通讯录，请稍候...");
			DBManagerHelper.getInstance().deleteTongxunluData();
			LogicHttpRequest.getInstance().getUsersFromServer(handler);
		}
	}

	protected ProgressDialog progressDialog;

	@Override
	public void onDestroy() {
		System.out.println("=========Found==============onDestroyView===========================");
		EventBus.getDefault().unregister(this);
		// Drops queued handler messages so no tree rebuild or toast runs after destroy; the dialog
		// is dismissed so it does not outlive the window.
		handler.removeCallbacksAndMessages(null);
		disMissDiaLog();
		super.onDestroy();
	}

	protected void dialog(String message) {
		// Each call makes a new non-cancelable dialog and overwrites the field, so disMissDiaLog
		// only reaches the latest one.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void disMissDiaLog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		BaseApplication.removeActivity(this);
		super.onBackPressed();

	}
}
