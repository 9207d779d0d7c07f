/*
 * Shows a downloaded course book as two-page spreads in a flip view, with overlay panels for
 * notes, bookmarks, a chapter catalog and a zoomable image. onCreate sizes the page area and
 * starts parseHtmlNums on a pool thread, which builds htmlParserList with one entry per single
 * page. The mHandler message then counts the spreads and attaches the flip adapter. A spread index
 * currentPage maps to the 0-based single pages currentPage*2 and currentPage*2+1, and the button
 * handlers, flip and onBackPressed all rely on that mapping. Notes go through HTTP POSTs,
 * bookmarks through the local database, and reading statistics through preference keys built from
 * courseId, a tag and today's date.
 */
package com.syverio.A_Activity.OriginalBook;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.SharedPreferencesHelper;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter1;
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.syverio.common.*;

/**
 * Receives spread changes from FlipViewController in flip and handles the toolbar taps registered
 * in onCreate in onClick. bookTopRL serves as the single overlay container, and showBiji,
 * showShuqian, showMulu and showMatrixImageView each replace its content before showing it.
 */
public class BookDoubleActivitynew extends BaseActivity implements FlipViewController.FlippedDele, View.OnClickListener, MatrixImageView.OnMovingListener {

    public static final String TAG = BookDoubleActivitynew.class.toString();
    /**
     * Public and static, so other classes can reach the flip view through this activity class. It
     * is assigned only in the handler, after parsing has finished and message 1 has arrived.
     */
    public static FlipViewController flipViewController;
    Button backPage, nextPage, tiaozhuanBtn;
    private Button mulu;
    LinearLayout linearLL;
    EditText tiaozhuanPage, editText_xinjianbiji;
    private ListView shuqian_listView;
    ShuqianAdapter shuqianAdapter;
    ListView listView_biji;
    /**
     * Serves as the loop index of the note-delete confirmation, so after that loop it holds the
     * value the loop stopped at.
     */
    int i;
    private ImageView shuangyeBiji_zuo, shuangyeTianjiayeqian_zuo, shuangyeBiji_you, shuangyeTianjiayeqian_you;
    ImageView shuangyeYeqian;
    TextView yeshuL, yeshuR, zhangjie, zhangjieR;
    RelativeLayout bookTopRL;
    Context context;
    Long startTime;
    SimpleAdapter simpleAdapter;
    /**
     * Static flag checked at the start of each onClick branch. While it is true, each toolbar
     * action only shows a toast. onCreate sets it back to false.
     */
    public static boolean isVideoFullScreen = false;
    private MatrixImageView matrixImage;
    private MatrixImageView.OnSingleTapListener onSingleTapListener;

    /**
     * onDestroy unregisters this receiver only when the field is non-null.
     */
    private JiaocaiReceiver jcReceiver = null;

    /**
     * Rows for the note list. Each map holds riqi (creation time), neirong (content) and noteId.
     * initData fills the list and the simpleAdapter built in showBiji displays it.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    List<OnclassNodeModel> onmList, onmList1;
    /**
     * Bookmark rows shown by shuqianAdapter. zuzhuangData refills this same list object, and the
     * delete handler reads list positions from it, so its order must match the rows on screen.
     */
    List<ShuqianModel> smList = new ArrayList<>();
    /**
     * Holds one entry per single book page in reading order, appended by parseHtmlNums. A position
     * in this list is the 0-based single page number used throughout the class, and its size is
     * the page total shown in the labels.
     */
    List<HtmlParseModel> htmlParserList = new ArrayList<>();
    //双页的总数
    int pageNumber = 0;
    /**
     * 本地SharedPreferences 存储helper
     */
    SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * 当前系统时间
     */
    String dateToday;
    /**
     * 保存笔记的节点Id
     */
    String nodeId1;
    /**
     * 保存笔记的planId
     */
    String plandId1;
    /**
     * 保存笔记的页面
     */
    int yema;

    String ss;

    /**
     * Time text of the last accepted back or next flip, formatted down to milliseconds. It is null
     * until the first flip and is shared by both buttons, so a back tap followed by a next tap
     * within 800 ms is refused.
     */
    String clickTime = null;

    /**
     * Maps each catalog node id to its node name and is filled in onCreate.
     */
    Map<String, String> nodeNames = new HashMap<>();

    /**
     * 章节目录名称
     */
    String nodeName;

    /**
     * Catalog tree data with one FileBean per node. Top-level nodes get "0" as their parent, and
     * each bean carries the node's first page from getPage.
     */
    private List<FileBean> mDatas2 = new ArrayList<>();
    /**
     * Cached catalog adapter. showMulu builds it only when the field is null, and a catalog pick
     * or a back press with the overlay open clears it so that the next showMulu builds a new one.
     */
    private TreeListViewAdapter1<FileBean> mAdapter;

    String trackName, trackLength;

