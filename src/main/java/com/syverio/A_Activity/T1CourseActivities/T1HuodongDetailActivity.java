/*
 * Shows one activity record (HuodongModel), found by the "detailId" extra, and lets the user
 * answer its question, post to a discussion list, or attach up to five images or videos, then
 * submit. onCreate registers EventBus, Aria and a broadcast receiver. It then calls initView to
 * bind views and initData to load the record, choose the visible controls and, through
 * initHDWithQuestoinView, build the answer widgets. On commit, btnClick gathers answerStr (through
 * getAnswerStr or the plain text box) and uploads attachments one at a time via uploadMediaFile
 * and uploadNow, with handler message 100002 moving to the next file. Once every file is done it
 * calls commitBtnLogic, which sends the HTTP request. The handler reacts to the server's reply
 * codes by updating database status and sending JSON through RabbitHandler. answerStr,
 * duoXuanList, ufmList, canChooseInt and currentUploadItem are shared across these steps.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.arialyy.annotations.Upload;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.upload.UploadTask;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.FtpUtilsS;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_Adapters.DayiAdapter;
import com.syverio.D_Adapters.HudongUploadFileAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.DayitaolunModel;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.HuodongModel;
import com.syverio.D_Models.QOptionModel;
import com.syverio.D_Models.QuestionModel;
import com.syverio.D_Models.UploadFileModel;
import com.syverio.Utils.HxmListView;
import com.syverio.Utils.ToolUtils.DateUtilYMDHMS;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class T1HuodongDetailActivity extends BaseActivity {
	private static String TAG = T1HuodongDetailActivity.class.toString();
	Context context = null;
	/**
	 * Starts as an empty QuestionModel, not null, so the no-question branch of initData and
	 * commitBtnLogic can both build the detailId-questionId answer key from the same object.
	 * initData replaces it only when the record has a questionId, and the database lookup may then
	 * set it to null.
	 */
	public QuestionModel hdQuestion = new QuestionModel();
	TextView titleTv;
	LinearLayout hdNamePic;
	TextView hdName;
	LinearLayout hdWithoutQTAnswer;
	/**
	 * Bound only in the no-question branch of initData. btnClick reads it only when questionId is
	 * empty, and handler code 1103 clears it on the typeId 2 path.
	 */
	EditText hdWithoutQTEditText;
	// 底部获取列表的按钮
	Button huoquBtn;
	LinearLayout hdDetailLL;
	TextView daanTV;
	HxmListView dayiListview;
	Button choosePicVideoBtn;
	LinearLayout uploadFileLL;// 上传图片、视频时的View
	private refreshReceiver refreshReceiver = null;
	/**
	 * Null when the database has no record for detailId; the receiver, event handler and commit
	 * path check for that before using it.
	 */
	HuodongModel currentHD;// 从上一页传递过来的hd对象
	List<DayitaolunModel> dayiList;
	DayiAdapter dayiAdapter;

	HudongUploadFileAdapter uploadAdapter;

	List<QOptionModel> qomList;

	String detailId;

	/**
	 * Holds the answer that will be submitted. Radio listeners, restored saved answers,
	 * getAnswerStr or the plain text box can set it. It stays null until one of them does, and
	 * getAnswerStr treats null as nothing chosen.
	 */
	String answerStr;// 放最后的答案

	/**
	 * Created only for question typeId 4; getAnswerStr skips the emptiness check when it was never
	 * built.
	 */
	EditText et;
	/**
	 * chooseAlertDiaLog maps index 0 to an image pick and any other index to a video pick.
	 */
	String[] typeArr = {"图片", "视频"};

	int totalChooseInt = 5;
	/**
	 * Remaining picker slots: each new file from the gallery lowers it by one, each confirmed
	 * removal raises it by one, and btnClick refuses to open the picker at 0. Example: total 5,
	 * pick 3, leaves 2, which becomes the gallery's maxSize on the next pick.
	 */
	int canChooseInt = totalChooseInt;

	/**
	 * Attachment list shared with uploadAdapter. Entries loaded from back1 have a null local path;
	 * entries from the gallery carry the original file path.
	 */
	ArrayList<UploadFileModel> ufmList = new ArrayList<>();

	/**
	 * Must run after initView, since it writes to titleTv, daanTV, hdName and the layouts that
	 * initView binds.
	 */
	private void initData() {
		detailId = getIntent().getStringExtra("detailId");
		// Connected to a teacher, the record is looked up by detailId alone; otherwise
		// common.courseId narrows the lookup.
		if (common.isConnectToTeacher) {
			currentHD = DBManagerHelper.getInstance().getHuodongByDetailId(
					detailId);
		} else {
			currentHD = DBManagerHelper.getInstance().getHuodongByDetailId(
					detailId, common.courseId);
		}
		// A missing record stops setup here and only shows a dialog; every later branch can assume
		// currentHD is non-null.
		if (currentHD == null) {
			createQuedingDialog("", "该活动已被删除", "确定");
		} else {
			if ("1".equals(currentHD.getTypeId())) {
				titleTv.setText("互动详情");
			} else if ("2".equals(currentHD.getTypeId())) {
				titleTv.setText("答疑讨论详情");
			} else if ("3".equals(currentHD.getTypeId())) {
				if (TextUtils.isEmpty(currentHD.getQuestionId())) {
					titleTv.setText("任务详情");
				} else {
					titleTv.setText("投票详情");
				}
			} else if ("4".equals(currentHD.getTypeId())) {
				titleTv.setText("头脑风暴详情");
			}
			// A stored status of "S" triggers interactionHuizhiData and writes "R" to the
			// database. currentHD itself is not changed here, so later checks in this method still
			// see "S".
			if (currentHD.getDetailStatus().equals("S")) {
				// 查看详细
				LogicHttpRequest.getInstance().interactionHuizhiData(detailId);
				// 更新hd状态为recieved
				DBManagerHelper.getInstance().updateHuodongStatus(
						currentHD.getDetailId(), "R");

			}

			// For types other than 2, the commit button is hidden and the keyboard kept down when
			// detail status is O, C or D or the interaction status is O. The answer label is shown
			// only when status is O and the record has a question.
			if (!"2".equals(currentHD.getTypeId())) {
				if ("O".equals(currentHD.getDetailStatus())
						|| "C".equals(currentHD.getDetailStatus())
						|| "D".equals(currentHD.getDetailStatus())
						|| "O".equals(currentHD.getInteractionStatus())) {
					findViewById(R.id.resDetailCommitBtn).setVisibility(
							View.GONE);
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				}
				// 关闭 或者 有问题 可以看到答案，没有问题不显示
				if ("O".equals(currentHD.getDetailStatus())
						|| "O".equals(currentHD.getInteractionStatus())) {
					if (TextUtils.isEmpty(currentHD.getQuestionId())) {
						daanTV.setVisibility(View.GONE);
					} else {
						daanTV.setVisibility(View.VISIBLE);
					}

				}
			} else {
				// 答疑的问题ID也是空的
				if ("O".equals(currentHD.getDetailStatus())
						|| "O".equals(currentHD.getInteractionStatus())) {
					// 关闭
					findViewById(R.id.resDetailCommitBtn).setVisibility(
							View.GONE);
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				} else {
					// typeId 2 shows the commit button for any status other than O, including C
					// and D, unlike the other types above.
					findViewById(R.id.resDetailCommitBtn).setVisibility(
							View.VISIBLE);
				}
				if("O".equals(currentHD.getDetailStatus())
				|| "O".equals(currentHD.getInteractionStatus()))
				{
					daanTV.setVisibility(View.VISIBLE);
				}
				
			}

			// With a questionId, the answer widgets come from the stored question; without one,
			// the plain text box (and for typeId 2 the discussion list, for typeId 3 the
			// attachment list) is used instead.
			if (!TextUtils.isEmpty(currentHD.getQuestionId())) {
				// 有问题就去拿问题
				hdQuestion = DBManagerHelper.getInstance()
						.getOneQuestionByQuestionId(currentHD.getQuestionId());
				// If the question is not in the database, only the dialog is shown and hdDetailLL
				// stays empty and hidden.
				if (hdQuestion == null) {
					createQuedingDialog("您还没下载问题", "请下载相关问题后再进行答题", "确定");
				} else {
					if (hdQuestion.getAnswer() != null) {
						// For typeId 6, a stored answer of "1" is shown as the first choice and
						// anything else as the second, matching the tags "1" and "2" set on the
						// two radio buttons in initHDWithQuestoinView.
						if ("6".equals(hdQuestion.getTypeId())) {
							if ("1".equals(hdQuestion.getAnswer())) {
								daanTV.setText("答案：是");
							} else {
								daanTV.setText("答案：否");
							}
						} else {
							daanTV.setText("答案：" + hdQuestion.getAnswer());
						}
					}
					// Clearing first matters because getAnswerStr reads hdDetailLL's children back
					// by position and casts them for fill-in questions, so the layout must hold
					// only the widgets built next.
					hdDetailLL.removeAllViews();
					initHDWithQuestoinView();

					hdDetailLL.setVisibility(View.VISIBLE);
					hdWithoutQTAnswer.setVisibility(View.GONE);
				}

			} else {
				hdDetailLL.setVisibility(View.GONE);
				hdWithoutQTAnswer.setVisibility(View.VISIBLE);
				hdWithoutQTEditText = (EditText) findViewById(R.id.hdWithoutQTEditText);
				// hdQuestion is still the initial empty model here, so this key matches the one
				// commitBtnLogic writes for the same object.
				String answerFromSharedP = SPUtil
						.getStringValue(detailId + "-" + hdQuestion.getQuestionId());
				
				// Besides null and empty, the literal text "null" is treated as having no name.
				if (currentHD.getInteractionName() != null
						&& !currentHD.getInteractionName().isEmpty()
						&& !"null".equals(currentHD.getInteractionName())) {
					hdName.setText(Html.fromHtml(ViewUtil.getInstance()
							.filterVideoAndALabel(
									currentHD.getInteractionName())));
				} else {
					hdName.setText("");
				}
				if ("2".equals(currentHD.getTypeId())) {
					// 答疑讨论
					if ("O".equals(currentHD.getDetailStatus())) {
						// 活动已关闭
						createQuedingDialog("", "该答疑讨论已关闭，请去其他活动", "确定");
					} else {
						// The manual fetch button appears only when not connected to a teacher.
						if (!common.isConnectToTeacher) {
							huoquBtn = (Button) findViewById(R.id.huodongDetailHuoquBtn);
							huoquBtn.setVisibility(View.VISIBLE);
						}

						dayiListview = (HxmListView) findViewById(R.id.huodongListview);
						dayiListview.setVisibility(View.VISIBLE);
						dayiList = new ArrayList<>();
						dayiAdapter = new DayiAdapter(context, dayiList);
						dayiListview.setAdapter(dayiAdapter);

						// The locally stored discussion entries are shown at once;
						// getDayitaolunFromServer then answers on handler code 3, which reloads
						// the list from the database.
						List<DayitaolunModel> tmpList = DBManagerHelper
								.getInstance().getAllDayi(
										common.userId,
										currentHD.getInteractionId());
						if (tmpList != null) {
							dayiList.addAll(tmpList);
							dayiAdapter.notifyDataSetChanged();
						}
						LogicHttpRequest.getInstance().getDayitaolunFromServer(
								currentHD.getInteractionId(), handler);
					}
				} else {
					// Restores the last submitted text for this detailId, since commitBtnLogic
					// stores it under the same key.
					hdWithoutQTEditText.setText(answerFromSharedP);
					if ("3".equals(currentHD.getTypeId())) {
						// For typeId 3 the discussion list view is reused to show attachments
						// through uploadAdapter instead.
						dayiListview = (HxmListView) findViewById(R.id.huodongListview);
						dayiListview.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(currentHD.getBack1())){
							// Each comma-separated path in back1 becomes one entry with a null
							// local path and the stored path as its remote path; two paths give
							// two entries.
							String[] urls = currentHD.getBack1().split(",");
							for (int i = 0; i < urls.length; i++) {
								String remoteUrlWithoutWebsite = urls[i];
								String fileName = StringUtil.getLastFileName(remoteUrlWithoutWebsite);
								ufmList.add(new UploadFileModel(fileName, null, remoteUrlWithoutWebsite));
							}
						}
						uploadAdapter = new HudongUploadFileAdapter(context, ufmList);
						dayiListview.setAdapter(uploadAdapter);
						// 任务
						if ("O".equals(currentHD.getDetailStatus())
								|| "C".equals(currentHD.getDetailStatus())
								|| "D".equals(currentHD.getDetailStatus())
								|| "O".equals(currentHD.getInteractionStatus())) {
							// 关闭或者C 都不能再上传

							uploadFileLL.setVisibility(View.GONE);

						} else {
							
							uploadFileLL.setVisibility(View.VISIBLE);
							// Long-press removal is wired only when uploads are still allowed;
							// returning false leaves the event unconsumed.
							dayiListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(
										AdapterView<?> parent, View view,
										int position, long id) {

									deleteUploadItemDialog(position); // 删除列表项
									return false;
								}
							});
						}

					}

				}
			}

		}
	}

	/**
	 * Binds views that initData and the answer builders use; several other views are bound later,
	 * only on the branches that need them.
	 */
	private void initView() {
		hdName = (TextView) findViewById(R.id.huodongName);
		daanTV = (TextView) findViewById(R.id.huodongdetailDaanTV);
		hdDetailLL = (LinearLayout) findViewById(R.id.resDetailHuida);
		hdNamePic = (LinearLayout) findViewById(R.id.hdNamePic);
		titleTv = (TextView) findViewById(R.id.hdDetailTV);
		hdWithoutQTAnswer = (LinearLayout) findViewById(R.id.hdWithoutQTAnswer);
		choosePicVideoBtn = (Button) findViewById(R.id.choosePicVideoBtn);
		uploadFileLL = (LinearLayout) findViewById(R.id.uploadFileLL);
	}

	/**
	 * Registration comes before initData so that broadcasts, EventBus events and Aria upload
	 * callbacks started during setup reach this activity; onDestroy undoes all three.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.t1huodongdetail);
		context = this;
		BaseApplication.addActivity(this);
		// The guard keeps the same subscriber from being registered with EventBus twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Registering with Aria lets the @Upload-annotated taskComplete and taskFaile receive
		// upload callbacks through the listener proxy.
		Aria.upload(this).register();// 注册aria
		refreshReceiver = new refreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.syverio.hxmonline.huodongBroadCast");
		registerReceiver(refreshReceiver, filter);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unregisters each receiver registered in onCreate so none outlives the activity.
		unregisterReceiver(refreshReceiver);
		EventBus.getDefault().unregister(this);
		Aria.upload(this).unRegister();// 取消注册upload
		super.onDestroy();
	}

	/**
	 * 根据收到的广播刷新列表数据或关闭当前活动
	 */
	public class refreshReceiver extends BroadcastReceiver {
		/**
		 * A refreshNews extra of "true" reloads the discussion list from the database, and only
		 * does so when the record is typeId 2 and dayiAdapter exists. A closeCurrentActivity extra
		 * of "true" shows the closing dialog only when closeHMInteractionId matches this record's
		 * interactionId.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if ("true".equals(bundle.getString("refreshNews"))) {
				Log.i(TAG, "接收到刷新ListView消息");

				if (currentHD == null) {
					ViewUtil.toast(context, "刷新列表失败，请退出后重试");
				} else {
					if ("2".equals(currentHD.getTypeId())) {
						List<DayitaolunModel> tmpList = DBManagerHelper
								.getInstance().getAllDayi(
										common.userId,
										currentHD.getInteractionId());
						if (tmpList != null && dayiAdapter != null) {
							// Any exception while swapping the list contents is ignored, and the
							// adapter is notified anyway.
							try {
								dayiList.clear();
								dayiList.addAll(tmpList);
							} catch (Exception e) {

							}

							dayiAdapter.notifyDataSetChanged();
						}
					}
				}

			} else if ("true".equals(bundle.get("closeCurrentActivity"))) {
				if (currentHD != null
						&& currentHD.getInteractionId().equals(
								bundle.get("closeHMInteractionId"))) {
					closeSoftInput();
					createQuedingDialog("", "该活动已关闭，请去其他活动", "确定");
				}
			}

		}
	}

	/**
	 * Finishes without removing this activity from BaseApplication's list, unlike quedingClick and
	 * onBackPressed.
	 */
	@Override
	protected void positiveClick() {
		finish();

	}

	@Override
	protected void quedingClick() {
		BaseApplication.removeActivity(this);
		finish();

	}

	/**
	 * Builds the answer widgets in hdDetailLL from hdQuestion's typeId and pre-fills them from the
	 * answer saved under detailId-questionId. For types 0 and 1, the stored answer split by comma
	 * decides the layout: one part ("B") gives a radio group, more parts ("A,C") give check boxes.
	 * Type 6 gives two fixed radio buttons, type 4 one text box, and types 2 and 3 one text box
	 * per comma part.
	 */
	@SuppressLint("NewApi")
	public void initHDWithQuestoinView() {
		String resourceCon = currentHD.getInteractionName();// 问已经和内容是一样的
		resourceCon = ViewUtil.getInstance()
				.filterVideoAndALabel(resourceCon);
		/**
		 * 这个view 针对不同部分的问题文件的view
		 */
		ViewUtil.getInstance().initInteractionName(hdNamePic, hdName,
				resourceCon, context);

		/* 填入答案 */
		
		String answerFromSharedP = SPUtil.getStringValue(detailId + "-"+ hdQuestion.getQuestionId());
		
		Log.i(TAG, "hdquestion typeid 是" + hdQuestion.getTypeId());
		if ("1".equals(hdQuestion.getTypeId())
				|| "0".equals(hdQuestion.getTypeId())) {
			qomList = new ArrayList<>();
			qomList = DBManagerHelper.getInstance().getQuestOptions(
					hdQuestion.getQuestionId());
			String[] danOrDuo = hdQuestion.getAnswer().split(",");
			if (danOrDuo.length == 1) {
				// 为单选
				RadioGroup rg = (RadioGroup) getLayoutInflater().inflate(
						R.layout.inflate_radiogroup, null);

				    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				p.setMargins(10, 10, 10, 10);
				if (qomList != null && qomList.size() > 0) {
					for (QOptionModel qqom : qomList) {
						String questionResourceCon = qqom.getResourceContent();// 问已经和内容是一样的
						questionResourceCon = ViewUtil.getInstance()
								.filterVideoAndALabel(questionResourceCon);
						// An option without an img tag becomes plain radio text. Otherwise the img
						// tags are stripped from the label and each image is added as a separate
						// view below it in the group.
						if (-1 == questionResourceCon.indexOf("<img")) {
							RadioButton rb = (RadioButton) getLayoutInflater()
									.inflate(R.layout.inflate_radiobutton, null);
							rb.setTag(qqom.getOptionIndex());
							rb.setGravity(Gravity.TOP);
							rb.setText(Html.fromHtml(questionResourceCon));
							rb.setButtonDrawable(getResources().getDrawable(
									R.drawable.radio));
							rg.addView(rb);
							// A saved single-choice answer is restored by comparing it with each
							// button's optionIndex tag, and answerStr is set as well so an
							// unchanged selection still submits.
							if (answerFromSharedP != null) {
								if (rb.getTag().equals(answerFromSharedP)) {
									rg.check(rb.getId());
									answerStr = rb.getTag().toString();
								}
							}

						} else {
							// 匹配正则表达式，取出选项中的图片
							Pattern pattern = Pattern
									.compile("(<img.+?/>)");
							String wholeStr = questionResourceCon;
							Matcher matcher = pattern
									.matcher(wholeStr);
							// 图片后面的东西
							RadioButton rb = (RadioButton) getLayoutInflater()
									.inflate(R.layout.inflate_radiobutton, null);
							rb.setTag(qqom.getOptionIndex());
							rb.setGravity(Gravity.TOP);
							rb.setText(Html.fromHtml(Pattern
									.compile("(<img.+?/>)").matcher(wholeStr)
									.replaceAll("")));
							rb.setButtonDrawable(getResources().getDrawable(
									R.drawable.radio));
							rg.addView(rb);
							if (answerFromSharedP != null) {
								if (rb.getTag().equals(answerFromSharedP)) {
									rg.check(rb.getId());
									answerStr = rb.getTag().toString();
								}
							}

							while (matcher.find()) {
								Pattern pattern2 = Pattern
										.compile("(/resource.+?)[\"]");
								Matcher matcher2 = pattern2.matcher(matcher
										.group(1));
								if (matcher2.find()) {
									String urlStr = matcher2.group(1);
									String isWithWebSiteUrl = urlStr;
									// A path that does not contain common.WebSite is treated as
									// relative and gets common.WebSite prepended before the image
									// view is added.
									if (urlStr.indexOf(common.WebSite) == -1) {// 图片路径是相对路径
										isWithWebSiteUrl = common.WebSite
												+ urlStr;
									}
									String urlStrPass = isWithWebSiteUrl;
									ViewUtil.getInstance()
											.addImageViewWithOnClickListener(
													urlStrPass, rg, context);
								}

							}
						}
					}
				}
				// 监听事件
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked button is found through the activity by id, and its tag
						// becomes answerStr, so chosen and restored answers hold the same
						// optionIndex value.
						RadioButton tempButton = (RadioButton) findViewById(checkedId);
						// 得到选中的radiobtn
						answerStr = tempButton.getTag().toString();

					}
				});

				hdDetailLL.addView(rg);

			} else if (danOrDuo.length > 1) {
				// 为多选
				duoXuanList = new TreeSet<String>();
				// 添加size
				if (answerFromSharedP != null) {
					// A saved answer "C,A" is split into the TreeSet, which keeps it sorted as A,
					// C and drops repeats; getAnswerStr later joins it back as "A,C".
					String[] tempAnswer = answerFromSharedP.split(",");
					for (String tempA : tempAnswer) {
						duoXuanList.add(tempA);
					}
				}
				// Each option becomes a check box. Text-only options go straight into hdDetailLL;
				// options with images go into a vertical wrapper holding the check box and its
				// images.
				for (int i = 0; i < qomList.size(); i++) {
					String questionResourceCon = qomList.get(i)
							.getResourceContent();// 问已经和内容是一样的
					questionResourceCon = ViewUtil.getInstance()
							.filterVideoAndALabel(questionResourceCon);
					if (-1 == questionResourceCon.indexOf("<img")) {
						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						p.setMargins(10, 0, 10, 10);
						CheckBox cb = new CheckBox(getApplicationContext());
						cb.setGravity(Gravity.TOP);
						cb.setTag(qomList.get(i).getOptionIndex());
						cb.setTextColor(Color.BLACK);
						cb.setText(Html.fromHtml(questionResourceCon));

						cb.setTextSize(18);
						cb.setButtonDrawable(getResources().getDrawable(
								R.drawable.radio));

						// The restored check is set before the listener is attached, so restoring
						// does not fire the listener.
						if (duoXuanList.contains(qomList.get(i)
								.getOptionIndex())) {
							cb.setChecked(true);
						}

						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton comBtn,
									boolean isChecked) {
								// The tag string is added to or removed from duoXuanList, and that
								// set is the only source getAnswerStr uses for multiple choice.
								if (isChecked) {
									duoXuanList
											.add(comBtn.getTag().toString());
								} else {
									duoXuanList.remove(comBtn.getTag()
											.toString());
								}
							}
						});

						hdDetailLL.addView(cb, p);
					} else {
						// 匹配正则表达式，取出选项中的图片
						Pattern pattern = Pattern.compile("(<img.+?/>)");
						String wholeStr = questionResourceCon;
						Matcher matcher = pattern.matcher(wholeStr);
						// 图片后面的东西
						LinearLayout horLL = new LinearLayout(
								getApplicationContext());
						horLL.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						p.setMargins(10, 0, 10, 10);

						hdDetailLL.addView(horLL, p);

						CheckBox cb = new CheckBox(getApplicationContext());
						cb.setTag(qomList.get(i).getOptionIndex());
						cb.setGravity(Gravity.TOP);
						cb.setTextColor(Color.BLACK);
						cb.setText(Html.fromHtml(Pattern
								.compile("(<img.+?/>)").matcher(wholeStr)
								.replaceAll("")));
						cb.setTextSize(18);
						cb.setButtonDrawable(getResources().getDrawable(
								R.drawable.radio));

						if (duoXuanList.contains(qomList.get(i)
								.getOptionIndex())) {
							cb.setChecked(true);
						}

						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton comBtn,
									boolean isChecked) {
								if (isChecked) {
									duoXuanList
											.add(comBtn.getTag().toString());
								} else {
									duoXuanList.remove(comBtn.getTag()
											.toString());
								}
							}
						});
						horLL.addView(cb, p);

						while (matcher.find()) {
							// 继续从matcher中查找图片路径
							Pattern pattern2 = Pattern
									.compile("(/resource.+?)[\"]");
							Matcher matcher2 = pattern2.matcher(matcher
									.group(1));
							if (matcher2.find()) {
								String urlStr = matcher2.group(1);
								if (urlStr.indexOf(common.WebSite) == -1) {// 图片路径是相对路径
									urlStr = common.WebSite + urlStr;
								}
								String urlStrPass = urlStr;
								ViewUtil.getInstance()
										.addImageViewWithOnClickListener(
												urlStrPass, horLL, context);
							}

						}

					}
				}
			}
		} else if ("6".equals(hdQuestion.getTypeId())) {
			// 判断
			Log.i(TAG, "进到判断题了");
			// The two buttons carry the tags "1" and "2"; whichever is checked becomes answerStr
			// through the listener below or the restore step.
			RadioGroup rg = new RadioGroup(getApplicationContext());
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.setMargins(10, 0, 10, 10);
			RadioButton rb1 = new RadioButton(getApplicationContext());
			rb1.setText("是");
			rb1.setPadding(10, 10, 0, 0);
			rb1.setTag("1");
			rb1.setTextSize(18);
			rb1.setTextColor(Color.BLACK);
			rb1.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
			rg.addView(rb1, p);

			RadioButton rb2 = new RadioButton(getApplicationContext());
			rb2.setText("否");
			rb2.setPadding(10, 10, 0, 0);
			rb2.setTag("2");
			rb2.setTextSize(18);
			rb2.setTextColor(Color.BLACK);
			rb2.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
			rg.addView(rb2, p);
			if (answerFromSharedP != null) {
				if (rb1.getTag().equals(answerFromSharedP)) {
					rg.check(rb1.getId());
					answerStr = rb1.getTag().toString();
				} else if (rb2.getTag().equals(answerFromSharedP)) {
					rg.check(rb2.getId());
					answerStr = rb2.getTag().toString();
				}
			}

			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton tempButton = (RadioButton) findViewById(checkedId);
					// 得到选中的radiobtn
					answerStr = tempButton.getTag().toString();

				}
			});

			hdDetailLL.addView(rg, p);

		} else if ("4".equals(hdQuestion.getTypeId())) {
			// 主观题
			Log.i(TAG, "进到主观题了");
			// The field is kept in et so getAnswerStr can read and trim it; an empty trimmed value
			// blocks submission.
			et = new EditText(getApplicationContext());
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			p.setMargins(10, 0, 10, 10);
			
			et.setTextColor(this.getResources().getColor(R.color.black));
			et.setBackground(this.getResources().getDrawable(
					R.drawable.input_bg));
			if (answerFromSharedP != null) {
				et.setText(answerFromSharedP);
			}

			hdDetailLL.addView(et, p);
		} else if ("2".equals(hdQuestion.getTypeId())
				|| "3".equals(hdQuestion.getTypeId())) {
			// One field is made for each comma-separated part of the stored answer, so "x,y" gives
			// two fields. A saved answer is spread across the fields in the same order.
			String[] tiankongKuang = hdQuestion.getAnswer().split(",");
			String[] ans = null;
			if (answerFromSharedP != null) {
				ans = answerFromSharedP.split(",");
			}
			for (int i = 0; i < tiankongKuang.length; i++) {
				// 空填空题或者填空题
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				p.setMargins(10, 0, 10, 10);
				EditText tiankongET = new EditText(getApplicationContext());
				tiankongET
						.setTextColor(this.getResources().getColor(R.color.black));
				tiankongET.setBackground(this.getResources().getDrawable(
						R.drawable.input_bg));

				if (answerFromSharedP != null) {
					tiankongET.setText(ans[i]);
				}

				// Only these fields go into hdDetailLL here, which getAnswerStr relies on when it
				// casts every child to EditText and joins the texts with commas.
				hdDetailLL.addView(tiankongET, p);
			}
		}
	}

	// 长按item弹窗
	public void deleteUploadItemDialog(final int item) {
		// item is the list position passed from the long-click listener and is used directly as
		// the ufmList index; confirming removes it and frees one picker slot.
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setTitle("是否从列表中移除该资源")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ufmList.remove(item);
						canChooseInt++;
						Toast.makeText(context, "移除成功", Toast.LENGTH_LONG)
								.show();
						uploadAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		// Showing the dialog is wrapped so that an exception is only printed.
		try {
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 按钮点击事件 */
	public void btnClick(View view) throws JSONException {
		// Dispatches on the clicked view's id.
		switch (view.getId()) {
		case R.id.hdDetailFinish:
			/* 返回键 */
			onBackPressed();
			break;
		// Shows the loading dialog; the reply arrives at the handler as code 3 (reload) or 2, 0 or
		// 1 (dismiss and toast).
		case R.id.huodongDetailHuoquBtn:
			// 获取答疑讨论的答案
			dialog(context, "正在获取答疑讨论信息");
			LogicHttpRequest.getInstance().getDayitaolunFromServer(
					currentHD.getInteractionId(), handler);
			break;
		// Checks run in order: a missing record, then an empty plain text box when there is no
		// question, otherwise getAnswerStr must return true. Only after that do uploads or the
		// commit start.
		case R.id.resDetailCommitBtn:
			/* 提交正题答案 */
			if (currentHD == null) {
				ViewUtil.toast(context, "提交失败请重试");
				break;
			}
			if (TextUtils.isEmpty(currentHD.getQuestionId())) {
				if (TextUtils.isEmpty(hdWithoutQTEditText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "所填答案不能为空", Toast.LENGTH_LONG)
							.show();
					break;
				} else {
					answerStr = hdWithoutQTEditText.getText().toString();
				}
			} else if (!getAnswerStr()) {
				break;
			}

			if (ufmList.size() > 0) {
				dialog(context, "正在上传资源");
				// Starts the chain at the first file on each press, so a retry after a failed
				// upload sends every file again.
				currentUploadItem = 0;
				uploadMediaFile();

			} else {
				commitBtnLogic();
			}
			break;
		case R.id.choosePicVideoBtn:
			/* 上传图片、资源 */
			if (canChooseInt > 0) {
				// Blocked once canChooseInt reaches 0; the toast duration 1 equals
				// Toast.LENGTH_LONG.
				chooseAlertDiaLog();
			} else {
				Toast.makeText(context, "最多只能选择" + totalChooseInt + "张(长按列表项可删除)",
						1).show();
			}
			break;
		default:
			break;
		}
	}
	
	/*得到答案的字符串*/
	public boolean getAnswerStr() {
		// Returns true when answerStr is non-null after type-specific assembly, and shows a toast
		// and returns false otherwise. Single choice and type 6 rely on answerStr already set by
		// listeners or restore. Multiple choice joins the sorted set, e.g. {A, C} gives "A,C".
		// Fill-in joins the trimmed field texts, e.g. "x" and "y" give "x,y", and stops at the
		// first empty field.
		boolean result = false;

		/* 得到一个字符串答案 */
		if ("1".equals(hdQuestion.getTypeId())
				|| "0".equals(hdQuestion.getTypeId())) {
			// 单选或者多选
			String[] danOrShuang = hdQuestion.getAnswer().split(",");
			if (danOrShuang.length > 1) {
				// 多选
				if (duoXuanList.size() > 0) {
					int jj = 0;
					for (String dxAnswer : duoXuanList) {
						if (jj == 0) {
							answerStr = dxAnswer;
						} else {
							answerStr += "," + dxAnswer;
						}
						jj++;
					}
				} else {
					Toast.makeText(getApplicationContext(), "本题答案不允许为空", Toast.LENGTH_LONG)
							.show();
					return result;
				}
			} else {
				// 单选 不需要进行处理
			}
		} else if ("4".equals(hdQuestion.getTypeId())) {
			// 主观
			if (et != null) {
				String etAnswer = this.et.getText().toString().trim();
				if (etAnswer.isEmpty()) {
					Toast.makeText(getApplicationContext(), "本题答案不允许为空", Toast.LENGTH_LONG)
							.show();
					return result;
				} else {
					answerStr = etAnswer;
				}
			}
		} else if ("2".equals(hdQuestion.getTypeId())
				|| "3".equals(hdQuestion.getTypeId())) {
			// 填空题或者多空填空题,
			// 答案逗号形式链接
			String etAnswer = "";
			for (int i = 0; i < hdDetailLL.getChildCount(); i++) {
				EditText et = (EditText) hdDetailLL.getChildAt(i);
				etAnswer = et.getText().toString().trim();
				if (etAnswer.isEmpty()) {
					Toast.makeText(getApplicationContext(), "本题答案不允许为空", Toast.LENGTH_LONG)
							.show();
					return result;
				}
				if (i == 0) {
					answerStr = etAnswer;
				} else {
					answerStr += "," + etAnswer;
				}
			}
		} else {
			// 判断
		}
		// A null answerStr here means nothing was selected or entered on any path.
		if (answerStr == null) {
			Toast.makeText(getApplicationContext(), "请选择相应选项", Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Reaches this activity through the Aria listener proxy; posting 100002 lets the handler move
	 * to the next file on its own thread.
	 */
	@Upload.onTaskComplete
	void taskComplete(UploadTask task) {
		System.out.println("upload complete:" + task.getTaskName());
		if (handler != null)
			handler.sendEmptyMessage(100002);
	}

	/**
	 * Posts -100002, which closes the loading dialog and stops the upload chain.
	 */
	@Upload.onTaskFail
	void taskFaile(UploadTask task) {
		if (handler != null)
			handler.sendEmptyMessage(-100002);
	}

	/* 上传资源到ftp */

	// 当前上传到第几个item
	int currentUploadItem = 0;
	// ftp 资源路径
	public final String remoteUploadFileDirectory = "/resource/app/";
	/**
	 * One FtpUtilsS instance serves every ftps upload in a submission. uploadNow connects it for
	 * each file on a worker thread, and uploadMediaFile disconnects it after the last file.
	 */
	FtpUtilsS myFtp = new FtpUtilsS();

	/* 开始上传 */
	private void uploadMediaFile() {
		// Uploads ufmList[currentUploadItem]; each 100002 message increments the index and calls
		// here again. With 2 files it uploads index 0, then 1, and at index 2 it disconnects ftps
		// (if used) and commits.
		if (currentUploadItem < ufmList.size()) {
			System.out.println("正在上传第" + (currentUploadItem + 1) + "个媒体"
					+ ufmList.get(currentUploadItem).getFileName());
			updateDialogMessage("正在上传第" + (currentUploadItem + 1) + "个媒体");
			uploadNow(ufmList.get(currentUploadItem));
		} else {
			if ("ftps".equals(common.ftpType)) {
				// Disconnecting is network work, so it runs off the main thread, where Android
				// forbids network access.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							myFtp.disconnect();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
				}).start();
			}
			try {
				commitBtnLogic();
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	/* ftps或者ftp的分支 */
	private void uploadNow(final UploadFileModel ufm) {
		if (TextUtils.isEmpty(ufm.getFilePath())) {
			if (handler != null) {
				handler.sendEmptyMessage(-100002);
			}
		} else {
			if ("ftp".equals(common.ftpType)) {
				Aria.upload(this)
						.loadFtp(ufm.getFilePath())
						.charSet("UTF-8")
						.setUploadUrl(
								"ftp://" + common.ftpWebSite + ":"
										+ common.FTPPort
										+ remoteUploadFileDirectory)
						.login(SPUtil.getStringValue("ftpUserName"),
								SPUtil.getStringValue("ftpPassword"))
						.start();
			} else {
				// "ftps"
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {

							// Connects with the same stored credentials, then uploads to
							// /resource/app/ plus the file name and passes the handler so the
							// upload can post its messages.
							myFtp.connect(common.ftpWebSite, common.FTPPort,
									SPUtil.getStringValue("ftpUserName"),
									SPUtil.getStringValue("ftpPassword"));
							if (ufm != null) {
								myFtp.upload(ufm.getFilePath(),
										remoteUploadFileDirectory
												+ ufm.getFileName(), handler);
							}

						} catch (IOException e) {
							// A connection or upload IOException is reported as -100002, so the
							// handler stops the chain.
							if (handler != null) {
								handler.sendEmptyMessage(-100002);
							}
							System.out.println("连接FTP出错：" + e.getMessage());
						}
					}
				}).start();
			}

		}
	}

	/**
	 * Saves answerStr under detailId-questionId, the key initData and initHDWithQuestoinView read
	 * to pre-fill answers. typeId 2 posts a discussion entry; other types join the attachment
	 * paths, e.g. a.jpg and b.mp4 give "/resource/app/a.jpg,/resource/app/b.mp4", or null with no
	 * files.
	 */
	private void commitBtnLogic() throws JSONException {
		// 提交前记录一下答案 [detailId-questionId - answer]
		SPUtil.recordStringValue(detailId + "-"
				+ (hdQuestion != null ? hdQuestion.getQuestionId() : ""),
				answerStr);
		dialog(context, "正在提交数据");

		if ("2".equals(currentHD.getTypeId())) {
			// The send time is kept in dayiSendDate so the CMD 20 message built on success carries
			// the same timestamp.
			dayiSendDate = DateUtilYMDHMS.format(new Date());
			LogicHttpRequest.getInstance().commitDayitaolun(
					currentHD.getInteractionId(), answerStr, dayiSendDate,
					handler);
		} else {

			closeSoftInput();
			String urls = null;
			if (ufmList.size() > 0) {
				// 把对应的图片地址拼接成字符串
				
				for (int i = 0; i < ufmList.size(); i++) {
					UploadFileModel ufm = ufmList.get(i);
					if (i == 0) {
						urls = remoteUploadFileDirectory + ufm.getFileName();
					} else {
						urls += "," + remoteUploadFileDirectory
								+ ufm.getFileName();
					}
				}
			}
			LogicHttpRequest.getInstance().saveInteraction(detailId, answerStr,
					urls, handler);
		}

	}

	String dayiSendDate = "";
	/**
	 * Created as a TreeSet in the multiple-choice branch only, so answers are stored sorted and
	 * without duplicates.
	 */
	Set<String> duoXuanList;// TreeSet

	// 分支一：正题答案提交成功后 对原适存储传递json
	// 分支二：答疑讨论的答案提交后，得到服务器返回的信息时发送json
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reached after a successful server reply. typeId 2 is marked "D" at once; other types
			// are marked only after the status check below.
			case 1103:

				// 关闭加载框
				disMissDiaLog(context);
				// 修改物理数据库提交后的状态
				if ("2".equals(currentHD.getTypeId())) {
					currentHD.setDetailStatus("D");
					DBManagerHelper.getInstance().updateHuodongStatus(
							currentHD.getDetailId(), currentHD.getDetailStatus());
				}
				Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();

				if (!"2".equals(currentHD.getTypeId())) {
					// 只有不是答疑时，才传递JSON数据

					JSONObject jsonObj = new JSONObject();
					try {
						if (!TextUtils.isEmpty(currentHD.getQuestionId())) {
							jsonObj.put("questionId", currentHD.getQuestionId());
						}

						// 先查询活动状态，如果可以提交的情况下，
						HuodongModel tempHM = DBManagerHelper.getInstance()
								.getHuodongByInteractionId(
										currentHD.getInteractionId());
						// The record is re-read by interactionId. If it is gone or its status is
						// not "O", it is marked "D" and a CMD 16 message is built. Otherwise the
						// break leaves the switch and the activity stays open.
						if (tempHM == null
								|| !"O".equalsIgnoreCase(tempHM
										.getDetailStatus())) {
							// 更新活动状态
							currentHD
									.setDetailStatus("D");
							DBManagerHelper
									.getInstance()
									.updateHuodongStatus(
											currentHD.getDetailId(),
											currentHD.getDetailStatus());

							jsonObj.put("CMD", "16");
							jsonObj.put("qtypeId", hdQuestion.getTypeId());
							jsonObj.put("detailId",
									currentHD.getDetailId());
							jsonObj.put("typeId", currentHD.getTypeId());
							jsonObj.put("interactionId",
									currentHD.getInteractionId());
							jsonObj.put("answer", answerStr);
							// Builds the same joined path string as commitBtnLogic and stores it
							// in back1, which initData splits to list the attachments the next
							// time this activity opens.
							if (ufmList.size() > 0) {
								String urls = "";
								for (int i = 0; i < ufmList.size(); i++) {
									UploadFileModel ufm = ufmList.get(i);
									if (i == 0) {
										urls = remoteUploadFileDirectory
												+ ufm.getFileName();
									} else {
										urls += ","
												+ remoteUploadFileDirectory
												+ ufm.getFileName();
									}
								}
								
								jsonObj.put("fileUrl", urls);//提交后资源路径
								// 地址存到活动的back1字段
								DBManagerHelper.getInstance().updateHuodongBack1ByInteraction(currentHD.getInteractionId(), urls);
								
							}
							// The JSON goes out through RabbitHandler only when connected to a
							// teacher; the database updates above happen either way.
							if (common.isConnectToTeacher) {
								RabbitHandler.getInstance()
										.sendMessage(jsonObj);
								Log.i(TAG, "sendTCPJson" + jsonObj.toString());
								Toast.makeText(getApplicationContext(), "消息已发送",
										1).show();
							}
						} else {
							Toast.makeText(context, "活动已结束，不能提交", Toast.LENGTH_LONG).show();
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// This point is reached even after a JSONException, so the activity still
					// closes.
					closeSoftInput();
					BaseApplication.removeActivity(T1HuodongDetailActivity.this);
					T1HuodongDetailActivity.this.finish();
				} else {

					// For typeId 2 a CMD 20 message is sent when connected, the text box is
					// cleared, and the list is fetched again; the reply arrives as code 3.
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("CMD", "20");
						jsonObj.put("interactionId",
								currentHD.getInteractionId());
						jsonObj.put("content", answerStr);
						jsonObj.put("userName",
								SPUtil.getStringValue(SPUtil
										.getStringValue("userName")));
						jsonObj.put("sendDate", dayiSendDate);
						jsonObj.put("TS", "S");
						if (common.isConnectToTeacher) {
							RabbitHandler.getInstance().sendMessage(jsonObj);
							Log.i(TAG, "sendTCPJson" + jsonObj.toString());
							Toast.makeText(getApplicationContext(), "消息已发送", Toast.LENGTH_LONG)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					hdWithoutQTEditText.setText("");
					LogicHttpRequest.getInstance().getDayitaolunFromServer(
							currentHD.getInteractionId(), handler);

				}

				break;
			// Codes 1, 0, 1104, 1105 and 2 each only close the loading dialog and show a toast;
			// nothing is retried.
			case 1:
				disMissDiaLog(context);
				Toast.makeText(getApplicationContext(), "返回http非200", Toast.LENGTH_LONG).show();
				break;
			case 0:
				disMissDiaLog(context);
				Toast.makeText(getApplicationContext(), "网络访问失败", Toast.LENGTH_LONG).show();
				break;
			case 1104:

				// 关闭加载框
				disMissDiaLog(context);
				Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();

				break;
			case 1105:
				disMissDiaLog(context);
				// 在没有联网的情况下，不能提交
				Toast.makeText(getApplicationContext(), "提交失败请检查网络连接状况", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				disMissDiaLog(context);
				Toast.makeText(getApplicationContext(), "请求答疑讨论数据返回fail", Toast.LENGTH_LONG).show();
				break;
			case 3:
				disMissDiaLog(context);
				// Reloads from the database after a server fetch; dayiList and dayiAdapter exist
				// only when initData took the open typeId 2 path.
				List<DayitaolunModel> tmpList = DBManagerHelper.getInstance()
						.getAllDayi(common.userId, currentHD.getInteractionId());
				if (tmpList != null) {
					try {
						dayiList.clear();
						dayiList.addAll(tmpList);
					} catch (Exception e) {

					}

					dayiAdapter.notifyDataSetChanged();
				}
				break;
			case 100001:
				// Progress values above 100 are ignored.
				if (msg.arg1 <= 100)
					updateDialogMessage("正在上传第" + (currentUploadItem + 1)
							+ "个媒体,进度：" + msg.arg1);
				break;
			// Ends the chain without committing; currentUploadItem is left where it failed, and
			// the next commit press resets it to 0.
			case -100002:
				disMissDiaLog(context);
				Toast.makeText(context, "ftp上传失败", Toast.LENGTH_LONG).show();
				break;
			case 100002:
				currentUploadItem++;
				uploadMediaFile();
				break;
			default:
				break;
			}
		}

	};

	// 弹窗选择图片或视频
	public void chooseAlertDiaLog() {
		// Opens a multi-select gallery for images or videos, limited to canChooseInt items.
		// Results are deduplicated by file name against ufmList before they are added.
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setTitle("请选择类型")
				.setItems(typeArr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RxGalleryFinal rx = RxGalleryFinal.with(context)
								.hideCamera();
						if (which == 0) {// 图片
							rx.image();
						} else {// 视频
							rx.video();
						}
						rx.multiple()
								.maxSize(canChooseInt)
								.imageLoader(ImageLoaderType.GLIDE)
								.subscribe(
										new RxBusResultDisposable<BaseResultEvent>() {
											// 接收返回结果
											@Override
											protected void onEvent(
													BaseResultEvent baseResultEvent)
													throws Exception {

												// 处理你的结果
												ImageMultipleResultEvent im = (ImageMultipleResultEvent) baseResultEvent;
												List<MediaBean> mbList = im
														.getResult();
												for (int i = 0; i < mbList
														.size(); i++) {
													MediaBean mb = mbList.get(i);
													String filename = StringUtil
															.getLastFileName(mb
																	.getOriginalPath());
													// A file whose name is already in ufmList, from
													// back1 or an earlier pick, is skipped and uses no
													// slot; picking a.jpg twice adds it once and lowers
													// canChooseInt once.
													boolean isAlreadyIn = false;
													for (int j = 0; j < ufmList
															.size(); j++) {
														if (filename
																.equals(ufmList
																		.get(j)
																		.getFileName())) {
															isAlreadyIn = true;
															break;
														}
													}
													if (!isAlreadyIn) {// 避免重复添加一个ufm
														canChooseInt--;
														// The remote path is fixed now as /resource/app/
														// plus the file name, the same form commitBtnLogic
														// and the success handler send.
														ufmList.add(new UploadFileModel(
																filename, mb
																		.getOriginalPath(),
																remoteUploadFileDirectory
																		+ filename));
													}

												}
												uploadAdapter
														.notifyDataSetChanged();
											}
										})
								.openGallery();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		try {
			alertDialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/*
	 * 收件箱接收到的消息处理
	 */

	public void onEventMainThread(FirstEvent event) {
		// msg carries an interactionId; either dialog is shown only when it matches this record's
		// interactionId.
		if ("huodongClose".equals(event.getMsgType())) {
			// 活动关闭消息
			if (currentHD != null && currentHD.getInteractionId().equals(event.getMsg())) {
				createQuedingDialog("", "活动已结束", "确定");
			}
		} else if ("huodongDeleted".equals(event.getMsgType())) {
			// 活动删除消息
			if (currentHD != null && currentHD.getInteractionId().equals(event.getMsg())) {
				createQuedingDialog("", "该活动已删除，请去其他活动", "确定");
			}
		}

	}

	/* 关闭软键盘 */
	public void closeSoftInput() {

		// hdDetailLL's window token is used, so nothing happens before initView has bound it.
		if (hdDetailLL != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(hdDetailLL.getWindowToken(), 0);
		}

	}

	/**
	 * Does not call super; it hides the keyboard, removes this activity from BaseApplication's
	 * list and finishes directly.
	 */
	@Override
	public void onBackPressed() {
		closeSoftInput();
		BaseApplication.removeActivity(this);
		this.finish();
	}

}
