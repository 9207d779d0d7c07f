/*
 * Shows a course book as a page-flipping view. onCreate loads the course's node list, from a local
 * file when connected to a teacher and otherwise from the database. parseHtmlNums then builds one
 * HtmlParseModel per page on a pool thread and posts message 1, so the handler attaches the
 * FlipViewController and its adapter on the main thread. flip() runs after each page turn: it
 * updates common.currentPage, re-prepares nearby media players, appends per-day reading logs to
 * SharedPreferences and refreshes the page and chapter labels. The page field, EventBus events,
 * the table of contents, bookmarks and the broadcast receiver all jump through gotoTargetPage with
 * 1-based numbers, and the overlay bookTopRL is reused for contents, notes, bookmarks and a
 * zoomable image.
 */
package com.syverio.A_Activity.OriginalBook;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.C_WebServicesTools.ParseJsonUtils;
import com.syverio.D_Adapters.ShuqianAdapter;
import com.syverio.D_Adapters.SimpleTreeAdaptermulu;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.HtmlParseModel;
import com.syverio.D_Models.OnclassNodeModel;
import com.syverio.D_Models.ShuqianModel;
import com.syverio.D_Models.SingleViewModel;
import com.syverio.Utils.MatrixImageView;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenAudioLayout;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenVideoLayout;
import com.syverio.Utils.OrignBook.htmlparser.flip.FlipViewController;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.SharedPreferencesHelper;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter1;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 书的翻页效果Activity
 */

public class BookSingleActivity extends BaseActivity implements FlipViewController.FlippedDele, View.OnClickListener, MatrixImageView.OnMovingListener {

    public static final String TAG = BookSingleActivity.class.toString();
    /**
     * Assigned only when the handler receives message 1, so the page buttons and gotoTargetPage
     * depend on page parsing having finished first; being static, it is shared across instances.
     */
    public static FlipViewController flipViewController;
    Button backPage, nextPage, tiaozhuanBtn;
    private Button mulu;
    ImageView yeqian;
    private ImageView biji, tianjiayeqian;
    TextView yeshu, zhangjie;
    EditText tiaozhuanPage, editText_xinjianbiji;
    Context context;
    private MatrixImageView matrixImage;
    private MatrixImageView.OnSingleTapListener onSingleTapListener;
    RelativeLayout bookTopRL;

    SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Set from the current page each time the notes overlay opens, then read by initData and by
     * the save handler so notes belong to that page's node.
     */
    String nodeId1;// 3个笔记界面的所属属性
    String plandId1;
    /**
     * 1-based page number for the notes overlay, e.g. common.currentPage 4 gives 5.
     */
    int yema;
    ListView listView_biji;
    /**
     * Day stamp in yyyy-MM-dd format, computed once in onCreate and built into every per-day
     * preference key, so the logs stay grouped under the day the screen was opened.
     */
    String dateToday;
    private ListView shuqian_listView;
    /**
     * Rows of the notes list, each holding "riqi", "neirong" and "noteId"; initData refills it in
     * place and simpleAdapter displays it.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    SimpleAdapter simpleAdapter;
    /**
     * Field used as the loop index while deleting checked notes.
     */
    int i;
    LinearLayout linearLL;
    /**
     * While true, each toolbar case in onClick shows a toast instead of acting; onCreate resets it
     * to false once the node list has loaded.
     */
    public static boolean isVideoFullScreen = false;
    /**
     * Registered in onCreate and unregistered in onDestroy when non-null.
     */
    private JiaocaiReceiver jcReceiver = null;
    String nodeName;

    List<ShuqianModel> smList = new ArrayList<>();

    /**
     * One entry per displayed page in book order, so a 0-based page index is also an index into
     * this list; it is filled on a pool thread and read on the main thread only after message 1.
     */
    List<HtmlParseModel> htmlParserList = new ArrayList<>();    //声明存放HtmlParseModel的集合
    List<String> pageList;
    /**
     * Value of the "pageNum" extra, which may be null; TextUtils.isEmpty treats null as empty, so
     * a missing extra causes no initial jump.
     */
    String passPageNum = "";
    List<OnclassNodeModel> onmList;
    /**
     * Node list that feeds the contents tree, getPage and the chapter lookup; null means loading
     * failed.
     */
    List<OnclassNodeModel> onmList1;
    /**
     * Rows for the contents tree, built in onCreate; nodes without a parent id get "0" as their
     * parent.
     */
    private List<FileBean> mDatas2 = new ArrayList<>();
    /**
     * Built lazily by showMulu and set back to null whenever the overlay closes, so the next
     * opening builds a new adapter for the newly inflated ListView.
     */
    private TreeListViewAdapter1 mAdapter;
    /**
     * Timestamp of the last accepted back or next press, shared by both buttons for the 800 ms
     * throttle; null until the first press.
     */
    String clickTime = null;
    /**
     * Set in onResume and sent as the start of the viewing span in onPause.
     */
    private String viewStartTime;