    /**
     * Main-thread handler. parseHtmlNums sends message 1 after it has appended every page, so the
     * code here runs with htmlParserList complete.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Closes the progress dialog that onCreate opened before parsing started.
                    disMissDiaLog(context);
                    // The spread count is the single page count halved and rounded up. For
                    // example, 7 pages give 7/2+1 = 4 spreads, and the last spread has an empty
                    // right side.
                    if (htmlParserList.size() % 2 == 0) {
                        pageNumber = htmlParserList.size()/2;
                    } else {
                        pageNumber = htmlParserList.size()/2+1;
                    }
                    // The labels start on the first spread, pages 1 and 2 of the total. The null
                    // check covers the case where onCreate found no catalog nodes and never looked
                    // up these views.
                    if (yeshuL != null) {
                        yeshuL.setText("1/" + htmlParserList.size());
                        yeshuR.setText("2/" + htmlParserList.size());
                    }

                    // Registers this activity as the FlippedDele, whose flip method updates
                    // titles, labels and statistics. It then builds the spread adapter over the
                    // finished htmlParserList.
                    flipViewController = (FlipViewController) findViewById(R.id.flipView);
                    flipViewController.setFlippedDele(BookDoubleActivitynew.this);
                    BookDoublePageAdapter travelAdapter = new BookDoublePageAdapter(BookDoubleActivitynew.this, htmlParserList);
                    flipViewController.setAdapter(travelAdapter);
                    break;
            }
        }

        ;
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application; onBackPressed removes it again before
        // leaving.
        BaseApplication.addActivity(this);

        context = this;

        setContentView(R.layout.activity_book_doublenew);
        // The isRegistered guard keeps a second registration from happening, and onDestroy uses
        // the same guard when it unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Clears the shared isDanyeOpen flag when this two-page reader is created.
        isDanyeOpen = false;

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        //单页的宽度设置的是屏幕的宽度,想要得到当前值,必须这么控制,不能直接用getWidth,....witch is 0
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // Each page of a spread gets half the screen width. On a 1920-pixel-wide display that is
        // 960 pixels.
        landscapeWidthPixel = mDisplayMetrics.widthPixels / 2;

        landscapeHeightPixel = mDisplayMetrics.heightPixels;

        //此布局中的顶部留有 70dp 的高度空间,需要减去
        landscapeHeightPixel = landscapeHeightPixel - dip2px(BookDoubleActivitynew.this, 70);
        //最后除以 13 一: 留有 1/13 空余 , 乘以 12 1: 真正设置的宽度.

        landscapeHeightPixel = landscapeHeightPixel / 13 * 12;

        //不是减去左右边距,上下边跑的距离,二是真实的练习单位,用此单位作为基数去缩放
        landscapeXScaled = landscapeWidthPixel / 499.0f;
        //不是减去左右边距,上下边跑的距离,二是真实的练习单位,用此单位作为基数去缩放
        landscapeYScaled = landscapeHeightPixel / 709.0f;

        // The two scales map a base page of 499 by 709 units onto the computed page size. A
        // 960-pixel page width gives an X scale of 960 / 499.0, about 1.92.
        Log.i("", "landscapeWidthPixel : " + landscapeWidthPixel + ";  bookview_landscapeXScaled : " + landscapeXScaled);

        Log.i("", "landscapeHeightPixel : " + landscapeHeightPixel + "; bookview_landscapeYScaled : " + landscapeYScaled);
        // Both shared media registries are emptied before this book is parsed. Otherwise entries
        // left by an earlier screen would be reset in flip and onPause, or stopped in
        // onBackPressed.
        videoPlayerList.clear();
        doubleFrameLayoutM.clear();
        // The dialog stays up until the handler receives message 1.
        dialog(context, "正在解析教材");
        // Parsing runs on a pool thread while the rest of onCreate binds the toolbar. The flip
        // adapter is attached later, in the handler.
        parseHtmlNums();

        //上边栏
        shangbian = (LinearLayout) findViewById(R.id.shuangyeShangbian);
        //下边栏
        xiabian = (RelativeLayout) findViewById(R.id.shuangyeXiabian);

        // Reads the catalog again on the main thread for titles, tree data and statistics. A null
        // result and an empty result both show the same toast and leave every toolbar view
        // unbound.
        onmList1 = DBManagerHelper.getInstance().getOnclassNode(userId, courseId);
        if (onmList1 == null) {
            //如果onmList1为空或者长度为空,直接弹出提示
            Toast.makeText(BookDoubleActivitynew.this, "解析书出现错误，请重新下载书籍", Toast.LENGTH_LONG).show();
        } else {
            if (onmList1.size() == 0) {
                Toast.makeText(BookDoubleActivitynew.this, "解析书出现错误，请重新下载书籍", Toast.LENGTH_LONG).show();
            } else {
                // Fills nodeNames; a duplicate node id keeps the name of its last occurrence.
                for (int i = 0; i < onmList1.size(); i++) {
                    nodeNames.put(onmList1.get(i).getNodeId(), onmList1.get(i).getNodeName());
                }
                // Nodes with an empty parent id become roots. Each bean's page comes from getPage,
                // so page counts [3,2] give first pages 1 and 4.
                for (int i = 0; i < onmList1.size(); i++) {
                    if (TextUtils.isEmpty(onmList1.get(i).getParentId())) {
                        mDatas2.add(new FileBean(onmList1.get(i).getNodeId(), "0", onmList1.get(i).getNodeName(), getPage(i)));
                    } else {
                        mDatas2.add(new FileBean(onmList1.get(i).getNodeId(), onmList1.get(i).getParentId(), onmList1.get(i).getNodeName(), getPage(i)));
                    }
                }
                // dateToday is part of each statistics key below, so a new calendar day starts a
                // new set of keys.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                dateToday = df.format(new Date());

                // The helper is created with userId, and every statistics read and write in this
                // class goes through it.
                sharedPreferencesHelper = new SharedPreferencesHelper(BookDoubleActivitynew.this, userId);

                //收集指标:生成数据咪咪哒
                sharedPreferencesHelper.put(courseId + ",SLBN," + dateToday, "1");

                // SLBP is seeded with the first spread's two 0-based pages, "0,1" when currentPage
                // is 0. This happens only while today's key is missing, so pages already appended
                // by flip today are kept.
                if (sharedPreferencesHelper.contains(courseId + ",SLBP," + dateToday) == false) {
                    sharedPreferencesHelper.put(courseId + ",SLBP," + dateToday, (currentPage * 2) + "," + (currentPage * 2 + 1));
                }
                Date dt = new Date();
                // onBackPressed subtracts this start time from the exit time and adds the result
                // to today's SLBT total.
                startTime = dt.getTime();

                yeshuL = (TextView) findViewById(R.id.flipYeshu);
                yeshuR = (TextView) findViewById(R.id.flipYeshuR);

                zhangjie = (TextView) findViewById(R.id.shuangyeZhangjie);
                zhangjieR = (TextView) findViewById(R.id.zhangjie1);

                // If the first node has a page count of "0" and another node follows, both titles
                // use the second node's name. Otherwise they use the first node's name.
                if (onmList1.get(0).getPageNumber().equals("0") && onmList1.size() > 1) {
                    zhangjie.setText(onmList1.get(1).getNodeName());
                    zhangjieR.setText(onmList1.get(1).getNodeName());
                } else {
                    zhangjie.setText(onmList1.get(0).getNodeName());
                    zhangjieR.setText(onmList1.get(0).getNodeName());

                }
                //判断第二页是否变化
                if (onmList1.size() > 2 && Integer.parseInt(getPage(2)) == currentPage * 2 + 2) {
                    zhangjieR.setText(onmList1.get(2).getNodeName());
                }

                tiaozhuanPage = (EditText) findViewById(R.id.flipTiaozhuanPage);
                // Drops focus from the page-number box when the screen opens.
                tiaozhuanPage.clearFocus();
                mulu = (Button) findViewById(R.id.shuangyeMulu);
                nextPage = (Button) findViewById(R.id.flipNextBtn);
                backPage = (Button) findViewById(R.id.flipBackBtn);
                tiaozhuanBtn = (Button) findViewById(R.id.flipTiaozhuan);

                shuangyeBiji_you = (ImageView) findViewById(R.id.shuangyeBiji_you);
                shuangyeBiji_zuo = (ImageView) findViewById(R.id.shuangyeBiji_zuo);

                shuangyeYeqian = (ImageView) findViewById(R.id.shuangyeYeqian);


                shuangyeTianjiayeqian_you = (ImageView) findViewById(R.id.shuangyeTianjiayeqian_you);
                shuangyeTianjiayeqian_zuo = (ImageView) findViewById(R.id.shuangyeTianjiayeqian_zuo);


                bookTopRL = (RelativeLayout) findViewById(R.id.bookDoubleRL);


                nextPage.setOnClickListener(this);
                backPage.setOnClickListener(this);
                tiaozhuanBtn.setOnClickListener(this);
                shuangyeYeqian.setOnClickListener(this);
                shuangyeBiji_you.setOnClickListener(this);
                shuangyeBiji_zuo.setOnClickListener(this);
                shuangyeTianjiayeqian_you.setOnClickListener(this);
                shuangyeTianjiayeqian_zuo.setOnClickListener(this);
                mulu.setOnClickListener(this);
                // Setting a listener makes the overlay clickable, so taps on its empty area end in
                // onClick's default branch and do not reach the views behind it.
                bookTopRL.setOnClickListener(this);

                // Starts with the full-screen flag cleared so the toolbar responds.
                isVideoFullScreen = false;
            }
        }

    }

    public void parseHtmlNums() {
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the catalog on the pool thread. A null result skips straight to message 1,
                // which leaves the list empty and the book with zero spreads.
                List<OnclassNodeModel>  onmList = DBManagerHelper.getInstance().getOnclassNode(userId, courseId);
                if(onmList != null){
                    for(OnclassNodeModel onm :onmList){
                        // The page file path is appRootPath + "AndroidServer/" + userId + "/" +
                        // courseId + "/" + planId + "/html/" + nodeId + ".html". A node without
                        // that file adds no pages and is left out of the page numbering.
                        String path = appRootPath+"AndroidServer/"+userId+"/"+courseId+"/"+onm.getPlanId() + "/html/" + onm.getNodeId() + ".html";
                        File file = new File(path);
                        if (file.exists()) {
                            // Adds one model per page of the node, and an empty count adds none.
                            // Nodes A with "2" and B with "3" give entries A0, A1, B0, B1, B2 with
                            // book numbers 0 to 4 and node page numbers 0, 1, 0, 1, 2.
                            for (int i = 0; !TextUtils.isEmpty(onm.getPageNumber()) && i < Integer.valueOf(onm.getPageNumber()); i++) {
                                HtmlParseModel hpm = new HtmlParseModel();
                                //此处不会改变章节内部页数，而是给定一个内部数字，用已判断当前是第几页，后面处理考虑其他页在内！！！
                                hpm.setHtmlBookNumber(htmlParserList.size());
                                hpm.setHtmlId(onm.getNodeId());
                                hpm.setHtmlPageNodeNumber(i);
                                hpm.setPlandId(onm.getPlanId());
                                htmlParserList.add(hpm);
                            }
                        }
                    }
                }
                // Sent after the loop even when no page was added, so the handler still closes the
                // dialog and installs an adapter.
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * EventBus calls onEventMainThread on the main thread. A "mulu" message is split on "CCCCC":
     * the second part is the node name and the third is the page number, so it needs at least
     * three parts.
     */
    public void onEventMainThread(FirstEvent event) {
        if ("mulu".equals(event.getMsgType())) {
            String[] strings = event.getMsg().split("CCCCC");
            nodeName = strings[1];
            gotoTargetPage(strings[2]);
        } else if ("shuqian".equals(event.getMsgType())) {
            String string = event.getMsg();
            gotoTargetPage(string);
        } else if ("doubleClickOpenImage".equals(event.getMsgType())) {
            showMatrixImageView(event.getMsg());
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flipBackBtn:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {

                    // Spread 0 is the first spread, so there is nothing to go back to.
                    if (currentPage == 0) {
                        Toast.makeText(getApplicationContext(), "已经是第一页", Toast.LENGTH_LONG).show();
                    } else {
                        // The first tap flips at once and records the time. Later taps flip only
                        // if at least 800 ms have passed since the last accepted flip. A refused
                        // tap does not update clickTime, so a flip accepted at 10.000 s refuses a
                        // tap at 10.500 s and accepts one at 10.900 s.
                        if (clickTime == null) {
                            clickTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
                            flipViewController.backPage();
                        } else {
                            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
                            long tempIntTime = DateUtil.calcTimeBetweenReturnMilliSec(clickTime, nowTime);
                            Log.i(TAG, "nowTime :" + nowTime + "; clickTime : " + clickTime + "; tempIntTime : " + tempIntTime);
                            if (tempIntTime < 800) {
                                //不翻页，给出提示
                                Log.i(TAG, "不翻页");
                                Toast.makeText(getApplicationContext(), "您点的太快了，慢慢点", Toast.LENGTH_LONG).show();
                            } else {
                                clickTime = nowTime;
                                flipViewController.backPage();
                            }
                        }
                    }
                }
                break;

            case R.id.flipNextBtn:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {

                    // The last spread index is pageNumber - 1, so a book with 4 spreads stops at
                    // index 3.
                    if (currentPage == pageNumber - 1) {
                        Toast.makeText(getApplicationContext(), "已经是最后一页", Toast.LENGTH_LONG).show();
                    } else {
                        // Uses the same 800 ms throttle as the back button, and both buttons share
                        // clickTime.
                        if (clickTime == null) {
                            clickTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
                            flipViewController.nextPage();
                        } else {
                            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
                            long tempIntTime = DateUtil.calcTimeBetweenReturnMilliSec(clickTime, nowTime);
                            Log.i(TAG, "nowTime :" + nowTime + "; clickTime : " + clickTime + "; tempIntTime : " + tempIntTime);
                            if (tempIntTime < 800) {
                                //不翻页，给出提示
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

            case R.id.shuangyeMulu:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {
                    // Shows the overlay before filling it with the catalog.
                    bookTopRL.setVisibility(View.VISIBLE);
                    showMulu();
                }
                break;
            case R.id.shuangyeBiji_zuo:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {

                    // The left page is list index currentPage*2, which supplies the node and plan.
                    // yema is its 1-based number sent to the server, so spread 2 gives index 4 and
                    // page 5.
                    nodeId1 = htmlParserList.get(currentPage * 2).getHtmlId();
                    plandId1 = htmlParserList.get(currentPage * 2).getPlandId();
                    yema = currentPage * 2 + 1;


                    bookTopRL.setVisibility(View.VISIBLE);

                    // Returning true consumes touches that reach the overlay itself, so views
                    // behind it do not handle them.
                    bookTopRL.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            return true;
                        }
                    });
                    showBiji();
                }
                break;
            case R.id.shuangyeTianjiayeqian_zuo:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法跳转", Toast.LENGTH_LONG).show();
                } else {
                    // Bookmarks are keyed by course, 1-based page and user. The lookup in the
                    // positive button stops a second bookmark on the same page.
                    AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
                    builder11.setTitle("提示:确定添加书签么?");
                    builder11.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The page is computed when the confirm button is pressed, using
                            // currentPage at that moment.
                            ShuqianModel sm = DBManagerHelper.getInstance().getOneShuqianBy3Conditions(courseId, String.valueOf(currentPage * 2 + 1), userId);
                            if (sm == null) {
                                ShuqianModel ism = new ShuqianModel();
                                ism.setUserId(userId);
                                // nodeName is filled with the creation time stamp, and the three
                                // back fields are stored as empty strings.
                                ism.setNodeName(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                ism.setCurrentPage(String.valueOf(currentPage * 2 + 1));
                                ism.setCourseId(courseId);
                                ism.setBack1("");
                                ism.setBack2("");
                                ism.setBack3("");
                                DBManagerHelper.getInstance().insertShuqianModel(ism);
                                Toast.makeText(BookDoubleActivitynew.this, "书签添加成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(BookDoubleActivitynew.this, "书签已经添加过,无需再次添加", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder11.setNegativeButton("取消", null);
                    builder11.show();
                }

                break;

            case R.id.shuangyeBiji_you:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {

                    try {
                        // Index currentPage*2+1 does not exist on the last spread of a book with
                        // an odd page count. get then throws, and the catch shows the empty-page
                        // toast. For example, 7 pages on spread 3 ask for index 7.
                        nodeId1 = htmlParserList.get(currentPage * 2 + 1).getHtmlId();
                        plandId1 = htmlParserList.get(currentPage * 2 + 1).getPlandId();
                        yema = currentPage * 2 + 2;

                        bookTopRL.setVisibility(View.VISIBLE);

                        bookTopRL.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                return true;
                            }
                        });
                        showBiji();
                    } catch (Exception e1) {

                        Toast.makeText(BookDoubleActivitynew.this, "当前为空页,不能添加笔记", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.shuangyeTianjiayeqian_you:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法跳转", Toast.LENGTH_LONG).show();
                } else {

                    // The right page's 1-based number is currentPage*2+2. If it exceeds the page
                    // count, that side is empty: 7 pages on spread 3 give 8 > 7.
                    if (currentPage * 2 + 2 > htmlParserList.size()) {
                        Toast.makeText(getApplicationContext(), "当前为空页,不能添加书签", Toast.LENGTH_LONG).show();
                    } else {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setTitle("提示:确定添加书签么?");
                        builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same duplicate check and insert as the left button, using the
                                // right page's 1-based number.
                                ShuqianModel sm = DBManagerHelper.getInstance().getOneShuqianBy3Conditions(courseId, String.valueOf(currentPage * 2 + 2), userId);
                                if (sm == null) {
                                    ShuqianModel ism = new ShuqianModel();
                                    ism.setUserId(userId);
                                    ism.setNodeName(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                    ism.setCurrentPage(String.valueOf(currentPage * 2 + 2));
                                    ism.setCourseId(courseId);
                                    ism.setBack1("");
                                    ism.setBack2("");
                                    ism.setBack3("");
                                    DBManagerHelper.getInstance().insertShuqianModel(ism);
                                    Toast.makeText(BookDoubleActivitynew.this, "书签添加成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(BookDoubleActivitynew.this, "书签已经添加过,无需再次添加", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        builder2.setNegativeButton("取消", null);
                        builder2.show();
                    }
                }
                break;

            case R.id.shuangyeYeqian:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {

                    // Blocks touches from falling through before the bookmark panel is shown.
                    bookTopRL.setVisibility(View.VISIBLE);
                    bookTopRL.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            return true;
                        }
                    });
                    showShuqian();


                }

                break;
            case R.id.flipTiaozhuan:
                if (isVideoFullScreen) {
                    Toast.makeText(getApplicationContext(), "视频正在全屏播放，无法操作", Toast.LENGTH_LONG).show();
                } else {

                    // The typed text is treated as a 1-based single page number. The box is
                    // cleared afterwards whether or not the jump succeeded.
                    String yeshu = tiaozhuanPage.getText().toString();
                    gotoTargetPage(yeshu);
                    tiaozhuanPage.setText("");
                }

                break;

            default:
                break;
        }

    }

    /**
     * Fetches the notes for the page described by nodeId1, plandId1 and yema, so callers must set
     * those three fields first. The progress dialog is closed on both the success path and the
     * error path.
     */
    private void initData() {
        dialog(context, "正在查询笔记");

        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The request body is this JSON object, sent as the single form field "data".
                JSONObject dataobj = new JSONObject();
                try {
                    dataobj.put("nodeId", nodeId1);
                    dataobj.put("pageNum", yema);
                    dataobj.put("planId", plandId1);
                    dataobj.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String string = dataobj.toString();
                HashMap<String, String> map = new HashMap<>();
                map.put("data", string);

                // postRequest runs on the pool thread. Its result is handed to the UI thread
                // because arrayList and the adapter are changed there.
                final String result = HttpRequestHelper.getInstance().postRequest(WebSite + SecInterfaceAddress + "queryUserNotes", map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result that is not a JSON object, or one without responseList, throws
                        // inside this block and ends in the error toast with the dialog closed.
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONArray jsonArray = json.optJSONArray("responseList");
                            //先清除原数据
                            arrayList.clear();

                            //遍历数组，取出数据放在列表集合中
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each row copies createTime, noteContent and noteId. optString
                                // yields an empty string for a missing key.
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                String riqi = jsonObject2.optString("createTime");
                                String neirong = jsonObject2.optString("noteContent");
                                String noteId = jsonObject2.optString("noteId");
                                HashMap<String, String> hashMap = new HashMap();
                                hashMap.put("riqi", riqi);
                                hashMap.put("neirong", neirong);
                                hashMap.put("noteId", noteId);
                                arrayList.add(hashMap);

                            }
                            disMissDiaLog(context);
                            // simpleAdapter is created in showBiji before its first initData call,
                            // so it exists by the time this runs.
                            simpleAdapter.notifyDataSetChanged();
                        } catch (Exception e1) {
                            disMissDiaLog(context);
                            Toast.makeText(BookDoubleActivitynew.this, "网络请求出错", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the notes panel: a list of the page's notes, an input box, a clear button and a save
     * button. It replaces the overlay content and starts loading notes, so nodeId1, plandId1 and
     * yema must already point at the chosen page.
     */
    private void showBiji() {
        View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_doublebiji, null);

        editText_xinjianbiji = (EditText) view.findViewById(R.id.xinjianbiji);
        Button button_qingkong = (Button) view.findViewById(R.id.qingkong);
        Button button_save = (Button) view.findViewById(R.id.save);
        listView_biji = (ListView) view.findViewById(R.id.listView_biji);
        // Before Honeycomb the list uses a plain context menu. On later versions a long press
        // starts a multi-select action mode with a delete item.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {

            registerForContextMenu(listView_biji);

        } else {
           listView_biji.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
           listView_biji.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

           @Override
                 public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                     return true;
                }

          @Override
           public void onDestroyActionMode(ActionMode mode) {

              }

         @Override
           public boolean onCreateActionMode(ActionMode mode, Menu menu) {
              mode.getMenuInflater().inflate(R.menu.contextmenu_listview, menu);
                return true;
             }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        // 获取选中的列表项
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BookDoubleActivitynew.this);
                            builder.setTitle("提示:确定删除么?");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends one delUserNote request per checked row, each with its
                                    // own progress dialog and each reloading the notes on success.
                                    // Every checked state is read in this loop before any reload
                                    // can run.
                                    for (i = 0; i < arrayList.size(); i++) {

                                        if (listView_biji.isItemChecked(i)) {
                                            // The note id is captured before the task is queued,
                                            // so a reload that replaces arrayList rows does not
                                            // change which note the request deletes.
                                            final String noteId = arrayList.get(i).get("noteId");
                                            dialog(context, "正在删除数据");


                                            BaseApplication.getFixedThreadPool().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    JSONObject dataobj = new JSONObject();
                                                    try {
                                                        dataobj.put("noteId", noteId);
                                                        dataobj.put("pageNum", yema);
                                                        dataobj.put("userId", userId);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    String string = dataobj.toString();
                                                    HashMap<String, String> map = new HashMap<>();
                                                    map.put("data", string);
                                                    final String result = HttpRequestHelper.getInstance().postRequest(WebSite + SecInterfaceAddress + "delUserNote", map);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                JSONObject json = new JSONObject(result);
                                                                // Only a message field equal to "success" counts as
                                                                // deleted. Finishing the action mode clears the
                                                                // selection, and initData then reloads the rows.
                                                                if (json.optString("message").equals("success")) {
                                                                    disMissDiaLog(context);
                                                                    mode.finish();
                                                                    initData();
                                                                } else {
                                                                    disMissDiaLog(context);
                                                                    Toast.makeText(BookDoubleActivitynew.this, "删除失败", Toast.LENGTH_LONG).show();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                disMissDiaLog(context);
                                                                Toast.makeText(BookDoubleActivitynew.this, "网络请求失败", Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                            return true;
                        } catch (Exception e1) {
                            mode.finish();
                        }
                }
                // Any other menu item is reported as not handled.
                return false;
            }
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            }
         });
        }
        button_qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the input box; saved notes are untouched.
                editText_xinjianbiji.setText("");
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: over 250 characters, then empty, then containing ☺.
                // Only text that passes all three is sent. length counts UTF-16 units.
                if (editText_xinjianbiji.getText().toString().length() > 250) {
                    Toast.makeText(BookDoubleActivitynew.this, "笔记内容只能输入250字符", Toast.LENGTH_LONG).show();
                } else if (editText_xinjianbiji.getText().toString().equals("")) {
                    Toast.makeText(BookDoubleActivitynew.this, "笔记为空不能保存", Toast.LENGTH_LONG).show();
                } else if (editText_xinjianbiji.getText().toString().contains("☺")) {
                    Toast.makeText(BookDoubleActivitynew.this, "提交格式错误不支持表情或输入内容过长", Toast.LENGTH_LONG).show();
                } else {
                    dialog(context, "正在储存数据");


                    BaseApplication.getFixedThreadPool().execute(new Runnable() {

                        @Override
                        public void run() {

                            JSONObject dataobj = new JSONObject();
                            try {
                                dataobj.put("nodeId", nodeId1);
                                // Every space character is removed before sending, so "a b" is
                                // stored as "ab". Tabs and line breaks are kept.
                                String tmpstr = editText_xinjianbiji.getText().toString().replaceAll(" ", "");
                                dataobj.put("noteContent", tmpstr);
                                dataobj.put("pageNum", yema);
                                dataobj.put("planId", plandId1);
                                dataobj.put("userId", userId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String string = dataobj.toString();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("data", string);

                            final String result = HttpRequestHelper.getInstance().postRequest(WebSite + SecInterfaceAddress + "saveUserNote", map);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        // On success the box is cleared and the list reloads. A
                                        // server refusal shows the same format message as the
                                        // emoji check.
                                        if (json.optString("message").equals("success")) {
                                            disMissDiaLog(context);
                                            editText_xinjianbiji.setText("");
                                            initData();
                                        } else {
                                            Toast.makeText(BookDoubleActivitynew.this, "提交格式错误不支持表情或输入内容过长", Toast.LENGTH_LONG).show();
                                            disMissDiaLog(context);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        disMissDiaLog(context);
                                        Toast.makeText(BookDoubleActivitynew.this, "网络请求失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });


        // Binds riqi to R.id.riqi and neirong to R.id.biji. noteId is not displayed and is used
        // only for deletion.
        simpleAdapter = new SimpleAdapter(BookDoubleActivitynew.this, arrayList, R.layout.item_biji, new String[]{"riqi", "neirong"}, new int[]{R.id.riqi, R.id.biji});
        listView_biji.setAdapter(simpleAdapter);
        // Loading starts before the view is added to the overlay; rows appear when the request
        // returns.
        initData();

        // Replaces whatever panel the overlay held before.
        bookTopRL.removeAllViews();
        bookTopRL.addView(view);
    }

    /**
     * Reloads every bookmark for this course and user into smList. A null result leaves the list
     * empty. It needs shuqianAdapter to be non-null, and showShuqian creates the adapter before
     * each call.
     */
    public void zuzhuangData() {
        List<ShuqianModel> tmpList = DBManagerHelper.getInstance().getAllShuqianBy2Conditions(courseId, userId);
        if (tmpList != null) {
            smList.clear();
            smList.addAll(tmpList);
            shuqianAdapter.notifyDataSetChanged();
        } else {
            smList.clear();
            shuqianAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 书签
     */
    private void showShuqian() {


        // Builds the bookmark panel and replaces the overlay content with it.
        View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_shuqian, null);
        shuqian_listView = (ListView) view.findViewById(R.id.shuqianList);

        bookTopRL.removeAllViews();
        bookTopRL.addView(view);

        shuqianAdapter = new ShuqianAdapter(getApplicationContext(), smList);
        //适配器中需要填入友情的书签字段
        shuqian_listView.setAdapter(shuqianAdapter);

        shuqian_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            // A bookmark's currentPage is a 1-based page string, handled the same way as a typed
            // number. The overlay is then hidden, and the adapter and rows are dropped so the next
            // open builds them again.
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String string = smList.get(position).getCurrentPage();
                gotoTargetPage(string);
                bookTopRL.setVisibility(View.GONE);
                shuqianAdapter = null;
                smList.clear();
            }
        });

        // Fills the list after the adapter is attached, so the rows appear at once.
        zuzhuangData();


        //上下文操作菜单
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
            registerForContextMenu(shuqian_listView);
        } else {
            shuqian_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            shuqian_listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(R.menu.contextmenu_listview, menu);
                    return true;
                }

                @Override
                public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            // 获取选中的列表项
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BookDoubleActivitynew.this);
                                builder.setTitle("提示:确定删除书签么?");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes each checked bookmark by user, course and page,
                                        // the same key that made bookmarks unique when they were
                                        // added. The list is refreshed once, after all deletions.
                                        for (int i = 0; i < smList.size(); i++) {

                                            if (shuqian_listView.isItemChecked(i)) {
                                                DBManagerHelper.getInstance().deleteShuqianData(userId, courseId, smList.get(i).getCurrentPage());
                                            }
                                        }
                                        mode.finish();
                                        zuzhuangData();
                                    }
                                });
                                builder.setNegativeButton("取消", null);
                                builder.show();
                                return true;
                            } catch (Exception e) {
                                // If building the dialog fails, the action mode is closed.
                                mode.finish();
                            }
                    }
                    return false;
                }

                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                }
            });
        }
    }

    /**
     * Inflates a new catalog view each time it is opened and puts it in the overlay.
     */
    private void showMulu() {
        View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_bookdouble_mulu, null);
        ListView mTree = (ListView) view.findViewById(R.id.view_xuanquList);
        bookTopRL.removeAllViews();
        bookTopRL.addView(view);
        if (mAdapter == null) {
            try {

                // The adapter is built over mDatas2 and this view's list, and construction errors
                // are only printed.
                mAdapter = new SimpleTreeAdaptermulu<FileBean>(mTree, this, mDatas2, 100);

                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter1.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // The tree node's flag is passed to gotoTargetPage as a page number. The
                        // overlay is then hidden and the adapter is cleared so the next showMulu
                        // builds it again.
                        gotoTargetPage(node.getFlag());
                        bookTopRL.setVisibility(View.GONE);
                        mAdapter = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTree.setAdapter(mAdapter);
        } else {
            // An adapter that already exists is refreshed with mDatas2 instead of being rebuilt.
            mAdapter.customNotifyDatasetChanged(mDatas2, 1);
        }
    }

    /**
     * Shows a double-tapped image at full size in the overlay; a single tap closes it.
     */
    private void showMatrixImageView(String imagePath) {
        View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_showmatriximage, null);
        bookTopRL.removeAllViews();
        bookTopRL.addView(view);

        bookTopRL.setVisibility(View.VISIBLE);

        // The activity-wide lookup finds the image view because the inflated view was just added
        // to bookTopRL inside the content view.
        matrixImage = (MatrixImageView) findViewById(R.id.matriximageview);

        // Registers this activity for drag callbacks, which startDrag and stopDrag leave empty.
        matrixImage.setOnMovingListener(this);

        onSingleTapListener = new MatrixImageView.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                // A single tap drops the view reference and hides the overlay.
                matrixImage = null;
                bookTopRL.setVisibility(View.GONE);
            }
        };

        matrixImage.setOnSingleTapListener(onSingleTapListener);

        // ImageLoader loads the path into the view in the background.
        ImageLoader.getInstance().displayImage(imagePath, matrixImage);

    }

    /**
     * Takes a 1-based single page number as text, turns it into a spread, and moves the flip view
     * there.
     */
    public void gotoTargetPage(String pageNumber) {
        if (!pageNumber.trim().isEmpty()) {
            // The pattern accepts only digit strings with at least one nonzero digit, so "0" and
            // "-3" fail and "007" passes as 7. It is matched against the untrimmed text, so " 5"
            // fails.
            String reg = "^\\d*[1-9]\\d*$";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(pageNumber);

            if (m.matches()) {
                int yeshuInt = Integer.parseInt(pageNumber);
                // Checks the number against the single page count, so 8 is rejected in a 7-page
                // book.
                if (yeshuInt <= htmlParserList.size()) {

                    // Converts the page to a 1-based spread number by halving and rounding up;
                    // pages 5 and 6 both give 3.
                    yeshuInt = (yeshuInt+1)/2;

                    if (yeshuInt > 0 && yeshuInt < this.pageNumber + 1) {

                        // For spread 1, the view selects spread 0 and flips forward and back, so
                        // it lands on spread 0 through flips rather than through selection alone.
                        // Other spreads select the spread before the target and flip forward once:
                        // page 5 selects 1, and nextPage reaches spread index 2 with pages 5 and
                        // 6.
                        if (yeshuInt == 1) {
                            flipViewController.setSelection(0);
                            flipViewController.nextPage();
                            flipViewController.backPage();
                        } else {
                            flipViewController.setSelection(yeshuInt - 2);
                            flipViewController.nextPage();
                        }
                        // 下面是隐藏软键盘的方法
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the keyboard through the jump box's window token after a
                        // successful jump.
                        inputMethodManager.hideSoftInputFromWindow(
                                tiaozhuanPage.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "必须输入大于 0 小于 " + (htmlParserList.size() + 1) + " 的整数",
                                Toast.LENGTH_LONG).show();
                    }

                } else {

                    Toast.makeText(getApplicationContext(),
                            "必须输入大于 0 小于 " + (htmlParserList.size() + 1) + " 的整数",
                            Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "只能输入正整数",
                        Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "跳转页数不能为空",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the 1-based first single page of node i as text. It is 1 plus the page counts of all
     * earlier nodes, or that sum without the 1 when node i has count 0. Counts [0,3,2] give "0",
     * "1" and "4"; counts [2,0,3] give "2" for node 1. Every count up to i must parse as an
     * integer.
     */
    private String getPage(int i) {
        int page = 1;
        if (Integer.parseInt(onmList1.get(i).getPageNumber()) == 0) {
            page = 0;
        }
        for (int j = 0; j < i; j++) {
            page = page + Integer.parseInt(onmList1.get(j).getPageNumber());
        }
        return page + "";
    }

    /**
     * Called with the new spread index pageId when the flip view changes spread.
     */
    public void flip(int pageId) {
        //以下代码块目标: 翻页的时候,有视频组件的进行重置播放路径的操作, 该操作需要解决一个问题，怎样记住当前的播放进度是个问题??????
        int beforePageId = pageId - 1;
        int afterPageId = pageId + 1;
        // Walks the shared media list. Entries whose layout is null are removed, and i-- keeps the
        // next entry from being skipped. Media on the previous current spread and on the spreads
        // either side of pageId are reset and reloaded from their tag path.
        for (int i = 0; i < videoPlayerList.size(); i++) {
            SingleViewModel svm = videoPlayerList.get(i);

            if (svm.isVideoComponent()) {
                FullscreenVideoLayout fvl = svm.getVideoLayout();
                if (fvl == null) {
                    videoPlayerList.remove(i--);
                } else {

                    //判断当前视频所在的page, 是不是当前页面, 两边的页面,
                    if (svm.getPosition() == currentPage || svm.getPosition() == beforePageId || svm.getPosition() == afterPageId) {
                        //相当于重置了一遍相当于 VideoView View被创建的时候的属性值!
                        // AndroidMediaController为VideoView另外绑定的自定义控制器，它在播放暂停按钮被点击的时候
                        // 回调VideoView的start()或者pause()方法，如果不调用这个reset()方法，
                        // 那么当用户紧接着去点VideoView的播放按钮的时候，VideoView会尝试在PLAYBACK_COMPLETED的状态
                        // 下强制去调用start()方法去播放已经播放完毕的视频，就会导致播放完毕的视频依然会有个播放按钮的动画紧随其后。
                        try {
                            fvl.reset();// 停止video播放，并重设数据
                            // An isFileExist of 1 means a local file path; any other value is
                            // parsed as a URI.
                            if (fvl.getTagProperty().getIsFileExist() == 1) {
                                //是文件
                                fvl.setVideoPath(fvl.getTagProperty().getPath());
                            } else {
                                fvl.setVideoURI(Uri.parse(fvl.getTagProperty().getPath()));
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Replaces the entry with a new model that has the same position and
                        // layout and is marked as video again.
                        videoPlayerList.set(i, new SingleViewModel(svm.getPosition(), fvl, null, true));
                    }
                }

            } else {

                // Audio entries go through the same removal and reset steps and are re-marked as
                // not video.
                FullscreenAudioLayout fvl = svm.getAudioLayout();
                if (fvl == null) {
                    videoPlayerList.remove(i--);
                } else {

                    if (svm.getPosition() == currentPage || svm.getPosition() == beforePageId || svm.getPosition() == afterPageId) {
                        try {
                            fvl.reset();// 停止video播放，并重设数据
                            if (fvl.getTagProperty().getIsFileExist() == 1) {
                                //是文件
                                fvl.setVideoPath(fvl.getTagProperty().getPath());
                            } else {
                                fvl.setVideoURI(Uri.parse(fvl.getTagProperty().getPath()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        videoPlayerList.set(i, new SingleViewModel(svm.getPosition(), null, fvl, false));
                    }
                }
            }
        }

        // currentPage changes only after the media loop, so that loop still compares against the
        // spread being left.
        currentPage = pageId;

        // Appends the new spread's two 0-based pages to today's SLBP list. For example, "0,1"
        // followed by a flip to spread 2 becomes "0,1,4,5". Revisited spreads are appended again.
        String shared_yeshu = sharedPreferencesHelper.get(courseId + ",SLBP," + dateToday, "");

        StringBuffer sb = new StringBuffer(shared_yeshu);
        if (shared_yeshu.equals("")) {
            sb.append(pageId * 2 + "," + (pageId * 2 + 1));
        } else {
            sb.append("," + pageId * 2 + "," + (pageId * 2 + 1));
        }
        sharedPreferencesHelper.put(courseId + ",SLBP," + dateToday, sb.toString());

        // Appends the node ids of the left and right pages to SLBS. When the right page is
        // missing, get throws and only the left id is appended.
        String shared_nodeId = sharedPreferencesHelper.get(courseId + ",SLBS," + dateToday, "");

        StringBuffer sb1 = new StringBuffer(shared_nodeId);
        if (shared_nodeId.equals("")) {
            try{
                sb1.append(htmlParserList.get(currentPage * 2).getHtmlId() + "," + htmlParserList.get(currentPage * 2 + 1).getHtmlId());
            }catch (Exception e){
                sb1.append(htmlParserList.get(currentPage * 2).getHtmlId());
            }
        } else {
            try{
                sb1.append("," + htmlParserList.get(currentPage * 2).getHtmlId() + "," + htmlParserList.get(currentPage * 2 + 1).getHtmlId());
            }catch (Exception e){
                sb1.append("," + htmlParserList.get(currentPage * 2).getHtmlId());
            }
        }
        sharedPreferencesHelper.put(courseId + ",SLBS," + dateToday, sb1.toString());

        // The left title uses the node that starts exactly at page pageId*2+1. Failing that, it
        // steps back one page at a time, up to onmList1.size()-1 pages. Setting y to the size ends
        // the outer loop. Starts [1,4] on spread 2 check page 5, find no match, then match page 4
        // at y=1. Parse errors are swallowed and the title is left as it was.
        boolean b = false;
        try {
            for (int i = 0; i < onmList1.size(); i++) {
                if (Integer.parseInt(getPage(i)) == pageId * 2 + 1) {
                    zhangjie.setText(onmList1.get(i).getNodeName());
                    b = true;
                    break;
                }
            }
            if (b == false) {
                for (int y = 0; y < onmList1.size(); y++) {
                    for (int i = 0; i < onmList1.size(); i++) {
                        if (Integer.parseInt(getPage(i)) == pageId * 2 + 1 - y) {
                            zhangjie.setText(onmList1.get(i).getNodeName());
                            y = onmList1.size();
                            break;
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
        // The left label shows the 1-based left page over the page total, for example "5/7" on
        // spread 2.
        yeshuL.setText(pageId * 2 + 1 + "/" + htmlParserList.size());
        // The right title uses the same search, starting from the right page pageId*2+2.
        boolean b1 = false;
        try {
            for (int i = 0; i < onmList1.size(); i++) {
                if (Integer.parseInt(getPage(i)) == pageId * 2 + 2) {
                    zhangjieR.setText(onmList1.get(i).getNodeName());
                    b1 = true;
                    break;
                }
            }
            if (b1 == false) {
                for (int y = 0; y < onmList1.size(); y++) {
                    for (int i = 0; i < onmList1.size(); i++) {
                        if (Integer.parseInt(getPage(i)) == pageId * 2 + 2 - y) {
                            zhangjieR.setText(onmList1.get(i).getNodeName());
                            y = onmList1.size();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // The right labels are hidden when the right page falls beyond the book; 7 pages on spread
        // 3 give 8 > 7.
        int i1 = pageId * 2 + 2;
        if (i1 > htmlParserList.size()) {
            yeshuR.setVisibility(View.INVISIBLE);
            zhangjieR.setVisibility(View.INVISIBLE);
        } else {
            yeshuR.setText(pageId * 2 + 2 + "/" + htmlParserList.size());
            yeshuR.setVisibility(View.VISIBLE);
            zhangjieR.setVisibility(View.VISIBLE);
        }


        Log.i("", "pageid is :" + pageId);


    }

    @Override
    public void onPause() {
        // Resets and reloads media on the current spread only, which stops its playback when the
        // activity pauses. Null entries are removed as in flip.
        for (int i = 0; i < videoPlayerList.size(); i++) {
            SingleViewModel svm = videoPlayerList.get(i);

            if (svm.isVideoComponent()) {
                FullscreenVideoLayout fvl = svm.getVideoLayout();
                if (fvl == null) {
                    videoPlayerList.remove(i--);
                } else {

                    if (svm.getPosition() == currentPage) {
                        // AndroidMediaController为VideoView另外绑定的自定义控制器，它在播放暂停按钮被点击的时候
                        // 回调VideoView的start()或者pause()方法，如果不调用这个reset()方法，
                        // 那么当用户紧接着去点VideoView的播放按钮的时候，VideoView会尝试在PLAYBACK_COMPLETED的状态
                        // 下强制去调用start()方法去播放已经播放完毕的视频，就会导致播放完毕的视频依然会有个播放按钮的动画紧随其后。
                        try {
                            fvl.reset();// 停止video播放，并重设数据
                            if (fvl.getTagProperty().getIsFileExist() == 1) {
                                //是文件
                                fvl.setVideoPath(fvl.getTagProperty().getPath());
                            } else {
                                fvl.setVideoURI(Uri.parse(fvl.getTagProperty().getPath()));
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        videoPlayerList.set(i, new SingleViewModel(svm.getPosition(), fvl, null, true));
                    }
                }

            } else {

                FullscreenAudioLayout fvl = svm.getAudioLayout();
                if (fvl == null) {
                    videoPlayerList.remove(i--);
                } else {

                    if (svm.getPosition() == currentPage) {
                        try {
                            fvl.reset();// 停止video播放，并重设数据
                            if (fvl.getTagProperty().getIsFileExist() == 1) {
                                //是文件
                                fvl.setVideoPath(fvl.getTagProperty().getPath());
                            } else {
                                fvl.setVideoURI(Uri.parse(fvl.getTagProperty().getPath()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        videoPlayerList.set(i, new SingleViewModel(svm.getPosition(), null, fvl, false));
                    }
                }
            }
        }
        // Records the last browse time under "zuijinliulanTime" + courseId + userId before the
        // base class pause.
        SPUtil.recordStringValue("zuijinliulanTime" + courseId+userId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Logs the pageNum extra when the gotoJiaocaiPage extra equals "true" and ignores other
     * intents.
     */
    public class JiaocaiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            if ("true".equals(bundle.getString("gotoJiaocaiPage"))) {
                Log.i(TAG, "pageNum is :" + bundle.getString("pageNum"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same isRegistered guard as onCreate so unregister runs only when registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (jcReceiver != null) {
            unregisterReceiver(jcReceiver);
        }
        super.onDestroy();
    }

    /**
     * When the overlay is open, back only closes it and drops the catalog adapter. Otherwise back
     * saves the reading state and leaves.
     */
    @Override
    public void onBackPressed() {
        if (bookTopRL.getVisibility() == View.VISIBLE) {
            mAdapter = null;
            bookTopRL.setVisibility(View.GONE);
        } else {
            // Stops any playing video or audio and empties both shared registries before leaving.
            if (videoPlayerList.size() > 0) {
                for (int i = 0; i < videoPlayerList.size(); i++) {
                    SingleViewModel svm = videoPlayerList.get(i);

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
                videoPlayerList.clear();
                doubleFrameLayoutM.clear();

            }
            // 创建一个SharedPreferences
            SharedPreferences sharedPreferences = getSharedPreferences("yeshu", MODE_PRIVATE);
            // Saves the position as a 1-based single page under "liulanyeshu" + courseId + userId
            // in the "yeshu" file. Spread 0 stores 2, a spread with a right page stores
            // currentPage*2+2, and otherwise the left page is stored, so 7 pages on spread 3 store
            // 7.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // 根据传过来的页数判断要向SharedPreferences中存什么页数
            if (currentPage == 0) {
                editor.putInt("liulanyeshu"+courseId+userId, 2);
            } else if (currentPage > 0 && currentPage * 2 + 2 <= htmlParserList.size()) {
                editor.putInt("liulanyeshu"+courseId+userId, currentPage * 2 + 2);
            } else if (currentPage * 2 + 2 > htmlParserList.size()) {
                editor.putInt("liulanyeshu"+courseId+userId, currentPage * 2 + 1);
            }

            // commit writes synchronously before the activity finishes.
            editor.commit();
            BaseApplication.removeActivity(this);
            Date dt = new Date();
            Long endTime = dt.getTime();
            // Adds the session length to today's SLBT total, read as "0" when absent. A stored
            // 60000 plus a 300000 ms session gives 360000.
            Long totalTime = endTime - startTime;
            long time = Long.parseLong(sharedPreferencesHelper.get(courseId + ",SLBT," + dateToday, "0"))
                    + totalTime;
            sharedPreferencesHelper.put(courseId + ",SLBT," + dateToday, time + "");
            // currentPage is shared through the static import, so it is set back to spread 0
            // before leaving.
            currentPage = 0;
            super.onBackPressed();
        }
    }

    /**
     * Drag start from MatrixImageView needs no action here.
     */
    @Override
    public void startDrag() {
    }

    /**
     * Drag end from MatrixImageView needs no action here.
     */
    @Override
    public void stopDrag() {
    }

    /**
     * Converts dp to pixels, and adding 0.5 before truncating rounds to the nearest pixel. For
     * example, 70 dp at density 2.0 gives 140.5, stored as 140; at density 1.5 it gives 105.5,
     * stored as 105.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
