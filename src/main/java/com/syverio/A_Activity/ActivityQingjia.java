/*
 * Lets the current user submit leave requests for chosen class periods and lists the leave records
 * kept in the local database. The type comes from a two-item dialog. The periods come back from
 * ActivityQingjiaChooseCourse through onActivityResult as a comma-separated id string held in
 * choseCourses. The submit branch of qingjiaBtnClick turns each id into one JSON object built from
 * the local schedule. Upload replies arrive on mHandler, whose success case clears the form and
 * asks the server for the leave list; the 100000 case then reloads qjList from the database.
 */
package com.syverio.A_Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.QingjiaAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.D_Models.QingjiaModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityQingjia extends BaseActivity {
	// 请假的界面
	private static final String TAG = ActivityQingjia.class.toString();
	ListView listView;
	QingjiaAdapter qingjiaAdapter;
	// 请假类型
	TextView qingjialeixing;
	// 请假理由
	private EditText qingjiashiyou;
	// 请假课时
	LinearLayout qingjiaCourses;
	// 选择请假课时按钮
	private TextView chooseCourse;

	/**
	 * Created once in initQingjiaView and passed to the adapter. Later code only clears and
	 * refills this same instance and then calls notifyDataSetChanged.
	 */
	List<QingjiaModel> qjList;
	// 请假类型选择数组
	final String[] arrayFruit = new String[]{"事假", "病假"};

	Context context;
	/**
	 * Comma-separated course-time ids from the chooser. An empty value means nothing is chosen,
	 * and submission is refused.
	 */
	String choseCourses = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qingjia);
		// 将activity添加到activity管理器
		BaseApplication.addActivity(this);
		context = this;
		// Must run before initQingjiaData, because qjList and qingjiaAdapter are created here and
		// initQingjiaData uses both.
		initQingjiaView();

		initQingjiaData();

	}

	/**
	 * Replaces the list contents with the user's leave records from the local database. A null
	 * result leaves the list empty, and the adapter is notified either way.
	 */
	private void initQingjiaData() {
		if (qjList != null && qjList.size() > 0) {
			qjList.clear();
		}

		List<QingjiaModel> tempList = DBManagerHelper.getInstance().getAllQingjiaInfo(common.userId);
		if (tempList != null) {
			qjList.addAll(tempList);
		}

		qingjiaAdapter.notifyDataSetChanged();
	}

	private void initQingjiaView() {
		qingjialeixing = (TextView) findViewById(R.id.qingjialeixing);
		qingjiashiyou = (EditText) findViewById(R.id.qingjiashiyou);
		qingjialeixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createAlertDiaLog();
			}
		});

		// 请假课时的布局
		qingjiaCourses = (LinearLayout) findViewById(R.id.QJKSLL);

		chooseCourse = (TextView) findViewById(R.id.chooseCourse);
		chooseCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request code 0 is not checked; onActivityResult switches on the result code
				// instead.
				Intent kcb_chooseC = new Intent(ActivityQingjia.this, ActivityQingjiaChooseCourse.class);
				startActivityForResult(kcb_chooseC, 0);
			}
		});


		qjList = new ArrayList<QingjiaModel>();
		qingjiaAdapter = new QingjiaAdapter(getApplicationContext(), qjList);
		listView = (ListView) findViewById(R.id.qingjiaListview);
		listView.setAdapter(qingjiaAdapter);
	}

	/**
	 * 请假类型的选择对话框
	 */
	public void createAlertDiaLog() {
		// Tapping an item writes its label into qingjialeixing. Cancel does nothing, so any
		// earlier choice stays.
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("请选择请假的类型")
				.setItems(arrayFruit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						qingjialeixing.setText(arrayFruit[which]);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();

	}

	/**
	 * 按钮点击事件监听
	 */
	public void qingjiaBtnClick(View v) {
		// chooseCourse opens the chooser here and also through the listener set in
		// initQingjiaView; both use request code 0.
		switch (v.getId()) {
			case R.id.chooseCourse:
				Intent kcb_chooseC = new Intent(this, ActivityQingjiaChooseCourse.class);
				startActivityForResult(kcb_chooseC, 0);
				break;


			case R.id.qingjiaBtn:
				// Checks run in order: the reason first, then the selected periods. Only when both
				// are non-empty is anything sent.
				String shiyou = qingjiashiyou.getText().toString();
				if (shiyou.isEmpty()) {
					Toast.makeText(getApplicationContext(), "请填写请假事由", Toast.LENGTH_LONG).show();
				} else if (choseCourses.isEmpty()) {
					Toast.makeText(getApplicationContext(), "请选择要请假的课时", Toast.LENGTH_LONG).show();
				} else {
					// Each id becomes one JSON object sharing the same reason and type, so three
					// chosen periods give a three-element array.
					String[] courseTimeIds = choseCourses.split(",");
					JSONObject jsonObj;
					JSONArray jsonArr = new JSONArray();
					for (String tempCourseTimeId : courseTimeIds) {
						// Start and end times are read from this user's locally stored schedule,
						// not from the chooser result.
						KechengbiaoModel kcb = DBManagerHelper.getInstance().getOneScheduleByCourseTimeId(tempCourseTimeId, common.userId);

						try {
							jsonObj = new JSONObject();
							jsonObj.put("leaverId", common.userId);//请假人id
							jsonObj.put("courseTimeId", kcb.getCourseTimeId());//课时id
							jsonObj.put("leaveStart", kcb.getStartTime());//请假的开始时间
							jsonObj.put("leaveEnd", kcb.getEndTime());//请假的结束时间
							jsonObj.put("leaveReason", shiyou);//请假原因
							// 请假类型
							if ("事假".equals(qingjialeixing.getText())) {
								jsonObj.put("typeId", "TYPE3e69f09fdeaa1b1fd90d3c561cce4e2b");
							} else if ("病假".equals(qingjialeixing.getText())) {
								jsonObj.put("typeId", "TYPE9ace6dfb050cf37a17e9655f3bc4dba9");
							}

							jsonArr.put(jsonObj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The progress dialog stays up until mHandler gets a reply. On success it is
					// kept with a new message for the follow-up fetch.
					dialog(context, "正在上传数据，请稍后");
					Log.i(TAG, "请假上传的jsonArray " + jsonArr.toString());
					LogicHttpRequest.getInstance().saveQingjiaToServer(mHandler, jsonArr.toString());
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code decides the branch. 10 carries the ids under ChooseCourseSuccess,
		// 11 means the chooser was cancelled, and any other code keeps the current selection.
		switch (resultCode) {
			case 10: // 返回了数据
				choseCourses = data.getStringExtra("ChooseCourseSuccess");
				// Old rows are removed so that only the newest selection is shown.
				qingjiaCourses.removeAllViews();

				// Each id gets one inflated row showing the course name, start time and end time
				// from the local schedule.
				String[] choseC = choseCourses.split(",");
				for (String courseTimeId : choseC) {
					KechengbiaoModel kcb = DBManagerHelper.getInstance().getOneScheduleByCourseTimeId(courseTimeId, common.userId);
					LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.activity_qingjia_choosecourse_item, null);
					TextView tv1 = (TextView) view.findViewById(R.id.qjks_item_tv1);
					TextView tv2 = (TextView) view.findViewById(R.id.qjks_item_tv2);
					TextView tv3 = (TextView) view.findViewById(R.id.qjks_item_tv3);
					tv1.setText("请假科目：" + kcb.getCourseName());
					tv2.setText("上课时间：" + kcb.getStartTime());
					tv3.setText("下课时间：" + kcb.getEndTime());
					qingjiaCourses.addView(view);
				}
				break;
			case 11: // 取消了
				// Clears both the stored ids and the rows, so submit refuses until new periods are
				// chosen.
				choseCourses = "";
				qingjiaCourses.removeAllViews();
				Log.i(TAG, "啥也没拿回来");
				break;
			default:
				break;
		}
	}


	/**
	 * Codes 10000 to 10004 answer the upload started in qingjiaBtnClick. Codes 100000 to 100002
	 * answer the leave-list fetch started from onResume or after a successful upload.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 100000: // 获取数据成功
					disMissDiaLog(context);

					if (qjList != null && qjList.size() > 0) {
						qjList.clear();
					}
					List<QingjiaModel> tempList = null;
					// With no user id the database is not queried, and the list stays empty.
					if (common.userId != null)
						tempList = DBManagerHelper.getInstance().getAllQingjiaInfo(common.userId);
					if (tempList != null) {
						qjList.addAll(tempList);
					}

					qingjiaAdapter.notifyDataSetChanged();
					break;
				case 100001: // 获取数据超时
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "链接服务器获取请假数据超时", Toast.LENGTH_LONG).show();
					break;
				case 100002: // 获取数据失败
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "获取请假数据失败", Toast.LENGTH_LONG).show();
					break;

				case 10000: // 请假成功
					Toast.makeText(getApplicationContext(), "请假成功等待老师审批", Toast.LENGTH_LONG).show();
					// Success resets the reason, the rows and the ids, but keeps the progress
					// dialog open. The dialog's message changes, and it closes in one of the
					// 1000xx cases when the fetch ends.
					qingjiashiyou.setText("");
					qingjiaCourses.removeAllViews();
					choseCourses = "";
					LogicHttpRequest.getInstance().getQingjiaFromServer(mHandler);
					updateDialogMessage("正在获取数据");
					break;
				case 10001: // 网络未连接
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "请检查网络连接状况，稍后重试！", Toast.LENGTH_LONG).show();
					break;
				case 10002: // 网络请求失败
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "http请求失败", Toast.LENGTH_LONG).show();
					break;
				case 10003: // 请求失败 服务器返回fail
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "请求失败，服务端返回fail", Toast.LENGTH_LONG).show();
					break;
				case 10004: // 请假ID重复
					disMissDiaLog(context);
					Toast.makeText(getApplicationContext(), "请勿重复请假", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};


	@Override
	protected void onDestroy() {
		// 删除activity
		BaseApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the front, including after the chooser closes, so
		// the list is fetched again every time.
		LogicHttpRequest.getInstance().getQingjiaFromServer(mHandler);
	}
}