    /**
     * Only message 1 is handled; parseHtmlNums sends it once the page list is built, and
     * everything that needs htmlParserList on the main thread waits for it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Closes the "正在解析教材" dialog opened in onCreate.
                    BookSingleActivity.this.disMissDiaLog(context);
                    // Shows the first page over the total, e.g. "1/42"; an empty page list shows
                    // "1/0".
                    yeshu.setText("1/" + htmlParserList.size());
                    //创建一个资源Id为flipView的FlipViewController对象
                    flipViewController = (FlipViewController) BookSingleActivity.this.findViewById(R.id.flipView);
                    flipViewController.setFlippedDele(BookSingleActivity.this);
                    //将htmlParserList对象作为数据源传递给BookSinglePageAdapter
                    BookSinglePageAdapter travelAdapter = new BookSinglePageAdapter(BookSingleActivity.this, htmlParserList);
                    flipViewController.setAdapter(travelAdapter);

                    // Seeds the day's node-id log with the current page's html id only when no
                    // entry exists yet and currentPage is a valid index, so an empty or short page
                    // list cannot throw here.
                    if (!SharedPreferencesHelper.contains(common.courseId + ",SLBS," + dateToday) && common.currentPage < htmlParserList.size()) {
                        SharedPreferencesHelper.put(common.courseId + ",SLBS," + dateToday, htmlParserList.get(common.currentPage).getHtmlId());
                    }
                    if (!TextUtils.isEmpty(passPageNum)) {
                        // Jumps to one page before the passed number, never below 1: "5" goes to
                        // page 4 and "1" goes to page 1, while "0" becomes "-1" and gotoTargetPage
                        // rejects it with a toast; a non-numeric value makes parseInt throw.
                        gotoTargetPage(Integer.parseInt(passPageNum) - 1 == 0 ? "" + 1 : "" + (Integer.parseInt(passPageNum) - 1));
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flipview);
        // The isRegistered check keeps a second registration of this instance from happening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        BaseApplication.addActivity(this);
        context = BookSingleActivity.this;
        passPageNum = getIntent().getStringExtra("pageNum");
        // Static flag on common, set for as long as this screen is open.
        common.isDanyeOpen = true;

        jcReceiver = new JiaocaiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syverio.hxmonline.TongbuJiaocai");
        // Broadcasts with this action can jump to a page or close the book; see JiaocaiReceiver.
        this.registerReceiver(jcReceiver, filter);

        //动画显示屏幕的相关参数设置
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // The page area is the screen width by the screen height minus 70 dp, of which twelve
        // thirteenths are kept; for example, 1920 px minus 210 px leaves 1710, and 1710 / 13 * 12
        // is about 1578.
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        common.widthPixel = mDisplayMetrics.widthPixels;
        common.heightPixel = mDisplayMetrics.heightPixels;
        common.heightPixel = common.heightPixel - ViewUtil.dip2px(this, 70.0F);
        common.heightPixel = common.heightPixel / 13 * 12;

        // Scale factors are the page area divided by 499 and 709; for example, a width of 1080
        // gives xScaled of about 2.164.
        common.xScaled = common.widthPixel / 499.0F;
        common.yScaled = common.heightPixel / 709.0F;
        Log.i("", "widthPixel : " + common.widthPixel + ";  bookview_xScaled : " + common.xScaled);
        Log.i("", "heightPixel : " + common.heightPixel + "; bookview_yScaled : " + common.yScaled);
        // Clears the shared player list so that flip() never touches players registered by an
        // earlier screen.
        common.videoPlayerList.clear();

        yeshu = (TextView) findViewById(R.id.flipYeshu);
        zhangjie = (TextView) findViewById(R.id.zhangjie);
        tiaozhuanPage = (EditText) findViewById(R.id.flipTiaozhuanPage);
        // Keeps the page-number field from holding focus when the screen opens.
        tiaozhuanPage.clearFocus();

        mulu = (Button) findViewById(R.id.mulu);
        nextPage = (Button) findViewById(R.id.flipNextBtn);
        backPage = (Button) findViewById(R.id.flipBackBtn);
        tiaozhuanBtn = (Button) findViewById(R.id.flipTiaozhuan);
        biji = (ImageView) findViewById(R.id.biji);
        yeqian = (ImageView) findViewById(R.id.yeqian);
        tianjiayeqian = (ImageView) findViewById(R.id.tianjiayeqian);
        bookTopRL = (RelativeLayout) findViewById(R.id.bookSingleRL);
        nextPage.setOnClickListener(this);
        backPage.setOnClickListener(this);
        tiaozhuanBtn.setOnClickListener(this);
        yeqian.setOnClickListener(this);
        biji.setOnClickListener(this);
        tianjiayeqian.setOnClickListener(this);
        mulu.setOnClickListener(this);
        // The overlay layout also takes clicks, which fall into the default case of onClick and do
        // nothing.
        bookTopRL.setOnClickListener(this);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        dateToday = df.format(new Date());// new Date()为获取当前系统时间

        sharedPreferencesHelper = new SharedPreferencesHelper(BookSingleActivity.this, common.userId);
        // Marks that the book was opened on this day for this course, overwriting any earlier
        // value.
        SharedPreferencesHelper.put(common.courseId + ",SLBN," + dateToday, "1");

        // Starts the day's visited-page log with the starting 0-based page; flip() later appends
        // to it, so it is only seeded once per day.
        if (!SharedPreferencesHelper.contains(common.courseId + ",SLBP," + dateToday)) {
            SharedPreferencesHelper.put(common.courseId + ",SLBP," + dateToday, "" + common.currentPage);
        }
        // This dialog stays up until the handler receives message 1, or until the null branch
        // below closes it.
        dialog(context, "正在解析教材");

        common.shangbian = (LinearLayout) findViewById(R.id.shangbian);
        common.xiabian = (RelativeLayout) findViewById(R.id.xiabian);
        // Online sessions read nodes from the course's _onClass.html file; otherwise they come
        // from the database for this user and course.
        if (common.isConnectToTeacher) {
            parseOnclassNode();
        } else {
            onmList1 = DBManagerHelper.getInstance().getOnclassNode(common.userId, common.courseId);
        }
        // With no node list, parseHtmlNums is never called, so the flip view gets no adapter and
        // the page buttons have nothing to act on.
        if (onmList1 == null) {
            ViewUtil.toast(this, "解析书的内容为空");
            disMissDiaLog(context);
        } else {

            // Runs in the background and loads its own copy of the node list, while the contents
            // tree below is built from onmList1 on the main thread.
            parseHtmlNums();// 数据准备工作(数据源是那个集合)
            // Each node becomes a tree row whose flag is its 1-based start page from getPage,
            // which is the value a tree click later passes to gotoTargetPage.
            for (int i = 0; i < onmList1.size(); i++) {
                if (TextUtils.isEmpty(onmList1.get(i).getParentId())) {
                    mDatas2.add(new FileBean((onmList1.get(i).getNodeId()), "0", onmList1.get(i).getNodeName(), getPage(i)));//父
                } else {
                    mDatas2.add(new FileBean(onmList1.get(i).getNodeId(), onmList1.get(i).getParentId(), (onmList1.get(i).getNodeName()), getPage(i)));//子
                }
            }
            Date dt = new Date();
            // Open time in milliseconds, kept in startTime.
            startTime = dt.getTime();

            // When the first node has page count "0", the chapter label shows the second node's
            // name if there is one; otherwise it shows the first node's name.
            if (onmList1.get(0).getPageNumber().equals("0")) {
                if (onmList1.size() > 1) {
                    zhangjie.setText(onmList1.get(1).getNodeName());
                } else {
                    zhangjie.setText(onmList1.get(0).getNodeName());
                }
            } else {
                zhangjie.setText(onmList1.get(0).getNodeName());
            }
            // Resets the static fullscreen flag, which may still hold true from an earlier screen.
            isVideoFullScreen = false;
        }
    }

    /**
     * Reads the course's _onClass.html under appRootPath/AndroidServer and parses it into nodes;
     * the result may be null, which onCreate checks.
     */
    private void parseOnclassNode() {
        String resultpackets = FileUtil.ReadTXTFile(common.appRootPath + "/" + "AndroidServer" + "/" + common.courseId + "_onClass.html");
        onmList1 = ParseJsonUtils.getInstance().parseOnclassNodesForBookSingleActivity(resultpackets, common.courseId);
    }


