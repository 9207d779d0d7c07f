/*
 * Shows one textbook plan, found by the planId intent extra and the current user, with its cover
 * image, course name, page count, last-viewed time, a bookshelf toggle and a chapter tree.
 * onCreate looks the plan up in DBManagerHelper; if none is found, only an alert is shown and its
 * confirm closes the screen. The chapter tree adapter is bound to an empty list first, then filled
 * from the database, or from the server with the Handler reloading on message 2. The last-viewed
 * text uses the SPUtil key that JiaocaikuWebviewActivity writes when leaving the book, and
 * onResume rereads it.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.JiaocaiNodeTreeAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.JiaocaikuModel;
import com.syverio.D_Models.NodeModel;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JiaocaikuDetailActivity extends BaseActivity {

	public static String TAG = JiaocaikuDetailActivity.class.toString();

	Context context;

	/**
	 * Null when the plan lookup fails; the view setup and tree are then skipped, so the view
	 * fields stay null.
	 */
	JiaocaikuModel currentJCK = null;
	ImageView imageBanner; // 广告图片 展示
	TextView kechengmingcheng;
	Button danyeOpen;
	Button shuangyeOpen;
	TextView zongyeshu;
	TextView zuijinLiulanTime;
	private ListView mTree;

	private List<FileBean> mDatas2 = new ArrayList<FileBean>();// 数据

	private TreeListViewAdapter mAdapter;
	/**
	 * Holds the last-viewed time read from SPUtil; a null value is shown as 未浏览.
	 */
	String liulanTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaocaiku_detail);
		BaseApplication.addActivity(this);
		this.context = this;
		Button back = (Button) findViewById(R.id.jiaocaikuBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String planId = getIntent().getStringExtra("planId");
		Log.i("收：planId：", planId);
		// The lookup is scoped to common.userId as well as the plan id.
		currentJCK = DBManagerHelper.getInstance().getOneJiaocaikuByPlanId(planId, common.userId);
		if (currentJCK == null) {
			createAlertDiaLog("对不起没有找到相关教材", null, null, "确定");
		} else {
			initIndexView();
			initMuluTree();
		}
	}

	@Override
	protected void positiveClick() {
		// Confirm of the not-found alert closes the screen.
		finish();
		BaseApplication.removeActivity(this);
	}

	@Override
	protected void onResume() {
		// Runs again on returning from the reader, so a time recorded there shows up here. The key
		// combines common.courseId and common.userId, not the plan id.
		if (currentJCK != null)
			liulanTime = SPUtil.getStringValue("zuijinliulanTime_jck" + common.courseId + common.userId);
		// This view is null when the plan was not found and initIndexView never ran.
		if (zuijinLiulanTime != null) {
			if (liulanTime != null) {
				zuijinLiulanTime.setText(liulanTime);
			} else {
				zuijinLiulanTime.setText("未浏览");
			}
		}
		super.onResume();
	}

	private void initMuluTree() {
		try {
			mTree = (ListView) findViewById(R.id.JCKDetailListview);
			// The adapter starts on the still-empty mDatas2 and is refilled later through
			// customNotifyDatasetChanged.
			mAdapter = new JiaocaiNodeTreeAdapter<FileBean>(mTree, this, mDatas2, 0);
			mTree.setAdapter(mAdapter);

			List<NodeModel> tongxunluList = new ArrayList<NodeModel>();
			tongxunluList = DBManagerHelper.getInstance().getJiaocaiNodesByPlanId(currentJCK.getPlanId());
			// A null list means nothing is stored. The server request is made by common.courseId,
			// and the Handler rereads the nodes by plan id afterwards.
			if (tongxunluList != null) {
				zuzhuangData(tongxunluList);
			} else {
				dialog(context, "正在加载教材目录，请稍后");
				LogicHttpRequest.getInstance().initJiaocaiNodeFromServer(common.courseId, handler);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	private void zuzhuangData(List<NodeModel> nmList) {
		if (mDatas2 != null && mDatas2.size() > 0) {
			mDatas2.clear();
		}
		if (nmList != null) {
			for (NodeModel nm : nmList) {
				// Only a null parent id maps to the root parent "0"; an empty string is kept as
				// given.
				if (nm.getParentId() == null) {
					mDatas2.add(new FileBean(nm.getNodeId(), "0", nm.getNodeName(), "1"));
				} else {
					mDatas2.add(new FileBean(nm.getNodeId(), nm.getParentId(), nm.getNodeName(), "1"));
				}
			}
		}
		// Called even when nmList is null, which leaves the tree empty after the clear above.
		mAdapter.customNotifyDatasetChanged(mDatas2, 0);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, before the code is checked.
			disMissDiaLog(context);
			switch (msg.what) {
			case 2:
				zuzhuangData(DBManagerHelper.getInstance().getJiaocaiNodesByPlanId(currentJCK.getPlanId()));
				currentJCK.getCourseId();
				// Shows the stored page count plus one, evaluated left to right: a stored 9
				// becomes 10 and only then the string "10".
				zongyeshu.setText(SPUtil.getIntValue("zongyeshu" + currentJCK.getCourseId()) + 1 + "");
				break;
			default:
				break;
			}
		}
	};

	private void initIndexView() {

		imageBanner = (ImageView) findViewById(R.id.JCKIV1);
		// A failed load shows the zanwu drawable; the image is cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.zanwu).cacheInMemory()
				.cacheOnDisc().build();
		ImageLoader.getInstance().displayImage(currentJCK.getFontImg(), imageBanner, options);

		kechengmingcheng = (TextView) findViewById(R.id.JCKCourseName);
		kechengmingcheng.setText(currentJCK.getCourseName());

		// 开课
		danyeOpen = (Button) findViewById(R.id.JCKDanyedakai);
		danyeOpen.setOnClickListener(new t1frgindexOnClickListener());
		// 加入书架
		shuangyeOpen = (Button) findViewById(R.id.JCKJiaruShujia);
		shuangyeOpen.setOnClickListener(new t1frgindexOnClickListener());
		// The bookshelf button's text and color follow whether a saved row exists for this plan
		// and user.
		JiaocaikuModel jkm = DBManagerHelper.getInstance().getOneJiaocaikuShoucangByPlanId(currentJCK.getPlanId(),
				common.userId);
		if (jkm == null) {// 未加书架
			this.shuangyeOpen.setText("加入书架");
			this.shuangyeOpen.setBackgroundColor(Color.parseColor("#01af98"));
		} else {
			this.shuangyeOpen.setText("已加入书架");
			this.shuangyeOpen.setBackgroundColor(Color.GRAY);
		}
		zongyeshu = (TextView) findViewById(R.id.JCKZongyeshu);
		// Same page-count formula the Handler uses after a server reload.
		zongyeshu.setText(SPUtil.getIntValue("zongyeshu" + currentJCK.getCourseId()) + 1 + "");

		zuijinLiulanTime = (TextView) findViewById(R.id.JCKzuijinLiulanTime);
		if (currentJCK != null)
			liulanTime = SPUtil.getStringValue("zuijinliulanTime_jck" + common.courseId + common.userId);
		if (liulanTime != null) {

			zuijinLiulanTime.setText(liulanTime);
		} else {
			zuijinLiulanTime.setText("未浏览");
		}
	}

	@Override
	public void onBackPressed() {
		BaseApplication.removeActivity(this);
		super.onBackPressed();

	}

	/**
	 * Shared by both buttons; the clicked view's id decides the action.
	 */
	public class t1frgindexOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.JCKJiaruShujia:
				// Re-checks the database on every tap, so the toggle follows the stored state
				// rather than the button label: with no row it inserts one, and an existing row is
				// deleted.
				JiaocaikuModel jkm = DBManagerHelper.getInstance()
						.getOneJiaocaikuShoucangByPlanId(currentJCK.getPlanId(), common.userId);
				if (jkm == null) {// 未加书架
					DBManagerHelper.getInstance().insertJiaocaikuShoucangTable(currentJCK);
					shuangyeOpen.setText("已加入书架");
					shuangyeOpen.setBackgroundColor(Color.GRAY);
				} else {
					DBManagerHelper.getInstance().deleteJiaocaikuShoucangByPlanIdAndUserId(currentJCK.getPlanId(),
							common.userId);
					shuangyeOpen.setText("加入书架");
					shuangyeOpen.setBackgroundColor(Color.parseColor("#01af98"));
				}
				break;
			case R.id.JCKDanyedakai:
				// Opens the reader for the same plan; leaving the reader records the last-viewed
				// time shown on this screen.
				Intent intent = new Intent(getApplicationContext(), JiaocaikuWebviewActivity.class);
				intent.putExtra("planId", currentJCK.getPlanId());
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

}
