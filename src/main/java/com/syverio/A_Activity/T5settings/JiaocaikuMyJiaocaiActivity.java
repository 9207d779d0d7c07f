/*
 * Shows the current course's material page: cover, name, page count and last viewing time, plus a
 * table-of-contents tree. The course is read from the local database by common.courseId; if none
 * is found, only an alert is shown. Tree nodes are read from JiaocaiNodeTable. If none are stored,
 * they are requested from the server, and the handler reloads them from the database once the
 * request reports success. Looking up the nodes also sets planId, which the open button needs.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.syverio.D_Models.ChooseCourseModel;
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

/**
 * 我的课程的教材（教材库"我的课程"一栏，planId为"S3"的项）：课程名、封面、总页数、最近浏览时间、
 * 教材目录树，"打开"进入教材网页。课程为common.courseId。
 */
public class JiaocaikuMyJiaocaiActivity extends BaseActivity {

	public static String TAG = JiaocaikuMyJiaocaiActivity.class.toString();

	Context context;
	/**
	 * Null when common.courseId is empty or has no database row; in that case the index view and
	 * tree setup are skipped.
	 */
	ChooseCourseModel currentCourse = null;
	/** 目录节点所属的教材，取到目录之后才有 */
	String planId = null;
	ImageView imageBanner;
	TextView kechengmingcheng;
	TextView zongyeshu;
	TextView zuijinLiulanTime;
	Button openBtn;
	private ListView mTree;

	/**
	 * The same list object is handed to the tree adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<FileBean> mDatas2 = new ArrayList<FileBean>();

	private TreeListViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaocaiku_myjiaocai);
		BaseApplication.addActivity(this);
		this.context = this;
		Button back = (Button) findViewById(R.id.myJiaocaiBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseApplication.removeActivity(JiaocaikuMyJiaocaiActivity.this);
				finish();
			}
		});

		// With an empty courseId no lookup happens, currentCourse stays null, and the alert is
		// shown.
		if (!TextUtils.isEmpty(common.courseId)) {
			currentCourse = DBManagerHelper.getInstance().getCourseByCourseId(common.courseId);
		}
		if (currentCourse == null) {
			createAlertDiaLog("对不起没有找到相关教材", null, null, "确定");
		} else {
			initIndexView();
			initMuluTree();
		}
	}

	@Override
	protected void positiveClick() {
		finish();
		BaseApplication.removeActivity(this);
	}

	@Override
	protected void onResume() {
		// zuijinLiulanTime is only looked up in initIndexView, so it is null when the course was
		// not found, and this guard then skips the update. Because the text is reread on every
		// resume, a time stored while another screen was in front shows on return.
		if (zuijinLiulanTime != null) {
			// The key joins its parts with no separator; for example, courseId "12" and userId "7"
			// give "zuijinliulanTime_jck127". A missing value shows "未浏览".
			String liulanTime = SPUtil.getStringValue("zuijinliulanTime_jck" + common.courseId + common.userId);
			if (liulanTime != null) {
				zuijinLiulanTime.setText(liulanTime);
			} else {
				zuijinLiulanTime.setText("未浏览");
			}
		}
		super.onResume();
	}

	private void initIndexView() {
		imageBanner = (ImageView) findViewById(R.id.myJiaocaiIV);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.zanwu).cacheInMemory()
				.cacheOnDisc().build();
		String imgUrl = currentCourse.getCourseImgUrl();
		// A URL that contains "http" anywhere is used as is; any other is treated as relative. For
		// example, "/img/c.png" becomes common.WebSite + "/img/c.png". The options show the zanwu
		// drawable if loading fails.
		if (imgUrl != null && imgUrl.indexOf("http") == -1) {
			imgUrl = common.WebSite + imgUrl;
		}
		ImageLoader.getInstance().displayImage(imgUrl, imageBanner, options);

		kechengmingcheng = (TextView) findViewById(R.id.myJiaocaiCourseName);
		kechengmingcheng.setText(currentCourse.getCourseName());

		zongyeshu = (TextView) findViewById(R.id.myJiaocaiZongyeshu);
		// The page count is read from SPUtil under "zongyeshu" plus the course id, such as
		// "zongyeshu12". The handler reads it again after a server download.
		zongyeshu.setText(SPUtil.getIntValue("zongyeshu" + common.courseId) + "");

		zuijinLiulanTime = (TextView) findViewById(R.id.myJiaocaiLiulanTime);

		openBtn = (Button) findViewById(R.id.myJiaocaiOpen);
		openBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// planId stays null until getMyJiaocaiNodes finds a node row for this course, so
				// without one a toast is shown instead of opening the web page.
				if (planId == null) {
					toast("该课程暂无教材");
					return;
				}
				Intent intent = new Intent(getApplicationContext(), JiaocaikuWebviewActivity.class);
				intent.putExtra("planId", planId);
				startActivity(intent);
			}
		});
	}

	private void initMuluTree() {
		try {
			mTree = (ListView) findViewById(R.id.myJiaocaiListview);
			// The adapter is built over the still-empty list; zuzhuangData fills it later.
			mAdapter = new JiaocaiNodeTreeAdapter<FileBean>(mTree, this, mDatas2, 0);
			mTree.setAdapter(mAdapter);

			// Locally stored nodes are used first; the server is asked only when none are stored
			// for this course.
			List<NodeModel> nmList = getMyJiaocaiNodes();
			if (nmList != null) {
				zuzhuangData(nmList);
			} else {
				dialog(context, "正在加载教材目录，请稍后");
				// The answer arrives through handler, which also closes the loading dialog.
				LogicHttpRequest.getInstance().initJiaocaiNodeFromServer(common.courseId, handler);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 本课程的教材目录。ParseJsonUtils.parseJiaocaiNodeJsonList 存目录节点时把课程ID记在 studyObjective，
	 * 由此找到教材的 planId，再按 planId 取出全部节点；没有时返回null。
	 */
	private List<NodeModel> getMyJiaocaiNodes() {
		Cursor cursor = DBManagerHelper.getInstance().getHelperInstance().getReadableDatabase()
				.rawQuery("select planId from JiaocaiNodeTable where studyObjective = ? limit 1", new String[]{common.courseId});
		// With "limit 1", only the first matching row's planId is taken. If no row matches, planId
		// keeps its earlier value, which on the first call is null, so null is returned.
		if (cursor.moveToNext()) {
			planId = cursor.getString(0);
		}
		// The cursor is closed before the second database query runs.
		cursor.close();
		if (planId == null) {
			return null;
		}
		return DBManagerHelper.getInstance().getJiaocaiNodesByPlanId(planId);
	}