    /**
     * startDrag and stopDrag implement MatrixImageView.OnMovingListener and have empty bodies.
     */
    @Override
    public void startDrag() {

    }

    @Override
    public void stopDrag() {

    }

    /**
     * 开辟线程分析Json包，保存html节点
     */
    public void parseHtmlNums() {

        // Runs on the shared fixed pool, so htmlParserList is appended to off the main thread; the
        // main thread reads it only after message 1.
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<OnclassNodeModel> onmList;
                // Loads the node list from the same source that onCreate chose.
                if (common.isConnectToTeacher) {
                    String resultPackets = FileUtil.ReadTXTFile(common.appRootPath + "/" + "AndroidServer" + "/" + common.courseId + "_onClass.html");
                    onmList = ParseJsonUtils.getInstance().parseOnclassNodesForBookSingleActivity(resultPackets, common.courseId);

                } else {
                    onmList = DBManagerHelper.getInstance().getOnclassNode(common.userId, common.courseId);

                }

                // A null node list adds no pages, but message 1 is still sent, so the dialog
                // closes and the flip view is attached with an empty list.
                if (onmList != null) {
                    for (OnclassNodeModel onm : onmList) {
                        // Page files live under appRootPath, AndroidServer, the user, the course
                        // and the node's plan, named after the node id.
                        String path = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId +
                                "/" + onm.getPlanId() + "/html/" + onm.getNodeId() + ".html";
                        File file = new File(path);
                        // A node whose html file is absent adds no pages.
                        if (file.exists()) {
                            //循环将HtmlParseModel对象添加到htmlParserList集合中
                            for (int i = 0; !TextUtils.isEmpty(onm.getPageNumber()) && i < Integer.valueOf(onm.getPageNumber()); i++) {
                                HtmlParseModel hpm = new HtmlParseModel();
                                hpm.setHtmlBookNumber(htmlParserList.size());
                                //将htmlId、节点内页号、planId添加到HtmlParseModel对象中
                                hpm.setHtmlId(onm.getNodeId());
                                hpm.setHtmlPageNodeNumber(i);
                                hpm.setPlandId(onm.getPlanId());
                                htmlParserList.add(hpm);
                            }
                        }
                    }

                }
                //向主线程中发送空消息
                mHandler.sendEmptyMessage(1);
            }
        });


    }

    //接收EventBus消息，然后在主线程中对应的改一下页面即可。
    public void onEventMainThread(FirstEvent event) {

        // A contents message is split on "CCCCC": element 1 is the node name and element 2 is the
        // page to open, so fewer than three parts throws ArrayIndexOutOfBoundsException.
        if ("mulu".equals(event.getMsgType())) {
            String[] strings = event.getMsg().split("CCCCC");
            nodeName = strings[1];
            gotoTargetPage(strings[2]);

        } else if ("shuqian".equals(event.getMsgType())) {
            String string = event.getMsg();
            // Integer.valueOf normalises the bookmark page, e.g. "007" becomes "7"; text that is
            // not a number throws NumberFormatException.
            this.gotoTargetPage("" + Integer.valueOf(string));
        } else if ("doubleClickOpenImage".equals(event.getMsgType())) {

            // The message is the image path or URI to show zoomed.
            showMatrixImageView(event.getMsg());
        }
    }

    /**
     * Replaces the overlay's contents with a zoomable image; a single tap on it hides the overlay
     * again.
     */
    private void showMatrixImageView(String imagePath) {

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_showmatriximage,
                null);
        // Every overlay view first empties bookTopRL, so only one panel shows at a time.
        bookTopRL.removeAllViews();
        bookTopRL.addView(view);
        bookTopRL.setVisibility(View.VISIBLE);
        // Looked up through the activity, which works because the inflated view is already
        // attached to bookTopRL.
        matrixImage = (MatrixImageView) findViewById(R.id.matriximageview);//可缩放、拖动的ImageView
        matrixImage.setOnMovingListener(this);//拖动开始、结束事件
        onSingleTapListener = new MatrixImageView.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                // Only hides the overlay; the image view stays inside bookTopRL until another
                // panel replaces it.
                matrixImage = null;
                bookTopRL.setVisibility(View.GONE);
            }
        };
        matrixImage.setOnSingleTapListener(onSingleTapListener);//单次点击的事件，用于隐藏图片层
        // ImageLoader loads the image asynchronously into the view.
        ImageLoader.getInstance().displayImage(imagePath, matrixImage);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.flipBackBtn:
                //当视屏正在全屏播放的时候，不应该有上面的其他操作
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {// 上一页

                    // Back is refused on page 0.
                    if (common.currentPage == 0) {
                        Toast.makeText(getApplicationContext(), "已经是第一页", Toast.LENGTH_LONG).show();
                    } else {

                        // The first press always flips and stores its time. A later press flips
                        // only if 800 ms or more have passed since the last accepted press, and
                        // refused presses leave clickTime unchanged: presses at 00.0 s, 00.5 s and
                        // 01.0 s give 500 ms (refused), then 1000 ms (accepted).
                        if (clickTime == null) {
                            clickTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
                            flipViewController.backPage();
                        } else {
                            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
                            long tempIntTime = DateUtil.calcTimeBetweenReturnMilliSec(clickTime, nowTime);
                            Log.i(TAG, "nowTime :" + nowTime + "; clickTime : " + clickTime + "; tempIntTime : " + tempIntTime);
                            if (tempIntTime < 800) {
                                Log.i(TAG, "不翻页");
                                Toast.makeText(getApplicationContext(), "您点的太快了，慢慢点", Toast.LENGTH_LONG).show();
                            } else {
                                clickTime = nowTime;
                                //去上一页
                                flipViewController.backPage();
                            }
                        }
                    }
                }
                break;

            case R.id.flipTiaozhuan:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {
                    // The local yeshu hides the TextView field of the same name inside this case.
                    String yeshu = tiaozhuanPage.getText().toString();
                    gotoTargetPage(yeshu);
                    // The field is cleared after every attempt, whether or not the jump was
                    // accepted.
                    tiaozhuanPage.setText("");
                }
                break;

            case R.id.flipNextBtn:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {// 下一页
                    // Next is refused when currentPage is the last index, e.g. 41 of 42 pages.
                    if (common.currentPage == htmlParserList.size() - 1) {
                        Toast.makeText(getApplicationContext(), "已经是最后一页", Toast.LENGTH_LONG).show();
                    } else {
                        if (clickTime == null) {
                            clickTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
                            flipViewController.nextPage();
                        } else {
                            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
                            long tempIntTime = DateUtil.calcTimeBetweenReturnMilliSec(clickTime, nowTime);
                            Log.i(TAG, "nowTime :" + nowTime + "; clickTime : " + clickTime + "; tempIntTime : " + tempIntTime);
                            if (tempIntTime < 800) {
                                Toast.makeText(getApplicationContext(), "您点的太快了，慢慢点", Toast.LENGTH_LONG).show();
                                Log.i(TAG, "不翻页");
                            } else {
                                clickTime = nowTime;
                                flipViewController.nextPage();
                            }
                        }
                    }
                }
                break;

            case R.id.mulu:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {// 目录
                    bookTopRL.setVisibility(View.VISIBLE);
                    showMulu();
                }

                break;

            case R.id.biji:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {
                    // Captures the current page's node, plan and 1-based number for the notes
                    // overlay; currentPage must be a valid index into htmlParserList or get
                    // throws.
                    nodeId1 = htmlParserList.get(common.currentPage).getHtmlId();
                    plandId1 = htmlParserList.get(common.currentPage).getPlandId();
                    yema = common.currentPage + 1;
                    bookTopRL.setVisibility(View.VISIBLE);
                    // Returning true consumes every touch on the overlay, so nothing reaches the
                    // flip view beneath it.
                    bookTopRL.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    showBiji();
                }
                break;

            case R.id.tianjiayeqian:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法跳转", Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
                    localBuilder.setTitle("提示:确定添加书签么?");
                    localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                            // A bookmark is unique per course, 1-based page and user; a second add
                            // for the same page only shows a toast.
                            ShuqianModel sm = DBManagerHelper.getInstance().getOneShuqianBy3Conditions(common.courseId, String.valueOf(common.currentPage + 1), common.userId);
                            if (sm == null) {
                                ShuqianModel ism = new ShuqianModel();
                                ism.setUserId(common.userId);

                                // The bookmark's node name field stores its creation time.
                                ism.setNodeName(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                // Bookmarks store 1-based pages, the same numbering gotoTargetPage
                                // expects.
                                ism.setCurrentPage(String.valueOf(common.currentPage + 1));
                                ism.setCourseId(common.courseId);
                                ism.setBack1("");
                                ism.setBack2("");
                                ism.setBack3("");
                                DBManagerHelper.getInstance().insertShuqianModel(ism);

                                Toast.makeText(BookSingleActivity.this, "书签添加成功", Toast.LENGTH_LONG).show();
                            } else {

                                Toast.makeText(BookSingleActivity.this, "书签已经添加过,无需再次添加", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                    // A null listener lets Cancel just close the dialog.
                    localBuilder.setNegativeButton("取消", null);
                    localBuilder.show();
                }
                break;

            case R.id.yeqian:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {
                    bookTopRL.setVisibility(View.VISIBLE);
                    // Consumes touches on the overlay, as in the notes case.
                    bookTopRL.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    showShuqian();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Takes a 1-based page number as text and checks it in three steps: not blank, matches the
     * pattern, and lies within 1 to the page count; each failure shows its own toast.
     */
    public void gotoTargetPage(String pageNumber) {

        if (!pageNumber.trim().isEmpty()) {
            // Accepts digit strings with at least one non-zero digit: "12" and "007" pass, while
            // "0", "-3", "1.5" and " 3" fail, because trim is used only for the blank check.
            String reg = "^\\d*[1-9]\\d*$";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(pageNumber);
            if (m.matches()) {
                int yeshuInt = Integer.parseInt(pageNumber);
                // For 42 pages, accepts 1 to 42.
                if (yeshuInt > 0 && yeshuInt < htmlParserList.size() + 1) {

                    // 跳到第一页时先向后翻再翻回，其他页先定位到前一页再向后翻
                    if (yeshuInt == 1) {
                        flipViewController.setSelection(0);
                        flipViewController.nextPage();
                        flipViewController.backPage();
                    } else {
                        flipViewController.setSelection(yeshuInt - 2);
                        flipViewController.nextPage();
                    }
                    // Hides the keyboard opened by the page-number field.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tiaozhuanPage.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Toast.makeText(getApplicationContext(), "必须输入大于 0 小于 " + (htmlParserList.size() + 1) + " 的整数", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "只能输入正整数", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "跳转页数不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示目录
     */
    private void showMulu() {
        // Inflates a fresh contents panel into the overlay each time it opens.
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_bookdouble_mulu,
                null);
        ListView mTree = (ListView) view.findViewById(R.id.view_xuanquList);
        bookTopRL.removeAllViews();
        bookTopRL.addView(view);

        // Builds the tree adapter over mDatas2 on the first opening; a node click jumps to the
        // node's start page, closes the overlay and drops the adapter.
        if (mAdapter == null) {
            try {
                mAdapter = new SimpleTreeAdaptermulu<FileBean>(mTree, BookSingleActivity.this, mDatas2, 100);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter1.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {

                        gotoTargetPage(node.getFlag());
                        bookTopRL.setVisibility(View.GONE);
                        mAdapter = null;
                    }
                });
            } catch (Exception e) {
                // If construction throws, the exception is only printed and mTree is given a null
                // adapter.
                e.printStackTrace();
            }
            mTree.setAdapter(mAdapter);
        } else {
            // Reuses the existing adapter and refreshes it with mDatas2.
            mAdapter.customNotifyDatasetChanged(mDatas2, 1);
        }
    }

    /**
     * Returns a node's 1-based start page: 1 plus the page counts of all earlier nodes, or 0 when
     * the node itself has an empty or zero count. For counts "0", "3", "2", node 0 gives "0", node
     * 1 gives 1+0 = "1" and node 2 gives 1+0+3 = "4".
     */
    private String getPage(int i) {
        int page = 1;
        // A non-numeric page count makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(onmList1.get(i).getPageNumber()) || Integer.parseInt(onmList1.get(i).getPageNumber()) == 0) {
            page = 0;
        }
        for (int j = 0; j < i; j++) {
            if (!TextUtils.isEmpty(onmList1.get(j).getPageNumber())) {
                page += Integer.parseInt(onmList1.get(j).getPageNumber());
            }
        }
        return page + "";
    }

    Long startTime;

    /**
     * Called by FlipViewController with the new 0-based page; common.currentPage still holds the
     * previous page until it is updated further down.
     */
    @Override
    public void flip(int pageId) {

        // Neighbours of the new page that take part in the player check.
        int beforePageId = pageId - 1;
        int afterPageId = pageId + 1;
        //根据页码来播放视频、停止视频播放。
        for (int i = 0; i < common.videoPlayerList.size(); i++) {
            SingleViewModel svm = common.videoPlayerList.get(i);
            //区分是音频还是视频。
            if (svm.isVideoComponent()) {
                FullscreenVideoLayout fvl = svm.getVideoLayout();
                //如果全屏的layout已经不存在了，那么删除此条数据
                if (fvl == null) {
                    // remove(i--) steps the index back, so the entry that shifted into slot i is
                    // not skipped.
                    common.videoPlayerList.remove(i--);
                } else {
                    //如果翻页的时候，看到了当前翻页的position号。
                    if (svm.getPosition() == common.currentPage || svm.getPosition() == beforePageId
                            || svm.getPosition() == afterPageId) {
                        try {
                            // The player is reset and given its source again: a local path when
                            // getIsFileExist() is 1, otherwise the path parsed as a URI.
                            fvl.reset();
                            if (fvl.getTagProperty().getIsFileExist() == 1) {
                                fvl.setVideoPath(fvl.getTagProperty().getPath());
                            } else {
                                fvl.setVideoURI(Uri.parse(fvl.getTagProperty().getPath()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //重新建立一个SingleViewModel对象，保存到视频播放集合中。注意：视频在创建的时候，不要直接开始播放。应该点击了播放后开始播放。不然会出现前一个视频没有停的情况。
                        common.videoPlayerList.set(i, new SingleViewModel(svm.getPosition(), fvl, null, true));
                    }
                }
            }
            //处理音频的参数。
            else {
                // Audio entries go through the same steps with the audio layout.
                FullscreenAudioLayout fvl = svm.getAudioLayout();

                if (fvl == null) {
                    // As with video, an entry whose layout is gone is dropped and the index
                    // stepped back.
                    common.videoPlayerList.remove(i--);
                } else {
                    if (svm.getPosition() == common.currentPage || svm.getPosition() == beforePageId
                            || svm.getPosition() == afterPageId) {
                        try {
                            fvl.reset();
                            if (fvl.getTagProperty().getIsFileExist() == 1) {
                                fvl.setVideoPath(fvl.getTagProperty().getPath());
                            } else {
                                fvl.setVideoURI(Uri.parse(fvl.getTagProperty().getPath()));
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The audio entry is replaced by a new SingleViewModel with the video slot
                        // null and the video flag false.
                        common.videoPlayerList.set(i, new SingleViewModel(svm.getPosition(), null, fvl, false));
                    }
                }
            }
        }
        // Updated only after the player loop, which relies on the previous value.
        common.currentPage = pageId;
        // Appends the page to the day's comma-separated page log, e.g. "0" becomes "0,1" after
        // flipping to index 1.
        String shared_yeshu = SharedPreferencesHelper.get(common.courseId + ",SLBP," + dateToday, "");
        StringBuffer sb = new StringBuffer(shared_yeshu);
        if (shared_yeshu.equals("")) {
            sb.append(pageId);
        } else {
            sb.append("," + pageId);
        }
        SharedPreferencesHelper.put(common.courseId + ",SLBP," + dateToday, sb.toString());
        // Appends the new page's html id to the day's comma-separated node-id log in the same way.
        String shared_nodeId = SharedPreferencesHelper.get(common.courseId + ",SLBS," + dateToday, "");
        StringBuffer sb1 = new StringBuffer(shared_nodeId);
        if (shared_nodeId.equals("")) {
            sb1.append(htmlParserList.get(common.currentPage).getHtmlId());
        } else {
            sb1.append("," + htmlParserList.get(common.currentPage).getHtmlId());
        }
        SharedPreferencesHelper.put(common.courseId + ",SLBS," + dateToday, sb1.toString());

        // Finds the node that starts exactly on this 1-based page; if none does, searches back one
        // page at a time for the nearest node that starts earlier.
        boolean b = false;
        try {
            for (int i = 0; i < onmList1.size(); i++) {
                if (Integer.parseInt(getPage(i)) == pageId + 1) {
                    zhangjie.setText(onmList1.get(i).getNodeName());
                    b = true;
                    break;
                }
            }

            // With start pages 1 and 4, index 5 (page 6) has no exact match; the search tries 5
            // and then finds 4, so the second node's name is shown. It goes back at most
            // onmList1.size() - 1 pages.
            if (!b) {
                for (int y = 0; y < onmList1.size(); y++) {
                    for (int i = 0; i < onmList1.size(); i++) {
                        if (Integer.parseInt(getPage(i)) == pageId + 1 - y) {
                            zhangjie.setText(onmList1.get(i).getNodeName());
                            // Setting y to the list size ends the outer loop as soon as a match is
                            // found.
                            y = onmList1.size();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // Shows the 1-based page over the total, e.g. "6/42".
        yeshu.setText((pageId + 1) + "/" + htmlParserList.size());

        Log.i("", "pageid is :" + pageId);
    }

    /**
     * 清空全部的视频和音频播放数据。
     */
    public void clearAllVideoAndAudio() {
        for (int i = 0; i < common.videoPlayerList.size(); i++) {
            SingleViewModel svm = common.videoPlayerList.get(i);
            if (svm.isVideoComponent()) {
                svm.getVideoLayout();
            } else {
                svm.getAudioLayout();
            }
        }
        // Empties the shared player list and asks the runtime for garbage collection.
        common.videoPlayerList.clear();
        System.gc();
    }

    /**
     * Loads this page's notes: posts the node, page, plan and user as a JSON string under the form
     * key "data" to queryUserNotes, then fills arrayList on the main thread.
     */
    private void initData() {
        dialog(context, "正在查询笔记");
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject dataobj = new JSONObject();
                try {
                    dataobj.put("nodeId", nodeId1);
                    dataobj.put("pageNum", yema);
                    dataobj.put("planId", plandId1);
                    dataobj.put("userId", common.userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String string = dataobj.toString();
                HashMap<String, String> map = new HashMap<>();
                map.put("data", string);
                // Blocking request, which is why it runs on the pool thread.
                final String result = HttpRequestHelper.getInstance().postRequest(common.WebSite + common.SecInterfaceAddress + "queryUserNotes", map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            // A missing "responseList" makes optJSONArray return null and length()
                            // throw; any such failure, including a bad or null result, ends in the
                            // catch with a toast.
                            JSONArray jsonArray = jsonObject1.optJSONArray("responseList");
                            // Clears the list before adding rows, so every reload replaces the
                            // shown notes.
                            arrayList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                String riqi = jsonObject2.optString("createTime");
                                String neirong = jsonObject2.optString("noteContent");
                                String noteId = jsonObject2.optString("noteId");
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("riqi", riqi);
                                hashMap.put("neirong", neirong);
                                hashMap.put("noteId", noteId);
                                arrayList.add(hashMap);
                            }
                            disMissDiaLog(context);
                            // simpleAdapter must already exist, which showBiji ensures by creating
                            // it before its first initData call.
                            simpleAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            disMissDiaLog(context);
                            Toast.makeText(BookSingleActivity.this, "网络请求出错", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 笔记功能
     */

    private void showBiji() {
        // Builds the notes panel: an input with clear and save buttons, and a list of this page's
        // notes with multi-select delete.
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_biji,
                null);
        editText_xinjianbiji = (EditText) view.findViewById(R.id.xinjianbiji);
        Button button_qingkong = (Button) view.findViewById(R.id.qingkong);
        Button button_save = (Button) view.findViewById(R.id.save);
        listView_biji = (ListView) view.findViewById(R.id.listView_biji);
        // Below Honeycomb the list only gets a context menu; from Honeycomb up, a long press
        // starts a multi-choice action mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            // 低版本使用上下文菜单
            registerForContextMenu(listView_biji);

        } else {

            // 高版本使用多选模式
            listView_biji.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView_biji.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                      long id, boolean checked) {
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Inflate the menu for the CAB
                    MenuInflater inflater = mode.getMenuInflater();
                    // The action menu comes from contextmenu_listview, whose delete item is
                    // handled below.
                    inflater.inflate(R.menu.contextmenu_listview, menu);
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }

                @Override
                public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    // Delete asks for confirmation; the deletion itself runs from the dialog's
                    // positive button.
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            try {
                                AlertDialog.Builder localBuilder = new AlertDialog.Builder(BookSingleActivity.this);
                                localBuilder.setTitle("提示:确定删除么?");
                                localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Each checked row sends its own delete request with its
                                        // own dialog, and every success ends the action mode and
                                        // reloads the list.
                                        for (i = 0; i < arrayList.size(); i++) {
                                            if (listView_biji.isItemChecked(i)) {
                                                // The note id is read into a final local before the
                                                // pool task is queued.
                                                final String noteId = arrayList.get(i).get("noteId");
                                                dialog(context, "正在删除数据");
                                                BaseApplication.getFixedThreadPool().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        JSONObject dataobj = new JSONObject();
                                                        try {
                                                            dataobj.put("noteId", noteId);
                                                            // Sends the overlay's page with the delete request.
                                                            dataobj.put("pageNum", yema);
                                                            dataobj.put("userId", common.userId);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        String string = dataobj.toString();
                                                        HashMap<String, String> map = new HashMap<>();
                                                        map.put("data", string);
                                                        final String result = HttpRequestHelper.getInstance().postRequest(common.WebSite + common.SecInterfaceAddress + "delUserNote", map);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(result);
                                                                    String message = jsonObject.optString("message");
                                                                    // Only a "success" message counts; anything else
                                                                    // shows "删除失败".
                                                                    if (message.equals("success")) {

                                                                        disMissDiaLog(context);
                                                                        mode.finish();
                                                                        initData();
                                                                    } else {
                                                                        disMissDiaLog(context);
                                                                        Toast.makeText(BookSingleActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    disMissDiaLog(context);
                                                                    Toast.makeText(BookSingleActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                                localBuilder.setNegativeButton("取消", null);
                                localBuilder.show();
                                // Returns true once the dialog is shown, so the action mode stays
                                // open until the user confirms.
                                return true;
                            } catch (Exception e) {
                                // If building the dialog throws, the action mode is closed.
                                mode.finish();
                            }
                            break;

                        default:
                            break;

                    }

                    // Reached by items other than delete, which are left unhandled.
                    return false;
                }
            });

        }


        button_qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the input; saved notes are unchanged.
                editText_xinjianbiji.setText("");
            }
        });
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: over 250 characters, empty, then containing "☺"; only text
                // that passes all three is sent.
                if (editText_xinjianbiji.getText().toString().length() > 250) {
                    Toast.makeText(BookSingleActivity.this, "笔记内容只能输入250字符", Toast.LENGTH_LONG).show();
                } else if (editText_xinjianbiji.getText().toString().equals("")) {
                    Toast.makeText(BookSingleActivity.this, "笔记为空不能保存", Toast.LENGTH_LONG).show();
                } else if (editText_xinjianbiji.getText().toString().contains("☺")) {
                    Toast.makeText(BookSingleActivity.this, "提交格式错误不支持表情或输入内容过长", Toast.LENGTH_LONG).show();
                } else {

                    dialog(context, "正在储存数据");
                    BaseApplication.getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject dataobj = new JSONObject();
                            try {
                                dataobj.put("nodeId", nodeId1);
                                // Removes every space before sending, e.g. "a b c" becomes "abc";
                                // the 250-character check above was made on the text with spaces.
                                String tmpstr = editText_xinjianbiji.getText().toString().replaceAll(" ", "");
                                dataobj.put("noteContent", tmpstr);
                                dataobj.put("pageNum", yema);
                                dataobj.put("planId", plandId1);
                                dataobj.put("userId", common.userId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String string = dataobj.toString();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("data", string);
                            // Blocking post to saveUserNote with the same node, page, plan and
                            // user as initData.
                            final String result = HttpRequestHelper.getInstance().postRequest(common.WebSite + common.SecInterfaceAddress + "saveUserNote", map);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(result);
                                        String message = jsonObject1.optString("message");
                                        // On success the input is cleared and the list reloaded;
                                        // any other message gets the same toast as the client-side
                                        // format check.
                                        if (message.equals("success")) {

                                            disMissDiaLog(context);
                                            editText_xinjianbiji.setText("");
                                            initData();
                                        } else {
                                            Toast.makeText(BookSingleActivity.this, "提交格式错误不支持表情或输入内容过长", Toast.LENGTH_LONG).show();
                                            disMissDiaLog(context);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        disMissDiaLog(context);
                                        Toast.makeText(BookSingleActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });


        // Maps "riqi" to R.id.riqi and "neirong" to R.id.biji in each row; noteId is stored but
        // not displayed.
        simpleAdapter = new SimpleAdapter(this, arrayList, R.layout.item_biji, new String[]{"riqi", "neirong"}, new int[]{R.id.riqi, R.id.biji});
        listView_biji.setAdapter(simpleAdapter);

        // Loads the notes after the adapter exists, because initData's callback notifies it.
        initData();

        // The panel is shown only after its list and buttons are wired.
        bookTopRL.removeAllViews();
        bookTopRL.addView(view);
    }


    /**
     * Reloads this course and user's bookmarks into smList; clear and addAll keep the same list
     * object that shuqianAdapter holds, and shuqianAdapter must be non-null.
     */
    public void zuzhuangData() {
        List<ShuqianModel> tmpList = DBManagerHelper.getInstance().getAllShuqianBy2Conditions(common.courseId, common.userId);
        if (tmpList != null) {
            smList.clear();
            smList.addAll(tmpList);
            shuqianAdapter.notifyDataSetChanged();
        } else {
            smList.clear();
            shuqianAdapter.notifyDataSetChanged();
        }
    }

    ShuqianAdapter shuqianAdapter;

    /**
     * 显示书签
     */
    private void showShuqian() {
        // Builds the bookmark panel: a list whose rows jump to their page, with multi-select
        // delete.
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_shuqian,
                null);
        shuqian_listView = (ListView) view.findViewById(R.id.shuqianList);
        bookTopRL.removeAllViews();
        bookTopRL.addView(view);

        // The adapter gets smList itself, which zuzhuangData refills in place.
        shuqianAdapter = new ShuqianAdapter(getApplicationContext(), smList);
        shuqian_listView.setAdapter(shuqianAdapter);
        shuqian_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bookmarks store 1-based page text, which goes straight to gotoTargetPage.
                String string = smList.get(position).getCurrentPage();
                gotoTargetPage(string);
                bookTopRL.setVisibility(View.GONE);
                // Drops the adapter and empties the list; showShuqian creates both again on the
                // next opening.
                shuqianAdapter = null;
                smList.clear();
            }
        });
        // Runs after the adapter is created, because zuzhuangData notifies it.
        zuzhuangData();

        // 长按删除书签
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // 低版本使用上下文菜单
            registerForContextMenu(shuqian_listView);
        } else {
            // 高版本使用多选模式
            shuqian_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            shuqian_listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                      long id, boolean checked) {
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Inflate the menu for the CAB
                    MenuInflater inflater = mode.getMenuInflater();
                    inflater.inflate(R.menu.contextmenu_listview, menu);
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }

                @Override
                public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            try {
                                AlertDialog.Builder localBuilder = new AlertDialog.Builder(BookSingleActivity.this);
                                localBuilder.setTitle("提示:确定删除书签么?");
                                localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes each checked bookmark by user, course and stored
                                        // page, then ends the action mode and reloads the list
                                        // from the database.
                                        for (int i = 0; i < smList.size(); i++) {
                                            if (shuqian_listView.isItemChecked(i)) {
                                                DBManagerHelper.getInstance().deleteShuqianData(common.userId, common.courseId, smList.get(i).getCurrentPage());
                                            }
                                        }
                                        mode.finish();
                                        zuzhuangData();
                                    }
                                });
                                localBuilder.setNegativeButton("取消", null);
                                localBuilder.show();
                                // Returns true once the dialog is shown; deleting waits for the
                                // positive button.
                                return true;
                            } catch (Exception e) {
                                // If building the dialog throws, the action mode is closed.
                                mode.finish();
                            }
                            break;

                        default:
                            break;
                    }

                    return false;
                }
            });

        }

    }

    @Override
    public void onPause() {
        // 记录最近浏览时间并上报查看时长
        SPUtil.recordStringValue("zuijinliulanTime" + common.courseId + common.userId,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Reports the span from the last onResume to now, so every pause sends one span.
        sendViewTimeToServer();
        super.onPause();
    }

    /**
     * 上传教材查看的起止时间
     */
    private void sendViewTimeToServer() {
        // Sends the course, student, span start from onResume, span end now and viewType "B" as a
        // plain-text JSON body.
        JSONObject dataobj = new JSONObject();
        try {
            dataobj.put("resourceId", common.courseId);
            dataobj.put("studentId", common.userId);
            dataobj.put("startTime", viewStartTime);
            dataobj.put("endTime", getCurrentTime());
            dataobj.put("viewType", "B");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // enqueue runs the call asynchronously, so onPause does not wait for the network.
        BaseApplication.getInstance().getInterfaces()
                .sendViewTime(RequestBody.create(MediaType.parse("text/plain"), dataobj.toString()))
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response != null && response.body() != null) {
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the viewing span on every resume, pairing with the report in onPause.
        viewStartTime = getCurrentTime();
    }

    /**
     * Current local time as yyyy-MM-dd HH:mm:ss, the format both span fields use.
     */
    public String getCurrentTime() {
        Date dd = new Date();
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sim.format(dd);
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration and receiver registration from onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (jcReceiver != null) {
            this.unregisterReceiver(jcReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // A first back press only hides whichever overlay is open, dropping the contents adapter
        // so it is rebuilt next time.
        if (bookTopRL.getVisibility() == View.VISIBLE) {
            mAdapter = null;

            bookTopRL.setVisibility(View.GONE);
        } else {
            // Stops any player that is still playing before the list is cleared.
            if (common.videoPlayerList.size() > 0) {
                for (int i = 0; i < common.videoPlayerList.size(); i++) {
                    SingleViewModel svm = common.videoPlayerList.get(i);
                    if (svm.isVideoComponent()) {
                        if (svm.getVideoLayout().isPlaying()) {
                            svm.getVideoLayout().stop();
                        }
                    } else {
                        if (svm.getAudioLayout().isPlaying()) {
                            svm.getAudioLayout().stop();
                        }
                    }
                }
                common.videoPlayerList.clear();
            }
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "yeshu", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Saves the 1-based page under "liulanyeshu" plus course and user in the "yeshu"
            // preferences; commit writes synchronously.
            editor.putInt("liulanyeshu" + common.courseId + common.userId, common.currentPage + 1);
            editor.commit();
            BaseApplication.removeActivity(this);
            // Resets the static page index so the next book screen starts from page 0.
            common.currentPage = 0;
            //关闭全部的声音和视频。
            clearAllVideoAndAudio();
            super.onBackPressed();
        }
    }


    /**
     * 接收教材内广播传过来时候的事件。
     */
    public class JiaocaiReceiver extends BroadcastReceiver {

        /**
         * Reads extras from the broadcast without a null check, so each broadcast must carry a
         * bundle.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // "gotoJiaocaiPage" set to "true" jumps to one page before "pageNum", never below 1:
            // "8" goes to 7 and "1" stays 1; a non-numeric pageNum throws.
            if ("true".equals(bundle.getString("gotoJiaocaiPage"))) {
                Log.i(TAG, "pageNum is :" + bundle.getString("pageNum"));
                gotoTargetPage(Integer.parseInt(bundle.getString("pageNum")) - 1 == 0 ? "" + 1 : "" + (Integer.parseInt(bundle.getString("pageNum")) - 1));
            }
            //关闭教材界面。
            else if ("true".equals(bundle.getString("closeJiaocai"))) {
                // "closeJiaocai" set to "true" saves the 1-based page like onBackPressed, closes
                // the screen and clears the shared players; unlike onBackPressed, it does not
                // reset common.currentPage.
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "yeshu", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("liulanyeshu" + common.courseId + common.userId, common.currentPage + 1);
                editor.commit();
                finish();
                BaseApplication.removeActivity(BookSingleActivity.this);
                clearAllVideoAndAudio();
            }
        }
    }
}
