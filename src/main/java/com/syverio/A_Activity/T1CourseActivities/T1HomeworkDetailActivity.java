/*
 * Shows one homework question at a time, lets the student answer it, and sends the answers and
 * then the whole homework to the server. initData loads the homework by sendId and its questions
 * from the local database. huidaArea then rebuilds the question text, media list, images and the
 * input widgets for the current question, restoring any earlier answer from the per-question cache
 * or the details table. getAnswerStr reads the widgets back into the shared answerStr field and
 * caches it. The navigation, finish, back and submit paths post it through commitOneQuestion or
 * CompleteHomeworkRequest on BaseApplication's fixed thread pool, whose workers report back by
 * message code to the main-thread handler; currentQuestion, currentIndexQuest, answerStr and
 * duoXuanList are shared by the widget listeners, those workers and the handler.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.ActivityPlayMedia;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.C_WebServicesTools.URLImageParser;
import com.syverio.D_Adapters.MediaListAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.DetailsModel;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.HomeworkModel;
import com.syverio.D_Models.QOptionModel;
import com.syverio.D_Models.QuestionModel;
import com.syverio.Utils.HxmListView;
import com.syverio.Utils.ShowMatrixImageActivity;
import com.syverio.Utils.ToolUtils.RHILogicUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * btnClick dispatches on the clicked view's id for the previous, next, finish and commit buttons,
 * and onEventMainThread receives EventBus FirstEvent messages while the activity is registered.
 */
public class T1HomeworkDetailActivity extends BaseActivity {
	private static String TAG = T1HomeworkDetailActivity.class.toString();
	TextView hmName;
	LinearLayout hdDetailLL;
	HashMap<String, String> allAnswers;// key是questionId，value是答案
	Button commintBtn;
	/**
	 * Question now on screen; replaced on navigation and read by getAnswerStr, by the handler, and
	 * by commitOneQuestion on a worker thread.
	 */
	QuestionModel currentQuestion;

	/**
	 * Current answer in its stored string form: one option index, comma-joined options or blanks,
	 * free text, or "1"/"2" for type 6; null means no answer yet. Set by widget listeners, by
	 * restoration in huidaArea and by getAnswerStr, and read by commitOneQuestion and
	 * submitHomework.
	 */
	String answerStr;
	List<String> tiankongAnswerList;// 填空题答案的列表

	Set<String> duoXuanList;// 多选题的列表

	/**
	 * Key for the homework lookup and the first half of every per-question cache key, sendId + "-"
	 * + questionId.
	 */
	String sendId;
	HomeworkModel currentHM;
	TextView hwJindu;
	TextView daanTV;// 答案

	List<String> tiankongTianxieAnswerList;// 填空、填写答案的列表

	/**
	 * Options of the current choice question, reloaded from the database on each render.
	 */
	List<QOptionModel> optionList;

	/**
	 * Questions in display order; currentIndexQuest is the position in this list of the question
	 * on screen.
	 */
	List<QuestionModel> questionList;

	Context context = null;

	List<QuestionModel> fuheQuestionList;// 复合题，小题的列表
	HashMap<String, String> fuheAnswerMap;// 复合题的小题的答案
	int currentIndexQuest = 0; // 当前第*题

	String homeworkId;// 作业id

	LinearLayout hmNamePic;// 题目包含的图片容器
	LinearLayout hmMedia;// 媒体容器
	ScrollView scrollview;

	HxmListView listviewMedia;// 媒体文件列表

	MediaListAdapter mediaListAdapter;

	/**
	 * The same list instance is given to the media adapter and read by the item click listener, so
	 * list positions and URLs stay aligned.
	 */
	List<String> mediaUrls;