	private void zuzhuangData(List<NodeModel> nmList) {
		// Clearing first keeps a reload triggered from the handler from adding every node a second
		// time.
		if (mDatas2 != null && mDatas2.size() > 0) {
			mDatas2.clear();
		}
		if (nmList != null) {
			for (NodeModel nm : nmList) {
				// Top-level nodes get the parent id "0" instead of null, and children keep their
				// own parent id. For example, node "n1" with no parent becomes FileBean("n1", "0",
				// name, "1").
				if (nm.getParentId() == null) {
					mDatas2.add(new FileBean(nm.getNodeId(), "0", nm.getNodeName(), "1"));
				} else {
					mDatas2.add(new FileBean(nm.getNodeId(), nm.getParentId(), nm.getNodeName(), "1"));
				}
			}
		}
		mAdapter.customNotifyDatasetChanged(mDatas2, 0);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message before the branch on msg.what.
			disMissDiaLog(context);
			switch (msg.what) {
			case 2:
				// Code 2 means the download finished. The nodes are read again from the database,
				// which also sets planId, and the tree and page count are refreshed. Code 3 means
				// the course has no material, code 1 means the request failed, and other codes
				// only close the dialog.
				zuzhuangData(getMyJiaocaiNodes());
				zongyeshu.setText(SPUtil.getIntValue("zongyeshu" + common.courseId) + "");
				break;
			case 3:
				toast("该课程暂无教材");
				break;
			case 1:
				toast("教材目录获取失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The activity is removed from BaseApplication before the default back handling finishes
		// it.
		BaseApplication.removeActivity(this);
		super.onBackPressed();
	}

}
