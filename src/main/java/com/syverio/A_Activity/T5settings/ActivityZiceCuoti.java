/*
 * Runs a self-test over the user's wrong-question book. It fetches the wrong-question list from
 * the server on a pool thread, maps each entry to a question stored locally, and steps through
 * them one at a time. Each question's HTML trunk and options are shown as text plus tappable
 * images, with radio buttons when the stored answer has one value and check boxes when it has
 * several. Pressing next checks the selection: a correct answer asks the server to delete that
 * wrong-question entry, and the question then advances through handler message 1101. Worker
 * threads report back only through Handler codes, so list and view updates run on the main thread.
 */
package com.syverio.A_Activity.T5settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.ParseJsonUtils;
import com.syverio.C_WebServicesTools.URLImageParser;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.QOptionModel;
import com.syverio.D_Models.QuestionModel;
import com.syverio.D_Models.WrongQuestionModel;
import com.syverio.Utils.ShowMatrixImageActivity;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityZiceCuoti extends BaseActivity {

	/**
	 * Holds Class.toString(), so log tags carry the "class " prefix and the full class name.
	 */
	private static String TAG = ActivityZiceCuoti.class.toString();

	Context context = null;

	TextView hmName;
	LinearLayout hdDetailLL, hmNamePic;
	Button commmitBtn ,xiayiti;
	ScrollView scrollview;

	/**
	 * Question on screen; once the list loads it is kept equal to
	 * questionList.get(currentIndexQuest), and the answer checks and the delete request read it.
	 */
	QuestionModel currentQuestion;
	List<QuestionModel> questionList;
	List<QOptionModel> optionList;
	/**
	 * Filled on the pool thread from the server response and read on the main thread after message
	 * 2202; also searched for the wrongId to delete.
	 */
	List<WrongQuestionModel> wrongList;
	/**
	 * Option indexes of the ticked check boxes for a multi-answer question; being a set, ticking
	 * order is lost and getAnswerStr joins them in set iteration order.
	 */
	Set<String> duoXuanList;

	int currentIndexQuest = 0;
	TextView hwJindu;
	/**
	 * Direction for the pending message 1101: true moves forward, false moves back.
	 */
	boolean shangxiaTi = false;

	/**
	 * Selected answer: the checked radio button's option index, or the comma-joined check box
	 * indexes; reset to null each time a question is rendered.
	 */
	String answerStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t1homeworkdetail);
		context = this;
		BaseApplication.addActivity(this);
		initViewAndData();
		// Index starts at zero before the fetch so that message 2202 shows the first question.
		currentIndexQuest = 0;
		getWrongQuestionFromServer();
	}

	private void initViewAndData() {
		this.hmName = (TextView) findViewById(R.id.homeworkName);
		this.hdDetailLL = (LinearLayout) findViewById(R.id.hwDetailHuida);
		this.hmNamePic = (LinearLayout) findViewById(R.id.homeworkNamePic);
		this.hwJindu = (TextView) findViewById(R.id.hwJindu);
		// The progress line stays hidden until a question list exists.
		hwJindu.setVisibility(View.GONE);
		this.commmitBtn = (Button) findViewById(R.id.hwDetailCommitBtn);
		scrollview = (ScrollView) findViewById(R.id.hmDetailSV);
		// The previous button is hidden; the next button appears only once a non-empty wrong list
		// arrives (message 2202).
		findViewById(R.id.hwdleftbtn).setVisibility(View.GONE);
		this.xiayiti = (Button) findViewById(R.id.hwdrightbtn);
		xiayiti.setVisibility(View.GONE);
	
		this.currentQuestion = new QuestionModel();
		this.optionList = new ArrayList<QOptionModel>();
		this.questionList = new ArrayList<QuestionModel>();
		this.wrongList = new ArrayList<WrongQuestionModel>();
		
		this.duoXuanList = new HashSet<String>();
	}

	/**
	 * Shows one-based progress, e.g. index 0 of a five-question list reads 1/5.
	 */
	private void currentJindu() {
		hwJindu.setVisibility(View.VISIBLE);
		hwJindu.setText("当前进度：" + (currentIndexQuest + 1) + "/"
				+ questionList.size());
	}

	/**
	 * 问题 题型渲染
	 * 
	 * @param qm
	 */
	@SuppressLint("NewApi")
	public void huidaArea(QuestionModel qm) {
		// Clears the previous question's views and selection so its answer cannot carry over to
		// this one.
		if (this.hdDetailLL != null) {
			this.hdDetailLL.removeAllViews();
		}
		duoXuanList.clear();
		this.answerStr = null;
		if (hmNamePic != null) {
			hmNamePic.removeAllViews();
		}
		String resourceCon;
		if (qm.getQuestionTrunk() != null
				&& !qm.getQuestionTrunk().isEmpty()
				&& !"null".equals(qm.getQuestionTrunk())) {
			resourceCon = qm.getQuestionTrunk();
			// These greedy patterns remove everything from the first <video to the last </video>,
			// and likewise for <a ...</a>, within one line, since . does not match line breaks.
			Pattern p1 = Pattern.compile("<video.*</video>");
			Matcher m1 = p1.matcher(resourceCon);
			resourceCon = m1.replaceAll("");
			Pattern p2 = Pattern.compile("<a.*</a>");
			Matcher m2 = p2.matcher(resourceCon);

			resourceCon = m2.replaceAll("");

			// Only trunks with both a /resource path and an <img tag take the image branch;
			// otherwise the HTML goes straight to Html.fromHtml and the picture strip is hidden.
			if (-1 != resourceCon.indexOf("/resource")
					&& -1 != resourceCon.indexOf("<img")) {
				hmNamePic.setVisibility(View.VISIBLE);
				// Each non-greedy <img ... /> match is cut out of the text and becomes its own
				// 200dp ImageView.
				Pattern pattern = Pattern.compile("(<img.+?/>)");
				String wholeStr = resourceCon;
				String wenziStr = wholeStr;
				Matcher matcher = pattern.matcher(wholeStr);
				while (matcher.find()) {
					String tempStr = matcher.group(1);

					wenziStr = wenziStr.replace(tempStr, "");

					// Takes the path from /resource up to the next double quote, e.g.
					// src="/resource/a.png" gives /resource/a.png, then prefixes common.WebSite
					// unless it is already there.
					Pattern pattern2 = Pattern.compile("(/resource.+?)[\"]");

					Matcher matcher2 = pattern2.matcher(tempStr);
					if (matcher2.find()) {

						String urlStr = matcher2.group(1);

						if (urlStr.indexOf(common.WebSite) == -1) {
							urlStr = common.WebSite + urlStr;
						}

						final String urlStrPass = urlStr;
						ImageView iv = new ImageView(this);
						LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
								ViewUtil.dip2px(this, 200),
								ViewUtil.dip2px(this, 200));
						ivLP.setMargins(10, 0, 10, 0);
						hmNamePic.addView(iv, ivLP);
						ImageLoader.getInstance().displayImage(urlStrPass, iv);

						// Tapping an image opens ShowMatrixImageActivity with the absolute URL
						// under the "imgurl" extra, with no transition animation.
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										ActivityZiceCuoti.this,
										ShowMatrixImageActivity.class);
								intent.putExtra("imgurl", urlStrPass);
								startActivity(intent);
								overridePendingTransition(0, 0);
							}
						});
					}
				}
				// The text shows everything except the removed img tags.
				hmName.setText(Html.fromHtml(wenziStr));
			} else {
				hmNamePic.setVisibility(View.GONE);
				hmName.setText(Html.fromHtml(resourceCon));
			}
		} else {
			hmName.setText("");

		}

		// Only type ids "0" and "1" get answer controls; other types show just the trunk. The
		// count of comma-separated values in the stored answer picks single choice ("A") or
		// multiple choice ("A,C").
		if ("1".equals(qm.getTypeId()) || "0".equals(qm.getTypeId())) {
			String[] danOrDuo = qm.getAnswer().split(",");
			if (danOrDuo.length == 1) {

				// Options come from the local database by question id, not from the server
				// response.
				this.optionList = DBManagerHelper.getInstance()
						.getQuestOptions(qm.getQuestionId());

				final RadioGroup rg = new RadioGroup(getApplicationContext());
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				p.setMargins(10, 0, 10, 10);
				for (int i = 0; i < optionList.size(); i++) {
					resourceCon = optionList.get(i).getResourceContent();
					Pattern p1 = Pattern.compile("<video.*</video>");
					Matcher m1 = p1.matcher(resourceCon);
					resourceCon = m1.replaceAll("");
					Pattern p2 = Pattern.compile("<a.*</a>");
					Matcher m2 = p2.matcher(resourceCon);

					resourceCon = m2.replaceAll("");

					if (-1 != resourceCon.indexOf("/resource")
							&& -1 != resourceCon.indexOf("<img")) {
						Pattern pattern = Pattern.compile("(<img.+?/>)");
						String wholeStr = resourceCon;
						String wenziStr = wholeStr;
						Matcher matcher = pattern.matcher(wholeStr);
						while (matcher.find()) {
							String tempStr = matcher.group(1);

							wenziStr = wenziStr.replace(tempStr, "");

							RadioButton rb = (RadioButton) getLayoutInflater()
									.inflate(R.layout.inflate_radiobutton, null);
							// The option index tag is what becomes answerStr when this button is
							// checked.
							rb.setTag(optionList.get(i).getOptionIndex());

							rb.setGravity(Gravity.TOP);
							rb.setText(Html.fromHtml(wenziStr));
							rb.setButtonDrawable(getResources().getDrawable(
									R.drawable.radio));
							rg.addView(rb);

							Pattern pattern2 = Pattern
									.compile("(/resource.+?)[\"]");

							Matcher matcher2 = pattern2.matcher(tempStr);
							if (matcher2.find()) {

								String urlStr = matcher2.group(1);

								if (urlStr.indexOf(common.WebSite) == -1) {
									urlStr = common.WebSite + urlStr;
								}
								final String urlStrPass = urlStr;
								ImageView iv = new ImageView(this);
								LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
										ViewUtil.dip2px(this, 200),
										ViewUtil.dip2px(this, 200));
								ivLP.setMargins(10, 0, 10, 0);
								rg.addView(iv, ivLP);

								ImageLoader.getInstance().displayImage(
										urlStrPass, iv);

								iv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												ActivityZiceCuoti.this,
												ShowMatrixImageActivity.class);
										intent.putExtra("imgurl", urlStrPass);
										startActivity(intent);
										overridePendingTransition(0, 0);
									}
								});

							}
						}

					} else {

						RadioButton rb = (RadioButton) getLayoutInflater()
								.inflate(R.layout.inflate_radiobutton, null);
						rb.setGravity(Gravity.TOP);
						rb.setTag(optionList.get(i).getOptionIndex());
						// Options outside the image branch render through URLImageParser, which
						// handles any img sources left in the HTML.
						rb.setText(Html.fromHtml(resourceCon,
								new URLImageParser(rb, ActivityZiceCuoti.this),
								null));
						rb.setButtonDrawable(getResources().getDrawable(
								R.drawable.radio));
						rg.addView(rb);
					}
				}
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Looks up the checked button by id and stores its tag; this listener is
						// the only place a single-choice answer is recorded.
						RadioButton tempButton = (RadioButton) findViewById(checkedId);
						answerStr = tempButton.getTag().toString();
					}
				});
				hdDetailLL.addView(rg, p);
			} else if (danOrDuo.length > 1) {

				this.optionList = DBManagerHelper.getInstance()
						.getQuestOptions(qm.getQuestionId());

				for (int i = 0; i < optionList.size(); i++) {

					String resourceCon1 = optionList.get(i)
							.getResourceContent();

					Pattern p1 = Pattern.compile("<video.*</video>");
					Matcher m1 = p1.matcher(resourceCon1);
					resourceCon1 = m1.replaceAll("");
					Pattern p2 = Pattern.compile("<a.*</a>");
					Matcher m2 = p2.matcher(resourceCon1);
					resourceCon1 = m2.replaceAll("");

					// This branch tests only for <img, not for /resource, to decide between a
					// plain check box and an image row.
					if (-1 == resourceCon1.indexOf("<img")) {

						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						p.setMargins(10, 0, 10, 10);

						CheckBox cb = new CheckBox(getApplicationContext());
						cb.setGravity(Gravity.TOP);
						cb.setTag(optionList.get(i).getOptionIndex());
						cb.setTextColor(Color.BLACK);
						cb.setText(Html.fromHtml(resourceCon1));
						cb.setTextSize(18);

						cb.setButtonDrawable(getResources().getDrawable(
								R.drawable.radio));

						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton comBtn,
									boolean isChecked) {
								// Ticking adds the option index and unticking removes it, so the
								// set follows the current ticks.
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
						Pattern pattern = Pattern.compile("(<img.+?/>)");
						String wholeStr = resourceCon1;
						String wenziStr = wholeStr;
						Matcher matcher = pattern.matcher(wholeStr);
						while (matcher.find()) {
							String tempStr = matcher.group(1);

							wenziStr = wenziStr.replace(tempStr, "");

							// Each image tag gets its own horizontal row holding a check box and
							// its image.
							LinearLayout horLL = new LinearLayout(
									getApplicationContext());
							horLL.setOrientation(LinearLayout.HORIZONTAL);
							LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							p.setMargins(10, 0, 10, 10);
							hdDetailLL.addView(horLL, p);

							CheckBox cb = new CheckBox(getApplicationContext());
							cb.setTag(optionList.get(i).getOptionIndex());

							cb.setGravity(Gravity.TOP);
							cb.setTextColor(Color.BLACK);
							cb.setText(Html.fromHtml(wenziStr));
							cb.setTextSize(18);

							cb.setButtonDrawable(getResources().getDrawable(
									R.drawable.radio));

							cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										CompoundButton comBtn, boolean isChecked) {
									if (isChecked) {
										duoXuanList.add(comBtn.getTag()
												.toString());
									} else {
										duoXuanList.remove(comBtn.getTag()
												.toString());
									}
								}
							});

							horLL.addView(cb, p);

							Pattern pattern2 = Pattern
									.compile("(/resource.+?)[\"]");

							Matcher matcher2 = pattern2.matcher(tempStr);
							if (matcher2.find()) {

								String urlStr = matcher2.group(1);

								if (urlStr.indexOf(common.WebSite) == -1) {
									urlStr = common.WebSite + urlStr;
								}
								ImageView imageView = new ImageView(
										getApplicationContext());
								ImageLoader.getInstance().displayImage(urlStr,
										imageView);

								final String urlStrPass = urlStr;
								LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
										ViewUtil.dip2px(this, 200),
										ViewUtil.dip2px(this, 200));
								ivLP.setMargins(10, 0, 10, 0);
								horLL.addView(imageView, ivLP);
								imageView
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent(
														ActivityZiceCuoti.this,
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

	/**
	 * Validates the selection for the current question and, for multiple choice, rebuilds
	 * answerStr from the set; returns false after a toast when nothing is chosen. The first
	 * element overwrites answerStr, so calling it twice (commit, then next) gives the same string.
	 * Example: ticks {A, C} give "A,C" or "C,A" depending on HashSet order.
	 */
	private boolean getAnswerStr() {
		String[] danOrDuo = currentQuestion.getAnswer().split(",");
		if (danOrDuo.length == 1) {
			if (this.answerStr == null) {
				Toast.makeText(getApplicationContext(), "请选择相应选项", Toast.LENGTH_LONG).show();
				return false;
			}
		} else if (danOrDuo.length > 1) {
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
				Toast.makeText(getApplicationContext(), "请选择相应选项", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Overridden BaseActivity callbacks; both unregister from BaseApplication and close the
	 * screen.
	 */
	@Override
	protected void quedingClick() {
		BaseApplication.removeActivity(this);
		finish();
	}

	@Override
	protected void positiveClick() {
		BaseApplication.removeActivity(this);
		finish();
	}

	/**
	 * Click handler wired from the layout; the next button does the checking, and the commit
	 * button reuses it.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.hwDetailFinish:
			BaseApplication.removeActivity(this);
			finish();
			break;
		case R.id.hwdleftbtn:
			this.shangxiaTi = false;
			if (this.getAnswerStr()) {
				if (answerStr.equals(currentQuestion.getAnswer())) {

				} else {
					deleteWrongQuestionFromServer();
				}
			}
			break;
		case R.id.hwdrightbtn:
			this.shangxiaTi = true;
			if (this.getAnswerStr()) {
				// Scrolls to the top before the next question replaces the content.
				this.scrollview.fullScroll(ScrollView.FOCUS_UP);
				String[] danOrDuo = currentQuestion.getAnswer().split(",");
				if (danOrDuo.length == 1) {
					// Single choice compares the option index with the stored answer as exact
					// strings.
					if (answerStr.equals(currentQuestion.getAnswer())) {
						Log.i(TAG, "自测 答对了");
						// A correct answer deletes the server entry; that request's completion
						// posts 1101, which advances.
						deleteWrongQuestionFromServer();
					} else {
						Log.i(TAG, "自测 答错了");
						// A wrong answer keeps the entry and advances at once.
						handler.sendEmptyMessage(1101);
					}
				} else if (danOrDuo.length > 1) {
					// Multiple choice is checked without regard to order.
					if (judgeWuxuTiankongIsRight()) {
						Log.i(TAG, "自测 答对了");
						deleteWrongQuestionFromServer();
					} else {
						Log.i(TAG, "自测 答错了");
						handler.sendEmptyMessage(1101);
					}
				}
			}
			break;
		case R.id.hwDetailCommitBtn:
			// Commit is accepted only on the last question: it sets submittingLast and clicks
			// next, so the last answer is checked and message 1101 then posts 9999 to finish.
			if (currentIndexQuest == questionList.size() - 1) {
				if (this.getAnswerStr()) {
					submittingLast = true;
					this.xiayiti.performClick();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请将题全部答完后再提交", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}

	/**
	 * Compares the chosen and stored comma lists without regard to order: every stored value must
	 * be found among the chosen ones, each match is removed, and nothing may be left over.
	 * Example: stored "A,C", chosen "C,A": A removes index 1, C removes index 0, the list is
	 * empty, so true; "A,C,D" leaves D, false; "A" lacks C, false.
	 */
	private boolean judgeWuxuTiankongIsRight() {

		String[] rightAnswers = currentQuestion.getAnswer().split(",");
		String[] tianxieAns = answerStr.split(",");
		List<String> tianxieList = new ArrayList<String>();
		for (int jk = 0; jk < tianxieAns.length; jk++) {
			tianxieList.add(tianxieAns[jk]);
		}

		for (int i = 0; i < rightAnswers.length; i++) {
			String rightAns = rightAnswers[i];

			boolean isContains = false;
			int jj = 0;
			for (jj = 0; jj < tianxieList.size(); jj++) {
				if (tianxieList.get(jj).equals(rightAns)) {
					isContains = true;
					tianxieList.remove(jj);
				}
			}
			if (false == isContains) {
				return false;

			}
		}
		if (0 == tianxieList.size()) {
			return true;
		}
		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Main-thread receiver for worker results: 9999 ends the test after the last submission, 1101
	 * moves in the shangxiaTi direction, and 2201 to 2204 handle the fetch outcomes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9999:// 上传成功

				Toast.makeText(getApplicationContext(), "上传成功,对的已经移除错题本", Toast.LENGTH_LONG)
						.show();
				finish();

				break;

			case 1101:
				disMissDiaLog(context);
				if (shangxiaTi) {
					// At the last question next is hidden; the last-question toast appears only
					// for a plain next, while a commit goes on to 9999.
					if (currentIndexQuest == questionList.size() - 1) {
						findViewById(R.id.hwdrightbtn).setVisibility(View.GONE);
						if (!submittingLast) {
							Toast.makeText(getApplicationContext(), "已经是最后一题",
									Toast.LENGTH_LONG).show();
						}

						if (submittingLast) {
							handler.sendEmptyMessage(9999);
						}
					} else {
						// 获得当前问题
						currentQuestion = questionList
								.get(++currentIndexQuest);
						huidaArea(currentQuestion);
						currentJindu();
					}
				} else {
					if (currentIndexQuest == 0) {
						Toast.makeText(getApplicationContext(), "已经是第一题",
								Toast.LENGTH_LONG).show();
					} else {
						currentQuestion = questionList
								.get(--currentIndexQuest);
						huidaArea(currentQuestion);
						currentJindu();

					}
				}
				break;

			// 从服务器获取错题本
			case 2201:
				findViewById(R.id.hwdrightbtn).setVisibility(View.GONE);
				createQuedingDialog("暂未获取到错题", null, "确定");
				break;
			case 2202:
				findViewById(R.id.hwdrightbtn).setVisibility(View.VISIBLE);
				// Each wrong entry is looked up in the local database; entries with no stored
				// question are skipped, so questionList can be shorter than wrongList.
				if (null != wrongList && wrongList.size() > 0) {
					for (WrongQuestionModel wqm : wrongList) {
						QuestionModel qm = DBManagerHelper.getInstance()
								.getOneQuestionByQuestionId(
										wqm.getQuestionId());
						if (qm != null) {
							questionList.add(qm);
						}
					}
					// If no entry resolves, the user is told to download questions first.
					if (questionList.size() == 0) {
						createQuedingDialog("还没下载问题", "请下载相关问题后再来答题", "确定");
					} else {
						currentQuestion = questionList.get(currentIndexQuest);
						currentJindu();
						huidaArea(currentQuestion);
					}
				} else {
					createQuedingDialog("还没下载问题", "请下载相关问题后再来答题", "确定");
				}
				break;
			case 2203:
				findViewById(R.id.hwdrightbtn).setVisibility(View.GONE);
				createQuedingDialog("网络不通畅", null, "确定");
				break;
			case 2204:
				findViewById(R.id.hwdrightbtn).setVisibility(View.GONE);
				createQuedingDialog("http请求失败", null, "确定");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Set only by the commit button; makes the last-question branch of message 1101 post 9999.
	 */
	boolean submittingLast = false;

	/**
	 * 从服务器获取错题本
	 */
	public void getWrongQuestionFromServer() {
		// Reports the query through LogicHttpRequest.recordUserGuiji before posting the request.
		LogicHttpRequest.getInstance().recordUserGuiji("查询", "查询错题", 1);
		BaseApplication.getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Posts the JSON {"userId": ...} as the single form field "data" to
				// getWrongQuestions.
				String url = common.WebSite + common.SecInterfaceAddress
						+ "getWrongQuestions";
				try {
					JSONObject dataobj = new JSONObject();
					dataobj.put("userId", common.userId);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("data", dataobj.toString());

					String result = HttpRequestHelper.getInstance()
							.postRequest(url, map);
					// A null result posts 2203 and the literal "httpRequestFailed" posts 2204; any
					// other result is passed to FileUtil with the /crash/zice/ path and parsed.
					if (result != null) {
						if (!"httpRequestFailed".equals(result)) {
							FileUtil.recordInfoToTargetDes("wrongQuestion",
									result, "/crash/zice/");
							Log.i(TAG, "获取错题本的 result :" + result);
							JSONObject jsonStr = new JSONObject(result);
							// Only a "success" message leads to parsing; other messages and JSON
							// errors post nothing to the handler.
							if ("success".equals(jsonStr.getString("message"))) {
								parseCuotiJsonList(jsonStr);
							}
						} else {
							Log.i(TAG, "获取错题本失败");
							handler.sendEmptyMessage(2204);
						}
					} else {
						handler.sendEmptyMessage(2203);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Reads the responseList array; each item adds a questionId and wrongId pair to
			// wrongList and hands its qtQuestion string to ParseJsonUtils.parseCuotiQuestion. 2202
			// is posted after the loop so the handler sees the whole list; an empty array posts
			// 2201.
			public void parseCuotiJsonList(JSONObject jsonStr) {
				try {
					String responseList = jsonStr.getString("responseList");
					JSONArray wrongques = new JSONArray(responseList);
					Log.i(TAG, "请求错题本 错题数目：" + wrongques.length());
					if (wrongques.length() > 0) {
						for (int m = 0; m < wrongques.length(); m++) {
							JSONObject response = wrongques.getJSONObject(m);
							WrongQuestionModel wqm = new WrongQuestionModel();
							wqm.setQuestionId(response
									.getString("questionId"));
							wqm.setWrongId(response.getString("wrongId"));
							wrongList.add(wqm);
							ParseJsonUtils.getInstance().parseCuotiQuestion(
									response.getString("qtQuestion"));
						}
						handler.sendEmptyMessage(2202);
					} else {
						handler.sendEmptyMessage(2201);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 从服务器端删除错题本错题
	 */
	public void deleteWrongQuestionFromServer() {
		// Shows a progress dialog that message 1101 or the failure paths dismiss.
		dialog(context, "正在加载题目");
		LogicHttpRequest.getInstance().recordUserGuiji("删除", "删除错题", 1);
		BaseApplication.getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = common.WebSite + common.SecInterfaceAddress
						+ "delWrongQuestion";
				try {
					JSONObject dataobj = new JSONObject();

					// Finds the wrongId of the current question's entry; with several matches the
					// last one wins, and with none the data object stays empty.
					for (int ij = 0; ij < wrongList.size(); ij++) {
						WrongQuestionModel wq = wrongList.get(ij);
						if (currentQuestion.getQuestionId().equals(
								wq.getQuestionId())) {
							dataobj.put("wrongId", wq.getWrongId());
						}
					}

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("data", dataobj.toString());

					String result = HttpRequestHelper.getInstance()
							.postRequest(url, map);

					if (result != null) {
						if (!"httpRequestFailed".equals(result)) {
							Log.i(TAG, "删除错题的 result :" + result);
							// Both a response and a failed request post 1101, so the quiz moves on
							// either way; only a null result stops with a network toast.
							handler.sendEmptyMessage(1101);
						} else {
							handler.sendEmptyMessage(1101);
							Log.i(TAG, "删除错题请求失败");

						}
					} else {
						disMissDiaLog(context);
						// The toast is posted with runOnUiThread because this code runs on a pool
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "请检查网络链接",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (JSONException e) {
					disMissDiaLog(context);
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Unregisters from BaseApplication before the default back handling closes the screen.
		BaseApplication.removeActivity(this);
		super.onBackPressed();
	}

}
