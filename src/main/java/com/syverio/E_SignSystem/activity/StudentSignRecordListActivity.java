/*
 * Shows one student's sign-in records for a single date, defaulting to today, with a header of
 * signed and total counts, a coloured percentage and progress bar, and a countdown row.
 * getStudentSignRecordList posts the user id and dateTime through Retrofit, parses the reply with
 * Gson, then fills the header through updateUpUI and the list through updateData. The date label
 * opens a DatePickerDialog that rewrites dateTime and reloads. EventBus "refresh" events reset the
 * date to today and reload, and "listLeftTime" events drive the countdown text. The list adapter
 * posts message 0 to the handler, which opens a dialog showing the course district.
 */
package com.syverio.E_SignSystem.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_Models.MessageEvent;
import com.syverio.E_SignSystem.adapter.StudentSignListAdapter;
import com.syverio.E_SignSystem.bean.StudentSignListBean;
import com.syverio.E_SignSystem.bean.StudentSignListModelDataBean;
import com.syverio.E_SignSystem.dialog.MyDialog;
import com.syverio.E_SignSystem.model.StudentSignListModel;
import com.syverio.E_SignSystem.view.HorzProgressView;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class StudentSignRecordListActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Countdown row; it is visible only while the first collected end time still lies in the
	 * future.
	 */
	@BindView(R.id.rl_signlefttime)
	RelativeLayout rlSignlefttime;
	/**
	 * The adapter's backing list, cleared and refilled from each successful reply, then pushed to
	 * the adapter through updateData.
	 */
	List<StudentSignListBean> adapterList = new ArrayList<StudentSignListBean>();
	private StudentSignListAdapter adapter;
	Gson gson = new Gson();
	@BindView(R.id.signPercent)
	TextView signPercent;
	@BindView(R.id.listview)
	PullToRefreshListView listview;
	MyDialog mMyDialog;
	Context context;
	/**
	 * ButterKnife does not bind this; showDisPlace assigns it from the inflated dialog view each
	 * time the dialog opens.
	 */
	@Nullable
	TextView tvDiDian;

	@BindView(R.id.totalCount)
	TextView totalCount;
	@BindView(R.id.signedCount)
	TextView signedCount;
	/**
	 * Copied from the latest reply and read only by updateUpUI.
	 */
	private int mSignedCount, mTotalCount;
	private String mSignPercent;

	private String signCourseTimeId;
	/**
	 * A "yyyy-MM-dd" string that is sent as the request date and split on "-" by initDatePicker,
	 * so it must keep three numeric parts.
	 */
	private String dateTime;

	@BindView(R.id.tv_surplus_time)
	TextView tvSurplusTime;
	@BindView(R.id.tv_current_date)
	TextView tvCurrentDate;
	/**
	 * Holds the third '|' field of each record's non-empty signInfo, in list order; only the head
	 * is used, and it is removed when the countdown reaches zero.
	 */
	private List<String> signLeftTimes = new ArrayList<>();
	/**
	 * Seconds from now until the first end time; a negative or zero value hides the countdown row.
	 */
	long left;
	@BindView(R.id.horzProgressView)
	HorzProgressView horzProgressView;

	/**
	 * Given to the adapter so a row can post what 0 with its StudentSignListBean in obj, which
	 * opens the location dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 0:
					StudentSignListBean model = (StudentSignListBean) msg.obj;
					showDisPlace(model);
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_sign_list);

		context = this;
		// Binding must come before initView, which touches the bound views straight away.
		ButterKnife.bind(this);

		initView();
		initData();

	}

	private void initView() {
		// Registered here and unregistered in onDestroy, so events reach this screen for its whole
		// lifetime.
		EventBus.getDefault().register(this);
		// Set before the first request, because the request body reads dateTime.
		dateTime = getCurrentDate();
		getStudentSignRecordList();
		tvCurrentDate.setOnClickListener(this);
		tvCurrentDate.setText(dateTime);
		// Only pull-from-start is enabled, so the empty pull-up handler never runs; pulling down
		// reloads the current date.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.getLoadingLayoutProxy(true, true).setPullLabel("上拉加载...");
		listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载...");
		listview.getLoadingLayoutProxy(true, true).setReleaseLabel("松开加载更多...");
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getStudentSignRecordList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// The handler is passed in so rows can reach showDisPlace; signCourseTimeId goes along
		// unchanged here and in updateData.
		adapter = new StudentSignListAdapter(adapterList, handler, this,signCourseTimeId);
		listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getStudentSignRecordList();
	}

	private void initData() {
		getStudentSignRecordList();
	}

	/**
	 * 获取学生签到记录列表
	 */
	private void getStudentSignRecordList() {
		// Cleared first so the countdown reflects only the reply to this request.
		signLeftTimes.clear();
		JSONObject dataobj = new JSONObject();
		try {

			dataobj.put("userId", common.userId);
			dataobj.put("dateTime", dateTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSON is sent as a text/plain body, for example {"userId":…,"dateTime":"yyyy-MM-dd"};
		// the callback updates views directly.
		BaseApplication.getInstance().getInterfaces().getStudentSignInfoByDate(RequestBody.create(MediaType.parse("text/plain"), dataobj.toString())).enqueue(new retrofit2.Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// A missing response or body only ends the refresh and hands the unchanged list
				// back to the adapter.
				if (response != null && response.body() != null) {
					final StudentSignListModel model = gson.fromJson(response.body(), StudentSignListModel.class);
					// Only code 200 counts as success; any other code keeps the previous rows.
					if (model != null && model.getCode() == 200) {
						StudentSignListModelDataBean sslmdb = model.getData();
						// With no records, the header is zeroed and the list emptied before
						// returning, so the countdown is left as it was.
						if (sslmdb.getMsgList() == null || sslmdb.getMsgList().size() == 0) {//如果没有课
							toast("当天没有课");
							adapterList.clear();
							signedCount.setText("0次");
							totalCount.setText("0次");
							horzProgressView.setCurrentNum(0);
							signPercent.setText("0.0%");
							listview.onRefreshComplete();
							updateData();
							return;
						}
						mSignedCount = sslmdb.getSignedCount();
						mTotalCount = sslmdb.getTotalCount();
						mSignPercent = sslmdb.getSignPercent();

						updateUpUI();


						if (sslmdb.getMsgList() != null) {


							final List<StudentSignListBean> newsdata = sslmdb.getMsgList();
							if (newsdata.size() == 0) {
								return;
							} else {

								for (int i = 0; i < newsdata.size(); i++) {
									String signInfo = newsdata.get(i).getSignInfo();
									if (signInfo == null || signInfo.equals("")) {

									} else {
										// The limit of -1 keeps trailing empty fields, so for
										// "a|b|c" index 2 is "c".
										String[] signInfoArr = signInfo.split("\\|", -1);
										signLeftTimes.add(signInfoArr[2]);
									}

								}

								if (signLeftTimes == null || signLeftTimes.size() == 0) {
									rlSignlefttime.setVisibility(View.GONE);
								} else {
									rlSignlefttime.setVisibility(View.VISIBLE);
									// getMiliseTime returns -1 when parsing fails, which makes
									// left negative and hides the row.
									long endTime = getMiliseTime(signLeftTimes.get(0));
									long currentMillis = System.currentTimeMillis();
									 // Integer division truncates: an end time 90,500 ms after now
									 // gives 90 seconds.
									 left = (endTime - currentMillis) / 1000;
									if (left > 0) {
										// The application timer is stopped before starting, so a
										// reload restarts it from the new value.
										common.listLeftTime = (int) left;
										BaseApplication.getInstance().stopListLeftTimer();
										BaseApplication.getInstance().startListLeftTimer();

									} else {
										rlSignlefttime.setVisibility(View.GONE);
									}
								}

								// Rows are replaced only after the countdown has been set up from
								// them.
								adapterList.clear();
								adapterList.addAll(newsdata);
								updateData();
							}
						} else {
							toast(model.getMessage());
							adapterList.clear();
							updateData();


						}
					} else {
						updateData();
					}
				} else {
					updateData();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// On network failure the rows already shown stay in place; only the refresh
				// indicator and the loading dialog are cleared.
				toast("网络异常，请稍后再试！");
				listview.onRefreshComplete();
				disMissDiaLog(context);
			}
		});

	}

	/*
	* 获取指定日期毫秒
	* */

	private long getMiliseTime(String date) {
		// Expects a full date and time with seconds; on a ParseException it returns the initial
		// -1.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = -1;
		try {
			time = simpleDateFormat.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;

	}

	/**
	 * UI数据更新
	 */
	private void updateData() {
		// Ends the pull-to-refresh animation, dismisses the loading dialog and gives the adapter
		// the shared list.
		listview.onRefreshComplete();
		disMissDiaLog(getApplicationContext());
		adapter.setData(adapterList,signCourseTimeId);
	}

	/**
	 * 顶部数据更新
	 */
	private void updateUpUI() {
		listview.onRefreshComplete();
		signedCount.setText(mSignedCount + "次");
		totalCount.setText(mTotalCount + "次");
		// A percent such as "85.5%" splits on "%" into "85.5", which sets the bar to 85.5.
		String[] arrSingPercent = new String[0];
		if (mSignPercent != null) {
			arrSingPercent = mSignPercent.split("%");
			horzProgressView.setCurrentNum(Double.parseDouble(arrSingPercent[0]));
		} else {
			horzProgressView.setCurrentNum(0.0);
		}

		if (mSignPercent != null) {
			// Below 60 is red, from 60 up to just under 99.9 is amber, and 99.9 or more is green;
			// for example, 99.95 is green.
			if (Double.parseDouble(arrSingPercent[0]) < 60) {
				signPercent.setTextColor(Color.RED);
				horzProgressView.setOutLineColor(Color.RED);
			} else if (Double.parseDouble(arrSingPercent[0]) < 99.9) {
				signPercent.setTextColor(Color.parseColor("#f2a804"));
				horzProgressView.setOutLineColor(Color.parseColor("#f2a804"));
			} else {
				signPercent.setTextColor(Color.GREEN);
				horzProgressView.setOutLineColor(Color.GREEN);
			}
			signPercent.setText(mSignPercent);
		} else {
			// With no percent, the text falls back to "0.0%" and the colours stay as they were.
			signPercent.setText("0.0%");
		}
	}

	/**
	 * 显示上课地点的Dialog
	 */
	private void showDisPlace(StudentSignListBean model) {

		View view = getLayoutInflater().inflate(R.layout.dialog_layout_dis, null);

		// The dialog is cancelable, so tapping outside or pressing back closes it.
		mMyDialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);

		tvDiDian = (TextView) view.findViewById(R.id.tv_didian);
		tvDiDian.setText(model.getCourseDistrict());

		mMyDialog.setCancelable(true);

		mMyDialog.show();


	}

	/*
	* 事件总线处理
	* */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent messageEvent) {
		// "refresh" always goes back to today, not to the date currently picked.
		if (messageEvent.getMsg().equals("refresh")) {
			dateTime = getCurrentDate();
			tvCurrentDate.setText(dateTime);
			getStudentSignRecordList();
		} else if (messageEvent.getMsg().equals("listLeftTime")) {
			int shengyu;
			shengyu = messageEvent.time;
			// When the countdown runs out, the row hides and the first stored end time is dropped.
			if (shengyu <= 0) {
				rlSignlefttime.setVisibility(View.GONE);
				if (!signLeftTimes.isEmpty()) {
					signLeftTimes.remove(0);
				}
			} else {
				// A positive value is shown as remaining seconds formatted by DateUtil.
				tvSurplusTime.setText("签到剩余：" + DateUtil.secToFormatTime(messageEvent.time));
			}


		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	private String getCurrentDate() {
		Date dd = new Date();
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		String date_String = sim.format(dd);
		return date_String;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_current_date:
				initDatePicker();
				break;
		}
	}

	private void initDatePicker() {
		// DatePickerDialog months run from zero, so one is subtracted when opening and added back
		// in onDateSet.
		String[] dateArr = dateTime.split("-");
		DatePickerDialog dp = new DatePickerDialog(StudentSignRecordListActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int iyear, int monthOfYear, int dayOfMonth) {
				// Pads a single-digit month and day with zeros, so month index 2 and day 5 give
				// "-03-05", which keeps the yyyy-MM-dd form.
				if (String.valueOf(monthOfYear + 1).length() == 1) {
					if (String.valueOf(dayOfMonth).length() == 1) {
						dateTime = iyear + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
					} else {
						dateTime = iyear + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
					}
				} else {
					if (String.valueOf(dayOfMonth).length() == 1) {
						dateTime = iyear + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
					} else {
						dateTime = iyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					}
				}
				tvCurrentDate.setText(dateTime);
				getStudentSignRecordList();
			}
		}, Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]) - 1, Integer.parseInt(dateArr[2]));
		dp.show();
	}
}