	/**
	 * Direction of the last navigation click, true for next and false for previous; the handler
	 * reads it on message 1101 to decide which way to move after a successful commit.
	 */
	boolean shangxiaTi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t1homeworkdetail);
		context = this;
		// Registers the activity with BaseApplication's activity list; every exit path below
		// removes it again.
		BaseApplication.addActivity(this);
		// The isRegistered guard avoids registering the same subscriber twice with EventBus.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// initView must run first: initData reads commintBtn and daanTV, and huidaArea uses the
		// collections and the adapter that initView creates.
		initView();
		initData();
	}

	private void initData() {
		// sendId 要查询的作业，是查询详情的关键
		sendId = getIntent().getStringExtra("sendId");
		// Used to load this homework's questions from the local question table.
		homeworkId = getIntent().getStringExtra("homeworkId");
		// 通过sendId得到当前的作业HomeworkModel
		currentHM = DBManagerHelper.getInstance().getHomeworkBysendId(sendId);

		// With no local homework the page cannot show anything; the dialog's confirmation goes to
		// quedingClick, which closes the page.
		if (currentHM == null) {
			createQuedingDialog("该作业已被删除", "该作业已被删除", "确定");
		} else {
			// On first open, status S is changed to R locally and a receipt request is sent, so
			// later opens skip this block.
			if ("S".equals(currentHM.getSendStatus())) {
				currentHM.setSendStatus("R");
				DBManagerHelper.getInstance().updateHomeworkStatus(
						currentHM.getSendId(), currentHM.getSendStatus());
				LogicHttpRequest.getInstance().HomeworkHuizhiData(
						currentHM.getSendId());
			}
			// Any of statuses D, C or O, or back1 equal to O, hides the commit button for the
			// whole page.
			if ("D".equals(currentHM.getSendStatus())
					|| "C".equals(currentHM.getSendStatus())
					|| "O".equals(currentHM.getSendStatus())
					|| "O".equals(currentHM.getBack1())) {
				commintBtn.setVisibility(View.GONE);
			}

			// 显示或隐藏答案
			if ("O".equals(currentHM.getSendStatus())
					&& "O".equals(currentHM.getBack1())) {
				// The answer text appears only when sendStatus and back1 are both O; every other
				// combination hides it.
				daanTV.setVisibility(View.VISIBLE);
			} else {
				daanTV.setVisibility(View.GONE);
			}

			// 通过homeworkId将题库里的所有数据查询出来
			questionList = DBManagerHelper.getInstance()
					.getManyQuestionNoFuheQues(homeworkId);
			// 如果为空，提示用户，下载都还没下载
			if (questionList == null) {
				createQuedingDialog("您还没下载问题", "请下载相关问题后再进行答题", "确定");
			} else {
				// Only null is checked above; an existing list is expected to hold at least one
				// question at index 0.
				currentQuestion = questionList.get(currentIndexQuest); // 取出第一道题
				// A first question with question status R also hides the commit button.
				if ("R".equals(currentQuestion.getQuestionStatus())) {
					commintBtn.setVisibility(View.GONE);
				}
				currentJindu();
				// 显示到界面
				huidaArea(currentQuestion);
			}
		}
	}

	/**
	 * Rebuilds the whole answer area for qm. It clears state left by the previous question, pulls
	 * media URLs out of the question HTML, shows the text with a type label and any images, fills
	 * the answer text, looks up an earlier answer, and creates the input widgets for the question
	 * type with that answer restored. Every call in this class passes currentQuestion, which the
	 * earlier-answer lookup uses for its key.
	 */
	@SuppressLint("NewApi")
	public void huidaArea(QuestionModel qm) {
		if (hdDetailLL != null) {
			hdDetailLL.removeAllViews();
		}
		// Reset so a question cannot inherit the previous question's answer; the restoration below
		// sets it again only when a saved choice matches a widget.
		answerStr = null;
		if (tiankongAnswerList != null && tiankongAnswerList.size() > 0) {
			tiankongAnswerList.clear();
		}
		if (duoXuanList != null && duoXuanList.size() > 0) {
			duoXuanList.clear();
		}
		if (tiankongTianxieAnswerList.size() > 0) {
			tiankongTianxieAnswerList.clear();
		}
		if (fuheQuestionList != null && fuheQuestionList.size() > 0) {
			fuheQuestionList.clear();
		}
		if (!fuheAnswerMap.isEmpty()) {
			fuheAnswerMap.clear();
		}

		// 问题附带的图片
		if (hmNamePic != null) {
			hmNamePic.removeAllViews();
		}
		// 清空上一题的媒体
		mediaUrls.clear();
		hmMedia.setVisibility(View.GONE);
		// The adapter is refreshed with the emptied list before any new URLs are added, so a
		// question without media shows an empty, hidden list.
		mediaListAdapter.setData(mediaUrls);

		String resourceCon;
		// Null, empty and the literal text "null" are all treated as having no question text.
		if (qm.getQuestionTrunk() == null || qm.getQuestionTrunk().isEmpty()
				|| "null".equals(qm.getQuestionTrunk())) {
			hmName.setText("");// 设置题目名字
		} else {
			resourceCon = qm.getQuestionTrunk();
			// 如果是节点为null的情况
			if (resourceCon == null) {
				resourceCon = "";
			}
			String resourceConVideo = qm.getQuestionTrunk();
			if (resourceConVideo == null) {
				resourceConVideo = "";
			}
			String resourceConMusic = qm.getQuestionTrunk();
			if (resourceConMusic == null) {
				resourceConMusic = "";
			}
			// 分析题目中是否有视频
			if (-1 != resourceConVideo.indexOf("<video")) {
				hmMedia.setVisibility(View.VISIBLE);
				Pattern pattern = Pattern.compile("(<source.+?/>)");
				// 用指定的匹配规则匹配题目内容
				Matcher matcher = pattern.matcher(resourceConVideo);
				// 如果匹配还有字符
				while (matcher.find()) {
					String tempStr = matcher.group(1);
					String[] split = tempStr.split("\"");
					mediaUrls.add(split[1]);
					System.out.println();
				}
			}
			// 分析题目中是否有音频
			if (-1 != resourceConMusic.indexOf(".mp3")) {
				hmMedia.setVisibility(View.VISIBLE);
				Pattern pattern = Pattern.compile("(<a style.+?>)");
				// 用指定的匹配规则匹配题目内容
				Matcher matcher = pattern.matcher(resourceConMusic);
				// 如果匹配还有字符
				while (matcher.find()) {
					String tempStr = matcher.group(1);
					String[] split = tempStr.split("\"");
					mediaUrls.add(split[3]);
					System.out.println();
				}
			}
			mediaListAdapter.setData(mediaUrls);
			// Greedy and without DOTALL, so it removes from the first <video to the last </video>
			// on the same line; the <a ...</a> pass below works the same way, which keeps media
			// markup out of the text and image handling that follows.
			Pattern p1 = Pattern.compile("<video.*</video>"); // 里面的点可以表示任意字符串
			Matcher m1 = p1.matcher(resourceCon);
			resourceCon = m1.replaceAll("");
			Pattern p2 = Pattern.compile("<a.*</a>");
			Matcher m2 = p2.matcher(resourceCon);
			resourceCon = m2.replaceAll("");
			// 没有图片的情况
			if (-1 == resourceCon.indexOf("<img")) {
				// 添加标注题型
				if ("1".equals(qm.getTypeId()) || "0".equals(qm.getTypeId())) { // 单选题 / 多选题
					// 判断单选题多选题
					String[] danOrDuo = qm.getAnswer().split(",");
					if (danOrDuo.length == 1) {
						hmName.setText("【单选题】"
								+ Html.fromHtml(resourceCon));
					} else {
						hmName.setText("【多选题】" + Html.fromHtml(resourceCon));
					}
				} else if ("2".equals(qm.getTypeId())) { // 填空题 有序
					hmName.setText("【填空题 有序】" + Html.fromHtml(resourceCon));
				} else if ("3".equals(qm.getTypeId())) { // 填空题 无序
					hmName.setText("【填空题 无序】" + Html.fromHtml(resourceCon));
				} else if ("4".equals(qm.getTypeId())) {
					hmName.setText("【主观题】" + Html.fromHtml(resourceCon));
				} else if ("6".equals(qm.getTypeId())) {
					hmName.setText("【判断题】" + Html.fromHtml(resourceCon));
				}
			} else {
				// 有图片的情况
				hmNamePic.setVisibility(View.VISIBLE);
				// 用指定的匹配规则去匹配resourceContent
				Pattern pattern = Pattern.compile("(<img.+?/>)");
				// 用指定的匹配规则匹配题目内容
				String wenziStr = resourceCon;// 去掉图片后的文字
				String wholeStr = resourceCon;
				Matcher matcher = pattern.matcher(wholeStr);
				// 如果匹配还有字符
				while (matcher.find()) {
					// 并且还没到达结尾
					String tempStr = matcher.group(1);
					wenziStr = wenziStr.replace(tempStr, "");

					// Captures from /resource up to the character before the next quote; a URL
					// that does not already contain common.WebSite gets it as a prefix, so
					// "/resource/p.png" becomes common.WebSite + "/resource/p.png".
					Pattern pattern2 = Pattern.compile("(/resource.+?)[\"]");
					// 用指定的匹配规则匹配题目内容
					Matcher matcher2 = pattern2.matcher(tempStr);
					// 如果匹配还有字符
					if (matcher2.find()) {
						String urlStr = matcher2.group(1);

						String isWithWebSiteUrl = urlStr.indexOf(common.WebSite) == -1 ? common.WebSite
								+ urlStr
								: urlStr;
						// A final copy is needed so the click listener can capture the URL.
						final String urlStrPass = isWithWebSiteUrl;

						ImageView iv = new ImageView(this);
						LayoutParams ivLP = new LayoutParams(ViewUtil.dip2px(
								this, 100), ViewUtil.dip2px(this, 100));
						ivLP.setMargins(10, 0, 10, 0);
						hmNamePic.addView(iv, ivLP);
						ImageLoader.getInstance().displayImage(urlStrPass, iv);

						iv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										T1HomeworkDetailActivity.this,
										ShowMatrixImageActivity.class);
								intent.putExtra("imgurl", urlStrPass);
								startActivity(intent);
								overridePendingTransition(0, 0);
							}
						});
					}
				}
				// 添加标注题型
				if ("1".equals(qm.getTypeId()) || "0".equals(qm.getTypeId())) { // 单选题/多选题
					// 判断单选题多选题
					String[] danOrDuo = qm.getAnswer().split(",");
					if (danOrDuo.length == 1) {
						hmName.setText("【单选题】" + Html.fromHtml(wenziStr));
					} else {
						hmName.setText("【多选题】" + Html.fromHtml(wenziStr));
					}
				} else if ("2".equals(qm.getTypeId())) { // 填空题 有序
					hmName.setText("【填空题 有序】" + Html.fromHtml(wenziStr));
				} else if ("3".equals(qm.getTypeId())) { // 填空题 无序
					hmName.setText("【填空题 无序】" + Html.fromHtml(wenziStr));
				} else if ("4".equals(qm.getTypeId())) {
					hmName.setText("【主观题】" + Html.fromHtml(wenziStr));
				} else if ("6".equals(qm.getTypeId())) {
					hmName.setText("【判断题】" + Html.fromHtml(wenziStr));
				}
			}
		}

		// 查询答案
		if (qm.getAnswer() != null) {
			// For type 6, answer "1" shows 是 and "2" shows 否; any other value leaves daanTV's
			// previous text in place.
			if ("6".equals(qm.getTypeId())) {
				if ("1".equals(qm.getAnswer())) {
					daanTV.setText("答案：是");
				} else if ("2".equals(qm.getAnswer())) {
					daanTV.setText("答案：否");
				}
			} else {
				daanTV.setText("答案：" + qm.getAnswer());
			}
		}

		// 从sharedP中取出已经作答的内容
		// 根据当前的抬头判断类型
		String answerFromSharedP = SPUtil.getStringValue(sendId + "-"
				+ currentQuestion.getQuestionId());
		// Without a cached answer, falls back to the detail row that commitOneQuestion saves after
		// a successful upload.
		if (answerFromSharedP == null) {
			// 从Details表中看有没有保存过
			DetailsModel dm = DBManagerHelper.getInstance().getOneDetail(
					currentQuestion.getQuestionId(), sendId);
			if (dm != null) {
				answerFromSharedP = dm.getQuestionAnswer();
			}
		}
		// Types 0 and 1 are built as single or multiple choice by the same comma count used for
		// the label above.
		if ("1".equals(qm.getTypeId()) || "0".equals(qm.getTypeId())) { // 单选题 / 多选题
			// 判断单选题多选题
			String[] danOrDuo = qm.getAnswer().split(",");
			if (danOrDuo.length == 1) {
				optionList = DBManagerHelper.getInstance().getQuestOptions(
						qm.getQuestionId());
				// Each radio button's tag is its option index, which is what answerStr holds for a
				// single-choice answer.
				RadioGroup rg = new RadioGroup(common.applicationContext);
				LayoutParams p1 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				p1.setMargins(10, 0, 10, 10);
				if (optionList != null) {
					for (int i = 0; i < optionList.size(); i++) {
						resourceCon = optionList.get(i).getResourceContent();

						// 如果是节点为null的情况
						if (resourceCon == null) {
							resourceCon = "";
						}

						Pattern p11 = Pattern
								.compile("<video.*</video>"); // 里面的点可以表示任意字符串
						Matcher m11 = p11.matcher(resourceCon);
						resourceCon = m11.replaceAll("");
						Pattern p22 = Pattern.compile("<a.*</a>");
						Matcher m22 = p22.matcher(resourceCon);
						resourceCon = m22.replaceAll("");

						// Options without images become plain radio buttons; options with images
						// get their text as the button and the images as thumbnails added to the
						// group after it.
						if (-1 == resourceCon.indexOf("<img")) {
							RadioButton rb = (RadioButton) getLayoutInflater()
									.inflate(R.layout.inflate_radiobutton, null);

							rb.setTag(optionList.get(i).getOptionIndex()); // 设置索引
							rb.setGravity(Gravity.CENTER);
							rb.setText(
									Html.fromHtml(resourceCon, new URLImageParser(rb,
											this), null));
							rb.setButtonDrawable(getResources().getDrawable(
									R.drawable.radio));
							rg.addView(rb);

							// 判断已选中的答案
							if (answerFromSharedP != null) { // 有保存过答案
								// The group's change listener is attached only after all buttons
								// exist, so the restored choice does not go through it and
								// answerStr is set here directly.
								if (rb.getTag().equals(answerFromSharedP)) {
									rg.check(rb.getId());
									answerStr = rb.getTag().toString();
								}
							}
						} else {
							// 有图片的情况
							// 用指定的匹配规则去匹配resourceContent
							Pattern pattern = Pattern.compile("(<img.+?/>)");
							String wholeStr = resourceCon;
							// 用指定的匹配规则匹配题目内容
							Matcher matcher = pattern.matcher(wholeStr);

							RadioButton rb = (RadioButton) getLayoutInflater()
									.inflate(R.layout.inflate_radiobutton, null);

							rb.setTag(optionList.get(i).getOptionIndex()); // 设置索引
							rb.setGravity(Gravity.TOP);
							// The button text is the option HTML with its img tags removed; the
							// images themselves follow as separate views.
							rb.setText(Html.fromHtml(Pattern.compile(
									"(<img.+?/>)").matcher(wholeStr)
									.replaceAll("")));
							rb.setButtonDrawable(getResources().getDrawable(
									R.drawable.radio));
							rg.addView(rb);

							// 判断已选中的答案
							if (answerFromSharedP != null) { // 有保存过答案
								if (rb.getTag().equals(answerFromSharedP)) {
									rg.check(rb.getId());
									answerStr = rb.getTag().toString();
								}
							}

							// 用指定的匹配规则匹配题目内容
							// 如果匹配还有字符
							while (matcher.find()) {
								// 并且还没到达结尾
								String tempStr = matcher.group(1);

								Pattern pattern2 = Pattern
										.compile("(/resource.+?)[\"]");
								// 用指定的匹配规则匹配题目内容
								Matcher matcher2 = pattern2.matcher(tempStr);
								// 如果匹配还有字符
								if (matcher2.find()) {
									// 并且还没到达结尾
									String urlStr = matcher2.group(1);

									final String urlStrPass = urlStr.indexOf(common.WebSite) == -1 ? common.WebSite
											+ urlStr : urlStr;

									ImageView iv = new ImageView(this);
									LayoutParams ivLP = new LayoutParams(
											ViewUtil.dip2px(this, 100),
											ViewUtil.dip2px(this, 100));
									ivLP.setMargins(10, 0, 10, 0);
									rg.addView(iv, ivLP);
									ImageLoader.getInstance().displayImage(urlStrPass,
											iv);

									iv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													T1HomeworkDetailActivity.this,
													ShowMatrixImageActivity.class);
											intent.putExtra("imgurl", urlStrPass);
											startActivity(intent);
											overridePendingTransition(0, 0);
										}
									});
								}
							}
						}
					}
				}
				// Looks the checked button up by id in the activity, which finds it because the
				// group is added to hdDetailLL right below, before any user can tap.
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton tempButton = (RadioButton) findViewById(checkedId);
						answerStr = tempButton.getTag().toString();
					}
				});
				hdDetailLL.addView(rg, p1);
			} else if (danOrDuo.length > 1) {
				optionList = DBManagerHelper.getInstance().getQuestOptions(
						qm.getQuestionId());
				// No options means a toast and no answer widgets for this question.
				if (optionList == null) {
					Toast.makeText(common.applicationContext, "本题无选项",
							Toast.LENGTH_LONG).show();
				} else {
					if (answerFromSharedP != null) {
						// A stored answer "A,C" puts A and C into duoXuanList before the boxes are
						// made, so the matching boxes start checked.
						String[] tempAnswer = answerFromSharedP.split(",");
						for (String tempA : tempAnswer) {
							duoXuanList.add(tempA);
						}
					}
					for (int i = 0; i < optionList.size(); i++) {
						resourceCon = optionList.get(i).getResourceContent();

						// 如果是节点为null的情况
						if (resourceCon == null) {
							resourceCon = "";
						}

						Pattern p11 = Pattern
								.compile("<video.*</video>"); // 里面的点可以表示任意字符串
						Matcher m11 = p11.matcher(resourceCon);
						resourceCon = m11.replaceAll("");
						Pattern p22 = Pattern.compile("<a.*</a>");
						Matcher m22 = p22.matcher(resourceCon);
						resourceCon = m22.replaceAll("");

						// 判断是否是图片
						if (-1 == resourceCon.indexOf("<img")) {
							LayoutParams p = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							p.setMargins(10, 0, 10, 10);
							CheckBox cb = new CheckBox(common.applicationContext);
							cb.setTag(optionList.get(i).getOptionIndex());
							cb.setGravity(Gravity.TOP);
							cb.setTextColor(Color.BLACK);
							cb.setText(Html.fromHtml(resourceCon));
							cb.setTextSize(18);
							cb.setButtonDrawable(getResources().getDrawable(
									R.drawable.radio));
							if (duoXuanList.contains(optionList.get(i)
									.getOptionIndex())) {
								cb.setChecked(true);
							}
							// Keeps duoXuanList in step with the boxes; getAnswerStr joins the set
							// into answerStr later.
							cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton comBtn,
										boolean isChecked) {
									if (isChecked) {
										duoXuanList.add(comBtn.getTag().toString());
									} else {
										duoXuanList.remove(comBtn.getTag()
												.toString());
									}
								}
							});
							hdDetailLL.addView(cb, p);
						} else {
							// 用指定的匹配规则去匹配resourceContent
							Pattern pattern = Pattern.compile("(<img.+?/>)");
							String wholeStr = resourceCon;
							// 用指定的匹配规则匹配题目内容
							Matcher matcher = pattern.matcher(wholeStr);

							// A vertical container holds the checkbox first and then the option's
							// image thumbnails.
							LinearLayout horLL = new LinearLayout(
									common.applicationContext);
							horLL.setOrientation(LinearLayout.VERTICAL);
							LayoutParams p = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							p.setMargins(10, 0, 10, 10);
							hdDetailLL.addView(horLL, p);

							CheckBox cb = new CheckBox(common.applicationContext);
							cb.setTag(optionList.get(i).getOptionIndex());
							cb.setGravity(Gravity.TOP);
							cb.setTextColor(Color.BLACK);
							cb.setText(Html.fromHtml(Pattern.compile(
									"(<img.+?/>)").matcher(wholeStr)
									.replaceAll("")));
							cb.setTextSize(18);
							cb.setButtonDrawable(getResources().getDrawable(
									R.drawable.radio));
							if (duoXuanList.contains(optionList.get(i)
									.getOptionIndex())) {
								cb.setChecked(true);
							}
							cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton comBtn,
										boolean isChecked) {
									if (isChecked) {
										duoXuanList.add(comBtn.getTag().toString());
									} else {
										duoXuanList.remove(comBtn.getTag()
												.toString());
									}
								}
							});
							horLL.addView(cb, p);

							// 用指定的匹配规则匹配题目内容
							// 如果匹配还有字符
							while (matcher.find()) {
								// 并且还没到达结尾
								String tempStr = matcher.group(1);

								Pattern pattern2 = Pattern
										.compile("(/resource.+?)[\"]");
								// 用指定的匹配规则匹配题目内容
								Matcher matcher2 = pattern2.matcher(tempStr);
								// 如果匹配还有字符
								if (matcher2.find()) {
									// 并且还没到达结尾
									String urlStr = matcher2.group(1);

									// Same prefix rule as for question images: URLs already
									// containing common.WebSite are left as they are.
									urlStr = urlStr.indexOf(common.WebSite) == -1 ? common.WebSite
											+ urlStr : urlStr;

									ImageView imageView = new ImageView(
											common.applicationContext);
									ImageLoader.getInstance().displayImage(urlStr,
											imageView);

									final String urlStrPass = urlStr;

									LayoutParams ivLP = new LayoutParams(
											ViewUtil.dip2px(this, 100),
											ViewUtil.dip2px(this, 100));
									ivLP.setMargins(10, 0, 10, 0);
									horLL.addView(imageView, ivLP);

									imageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(
													T1HomeworkDetailActivity.this,
													ShowMatrixImageActivity.class);
											intent.putExtra("imgurl",
													urlStrPass);
											startActivity(intent);
											overridePendingTransition(0, 0);
										}
									});
								}
							}
						}
					}
				}
			}
		}
		// 根据当前的抬头判断类型
		else if ("2".equals(qm.getTypeId()) || "3".equals(qm.getTypeId())) { // 填空题
																		// 有序/无序
			String[] tiankongKuang = qm.getAnswer().split(",");
			String[] ans = null;
			if (answerFromSharedP != null) {
				ans = answerFromSharedP.split(",");
			}
			for (int i = 0; i < tiankongKuang.length; i++) {
				LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				p.setMargins(10, 0, 10, 10);
				EditText tiankongET = new EditText(common.applicationContext);
				tiankongET.setTextColor(getResources().getColor(R.color.black));
				tiankongET.setBackground(getResources().getDrawable(
						R.drawable.input_bg)); // 加边框
				// 设置已作答的内容
				if (answerFromSharedP != null) {
					// Guards the stored answer having fewer parts than there are fields; extra
					// stored parts are ignored.
					if (i < ans.length) {
						tiankongET.setText(ans[i]);
					}
				}
				hdDetailLL.addView(tiankongET, p);
			}
		} else if ("4".equals(qm.getTypeId())) { // 主观题
			// Subjective questions get a single field holding the whole stored answer, commas
			// included.
			EditText et = new EditText(common.applicationContext);
			et.setTextColor(getResources().getColor(R.color.black));
			et.setBackground(getResources().getDrawable(R.drawable.input_bg)); // 加边框
			et.setHint("请输入答案");
			// 设置已作答的内容
			if (answerFromSharedP != null) {
				et.setText(answerFromSharedP);
			}
			LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			p.setMargins(10, 5, 5, 5);
			hdDetailLL.addView(et, p);
		} else if ("6".equals(qm.getTypeId())) {
			// True/false questions use two buttons tagged "1" (是) and "2" (否), matching the values
			// compared in commitOneQuestion and shown in daanTV.
			RadioGroup rgPan = new RadioGroup(common.applicationContext);
			LayoutParams rgPanParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			rgPanParams.setMargins(10, 0, 10, 10);

			RadioButton rb1 = new RadioButton(common.applicationContext);
			rb1.setText("是");
			rb1.setTag("1");
			rb1.setTextColor(Color.BLACK);
			rb1.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
			rgPan.addView(rb1, rgPanParams);

			RadioButton rb2 = new RadioButton(common.applicationContext);
			rb2.setText("否");
			rb2.setTag("2");
			rb2.setTextColor(Color.BLACK);
			rb2.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
			rgPan.addView(rb2, rgPanParams);

			// 设置已作答的内容
			if (answerFromSharedP != null) {
				// As with single choice, restoration happens before the listener is attached, so
				// answerStr is set here directly.
				if (rb1.getTag().equals(answerFromSharedP)) {
					rgPan.check(rb1.getId());
					answerStr = rb1.getTag().toString();
				} else if (rb2.getTag().equals(answerFromSharedP)) {
					rgPan.check(rb2.getId());
					answerStr = rb2.getTag().toString();
				}
			}
			rgPan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton tempButton = (RadioButton) findViewById(checkedId);
					answerStr = tempButton.getTag().toString();
				}
			});
			hdDetailLL.addView(rgPan, rgPanParams);

		}
	}

	// isShowToast 如果有问题，是否要弹框提示
	// isCommitBtnClick 当前状态是点击上下题 还是 点击提交按钮
	// return 本题是否能进行提交,如果能，则答案保存在全局变量answerStr里面
	private boolean getAnswerStr(boolean isCommitBtnClick, boolean isShowToast) {
		// 根据当前的抬头判断类型
		if ("1".equals(currentQuestion.getTypeId())
				|| "0".equals(currentQuestion.getTypeId())) { // 单选题 / 多选题
			// 判断单选题多选题
			String[] danOrShuang = currentQuestion.getAnswer().split(",");
			// Single choice reads nothing here: answerStr was already set by the radio listener or
			// by restoration. Type 6 also skips every branch and reaches the null check with the
			// listener's value.
			if (danOrShuang.length <= 1) {// 单选
			} else {// 多选
				// duoXuanList is a TreeSet, so the join is in ascending string order: checking C
				// and then A gives "A,C".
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
					if (isShowToast) {
						Toast.makeText(common.applicationContext,
								"本题答案不允许为空", Toast.LENGTH_LONG).show();
					}
					return false;
				}
			}
		}
		// 根据当前的抬头判断类型
		else if ("2".equals(currentQuestion.getTypeId())
				|| "3".equals(currentQuestion.getTypeId())) { // 填空题 有序/无序
			// Casts every child to EditText, which holds because huidaArea adds only input fields
			// to hdDetailLL for types 2 and 3. Fields "x" and "y" give "x,y"; any empty field
			// returns false with answerStr cleared.
			int childCount = hdDetailLL.getChildCount();
			for (int i = 0; i < childCount; i++) {
				EditText et = (EditText) hdDetailLL.getChildAt(i);
				String etAnswer = et.getText().toString().trim();
				if (etAnswer.isEmpty()) {
					if (isShowToast) {
						Toast.makeText(common.applicationContext,
								"本题答案不允许为空", Toast.LENGTH_LONG).show();
					}
					answerStr = null;
					return false;
				}
				tiankongAnswerList.add(etAnswer);
				if (i == 0) {
					answerStr = etAnswer;
				} else {
					answerStr += "," + etAnswer;
				}
			}
		} else if ("4".equals(currentQuestion.getTypeId())) { // 主观题
			// The first child is the only field huidaArea builds for type 4.
			EditText et = (EditText) hdDetailLL.getChildAt(0);
			String etAnswer = et.getText().toString().trim();
			if (etAnswer.isEmpty()) {
				if (isShowToast) {
					Toast.makeText(common.applicationContext, "本题答案不允许为空",
							Toast.LENGTH_LONG).show();
				}
				return false;
			}
			answerStr = etAnswer;
		}

		// With no answer, isCommitBtnClick true still returns true without caching, while false
		// shows the optional toast and returns false.
		if (answerStr == null) {// 客户没有做本题
			// 当前是点击提交按钮
			if (isCommitBtnClick) {

			} else {// 当前是点击上下题按钮
				if (isShowToast) {
					Toast.makeText(common.applicationContext, "请选择相应选项",
							Toast.LENGTH_LONG).show();
				}
				return false;
			}
		} else {
			// 答案保存到sharedP
			SPUtil.recordStringValue(
					sendId + "-" + currentQuestion.getQuestionId(), answerStr);
		}
		// A non-null answer has just been cached under sendId-questionId, where huidaArea,
		// judgeAnswerIsAllHuida and the handler's teacher report read it back.
		return true;
	}

	/**
	 * Counts this homework's questions with no cached answer; e.g. 5 questions with 3 cached
	 * answers give 2. A null question list gives 0.
	 */
	private int judgeAnswerIsAllHuida() {
		int notDoneCount = 0;
		List<QuestionModel> qmList = DBManagerHelper.getInstance()
				.getManyQuestionNoFuheQues(currentHM.getHomeworkId());
		if (qmList != null) {
			// 查询sharep里的答案
			for (QuestionModel qm : qmList) {
				String qmAnswer = SPUtil.getStringValue(sendId + "-"
						+ qm.getQuestionId());
				if (qmAnswer == null) {
					notDoneCount += 1;
				}
			}
		}
		return notDoneCount;
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.hwdleftbtn:
			// The direction is recorded before any commit because the handler only learns it from
			// this field.
			shangxiaTi = false;
			scrollview.fullScroll(View.FOCUS_UP);
			HomeworkModel hmShang = null;
			// Re-reads the homework from the database so a status change since the page opened is
			// honoured.
			if (currentHM.getSendId() != null) {
				hmShang = DBManagerHelper.getInstance().getHomeworkBysendId(
						currentHM.getSendId());
			}

			if (hmShang != null) {
				// Short-circuit order matters: getAnswerStr runs only when the status is not D, C
				// or O. A false result moves at once without committing; otherwise the move waits
				// for message 1101.
				if ("D".equals(hmShang.getSendStatus())
						|| "C".equals(hmShang.getSendStatus())
						|| "O".equals(hmShang.getSendStatus())
						|| !getAnswerStr(false, false)) {
					if (currentIndexQuest == 0) {
						Toast.makeText(common.applicationContext, "已经是第一题",
								Toast.LENGTH_LONG).show();
						return;
					}
					currentQuestion = questionList.get(--currentIndexQuest);// 上一道题
					huidaArea(currentQuestion);
					currentJindu();
				} else {
					// Recomputes answerStr from the widgets before it is recorded in allAnswers
					// and sent.
					getAnswerStr(false, false);
					allAnswers.put(currentQuestion.getQuestionId(), answerStr);
					// At the first question the toast shows but the answer is still committed;
					// message 1101 then leaves the index at 0.
					if (currentIndexQuest == 0) {
						Toast.makeText(common.applicationContext, "已经是第一题",
								Toast.LENGTH_LONG).show();
						// 不用点提交按钮，而且有答案就直接提交
					}
					commitOneQuestion(1101);// 上一道
				}
			}
			break;
		case R.id.hwdrightbtn:
			shangxiaTi = true;
			scrollview.fullScroll(View.FOCUS_UP);
			HomeworkModel hmXia = null;
			if (currentHM.getSendId() != null) {
				hmXia = DBManagerHelper.getInstance().getHomeworkBysendId(
						currentHM.getSendId());
			}
			if (hmXia != null) {
				if ("D".equals(hmXia.getSendStatus())
						|| "C".equals(hmXia.getSendStatus())
						|| "O".equals(hmXia.getSendStatus())
						|| !getAnswerStr(false, false)) {
					if (currentIndexQuest == questionList.size() - 1) {
						Toast.makeText(common.applicationContext, "已经是最后一题",
								Toast.LENGTH_LONG).show();
						return;
					}
					currentQuestion = questionList.get(++currentIndexQuest);// 下一道题
					huidaArea(currentQuestion);
					currentJindu();
				} else {
					// 先保存答案
					getAnswerStr(false, false);
					allAnswers.put(currentQuestion.getQuestionId(), answerStr);
					// At the last question the answer is still committed, and message 1101 then
					// leaves the index unchanged.
					if (currentIndexQuest == questionList.size() - 1) {
						Toast.makeText(common.applicationContext, "已经是最后一题",
								Toast.LENGTH_LONG).show();
						// 不用点提交按钮，而且有答案就直接提交
					}
					commitOneQuestion(1101);// 下一道
				}
			}
			break;
		case R.id.hwDetailFinish:// 完成
			closeSoftInput();
			// Removes the activity from the application's list first; in status S or R a valid
			// answer is committed with flag 2101 and the handler finishes the page, and every
			// other case finishes at once.
			BaseApplication.removeActivity(this);
			HomeworkModel hmmm = null;
			if (currentHM.getSendId() != null) {
				hmmm = DBManagerHelper.getInstance().getHomeworkBysendId(
						currentHM.getSendId());
			}
			if (hmmm != null) {
				if ("S".equals(hmmm.getSendStatus())
						|| "R".equals(hmmm.getSendStatus())
						) {
					if (getAnswerStr(false, false)) {
						commitOneQuestion(2101);
					} else {
						finish();
					}
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;
		// 提交
		case R.id.hwDetailCommitBtn:
			closeSoftInput();

			// The return value is ignored; the call caches a valid current answer so the count
			// below includes this question.
			getAnswerStr(false, false);

			int notDoneCount = judgeAnswerIsAllHuida();
			if (notDoneCount > 0) {
				// Unanswered questions trigger a confirmation dialog; choosing its submit button
				// continues in positiveClick.
				createAlertDiaLog(
						"提示",
						"您还有 " + notDoneCount + " 道题未做，是否确定提交",
						"取消",
						"提交");
				return;
			} else {
				// 再去数据库里查
				HomeworkModel hm = DBManagerHelper.getInstance()
						.getHomeworkBysendId(currentHM.getSendId());
				// 关闭状态
				if (hm != null && "O".equals(hm.getSendStatus())) {
					// Status O blocks submission; the dialog's confirmation closes the page
					// through quedingClick.
					createQuedingDialog("该作业已关闭", "您无法提交", "确定");
				} else {
					// 提交作业
					submitHomework();
				}
			}
			break;
		}

	}

	// 提示对话框点击确定后关闭页面
	@Override
	protected void quedingClick() {
		// Every createQuedingDialog in this class (deleted, not downloaded, closed, ended) ends
		// here, so confirming always closes the page.
		closeSoftInput();
		BaseApplication.removeActivity(this);
		finish();
	}

	// 确认提交对话框点击提交
	@Override
	protected void positiveClick() {
		// 再去数据库里查
		HomeworkModel hm = DBManagerHelper.getInstance().getHomeworkBysendId(
				currentHM.getSendId());
		// 关闭状态
		if (hm != null && "O".equals(hm.getSendStatus())) {
			// The status is read again because a close can arrive while the confirmation dialog is
			// open.
			createQuedingDialog("该作业已关闭", "您无法提交", "确定");
		} else {
			submitHomework();
		}
	}

	/**
	 * With a current answer, commits it first with flag 3101 so the handler then calls
	 * CompleteHomeworkRequest; with none, delivers the homework directly.
	 */
	public void submitHomework() {
		if (answerStr != null) {// 客户有做本题，要是答案不为空，则提交内容
			commitOneQuestion(3101);
		} else {
			CompleteHomeworkRequest();
		}
	}

	/**
	 * Posts the current answer to doHomework on the thread pool after showing a progress dialog,
	 * grades it locally, saves the returned detail record, and sends flag to the handler on
	 * success or -100001 on any failure. currentQuestion and answerStr are read when the worker
	 * runs, not when this method is called.
	 */
	public void commitOneQuestion(final int flag) {
		dialog(context, "正在提交数据");
		// 记录作业答本题
		LogicHttpRequest.getInstance().recordUserGuiji("修改", "做作业", 1);

		// 开启线程
		BaseApplication.getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = common.WebSite + common.SecInterfaceAddress
						+ "doHomework";
				try {
					JSONObject dataobj = new JSONObject();
					dataobj.put("sendId", sendId);
					dataobj.put("questionId", currentQuestion.getQuestionId());
					dataobj.put("questionAnswer", answerStr);

					DetailsModel dm = DBManagerHelper.getInstance()
							.getOneDetail(currentQuestion.getQuestionId(),
									sendId);
					// detailId is sent only when a detail row for this question already exists
					// locally.
					if (dm != null) {
						dataobj.put("detailId", dm.getDetailId());
					}

					// Number of comma-separated parts in the correct answer, e.g. "A,C,D" gives 3;
					// it is the denominator for partial credit below.
					int totalCount = currentQuestion.getAnswer().split(",").length;
					// Types 0 and 6 need an exact string match for rankPercent 10; anything else
					// gives 0.
					if ("0".equals(currentQuestion.getTypeId())) {
						if (answerStr.equals(currentQuestion.getAnswer())) {
							dataobj.put("isCorrect", "Y");
							dataobj.put("rankPercent", 10);
						} else {
							dataobj.put("isCorrect", "N");
							dataobj.put("rankPercent", 0);
						}
					} else if ("1".equals(currentQuestion.getTypeId())) {
						// 计算多选题正确数量
						int rightCount = RHILogicUtil.calcDuoxuanRightCount(
								answerStr, currentQuestion.getAnswer());
						// Partial credit is scaled to 10 and formatted with one decimal: 2 right
						// of 3 gives 2*10f/3 = 6.67, sent as "6.7", while a full match sends the
						// integer 10. Types 2 and 3 below use the same scale.
						if (rightCount == totalCount) {
							dataobj.put("isCorrect", "Y");
							dataobj.put("rankPercent", 10);
						} else {
							dataobj.put("isCorrect", "N");
							dataobj.put("rankPercent",
									new DecimalFormat("0.0")
											.format(rightCount * 10f
													/ totalCount));
						}
					} else if ("2".equals(currentQuestion.getTypeId())) {
						// 判断有序填空题正确数量
						int rightCount = RHILogicUtil.judgeYouxuTiankongIsRight(
								answerStr, currentQuestion.getAnswer());
						if (rightCount == totalCount) {
							dataobj.put("isCorrect", "Y");
							dataobj.put("rankPercent", 10);
						} else {
							dataobj.put("isCorrect", "N");
							dataobj.put("rankPercent",
									new DecimalFormat("0.0")
											.format(rightCount * 10f
													/ totalCount));
						}
					} else if ("3".equals(currentQuestion.getTypeId())) {
						// 判断无序填空题正确数量
						int rightCount = RHILogicUtil.calcWuxuTiankongRightCount(
								answerStr, currentQuestion.getAnswer());
						if (rightCount == totalCount) {
							dataobj.put("isCorrect", "Y");
							dataobj.put("rankPercent", 10);
						} else {
							dataobj.put("isCorrect", "N");
							dataobj.put("rankPercent",
									new DecimalFormat("0.0")
											.format(rightCount * 10f
													/ totalCount));
						}
					} else if ("6".equals(currentQuestion.getTypeId())) {
						if (answerStr.equals(currentQuestion.getAnswer())) {
							dataobj.put("isCorrect", "Y");
							dataobj.put("rankPercent", 10);
						} else {
							dataobj.put("isCorrect", "N");
							dataobj.put("rankPercent", 0);
						}
					}
					// The server receives the JSON text as a single form field named data.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("data", dataobj.toString());
					Log.i(TAG, "提交post的数据" + dataobj.toString());

					String result = HttpRequestHelper.getInstance()
							.postRequest(url, map);
					// An empty result, the "httpRequestFailed" marker and a non-success message
					// all end as -100001.
					if (!TextUtils.isEmpty(result)) {
						if (!"httpRequestFailed".equals(result)) {
							JSONObject jsonStr = new JSONObject(result);
							String message = jsonStr.getString("message");
							if ("success".equals(message)) {
								// The response's responseObj is parsed with fastjson, and the
								// values the server returns, not the ones sent, are saved locally.
								com.alibaba.fastjson.JSONObject responseJson2 = com.alibaba.fastjson.JSONObject
										.parseObject(jsonStr.getString("responseObj"));
								String detailId = StringUtil.parseStringJson(
										responseJson2, "detailId");
								String questionId = StringUtil.parseStringJson(
										responseJson2, "questionId");
								// This sendId comes from the response and shadows the field inside
								// this block.
								String sendId = StringUtil.parseStringJson(
										responseJson2, "sendId");
								String questionAnswer = StringUtil
										.parseStringJson(responseJson2,
												"questionAnswer");
								String rankPercent = StringUtil.parseStringJson(
										responseJson2, "rankPercent");

								DetailsModel dmm = new DetailsModel();
								dmm.setDetailId(detailId);
								dmm.setQuestionAnswer(questionAnswer);
								dmm.setQuestionId(questionId);
								dmm.setSendId(sendId);
								dmm.setRankPercent(rankPercent);

								DetailsModel dmmmmm = DBManagerHelper
										.getInstance().getOneDetail(
												dmm.getQuestionId(),
												dmm.getSendId());
								// Inserts or updates depending on whether a detail row already
								// exists for this question and sendId.
								if (dmmmmm == null) {
									DBManagerHelper.getInstance()
											.insertDetailsTable(dmm);
								} else {
									DBManagerHelper.getInstance()
											.updateDetails(dmm); // 存到数据库
								}
								// The flag is sent only after the local save, so a re-render after
								// navigation can restore the answer from the details table.
								handler.sendEmptyMessage(flag);
							} else {
								handler.sendEmptyMessage(-100001);
								Log.i(TAG, "提交1道作业答案请求失败");
							}
						} else {
							handler.sendEmptyMessage(-100001);
						}
					} else {
						handler.sendEmptyMessage(-100001);
					}
				} catch (JSONException e) {
					// Any exception, such as a null answerStr reaching equals, is reported as
					// -100001 so the handler dismisses the dialog and re-renders.
					handler.sendEmptyMessage(-100001);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(-100001);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 作业答完之后，点击完成 提交服务器
	 */
	public void CompleteHomeworkRequest() {
		// Delivers the whole homework to diliverHomework with only sendId. Success saves status D
		// locally and sends 1103; a non-success message sends 1106, "httpRequestFailed" sends
		// 1105, and a null result or JSONException sends 1104.
		dialog(context, "正在提交作业信息");
		// 记录作业提交
		LogicHttpRequest.getInstance().recordUserGuiji("修改", "作业提交", 1);

		// 开启线程
		BaseApplication.getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = common.WebSite + common.SecInterfaceAddress
						+ "diliverHomework";
				try {
					JSONObject dataobj = new JSONObject();
					dataobj.put("sendId", sendId);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("data", dataobj.toString());
					// POST提交
					String result = HttpRequestHelper.getInstance()
							.postRequest(url, map);
					// Only null is checked here; an empty result fails JSON parsing and is
					// reported as 1104 through the catch below.
					if (result != null) {
						if (!"httpRequestFailed".equals(result)) {
							JSONObject jsonStr = new JSONObject(result);
							String message = jsonStr.getString("message");
							if ("success".equals(message)) {
								currentHM.setSendStatus("D");
								DBManagerHelper.getInstance()
										.updateHomeworkStatus(
												currentHM.getSendId(),
												currentHM.getSendStatus());
								handler.sendEmptyMessage(1103);
							} else {
								handler.sendEmptyMessage(1106);
							}
						} else {
							handler.sendEmptyMessage(1105);
						}
					} else {
						handler.sendEmptyMessage(1104);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(1104);
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back follows the finish button's rule: in status S or R a valid answer is committed with
		// flag 2101 and the handler finishes the page; every other case uses the default back
		// behaviour. currentHM is null-checked because initData leaves it null when the homework
		// is missing.
		closeSoftInput();
		BaseApplication.removeActivity(this);
		if (currentHM != null) {
			HomeworkModel hmmm = DBManagerHelper.getInstance()
					.getHomeworkBysendId(currentHM.getSendId());
			if (hmmm != null) {
				if ("S".equals(hmmm.getSendStatus())
						|| "R".equals(hmmm.getSendStatus())
						) {
					if (getAnswerStr(false, false)) {
						commitOneQuestion(2101);
					} else {
						super.onBackPressed();
					}
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	// 把当前的进度显示到组件上
	private void currentJindu() {
		// Shows a one-based position: index 2 of 5 questions gives 3/5.
		hwJindu.setText("当前进度：" + (currentIndexQuest + 1) + "/"
				+ questionList.size());
	}

	@Override
	protected void onDestroy() {
		// Unregisters so EventBus no longer delivers events to this finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Created with no Looper argument while the activity is constructed on the main thread, so
	 * every message below runs on the UI thread; worker threads reach the UI only through these
	 * codes.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 快速提交 提交答案成功和失败
			case 1101:
				// After a navigation commit succeeds, moves one question in the direction held in
				// shangxiaTi; at either end it only dismisses the dialog.
				disMissDiaLog(context);
				if (shangxiaTi) {
					if (currentIndexQuest == questionList.size() - 1) {
						break;
					}
					currentQuestion = questionList.get(++currentIndexQuest);// 下一道题
					huidaArea(currentQuestion);
					currentJindu();
				} else {
					if (currentIndexQuest == 0) {
						break;
					}
					currentQuestion = questionList.get(--currentIndexQuest);// 上一道题
					huidaArea(currentQuestion);
					currentJindu();
				}
				break;

			// 快速提交答案 请求失败
			case -100001:
				// On a failed single-answer upload, clears the answer state so the rebuilt widgets
				// start empty before restoration fills them.
				disMissDiaLog(context);
				ViewUtil.toast(common.applicationContext, "提交答案失败，请重试");
				// 清空答案
				answerStr = null;
				if (tiankongAnswerList != null && tiankongAnswerList.size() > 0) {
					tiankongAnswerList.clear();
				}
				if (duoXuanList != null && duoXuanList.size() > 0) {
					duoXuanList.clear();
				}
				if (tiankongTianxieAnswerList.size() > 0) {
					tiankongTianxieAnswerList.clear();
				}
				// 按已保存的答案重新显示本题
				huidaArea(currentQuestion);
				break;

			// 本题答案提交成功后关闭页面
			case 2101:
				disMissDiaLog(context);
				finish();
				break;
			// 本题答案提交成功后提交作业
			case 3101:
				// Chains the homework delivery once the last answer has been saved.
				CompleteHomeworkRequest();
				break;

			// 作业提交成功或失败
			case 1103:// 提交成功
				// When connected to the teacher side, reports every cached answer: types 0 and 6
				// as 1 (right) or 2 (wrong), and types 1, 2 and 3 as the fraction right, e.g. 2 of
				// 4 gives 0.5. The list is sent with CMD "11".
				if (common.isConnectToTeacher) {// 连接了教师端
					// 从sharedP里面查出答案
					allAnswers.put(currentQuestion.getQuestionId(), answerStr);
					try {
						JSONArray jsonArr = new JSONArray();
						List<QuestionModel> qmList = DBManagerHelper
								.getInstance().getManyQuestionNoFuheQues(
										currentHM.getHomeworkId());
						if (qmList != null) {
							for (QuestionModel qm : qmList) {
								String qmAnswer = SPUtil.getStringValue(sendId
										+ "-" + qm.getQuestionId());
								if (qmAnswer != null) {
									JSONObject jsonObj = new JSONObject();
									jsonObj.put("questionId",
											qm.getQuestionId());
									jsonObj.put("answer", qmAnswer);
									if ("0".equals(qm.getTypeId())) {
										if (qmAnswer.equals(qm.getAnswer())) {
											jsonObj.put("isCorrect", 1);
										} else {
											jsonObj.put("isCorrect", 2);
										}
									} else if ("1".equals(qm.getTypeId())) {
										// 计算多选题正确数量
										jsonObj.put(
												"isCorrect",
												(float) RHILogicUtil
														.calcDuoxuanRightCount(
																qmAnswer,
																qm.getAnswer())
														/ qm.getAnswer().split(
																",").length);
									} else if ("2".equals(qm.getTypeId())) {
										// 判断有序填空题正确数量
										jsonObj.put(
												"isCorrect",
												(float) RHILogicUtil
														.judgeYouxuTiankongIsRight(
																qmAnswer,
																qm.getAnswer())
														/ qm.getAnswer().split(
																",").length);
									} else if ("3".equals(qm.getTypeId())) {
										// 判断无序填空题正确数量
										jsonObj.put(
												"isCorrect",
												(float) RHILogicUtil
														.calcWuxuTiankongRightCount(
																qmAnswer,
																qm.getAnswer())
														/ qm.getAnswer().split(
																",").length);
									} else if ("6".equals(qm.getTypeId())) {
										if (qmAnswer.equals(qm.getAnswer())) {
											jsonObj.put("isCorrect", 1);
										} else {
											jsonObj.put("isCorrect", 2);
										}
									}
									jsonArr.put(jsonObj);
								}
							}
						}
						// Status D is saved here as well as in CompleteHomeworkRequest.
						currentHM.setSendStatus("D");
						DBManagerHelper.getInstance().updateHomeworkStatus(
								currentHM.getSendId(), currentHM.getSendStatus());
						JSONObject zuzhuangObj = new JSONObject();
						zuzhuangObj.put("sendId", currentHM.getSendId());
						zuzhuangObj.put("sdHomeworkId",
								currentHM.getSdHomeworkId());
						zuzhuangObj.put("answers", jsonArr.toString());
						zuzhuangObj.put("CMD", "11");
						RabbitHandler.getInstance().sendMessage(
								zuzhuangObj); // 告诉教师端提交了
						commintBtn.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The dialog is dismissed and the page finished whether or not the teacher report
				// succeeded.
				disMissDiaLog(context);
				Toast.makeText(common.applicationContext, "提交作业成功",
						Toast.LENGTH_LONG).show();
				finish();
				BaseApplication.removeActivity(T1HomeworkDetailActivity.this);
				break;
			case 1104:// 连接超时
				// Delivery failures only dismiss the dialog and show a toast, so the student stays
				// on the page and can submit again.
				disMissDiaLog(context);
				ViewUtil.toast(common.applicationContext, "提交作业失败，网络不通畅,连接超时");
				break;
			case 1105:// 返回错误
				disMissDiaLog(context);
				ViewUtil.toast(common.applicationContext, "提交作业失败，http返回状态不是200");
				break;
			case 1106:// 服务器返回fail
				ViewUtil.toast(common.applicationContext, "提交作业失败，服务器返回fail");
				disMissDiaLog(context);
				break;
			}
		}
	};

	public void closeSoftInput() {
		// Uses the answer area's window token; nothing happens before initView has set hdDetailLL.
		if (hdDetailLL != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(hdDetailLL.getWindowToken(), 0);
		}
	}

	/**
	 * Looks up the views and creates the collections and media adapter that huidaArea,
	 * getAnswerStr and the listeners rely on.
	 */
	private void initView() {
		hmName = (TextView) findViewById(R.id.homeworkName);
		hdDetailLL = (LinearLayout) findViewById(R.id.hwDetailHuida);
		commintBtn = (Button) findViewById(R.id.hwDetailCommitBtn);

		hwJindu = (TextView) findViewById(R.id.hwJindu);
		daanTV = (TextView) findViewById(R.id.homeworkdetailDaanTV);
		hmNamePic = (LinearLayout) findViewById(R.id.homeworkNamePic);
		scrollview = (ScrollView) findViewById(R.id.hmDetailSV);

		hmMedia = (LinearLayout) findViewById(R.id.homeworkMedia);
		listviewMedia = listviewMedia = (HxmListView) findViewById(R.id.listviewMedia);

		allAnswers = new HashMap<String, String>();
		tiankongAnswerList = new ArrayList<String>(); // 填空题结果的集合
		tiankongTianxieAnswerList = new ArrayList<String>();

		fuheQuestionList = new ArrayList<QuestionModel>();
		fuheAnswerMap = new HashMap<String, String>();

		currentQuestion = new QuestionModel();
		optionList = new ArrayList<QOptionModel>();

		// A sorted set, so repeated checks of one option keep a single entry and joined answers
		// come out in ascending order.
		duoXuanList = new TreeSet<String>();
		questionList = new ArrayList<QuestionModel>();

		mediaUrls = new ArrayList<String>();
		// The adapter is built over the same mediaUrls list that huidaArea fills and the click
		// listener reads.
		mediaListAdapter = new MediaListAdapter(this, mediaUrls);
		listviewMedia.setAdapter(mediaListAdapter);

		listviewMedia.setOnItemClickListener(new ListviewOnclickListener());
	}

	/**
	 * Opens ActivityPlayMedia for the tapped media URL; positions match because the adapter shows
	 * this same mediaUrls list.
	 */
	private class ListviewOnclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(T1HomeworkDetailActivity.this,
					ActivityPlayMedia.class);
			intent.putExtra("url", mediaUrls.get(position));
			startActivity(intent);
		}
	}

	// 接收EventBus发送的作业删除、结束消息
	@SuppressWarnings("unused")
	public void onEventMainThread(FirstEvent event) {
		// Only events whose message equals this homework's sdHomeworkId affect the page; either
		// kind leads to a dialog whose confirmation closes it through quedingClick.
		if ("homeworkDeleted".equals(event.getMsgType())) {// 该作业已被删除
			if (currentHM != null && currentHM.getSdHomeworkId().equals(event.getMsg())) {
				closeSoftInput();
				createQuedingDialog("该作业已被删除", "该作业已被删除，请去其他作业", "确定");
			}
		} else if ("homeworkClosed".equals(event.getMsgType())) {// 作业被结束了
			if (currentHM != null && currentHM.getSdHomeworkId().equals(event.getMsg())) {
				createQuedingDialog("该作业已结束", "该作业已结束，请去其他作业", "确定");
			}
		}
	}
}
