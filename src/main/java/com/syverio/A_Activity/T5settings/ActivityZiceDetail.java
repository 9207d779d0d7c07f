/*
 * Runs a self-test. It loads the questions whose ids arrive comma-separated in the "nodeIds" extra
 * from the local database, shows them one at a time, grades each answer and then reports the score
 * to the server. huidaArea rebuilds the question text, its images and a radio group or a checkbox
 * list for each question. The user's choice lands in answerStr or duoXuanList, getAnswerStr turns
 * it into one answer string, and btnClick grades it into recordQuestionAnswer and the static
 * everyZiceQuestionsModels. Wrong answers are posted by commitOneWrongQuestion and the final score
 * by CompleteZiceRequest, both on pool threads that report back through handler messages (1101
 * move, 2103 done, 0 and 1111 failure). The flags isSubmitting, isLastAnswerRecorded and
 * isTijiaoClickedCommitOneWrongQuestion let the submit step reuse the next-button path without
 * moving off the last question or showing navigation toasts.
 */
package com.syverio.A_Activity.T5settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.syverio.C_WebServicesTools.URLImageParser;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.EveryZiceQuestionsModel;
import com.syverio.D_Models.QOptionModel;
import com.syverio.D_Models.QuestionModel;
import com.syverio.D_Models.ZiceModel;
import com.syverio.Utils.ShowMatrixImageActivity;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能模块：自测
 *
 */
public class ActivityZiceDetail extends BaseActivity {
    /**
     * Built with Class.toString, so the log tag includes the "class " prefix before the full class
     * name.
     */
    private static String TAG = ActivityZiceDetail.class.toString();

    /**
     * Static, so every instance of this activity shares it and it outlives the activity. The
     * next-button path appends one entry (chosen answer plus question id) per recorded click. A
     * successful submit sets the returned testId on every entry. This class only appends to it and
     * never removes entries.
     */
    public static List<EveryZiceQuestionsModel> everyZiceQuestionsModels = new ArrayList<EveryZiceQuestionsModel>();
    /**
     * Set to this in onCreate and used for toasts, dialogs and the views built in code.
     */
    Context mContext = null;

    TextView hwJindu, hmName;
    ScrollView scrollview;
    Button hwdrightbtn, commintBtn;
    LinearLayout hdDetailLL, hmNamePic;
    /**
     * Kept equal to questionList.get(currentIndexQuest): initViewAndData and handler message 1101
     * change the index and this field together.
     */
    QuestionModel currentQuestion; // 当前题目的模型
    /**
     * huidaArea sets it to null for each new question, and getAnswerStr treats null as "nothing
     * chosen" for single choice. The radio listener fills it with the selected option's index tag.
     * getAnswerStr builds it for multi-choice.
     */
    String answerStr; // 学生的答案

    /**
     * Zero-based position in questionList; the progress text shows it plus one.
     */
    int currentIndexQuest = 0; // 当前题目的问题名的索引
    /**
     * btnClick sets this before grading, and handler message 1101 reads it later. The move
     * therefore follows the button that was pressed, even when it arrives after an asynchronous
     * wrong-question request.
     */
    boolean shangxiaTi = false; // true：下一题, false：上一题
    /**
     * Holds 1 for a correct answer and 2 for a wrong one, in answering order. CompleteZiceRequest
     * counts the 1s to get the score.
     */
    List<Integer> recordQuestionAnswer; // 记录已做题目的对错
    List<QOptionModel> optionList; // 当前题目的选项列表
    List<QuestionModel> questionList; // 所有题目
    /**
     * Holds the option index tags of the checked boxes. Because it is a set, an index counts once
     * however many boxes carry it.
     */
    Set<String> duoXuanList; // 多选的选项列表
    String nodeIds;
    /**
     * Fraction of questions answered correctly. CompleteZiceRequest computes it on a pool thread
     * before rounding it for the request.
     */
    float rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViewAndData, because that method finds its views in
        // this layout. The submit flags and the correct count start cleared for each new instance.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t1homeworkdetail);
        mContext = this;
        BaseApplication.addActivity(this);
        isSubmitting = false;
        isLastAnswerRecorded = false;
        correctCount = 0;
        initViewAndData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the questions in the order of the ids in nodeIds and shows the first one with its
     * progress text and answer area.
     */
    private void initViewAndData() {
        nodeIds = getIntent().getStringExtra("nodeIds");

        hmName = (TextView) findViewById(R.id.homeworkName);
        hdDetailLL = (LinearLayout) findViewById(R.id.hwDetailHuida);
        hmNamePic = (LinearLayout) findViewById(R.id.homeworkNamePic);

        commintBtn = (Button) findViewById(R.id.hwDetailCommitBtn);
        hwdrightbtn = (Button) findViewById(R.id.hwdrightbtn);
        hwJindu = (TextView) findViewById(R.id.hwJindu);
        // The previous-question button is hidden, so the user can only move forward. Its case in
        // btnClick stays but is reached only if the button becomes visible.
        findViewById(R.id.hwdleftbtn).setVisibility(View.GONE);
        scrollview = (ScrollView) findViewById(R.id.hmDetailSV);
        recordQuestionAnswer = new ArrayList<Integer>();
        currentQuestion = new QuestionModel();
        optionList = new ArrayList<QOptionModel>();
        questionList = new ArrayList<QuestionModel>();
        duoXuanList = new HashSet<String>();
        // Example: "q1,q2,q3" gives three lookups, so questionList has size 3 in that order and
        // the progress reads "1/3". An empty string still splits into one element, so one lookup
        // runs with an empty id.
        String[] nodeIdsStr = nodeIds.split(",");
        for (int i = 0; i < nodeIdsStr.length; i++) {
            questionList.add(DBManagerHelper.getInstance().getOneQuestionByQuestionId(nodeIdsStr[i]));
        }
        // Assumes at least one question was loaded, since index 0 is read directly.
        currentQuestion = questionList.get(currentIndexQuest); // 返回第currentIndex的问题模型
        currentJindu();
        // 加载答题区域
        huidaArea(currentQuestion);
    }

    // 显示当前进度
    private void currentJindu() {
        // Example: with index 0 and four questions the text ends in "1/4".
        hwJindu.setText("当前进度：" + (currentIndexQuest + 1) + "/" + questionList.size());
    }

    /**
     * 根据问题的不同动态加载不同的答题区域 判断题、单选、多选，需读取问题标题中写入的类型来自动生成答题区所需UI
     */
    @SuppressLint("NewApi")
    public void huidaArea(QuestionModel qm) {
        // Rebuilds the question area from scratch. It clears the option views and the image row
        // and resets both selection holders, then renders the trunk. Next it builds either a radio
        // group (answer without a comma) or checkboxes (answer with commas). Only typeId "0" or
        // "1" gets an answer area; other types show the trunk alone.
        if (null != hdDetailLL) {
            // 清除答题区域的所有View
            hdDetailLL.removeAllViews();
        }
        // Clearing both selection holders stops the previous question's choice from being graded
        // against this question.
        answerStr = null;
        duoXuanList.clear();
        if (null != hmNamePic) {
            hmNamePic.removeAllViews();
        }
        // questionTrunk
        String resourceCon = null;
        // A trunk that is null, empty or the literal text "null" is treated as missing, and the
        // title is cleared at the else branch.
        if (null != qm.getQuestionTrunk() && !qm.getQuestionTrunk().isEmpty() && !"null".equals(qm.getQuestionTrunk())) {
            resourceCon = qm.getQuestionTrunk();
            // 过滤题干中的视频资源类型
            Pattern p1 = Pattern.compile("<video.*</video>");
            // The greedy .* removes everything from the first "<video" to the last "</video>".
            // Because . does not match a line break, the match cannot span lines.
            Matcher m1 = p1.matcher(resourceCon);
            resourceCon = m1.replaceAll("");

            // 过滤题干中的超链接资源类型
            Pattern p2 = Pattern.compile("<a.*</a>");
            // Same greedy rule for links: the first "<a" through the last "</a>" on a line is
            // removed.
            Matcher m2 = p2.matcher(resourceCon);
            resourceCon = m2.replaceAll("");
            // Without any image tag the whole trunk is shown as HTML text and the image row is
            // hidden. Otherwise the images are split out into the row below.
            if (-1 == resourceCon.indexOf("<img")) {// 如果没有图片
                hmNamePic.setVisibility(View.GONE);
                hmName.setText(Html.fromHtml(resourceCon));
            } else {
                hmNamePic.setVisibility(View.VISIBLE);
                // The non-greedy .+? ends each match at the first "/>", so every image tag is a
                // separate match. Example: "x<img src=\"/resource/a.png\"/>y" leaves the text "xy"
                // and yields the path "/resource/a.png".
                Pattern pattern = Pattern.compile("(<img.+?/>)");

                String wholeStr = resourceCon;
                String wenziStr = wholeStr;
                Matcher matcher = pattern.matcher(wholeStr);
                while (matcher.find()) {
                    String tempStr = matcher.group(1);
                    wenziStr = wenziStr.replace(tempStr, "");// 全部文字
                    Pattern pattern2 = Pattern.compile("(/resource.+?)[\"]");
                    // Captures from "/resource" up to, but not including, the next double quote.
                    // An image tag without such a path is still removed from the text but gets no
                    // ImageView.
                    Matcher matcher2 = pattern2.matcher(tempStr);
                    if (matcher2.find()) {
                        String urlStr = matcher2.group(1);
                        final String urlStrPass;
                        // Prefixes the site root only when the captured path does not already
                        // contain it, so a relative path becomes a full URL.
                        if (urlStr.indexOf(common.WebSite) == -1) {
                            urlStrPass = common.WebSite + urlStr;
                        } else {
                            urlStrPass = urlStr;
                        }
                        // Each image gets a 200dp square view in the row and is loaded
                        // asynchronously by the shared ImageLoader.
                        ImageView iv = new ImageView(this);
                        LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
                                ViewUtil.dip2px(this, 200), ViewUtil.dip2px(this, 200));
                        ivLP.setMargins(10, 0, 10, 0);
                        hmNamePic.addView(iv, ivLP);
                        ImageLoader.getInstance().displayImage(urlStrPass, iv);

                        // Tapping an image opens it in ShowMatrixImageActivity through the
                        // "imgurl" extra, with the transition animation turned off.
                        iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ActivityZiceDetail.this,
                                        ShowMatrixImageActivity.class);
                                intent.putExtra("imgurl", urlStrPass);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            }
                        });
                    }
                }
                // The title shows the trunk with every image tag stripped; the images appear only
                // in the row.
                hmName.setText(Html.fromHtml(wenziStr));
            }
        } else {
            hmName.setText("");
        }

        // Only these two type ids build an answer area. The split of the answer then chooses
        // between single choice and multiple choice.
        if ("1".equals(qm.getTypeId()) || "0".equals(qm.getTypeId())) {
            // 根据答案中是否有"," 来分判断题/单选，多选
            String[] danOrDuo = qm.getAnswer().split(","); // 以逗号来分答案
            // Example: an answer of "B" splits into one part and gives a radio group, while "A,C"
            // gives two parts and checkboxes. An empty answer also splits into one part.
            if (danOrDuo.length == 1) {
                // 判断题和单选题
                // 根据题的id读取 answers
                optionList = DBManagerHelper.getInstance().getQuestOptions(qm.getQuestionId());
                // A RadioGroup makes the options mutually exclusive, so at most one tag ends up in
                // answerStr.
                RadioGroup rg = new RadioGroup(mContext);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                p.setMargins(10, 0, 10, 10);
                if (null != optionList) {
                    for (int i = 0; i < optionList.size(); i++) {
                        // 当前是否有图片，有图片显示图片，无显示文字
                        resourceCon = optionList.get(i).getResourceContent();
                        if (TextUtils.isEmpty(resourceCon)) {
                            resourceCon = "";
                        }
                        // 过滤单选多选的视频资源类型
                        Pattern p1 = Pattern.compile("<video.*</video>");
                        Matcher m1 = p1.matcher(resourceCon);
                        resourceCon = m1.replaceAll("");

                        // 过滤单选多选的超链接资源类型
                        Pattern p2 = Pattern.compile("<a.*</a>");
                        Matcher m2 = p2.matcher(resourceCon);
                        resourceCon = m2.replaceAll("");
                        if (-1 == resourceCon.indexOf("<img")) {// 如果没有图片
                            RadioButton rb = (RadioButton) getLayoutInflater().inflate(
                                    R.layout.inflate_radiobutton, null);
                            rb.setGravity(Gravity.TOP);
                            // The option index becomes answerStr and is later compared to the
                            // question's answer with equals, so it must be spelled exactly as in
                            // the answer string.
                            rb.setTag(optionList.get(i).getOptionIndex());
                            rb.setText(Html.fromHtml(resourceCon,
                                    new URLImageParser(rb, this), null));
                            rb.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
                            rg.addView(rb);
                        } else {
                            Pattern pattern = Pattern.compile("(<img.+?/>)");

                            String wholeStr = resourceCon;
                            String wenziStr = wholeStr;
                            Matcher matcher = pattern.matcher(wholeStr);
                            // Each image in an option adds one RadioButton followed by its image,
                            // and all buttons of one option share its tag. Example: an option with
                            // two images gives two buttons. Either one selects the same answer,
                            // and the first button's text still includes the second image tag.
                            while (matcher.find()) {
                                String tempStr = matcher.group(1);
                                wenziStr = wenziStr.replace(tempStr, "");// 全部文字
                                RadioButton rb = (RadioButton) getLayoutInflater().inflate(
                                        R.layout.inflate_radiobutton, null);
                                rb.setTag(optionList.get(i).getOptionIndex());
                                rb.setGravity(Gravity.TOP);
                                rb.setText(Html.fromHtml(wenziStr));
                                rb.setButtonDrawable(getResources().getDrawable(
                                        R.drawable.radio));
                                rg.addView(rb);

                                Pattern pattern2 = Pattern.compile("(/resource.+?)[\"]");
                                Matcher matcher2 = pattern2.matcher(tempStr);
                                String urlStr = null;
                                if (matcher2.find()) {
                                    urlStr = matcher2.group(1);
                                }
                                // When no /resource path is found, the button already added stays
                                // and only the image is skipped.
                                if (urlStr == null) {
                                    continue;
                                }
                                final String urlStrPass;
                                if (urlStr.indexOf(common.WebSite) == -1) {
                                    urlStrPass = common.WebSite + urlStr;
                                } else {
                                    urlStrPass = urlStr;
                                }
                                ImageView iv = new ImageView(this);
                                LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
                                        ViewUtil.dip2px(this, 200),
                                        ViewUtil.dip2px(this, 200));
                                ivLP.setMargins(10, 0, 10, 0);
                                // The image is added straight into the RadioGroup between the
                                // buttons. The group manages checked state only for its
                                // RadioButton children.
                                rg.addView(iv, ivLP);
                                ImageLoader.getInstance().displayImage(urlStrPass, iv);

                                iv.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ActivityZiceDetail.this,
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
                // Fires when a button is checked. The RadioGroup gives child buttons without an id
                // a generated id when they are added, so findViewById can resolve checkedId to the
                // button and read its tag.
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton tempButton = (RadioButton) findViewById(checkedId);
                        answerStr = tempButton.getTag().toString();// 根据id索引答案

                    }
                });
                hdDetailLL.addView(rg, p);

            } else if (danOrDuo.length > 1) {
                // 多选题
                optionList = DBManagerHelper.getInstance().getQuestOptions(qm.getQuestionId());
                // Multi-choice builds one CheckBox per option, or per image inside an option,
                // directly in the answer area. Their listeners keep duoXuanList in step with the
                // checked boxes.
                if (null != optionList) {
                    for (int i = 0; i < optionList.size(); i++) {
                        // 当前是否有图片，有图片显示图片，无显示文字
                        String resourceCon1 = optionList.get(i).getResourceContent();
                        if (TextUtils.isEmpty(resourceCon1)) {
                            resourceCon1 = "";
                        }
                        // 过滤多选的视频资源类型
                        Pattern p1 = Pattern.compile("<video.*</video>");
                        Matcher m1 = p1.matcher(resourceCon1);
                        resourceCon1 = m1.replaceAll("");

                        // 过滤多选的超链接资源类型
                        Pattern p2 = Pattern.compile("<a.*</a>");
                        Matcher m2 = p2.matcher(resourceCon1);
                        resourceCon1 = m2.replaceAll("");
                        if (-1 == resourceCon1.indexOf("<img")) {// 如果没有图片
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            p.setMargins(10, 0, 10, 10);
                            // A text-only option is one checkbox added directly to the answer
                            // area.
                            CheckBox cb = new CheckBox(mContext);
                            cb.setGravity(Gravity.TOP);
                            cb.setTag(optionList.get(i).getOptionIndex());
                            cb.setTextColor(Color.BLACK);
                            cb.setText(Html.fromHtml(resourceCon1));
                            cb.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
                            cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton comBtn,
                                        boolean isChecked) {
                                    if (isChecked) {

                                        // Checking adds the option index and unchecking removes
                                        // it. Because duoXuanList is a set, a repeated add keeps
                                        // one entry.
                                        duoXuanList.add(comBtn.getTag().toString());
                                    } else {
                                        duoXuanList.remove(comBtn.getTag().toString());
                                    }
                                }
                            });
                            hdDetailLL.addView(cb, p);
                        } else {
                            Pattern pattern = Pattern.compile("(<img.+?/>)");
                            String wholeStr = resourceCon1;
                            String wenziStr = wholeStr;
                            Matcher matcher = pattern.matcher(wholeStr);
                            // Each image creates a horizontal row holding a checkbox with the
                            // remaining text and then the image. As with radio options, several
                            // images in one option produce several boxes with the same tag.
                            while (matcher.find()) {
                                String tempStr = matcher.group(1);
                                wenziStr = wenziStr.replace(tempStr, "");// 全部文字

                                LinearLayout horLL = new LinearLayout(mContext);
                                horLL.setOrientation(LinearLayout.HORIZONTAL);
                                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
                                p.setMargins(10, 0, 10, 10);
                                hdDetailLL.addView(horLL, p);
                                CheckBox cb = new CheckBox(mContext);
                                cb.setTag(optionList.get(i).getOptionIndex());
                                cb.setGravity(Gravity.TOP);
                                cb.setTextColor(Color.BLACK);
                                cb.setText(Html.fromHtml(wenziStr));
                                cb.setTextSize(18);
                                cb.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
                                cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                                    @Override
                                    public void onCheckedChanged(CompoundButton comBtn,
                                            boolean isChecked) {
                                        if (isChecked) {
                                            duoXuanList.add(comBtn.getTag().toString());
                                        } else {
                                            duoXuanList.remove(comBtn.getTag().toString());
                                        }

                                    }
                                });
                                horLL.addView(cb, p);
                                Pattern pattern2 = Pattern.compile("(/resource.+?)[\"]");
                                Matcher matcher2 = pattern2.matcher(tempStr);
                                String urlStr = null;
                                if (matcher2.find()) {
                                    urlStr = matcher2.group(1);
                                }
                                if (urlStr == null) {
                                    continue;
                                }
                                // Here the path is made absolute in place and only afterwards
                                // copied into the final variable that the click listener captures.
                                if (urlStr.indexOf(common.WebSite) == -1) {
                                    urlStr = common.WebSite + urlStr;
                                }
                                ImageView imageView = new ImageView(mContext);
                                ImageLoader.getInstance().displayImage(urlStr, imageView);
                                final String urlStrPass = urlStr;
                                LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
                                        ViewUtil.dip2px(this, 200),
                                        ViewUtil.dip2px(this, 200));
                                ivLP.setMargins(10, 0, 10, 0);
                                horLL.addView(imageView, ivLP);

                                imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {

                                        Intent intent = new Intent(ActivityZiceDetail.this,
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
        }
    }

    /**
     * 判断是否选择了答案
     * 
     * @return false: 没有选择答案
     */
    private boolean getAnswerStr() {
        // Returns false after a toast when nothing is selected, and true otherwise. For
        // multi-choice it also writes the joined selection into answerStr; for single choice the
        // radio listener has already set it.
        boolean result = false;
        String[] danOrDuo = currentQuestion.getAnswer().split(","); // 以逗号来分答案,
                                                                    // 判断是否为多选
        if (danOrDuo.length == 1) {
            if (null == answerStr) {
                Toast.makeText(mContext, "请选择相应选项", Toast.LENGTH_LONG).show();
                return result;
            }
        } else if (danOrDuo.length > 1) {
            if (duoXuanList.size() <= 0) {
                Toast.makeText(mContext, "请选择相应选项", Toast.LENGTH_LONG).show();
                return result;
            } else {
                // 遍历hashset,获取其中的值
                int j = 0;
                // The joined order follows HashSet iteration, not click order. Example: checking C
                // then A may give "A,C" or "C,A", which is why multi-choice answers are graded
                // with judgeWuxuTiankongIsRight rather than equals.
                for (String dxAnswer : duoXuanList) {
                    if (0 == j) {
                        answerStr = dxAnswer;
                    } else {
                        answerStr = answerStr + "," + dxAnswer;
                    }
                    j++;
                }
            }
        }
        // Reached whenever a selection exists; answerStr is then non-null for grading.
        return true;
    }

    /**
     * Time of the previous commit click in milliseconds since the epoch; 0 until the first click.
     */
    private long lastClickTime;
    /**
     * Minimum gap in milliseconds between accepted commit clicks.
     */
    public final long INTERVAL = 4000;

    /**
     * 设置不能快速重复点击 true: 设置按钮不能连续点击 false:不设置
     */
    public boolean filter() {
        // Returns true (block) when this call comes within INTERVAL of the previous one.
        // lastClickTime is updated either way, so repeated taps keep the block going. Example:
        // taps at 0s, 3s and 6s. The first passes because lastClickTime starts at 0, the second is
        // blocked (3000 ≤ 4000), and the third is blocked too (3000 since the second).
        boolean result = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > INTERVAL) {
            lastClickTime = time;
            result = false;
        } else {
            lastClickTime = time;
            result = true;
        }
        return result;
    }

    /**
     * Dispatches by view id. The navigation cases read the selection state that huidaArea reset
     * and its listeners filled.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
        case R.id.hwDetailFinish: // 完成
            BaseApplication.removeActivity(this);
            finish();
            break;
        case R.id.hwdleftbtn:// 上一题
            // Cleared before grading so that a later message 1101 moves back one question.
            shangxiaTi = false;
            if (getAnswerStr()) {
                // On this path only a wrong answer is recorded and posted, and the move back waits
                // for that request's 1101. A correct answer, or no answer, changes nothing.
                if (!answerStr.equals(currentQuestion.getAnswer())) {
                    // 做错题了，插入一道错题
                    // 记录已做习题的对错
                    recordQuestionAnswer.add(2);
                    // 并提交一道错题
                    commitOneWrongQuestion();
                }
            }
            break;
        case R.id.hwdrightbtn: // 下一题
            // Checked before grading, so on the last question the button hides even when no option
            // was chosen.
            if (currentIndexQuest == questionList.size() - 1) {
                hwdrightbtn.setVisibility(View.GONE);
            }
            shangxiaTi = true;
            if (getAnswerStr()) {
                // Scrolls to the top so the next question starts at its title.
                scrollview.fullScroll(ScrollView.FOCUS_UP);
                // Appended before grading and once per recorded click, including the click that
                // submit replays through performClick.
                EveryZiceQuestionsModel eZice = new EveryZiceQuestionsModel();
                eZice.setMyAnswer(answerStr);
                eZice.setQuestionId(currentQuestion.getQuestionId());
                everyZiceQuestionsModels.add(eZice);

                String[] danOrDuo = currentQuestion.getAnswer().split(",");
                if (danOrDuo.length == 1) { // 判断题、单选题

                    // Single choice is an exact string match between the selected option's tag and
                    // the stored answer.
                    if (!answerStr.equals(currentQuestion.getAnswer())) {
                        Log.i(TAG, "自测 答错了");
                        // 记录已做习题的对错
                        try {
                            // remove(size-1) succeeds only when the list already holds one entry
                            // per question, that is, when the last question is recorded again.
                            // Otherwise the IndexOutOfBoundsException is swallowed. Example with
                            // three questions: [] → [1] → [1,2] → [1,2,1], and a second recording
                            // of the last answer becomes [1,2] and then [1,2,x].
                            recordQuestionAnswer.remove(questionList.size() - 1);
                        } catch (Exception e) {
                        }
                        // Wrong answers do not advance here: the move happens when
                        // commitOneWrongQuestion's request sends 1101.
                        recordQuestionAnswer.add(2);
                        // 并提交一道错题
                        commitOneWrongQuestion();
                    } else {
                        Log.i(TAG, "自测 答对了");
                        // 记录已做习题的对错
                        try {
                            recordQuestionAnswer.remove(questionList.size() - 1);
                        } catch (Exception e) {
                        }
                        // A correct answer advances right away; the message is handled after this
                        // click handler returns.
                        recordQuestionAnswer.add(1);
                        // handler发送跳题的消息
                        handler.sendEmptyMessage(1101);
                    }

                } else if (danOrDuo.length > 1) {
                    // 多选
                    if (!judgeWuxuTiankongIsRight()) {
                        // Multi-choice is graded as an unordered comparison of the chosen indexes
                        // with the answer's parts.
                        Log.i(TAG, "自测 答错了");
                        // 记录已做习题的对错
                        try {
                            recordQuestionAnswer.remove(questionList.size() - 1);
                        } catch (Exception e) {
                        }
                        recordQuestionAnswer.add(2);
                        // 并提交一道错题
                        commitOneWrongQuestion();
                    } else {
                        Log.i(TAG, "自测 答对了");
                        // handler发送跳题的消息
                        try {
                            recordQuestionAnswer.remove(questionList.size() - 1);
                        } catch (Exception e) {
                        }
                        recordQuestionAnswer.add(1);
                        handler.sendEmptyMessage(1101);
                    }
                }
            }
            break;
        case R.id.hwDetailCommitBtn: // 提交自测
            // A blocked click only shows a toast and leaves the dialog and button untouched.
            if (filter()) {
                Toast.makeText(mContext, "点击提交过快", Toast.LENGTH_LONG).show();
            } else {
                // The commit button stays disabled until an early exit below or a background
                // request turns it back on.
                commintBtn.setClickable(false);
                dialog(mContext, "正在提交数据");
                // Submitting is only allowed on the last question; from an earlier one the toast
                // in the else branch is shown.
                if (currentIndexQuest == questionList.size() - 1) {
                    hwdrightbtn.setVisibility(View.GONE);
                    // Without a selection the dialog and button are restored, and break leaves the
                    // switch before anything is recorded.
                    if (!getAnswerStr()) {
                        disMissDiaLog(mContext);
                        commintBtn.setClickable(true);
                        break;
                    }
                    // Set before any wrong-question post, so commitOneWrongQuestion shows no
                    // loading dialog and sends no 1101 from now on; nothing in this class clears
                    // it again.
                    isTijiaoClickedCommitOneWrongQuestion = true;
                    // When the last answer was already recorded by the next button, the current
                    // selection is graded again, with the set comparison for multi-choice and
                    // equals for single choice. Only a wrong result replaces the last slot with 2
                    // and posts the question.
                    if (isLastAnswerRecorded && (currentQuestion.getAnswer().split(",").length > 1
                            ? !judgeWuxuTiankongIsRight()
                            : !answerStr.equals(currentQuestion.getAnswer()))) {
                        try {
                            recordQuestionAnswer.remove(questionList.size() - 1);
                        } catch (Exception e) {
                        }
                        recordQuestionAnswer.add(2);
                        commitOneWrongQuestion();
                    }
                    isSubmitting = true;
                    // isLastAnswerRecorded is set once the last question has already been recorded through
                    // the next button. Only when it is not set is that click replayed here, so the
                    // last answer gets an entry in everyZiceQuestionsModels and
                    // recordQuestionAnswer. performClick runs the click handler even though the
                    // button was just hidden. Because isSubmitting is already true, the replayed click
                    // shows no "last question" toast.
                    if (!isLastAnswerRecorded) {
                        hwdrightbtn.performClick();
                    }
                    // 提交完成自测
                    CompleteZiceRequest();
                } else {
                    // Not on the last question: the submit is undone and the user is asked to
                    // finish every question first.
                    disMissDiaLog(mContext);
                    commintBtn.setClickable(true);
                    Toast.makeText(mContext, "请将题全部答完后再提交", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * 判断无序填空题是否答对
     * 
     * @return true 答对了，false 答错了
     */
    private boolean judgeWuxuTiankongIsRight() {
        // Compares the answer parts as a multiset. Example: correct "A,C" and chosen "C,A" gives
        // [C,A] → [C] → [], so the result is true. Choosing "A,B,C" leaves [B], giving false, and
        // choosing "A" misses C and returns false at once.
        boolean result = false;
        String[] rightAnswers = currentQuestion.getAnswer().split(",");
        String[] tianxieAns = answerStr.split(",");
        List<String> tianxieList = new ArrayList<String>();
        for (int k = 0; k < tianxieAns.length; k++) {
            tianxieList.add(tianxieAns[k]);
        }

        for (int i = 0; i < rightAnswers.length; i++) {
            String rightAns = rightAnswers[i];
            boolean isContains = false;
            for (int j = 0; j < tianxieList.size(); j++) {
                if (tianxieList.get(j).equals(rightAns)) {
                    isContains = true;
                    tianxieList.remove(j);
                }
            }
            if (!isContains) {
                return result;
            }
        }
        // Leftover chosen parts are extra selections, so the answer counts as wrong unless every
        // part was used.
        if (0 == tianxieList.size()) {
            result = true;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Records the action in the user trail and posts the current question id with the user id to
     * saveWrongQuestion on the shared fixed thread pool.
     */
    public void commitOneWrongQuestion() {
        LogicHttpRequest.getInstance().recordUserGuiji("修改", "保存错题", 1);
        // The loading dialog appears only during navigation; handler messages 1101 or 1111 dismiss
        // it.
        if (!isTijiaoClickedCommitOneWrongQuestion) {
            dialog(mContext, "正在加载题目");
        }
        // currentQuestion is read when the task runs. During navigation it is still the graded
        // question, because advancing waits for this request's own 1101.
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            public void run() {
                // The endpoint is the site root plus the secondary interface path plus the method
                // name.
                String url = common.WebSite + common.SecInterfaceAddress + "saveWrongQuestion";
                try {
                    JSONObject dataobj = new JSONObject();
                    dataobj.put("questionId", currentQuestion.getQuestionId());
                    dataobj.put("userId", common.userId); // 用户uid
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("data", dataobj.toString());
                    String result = HttpRequestHelper.getInstance().postRequest(url, map);
                    commintBtn.setClickable(true);
                    // A non-null result advances during navigation whether it is a normal response
                    // or "httpRequestFailed". Only a null result sends 1111, which keeps the
                    // current question.
                    if (result != null) {
                        if (!"httpRequestFailed".equals(result)) {
                            Log.i(TAG, "记录一道错题的 result :" + result);
                            // 跳到下一题
                            if (!isTijiaoClickedCommitOneWrongQuestion) {
                                handler.sendEmptyMessage(1101);
                            }
                        } else {
                            if (!isTijiaoClickedCommitOneWrongQuestion) {
                                handler.sendEmptyMessage(1101);
                            }
                            Log.i(TAG, "记录一道错题请求失败");
                        }
                    } else {
                        handler.sendEmptyMessage(1111);
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed and sends no handler message.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Number of 1s in recordQuestionAnswer, filled on the pool thread by CompleteZiceRequest and
     * read by the 2103 dialog.
     */
    int correctCount = 0;
    /**
     * True once the submit button has passed its answer check. It stops commitOneWrongQuestion
     * from showing the loading dialog and from sending 1101.
     */
    boolean isTijiaoClickedCommitOneWrongQuestion = false;
    /**
     * True while a submit replays the next-button path; message 1101 then skips the last-question
     * toast and flag.
     */
    boolean isSubmitting = false;
    /**
     * Set by message 1101 when the last question has been recorded through the next button, so
     * submit grades it again instead of replaying the click.
     */
    boolean isLastAnswerRecorded = false;

    /**
     * Records the action in the user trail and posts userId, courseId and the rounded score to
     * saveSelfTest from the pool. On success it stores the returned test locally and sends 2103.
     */
    public void CompleteZiceRequest() {
        LogicHttpRequest.getInstance().recordUserGuiji("修改", "保存自测结果", 1);
        // Reset on the main thread before the task counts, so a later submit does not add to an
        // earlier count.
        correctCount = 0;
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = common.WebSite + common.SecInterfaceAddress + "saveSelfTest";
                try {
                    JSONObject dataobj = new JSONObject();
                    dataobj.put("userId", common.userId);
                    dataobj.put("courseId", common.courseId);
                    // The list must already hold the last answer; submit records it synchronously
                    // before calling this method.
                    for (int i = 0; i < recordQuestionAnswer.size(); i++) {
                        if (1 == recordQuestionAnswer.get(i)) {
                            correctCount++;
                        }
                    }
                    // Example: 2 correct of 3 gives 0.6666667f. BigDecimal keeps that float's
                    // exact value, and setScale(2, HALF_UP) sends 0.67.
                    rank = ((float) correctCount / questionList.size());
                    BigDecimal rankDecimal = new BigDecimal(rank);
                    dataobj.put("testRank", rankDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .floatValue());

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("data", dataobj.toString());
                    String result = HttpRequestHelper.getInstance().postRequest(url, map);
                    commintBtn.setClickable(true);
                    if (result != null) {
                        if (!"httpRequestFailed".equals(result)) {
                            Log.i(TAG, "提交完成自测的 result :" + result);
                            // The response is expected to carry a "message" field and a
                            // "responseObj" string, which is parsed with fastjson.
                            JSONObject jsonStr = new JSONObject(result);
                            if ("success".equals(jsonStr.getString("message"))) {
                                com.alibaba.fastjson.JSONObject responseObj = com.alibaba.fastjson.JSONObject
                                        .parseObject(jsonStr.getString("responseObj"));
                                String testId = StringUtil.parseStringJson(responseObj, "testId");
                                String testDate = StringUtil.parseStringJson(responseObj,
                                        "testDate");
                                String testRank = StringUtil.parseStringJson(responseObj,
                                        "testRank");
                                String courseId = StringUtil.parseStringJson(responseObj,
                                        "courseId");
                                ZiceModel zm = new ZiceModel();
                                zm.setTestDate(testDate);
                                zm.setTestId(testId);
                                zm.setTestRank(testRank);
                                zm.setUserid(common.userId);
                                zm.setCourseId(courseId);
                                // Stores the returned test id, date, rank and course for the
                                // current user in the local self-test table.
                                DBManagerHelper.getInstance().insertZiceTable(zm);
                                // Every entry of the shared static list gets this testId,
                                // including entries from earlier runs that are still in it.
                                for (EveryZiceQuestionsModel everyZiceQuestionsModel : everyZiceQuestionsModels) {
                                    everyZiceQuestionsModel.setTestId(testId);
                                }
                                // Only this success path sends 2103; any other response sends 1111
                                // or 0.
                                handler.sendEmptyMessage(2103);
                            } else {
                                handler.sendEmptyMessage(1111);
                            }
                        } else {
                            handler.sendEmptyMessage(1111);
                            Log.i(TAG, "提交完成自测请求失败");
                        }
                    } else {
                        handler.sendEmptyMessage(1111);
                    }
                } catch (JSONException e) {
                    // Sent when the request body or the response cannot be handled as JSON.
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs there even for
     * messages sent from pool threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                disMissDiaLog(mContext);
                Toast.makeText(mContext, "提交自测请求失败,请检查网络连接", Toast.LENGTH_LONG).show();
                break;
            case 1111:
                disMissDiaLog(mContext);
                Toast.makeText(mContext, "加载失败，请检查网络连接", Toast.LENGTH_LONG).show();
                break;
            // Every case dismisses the progress dialog first, because the request that opened it
            // is finished.
            case 1101:
                disMissDiaLog(mContext);
                // Moving forward from the last question never advances. Unless a submit is running
                // (isSubmitting), it shows the toast and sets isLastAnswerRecorded so a later submit knows the
                // last answer is already recorded.
                if (shangxiaTi) {
                    if (currentIndexQuest == questionList.size() - 1) {
                        if (!isSubmitting) {
                            Toast.makeText(mContext, "已经是最后一题，请提交", Toast.LENGTH_LONG).show();
                            hwdrightbtn.setVisibility(View.GONE);
                            isLastAnswerRecorded = true;
                        }
                    } else {
                        currentQuestion = questionList.get(++currentIndexQuest);
                        huidaArea(currentQuestion);
                        currentJindu();
                    }
                } else {
                    // Moving back from the first question only shows a toast; otherwise the
                    // previous question is rebuilt.
                    if (currentIndexQuest == 0) {
                        Toast.makeText(mContext, "已经是第一题", Toast.LENGTH_LONG).show();
                    } else {
                        currentQuestion = questionList.get(--currentIndexQuest);
                        huidaArea(currentQuestion);
                        currentJindu();
                    }
                }
                break;
            // The commit button is hidden so the finished test cannot be sent again.
            case 2103:
                disMissDiaLog(mContext);
                commintBtn.setVisibility(View.GONE);
                try {
                    // A fully correct test offers only a confirm button that closes the activity;
                    // otherwise the dialog offers the wrong-question book.
                    if (questionList.size() - correctCount == 0) {
                        // 可以直接finish
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ActivityZiceDetail.this);
                        // The percentage rounds half up by adding 0.5 before truncating. Example:
                        // 2 of 3 gives 66.67 + 0.5, shown as 67%.
                        builder.setMessage("正确" + correctCount + "题，错误"
                                + (questionList.size() - correctCount)
                                + "题，正确率"
                                + (int) ((float) correctCount / questionList.size() * 100 + 0.5)
                                + "%");
                        builder.setTitle("您的自测已经完成");
                        builder.setNegativeButton("确定",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        BaseApplication.removeActivity(ActivityZiceDetail.this);
                                        finish();
                                    }
                                });
                        builder.create().show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ActivityZiceDetail.this);
                        builder.setMessage("正确" + correctCount + "题，错误"
                                + (questionList.size() - correctCount)
                                + "题，正确率"
                                + (int) ((float) correctCount / questionList.size() * 100 + 0.5)
                                + "%，是否进入错题本查看");
                        builder.setTitle("您的自测已经完成");
                        // Confirming opens ActivityZiceCuoti with FLAG_ACTIVITY_SINGLE_TOP and
                        // then closes this activity; cancelling only closes it.
                        builder.setPositiveButton("确定",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent wrongQuestionIntent = new Intent(
                                                ActivityZiceDetail.this, ActivityZiceCuoti.class);
                                        wrongQuestionIntent
                                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(wrongQuestionIntent);
                                        BaseApplication.removeActivity(ActivityZiceDetail.this);
                                        finish();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        BaseApplication.removeActivity(ActivityZiceDetail.this);
                                        finish();
                                    }
                                });
                        builder.create().show();
                    }
                } catch (Exception e) {

                }

                break;

            }
        };
    };

    /**
     * Removes this activity from the application's tracked list before finishing, as the finish
     * button and the result dialogs do.
     */
    @Override
    public void onBackPressed() {
        BaseApplication.removeActivity(this);
        finish();
        super.onBackPressed();
    }
}
