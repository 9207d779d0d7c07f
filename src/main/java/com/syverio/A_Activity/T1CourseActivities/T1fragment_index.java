/*
 * Shows one course's status screen and runs its two download chains through a single Handler.
 * onResume fills the name, banner, download status and page counters from the static common
 * fields, the database and SharedPreferences. The buttons start one chain, open BookSingleActivity
 * or delete the course, each behind a confirmation when finished work would be lost. The first
 * chain fetches the node list and then, for each plan in onmList, downloads and unpacks html.zip
 * and editorImage.zip. The second chain either downloads resource.zip again or compares a fresh
 * resourceList.txt for each plan, and both chains share
 * processHtmlOrEditImageOrResourceOrResourceList, onclassPlanId, planIdDir and the index counters.
 * Completion is recorded as two SharedPreferences flags keyed by courseId plus userId.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.syverio.A_Activity.OriginalBook.BookSingleActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.ParseJsonUtils;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ChooseCourseModel;
import com.syverio.D_Models.HtmlParseModel;
import com.syverio.D_Models.HtmlParserUrlModel;
import com.syverio.D_Models.OnclassNodeModel;
import com.syverio.D_Models.SynchronizeResourceModel;
import com.syverio.Utils.CompressStatus;
import com.syverio.Utils.OrignBook.htmlparser.html.parser.HtmlParser;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.NetUtil;
import com.syverio.Utils.ToolUtils.RHILogicUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.Utils.ToolUtils.ZipUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.exception.ZipException;

/**
 * Depends on common.courseId, common.userId and common.appRootPath being set before it is shown,
 * since every path and preference key is built from them.
 */
public class T1fragment_index extends Fragment {

    public static T1fragment_index indexfrg;
    /**
     * Each call builds a new fragment and overwrites the static indexfrg, so the field refers only
     * to the most recent instance; arguments are attached only when bundle is non-null.
     */
    public static T1fragment_index getInstance(Bundle bundle)  {
        indexfrg=new T1fragment_index();
        if(bundle!=null)
            indexfrg.setArguments(bundle);
        return indexfrg;
    }

    ImageView imageBanner;
    TextView kechengmingcheng;
    Button danyeOpen,qingkechengDownload,wanzhengbanDownload,shanchuBook;
    TextView zongyeshu,downloadStatus,liulanyeshu_textView,zuijinLiulanTime;
    /**
     * Replaced by each initProgressDialog call; the update and dismiss helpers act on whichever
     * dialog was created last and need one to exist.
     */
    ProgressDialog progressDialog;
    public static String  TAG = T1fragment_index.class.toString();
    private View rootView;
    /**
     * Plans of the current course from getDistinctPlanIdFromOnclassNode. Both download chains
     * index into it, so it must be loaded and non-empty before either chain starts.
     */
    List<OnclassNodeModel> onmList;
    List<SynchronizeResourceModel> srmList;
    Context mContext;
    TextView frgindextvShangke;
    /**
     * Null until initWanzhengbanAlertDialog runs; the handler branches for phase 2 and above call
     * methods on it, so they depend on the resource chain having created it.
     */
    private AlertDialog wanzhengbanAlertDialog = null;
    /**
     * Holds one entry per page across all nodes whose html file exists; filled on a pool thread by
     * xianshiZongyeshu and parseHtmlNums.
     */
    List<HtmlParseModel> htmlParserList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here. returnContext, the dialogs, the toasts and the runOnUiThread casts
        // all use it, so it is null until onCreate runs.
        mContext=getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Drops the entry stored under this key before inflating, so later reads of this bundle
        // don't find it.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "Android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        rootView = inflater.inflate(R.layout.t1fragment_index, container, false);
        // Must follow inflation, because initIndexView finds every view through rootView.
        initIndexView();
        return rootView;
    }

    @Override
    public void onResume() {

        // Looked up only when a course id is set. Otherwise it stays null, and the name and image
        // fallbacks below skip it.
        ChooseCourseModel courseIdCCM = null;
        if (!TextUtils.isEmpty(common.courseId)) {
            courseIdCCM = DBManagerHelper.getInstance().getCourseByCourseId(common.courseId);
        }

        // In teacher or timer mode the name comes from common.onClassKCB. Otherwise it comes from
        // the database record, and only when that name is non-empty, so an empty name leaves the
        // previous text in place.
        if(common.isConnectToTeacher||common.isDingshiqiCourseStart) {
            if (common.onClassKCB != null) {
                kechengmingcheng.setText("" + common.onClassKCB.getCourse_name());
            }
        }else {
            if(courseIdCCM != null && courseIdCCM.getCourseName() != null && !courseIdCCM.getCourseName().isEmpty()){
                kechengmingcheng.setText(""+courseIdCCM.getCourseName());
            }
        }
        String imageUrl = null;
        // 根据课程ID 从数据库中获取课程图片地址
        if (common.onClassKCB != null) {
            // onClassKCB takes precedence even outside teacher mode, and its own course id selects
            // the record. If that record is missing, the URL stays null and does not fall back to
            // courseIdCCM.
            ChooseCourseModel ccm = DBManagerHelper.getInstance().getCourseByCourseId(common.onClassKCB.getCourse_id());
            if(ccm != null){
                imageUrl = ccm.getCourseImgUrl();
            }
        }
        else if(courseIdCCM != null){
            imageUrl = courseIdCCM.getCourseImgUrl();
        }

        // Runs before the status block. When neither flag is set, the "0" written below then
        // replaces whatever count this displayed.
        xianshiZongyeshu();
        // The resource flag is checked first, so when both flags are true the status shows the
        // resource-complete text.
        if(SPUtil.getBooleanValue("tongbuZiyuanIsSuccess"+common.courseId+common.userId)){
            downloadStatus.setText("已下载完整版");
        }else if(SPUtil.getBooleanValue("xiazaiQKCIsSuccess"+common.courseId+common.userId)){
            downloadStatus.setText("已下载轻课程版");
        }else{downloadStatus.setText("课程未下载");
            zongyeshu.setText("0");
            liulanyeshu_textView.setText("0");
        }
        // A failed load shows the zanwu drawable; loaded images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.zanwu)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        ImageLoader.getInstance().displayImage(imageUrl,imageBanner,options);

        // Every SharedPreferences key in this class follows prefix + courseId + userId, so each
        // user and course pair keeps its own values.
        String liulanTime = SPUtil.getStringValue("zuijinliulanTime" + common.courseId + common.userId);
        if (liulanTime != null) {
            zuijinLiulanTime.setText(liulanTime);
        } else {
            zuijinLiulanTime.setText("未浏览");
        }
        // Read from the separate "yeshu" preferences file in private mode (0), with 0 when nothing
        // has been stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("yeshu", 0);
        int liulanyeshu = sharedPreferences.getInt("liulanyeshu" + common.courseId + common.userId, 0);
        liulanyeshu_textView.setText("" + liulanyeshu);

        super.onResume();
    }

    /**
     * Refreshes zongyeshu. In teacher mode it rebuilds htmlParserList from the local onClass file
     * and the html files on disk, but only when one of the two success flags is set; otherwise it
     * shows the stored count from SPUtil.
     */
    private void xianshiZongyeshu() {
        if(returnContext()==null)
            return;
        if (common.isConnectToTeacher ) {
            if(SPUtil.getBooleanValue("tongbuZiyuanIsSuccess" + common.courseId + common.userId)
            ||SPUtil.getBooleanValue("xiazaiQKCIsSuccess" + common.courseId + common.userId)) {
                // Reading and parsing run on the shared fixed pool. Only the final setText is
                // posted back with runOnUiThread, because views may be touched only on the UI
                // thread.
                BaseApplication.getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String onclassNodesString = FileUtil.ReadTXTFile(common.appRootPath + "/AndroidServer/" +
                                common.courseId + "_onClass.html");
                        List<OnclassNodeModel> onmList = ParseJsonUtils.getInstance().parseOnclassNodesForBookSingleActivity(onclassNodesString, common.courseId);

                        // Cleared before rebuilding so that repeated refreshes don't stack
                        // entries.
                        htmlParserList.clear();
                        if (onmList != null) {
                            for (OnclassNodeModel onm : onmList) {
                                String path = common.appRootPath + "AndroidServer/" + common.userId +
                                        "/" + common.courseId + "/" + onm.getPlanId() + "/html/" + onm.getNodeId() + ".html";
                                File file = new File(path);
                                // Nodes whose html file is absent add no pages. Example: node A
                                // with pageNumber "3" and node B with "2", both on disk, give five
                                // entries with book numbers 0 to 4 and page numbers 0, 1, 2, 0, 1.
                                if(file.exists()){
                                    // pageNumber is a string and is parsed with Integer.valueOf on
                                    // every loop test; a non-numeric value throws and ends this
                                    // task.
                                    for(int i=0; i<Integer.valueOf(onm.getPageNumber()); i++) {
                                        HtmlParseModel hpm = new HtmlParseModel();
                                        // The running list size gives each page an index that
                                        // continues across all nodes.
                                        hpm.setHtmlBookNumber(htmlParserList.size());
                                        hpm.setHtmlId(onm.getNodeId());
                                        hpm.setHtmlPageNodeNumber(i);
                                        hpm.setPlandId(onm.getPlanId());
                                        htmlParserList.add(hpm);
                                    }
                                }
                            }
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                zongyeshu.setText("" + htmlParserList.size());
                            }
                        });

                        }
                    }
                });
            }
        } else if (returnContext() != null) {
            // Outside teacher mode the count is the stored value, which qingkechengDownload resets
            // to 0.
            zongyeshu.setText("" + SPUtil.getIntValue("zongyeshu" + common.courseId + common.userId));
        }

    }

    /**
     * Binds the views from rootView. Each button gets its own listener instance, which dispatches
     * on the view id.
     */
    private void initIndexView() {
        imageBanner = (ImageView) rootView.findViewById(R.id.t1frg_index_iv);
        kechengmingcheng = (TextView) rootView.findViewById(R.id.t1frg_index_kcmc);
        srmList = new ArrayList<>();
        danyeOpen = (Button) rootView.findViewById(R.id.danyeOpen);
        qingkechengDownload = (Button) rootView.findViewById(R.id.qingkechengDownload);
        wanzhengbanDownload = (Button) rootView.findViewById(R.id.wanzhengbanDownload);
        shanchuBook = (Button) rootView.findViewById(R.id.shanchuBook);
        danyeOpen.setOnClickListener(new t1frgindexOnClickListener());
        qingkechengDownload.setOnClickListener(new t1frgindexOnClickListener());
        wanzhengbanDownload.setOnClickListener(new t1frgindexOnClickListener());
        shanchuBook.setOnClickListener(new t1frgindexOnClickListener());
        zongyeshu = (TextView) rootView.findViewById(R.id.zongyeshu);
        downloadStatus = (TextView) rootView.findViewById(R.id.downloadStatus);
        liulanyeshu_textView = (TextView) rootView.findViewById(R.id.liulanyeshu11);
        zuijinLiulanTime = (TextView) rootView.findViewById(R.id.zuijinLiulanTime);
    }

    /**
     * Dispatches the four buttons. The download buttons check the two success flags again and ask
     * for confirmation before anything that deletes existing files.
     */
    public class t1frgindexOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
           switch (v.getId()) {
                case R.id.danyeOpen:
                    // Reloaded on every press so the decision uses the current database state. It
                    // also replaces the list that the download chains index.
                    onmList = DBManagerHelper.getInstance().getDistinctPlanIdFromOnclassNode(common.userId, common.courseId);
                    // Opening needs both a node list and the html-chain flag; the resource flag
                    // alone does not pass this check.
                    if (onmList != null&&SPUtil.getBooleanValue("xiazaiQKCIsSuccess"+common.courseId+common.userId)) {
                        Intent intent = new Intent(returnContext(), BookSingleActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // danOrShuang "1" goes to BookSingleActivity as a string extra. SINGLE_TOP
                        // reuses that activity when it is already on top of the stack.
                        intent.putExtra("danOrShuang", "1");
                        startActivity(intent);
                    } else {
                        createDownloadOperationDialog("您还没有更新 教材目录 ", "请更新 教材目录 后再打开");
                    }
                    break;
                case R.id.qingkechengDownload:
                    // 轻课程同步
                    isDownloadWanzhengbanClicked = false;
                    // If either chain has finished, a confirmation comes first, because
                    // qingkechengDownload deletes the course files before it downloads.
                    if (SPUtil.getBooleanValue("tongbuZiyuanIsSuccess"+common.courseId+common.userId)) {
                        new AlertDialog.Builder(returnContext()).setTitle("完整版已存在,是否确定重新下载")
                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The network type is read on a pool thread. The toast or
                                        // the download start is posted back to the UI thread,
                                        // since both touch views, and a getAPNType result of 0
                                        // blocks the download.
                                        BaseApplication.getFixedThreadPool().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (NetUtil.getAPNType(returnContext()) == 0) {
                                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(returnContext(), "当前网络不通", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }else{
                                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            qingkechengDownload();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }).setNegativeButton("取消", null).show();
                    } else if(SPUtil.getBooleanValue("xiazaiQKCIsSuccess"+common.courseId+common.userId)) {
                        // Same flow as above, for a course where only the html chain has finished.
                        new AlertDialog.Builder(returnContext()).setTitle("轻课程已存在,是否确定重新下载")
                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BaseApplication.getFixedThreadPool().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (NetUtil.getAPNType(returnContext()) == 0) {
                                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(returnContext(), "当前网络不通", Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                                }else{
                                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            qingkechengDownload();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }).setNegativeButton("取消", null).show();
                    }else {
                        // With no success flag nothing can be lost, so the download starts at once
                        // without a network check.
                        qingkechengDownload();
                    }

                    break;
                case R.id.wanzhengbanDownload:
                    // 同步教材服务器上所有资源
                    if (SPUtil.getBooleanValue("tongbuZiyuanIsSuccess"+common.courseId+common.userId)) {
                    new AlertDialog.Builder(returnContext()).setTitle("完整版已存在,是否确定重新下载")
                            .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When the plan list exists, the network type picks the next
                                    // step through mHandler: 111 starts at once, 112 asks about
                                    // mobile data and 113 reports no network.
                                    onmList = DBManagerHelper.getInstance().getDistinctPlanIdFromOnclassNode(common.userId, common.courseId);
                                    if (onmList != null) {
                                        initProgressDialog("正在检测网络类型", null);
                                        judgeNetLeixing(returnContext(), mHandler);
                                    } else {
                                        // Without a plan list the html chain has to run first.
                                        // Setting this flag makes downloadQingkechengOthersHtmlZip
                                        // continue into downloadWanzhengban when that chain
                                        // completes.
                                        isDownloadWanzhengbanClicked = true;
                                        qingkechengDownload();
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
                    } else {
                        // Same branching as the confirmed path above, with no prompt because no
                        // resource download has completed.
                        onmList = DBManagerHelper.getInstance().getDistinctPlanIdFromOnclassNode(common.userId, common.courseId);
                        if (onmList != null) {

                            initProgressDialog("正在检测网络类型", null);

                            judgeNetLeixing(returnContext(), mHandler);
                        } else {
                            isDownloadWanzhengbanClicked = true;
                            qingkechengDownload();
                        }
                    }
                    break;
                case R.id.shanchuBook:
                    // 删除当前课程
                    if(SPUtil.getBooleanValue("tongbuZiyuanIsSuccess"+common.courseId+common.userId)) {
                        // Both flags lead to the same deletion; only the prompt text differs.
                        // After RHILogicUtil.shanchuBook, the four text views are reset to the
                        // same not-downloaded values that onResume uses.
                        new AlertDialog.Builder(returnContext()).setTitle("你已下载过完整版,确定删除么")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        RHILogicUtil.shanchuBook();
                                        downloadStatus.setText("课程未下载");
                                        zongyeshu.setText("0");
                                        liulanyeshu_textView.setText("0");
                                        zuijinLiulanTime.setText("未浏览");
                                        Toast.makeText(returnContext(), "教材删除成功", Toast.LENGTH_LONG).show();
                                    }
                                }).setNegativeButton("取消", null).show();
                    }else if(SPUtil.getBooleanValue("xiazaiQKCIsSuccess"+common.courseId+common.userId)){
                        new AlertDialog.Builder(returnContext()).setTitle("你已下载过轻课程,确定删除么")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RHILogicUtil.shanchuBook();
                                downloadStatus.setText("课程未下载");
                                zongyeshu.setText("0");
                                liulanyeshu_textView.setText("0");
                                zuijinLiulanTime.setText("未浏览");
                                Toast.makeText(returnContext(), "教材删除成功",Toast.LENGTH_LONG).show();
                            }
                        }).setNegativeButton("取消", null).show();
                    }else{
                        // Neither flag is set, so nothing is deleted.
                        Toast.makeText(returnContext(),"没有教材可删除",Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    //辅助方法：获取context对象
    public Context returnContext() {
        // Returns the activity captured in onCreate rather than calling getActivity(), so it is
        // null before onCreate and keeps returning that activity after the fragment detaches.
        return mContext;
    }

    int currSyncResourceDownload = 0;
    String currSyncResourceDownladLocalUrl = "";
    int failDownloadUrlContentCount = 0;
    boolean isDownloadVideo = false;
    boolean isDownloadMP3 = false;
    boolean isDownloadJPG = false;
    final String[] syncType = {"视频", "音频", "图片"};
    final boolean[] syncTypeSelected = {false, false, false};
    /**
     * Absolute directory of the current plan, with a trailing slash. It is set together with
     * onclassPlanId whenever a chain moves to a new plan, and read by unzipPackage and the
     * handler.
     */
    String planIdDir = "";
    // 当前处理的文件: 0 html.zip, 1 editorImage.zip, 2 resource.zip, 3 resourceList.txt
    int processHtmlOrEditImageOrResourceOrResourceList = 0;
    /**
     * Plan id of the onmList entry at the current counter; it is part of every remote and local
     * path.
     */
    String onclassPlanId = "";
    /**
     * Each chain's index of the plan being handled. It runs from 0 to onmList.size() - 1, and
     * reaching size means that chain is done.
     */
    int currentDownloadQingkechengNumber = 0;
    int currentDownloadWanzhengbanNumber = 0;
    /**
     * Created during field initialization with no Looper argument, so it is tied to the thread
     * that constructs the fragment. Download callbacks and the network check post here, and it is
     * also handed to the node-list fetch and the unzip helper, so chain steps and view updates run
     * on that one thread in message order.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes from the network check, node-list fetch, download callbacks and unzip all
            // share this switch, so any new code must not collide with the existing ones.
            switch (msg.what) {
                case 112://2g/3g/4g
                    dismissProgressDialog();
                    createIsLiuliangDownload();
                    break;
                case 113://无网络连接
                    dismissProgressDialog();
                    Toast.makeText(returnContext(), "当前网络不可用", Toast.LENGTH_LONG).show();
                    break;
                case 111://wifi
                    dismissProgressDialog();
                    // Wi-Fi goes straight to the resource chain, using the onmList loaded by the
                    // click that started the check.
                    downloadWanzhengban();
                    break;
                case 100001://网络不通畅
                    // Each node-list result code re-enables the button that qingkechengDownload
                    // disabled.
                    qingkechengDownload.setEnabled(true);
                    if (returnContext() != null) {
                        ViewUtil.toast(returnContext(), "网络不通畅，请稍后重试");
                    }
                    dismissProgressDialog();
                    break;
                case 100002:
                    qingkechengDownload.setEnabled(true);
                    ViewUtil.toast(returnContext(), "获取教材onclassNodeId错误");
                    dismissProgressDialog();
                    break;
                case 100003:
                    qingkechengDownload.setEnabled(true);
                    dismissProgressDialog();
                    // Refreshes the count, reloads onmList from the database and starts the html
                    // chain at plan 0 with a new progress dialog. A null result stops with a toast
                    // instead.
                    xianshiZongyeshu();
                    if (onmList != null && onmList.size() > 0) {
                        onmList.clear();
                    }
                    onmList = DBManagerHelper.getInstance().getDistinctPlanIdFromOnclassNode(common.userId, common.courseId);
                    if (onmList == null) {
                        Toast.makeText(returnContext(), "更新教材目录为空，请联系老师", Toast.LENGTH_LONG).show();
                    } else {
                        initProgressDialog("正在更新教材", "时间可能较长，请耐心等待(点击返回键可取消更新)");
                        downloadQingkecheng1stHtmlZip();
                    }
                    break;
                case 100004:
                    // 获取到的知识点目录为空
                    qingkechengDownload.setEnabled(true);
                    dismissProgressDialog();
                    if (common.isConnectToTeacher || common.isDingshiqiCourseStart) {
                        Toast.makeText(returnContext(), "从教师端获取知识点目录为空", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(returnContext(), "从服务端获取知识点目录为空", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1005:
                    // These failure codes close whichever dialog the current phase uses: the
                    // resource dialog for phase 2, the progress dialog for every other phase. The
                    // chain does not continue after them.
                    if (processHtmlOrEditImageOrResourceOrResourceList == 2) {
                        dismissWanzhengbanDialog();
                    } else {
                        dismissProgressDialog();
                    }
                    if (returnContext() != null) {
                        Toast.makeText(returnContext(), "连接服务器发生拥堵，请重试", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 200002:
                    if (processHtmlOrEditImageOrResourceOrResourceList == 2) {
                        dismissWanzhengbanDialog();
                    } else {
                        dismissProgressDialog();
                    }
                    Toast.makeText(returnContext(), "ftp文件下载失败，网络不通畅", Toast.LENGTH_LONG).show();
                    break;
                case 200004:
                    if (processHtmlOrEditImageOrResourceOrResourceList == 2) {
                        dismissWanzhengbanDialog();
                    } else {
                        dismissProgressDialog();
                    }
                    Toast.makeText(returnContext(), "文件下载失败，远程文件不存在", Toast.LENGTH_LONG).show();
                    break;
                case 200007:
                    // Moves the resource chain on to the next plan.
                    downloadWanzhengbanOthersResourceZip();
                    break;
                // This branches by phase exactly like CompressStatus.ERROR.
                case 2000021:
                    if (processHtmlOrEditImageOrResourceOrResourceList == 0) {
                        downloadEditImageZip();
                    } else if (processHtmlOrEditImageOrResourceOrResourceList == 1) {
                        downloadQingkechengOthersHtmlZip();
                    } else {
                        wanzhengbanAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        downloadWanzhengbanOthersResourceZip();
                    }
                    break;
                case 200006:
                    Toast.makeText(returnContext(), "已取消下载", Toast.LENGTH_LONG).show();
                    dismissWanzhengbanDialog();
                    break;
                case 200005:
                    // Posted by httpDownloadBook's onSuccess. Phases 0 to 2 go on to unpack the
                    // downloaded archive, and phase 3 compares resourceList.txt with the stored
                    // resource URLs.
                    if (processHtmlOrEditImageOrResourceOrResourceList != 3) {
                        unzipPackage();// 首先进行解压缩
                    } else {
                        updateWanzhengbanDialogMessage("正在比对资源文件，请稍等");
                        // 根据resourceList.txt中的文件列表，判断是否需要重新下载resource.zip
                        readTxtByLineReturnPathList(planIdDir + "/" + "resourceList.txt");
                        // 只比较文件名，不比较路径
                        List<HtmlParserUrlModel> urlList = DBManagerHelper.getInstance().getAllHtmlParserUrlList(common.courseId, onclassPlanId, common.userId);
                        // Each stored URL is cut to its last path segment, which must equal a
                        // whole line of resourceList.txt. Example: a URL ending in
                        // img/unit1/pic.jpg matches only a line that reads exactly pic.jpg. The
                        // first URL with no match triggers a new download.
                        boolean isDownloadResourceZip = false;
                        if (urlList != null) {
                            for (HtmlParserUrlModel url : urlList) {
                                boolean isContain = false;
                                for (int i = 0; i < resourcePathList.size(); i++) {
                                    String[] tmpUrls = url.getUrl().split("/");
                                    String urlName = tmpUrls[tmpUrls.length - 1];
                                    if (urlName.equals(resourcePathList.get(i))) {
                                        isContain = true;
                                        break;
                                    }
                                }
                                if (isContain == false) {
                                    isDownloadResourceZip = true;
                                    break;
                                }
                            }
                            if (isDownloadResourceZip == true) {
                                // resource.zip is fetched again as phase 2, so its success comes
                                // back to this case and leads to unzipPackage.
                                processHtmlOrEditImageOrResourceOrResourceList = 2;
                                httpDownloadBook("\\resource\\mobile\\" + onclassPlanId + "\\resource.zip", "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/resource.zip");
                            } else {
                                // Every file is present, so this plan is skipped. The count check
                                // chooses between ending the chain with the success flag and
                                // moving to the next plan.
                                if (currentDownloadWanzhengbanNumber == onmList.size()) {
                                    dismissWanzhengbanDialog();
                                    SPUtil.recordBooleanValue("tongbuZiyuanIsSuccess"+common.courseId+common.userId, true);
                                    downloadStatus.setText("完整版已下载");
                                    xianshiZongyeshu();
                                    Toast.makeText(returnContext(), "您已同步过完整版，无需再次同步", Toast.LENGTH_LONG).show();
                                } else {
                                    downloadWanzhengbanOthersResourceZip();
                                }
                            }
                        }
                    }
                    break;
                case CompressStatus.COMPLETED:
                    if (processHtmlOrEditImageOrResourceOrResourceList == 0) {
                        // 解压缩html.zip成功
                        File[] allFiles = new File(planIdDir + "html/").listFiles();
                        for (int i = 0; i < allFiles.length; i++) {
                            updateProgressMessage("解析html " + (i + 1) + "/" + allFiles.length);
                            File file = allFiles[i];
                            String htmlContent = FileUtil.ReadTXTFile(file.getAbsolutePath());
                            // Triple slashes are reduced to double ones before parsing.
                            String qudiaoXiegangContent = htmlContent.replace("///", "//");
                            String[] tmpFileName = file.getName().split("/");
                            // nodeId is the file name up to its first dot, so 1234.html gives
                            // 1234. The split on "/" leaves the name whole, because getName
                            // contains no separator.
                            String nodeId = tmpFileName[tmpFileName.length - 1].split("\\.")[0];
                            // A parse or update failure for one file is printed and the loop moves
                            // on, leaving that node's stored page count as it was.
                            try {
                                int pageNumber = HtmlParser.getInstance().getTargetHtmlPages(qudiaoXiegangContent, nodeId, onclassPlanId);
                                OnclassNodeModel updateONM = new OnclassNodeModel();
                                updateONM.setNodeId(nodeId);
                                updateONM.setPageNumber("" + pageNumber);
                                // Only nodeId and pageNumber are set on the model passed to
                                // updateOnclassNode.
                                DBManagerHelper.getInstance().updateOnclassNode(updateONM);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        downloadEditImageZip();
                    } else if (processHtmlOrEditImageOrResourceOrResourceList == 1) {
                        Log.i("", "解压缩editorImage.zip成功");
                        downloadQingkechengOthersHtmlZip();// 不需要参加第二个参数，每次自动递增
                    } else {
                        // In phase 2, the stop button hidden by unzipPackage is shown again before
                        // the next plan starts.
                        wanzhengbanAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        downloadWanzhengbanOthersResourceZip();
                    }
                    break;
                // Sent by unzipPackage for archives too small to unzip. It continues like
                // CompressStatus.COMPLETED, but without parsing HTML page counts.
                case CompressStatus.ERROR:
                    if (processHtmlOrEditImageOrResourceOrResourceList == 0) {
                        downloadEditImageZip();
                    } else if (processHtmlOrEditImageOrResourceOrResourceList == 1) {
                        Log.i("", "解压缩editorImage.zip成功");
                        downloadQingkechengOthersHtmlZip();// 不需要参加第二个参数，每次自动递增
                    } else {
                        wanzhengbanAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        downloadWanzhengbanOthersResourceZip();
                    }
                    break;
                case 1001:
                    // arg1 holds the percentage from onProgress, and the phase decides which
                    // dialog shows it.
                    if (processHtmlOrEditImageOrResourceOrResourceList == 0) {
                        updateProgressMessage("正在下载html.zip 进度:" + msg.arg1 + "%");
                    } else if (processHtmlOrEditImageOrResourceOrResourceList == 1) {
                        updateProgressMessage("正在下载editorImage.zip 进度:" + msg.arg1 + "%");
                    } else if (processHtmlOrEditImageOrResourceOrResourceList == 2) {
                        updateWanzhengbanDialogMessage("正在下载resource.zip 进度:" + msg.arg1 + "%");
                    } else {
                        updateWanzhengbanDialogMessage("正在下载resourceList.txt 进度:" + msg.arg1 + "%");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 轻课程下载
     */
    public void qingkechengDownload() {

// Stays disabled until mHandler receives one of the node-list results 100001 to 100004, each of
// which enables it again.
qingkechengDownload.setEnabled(false);
        initProgressDialog("正在组装知识点", "请稍后");
        // 删除数据库中的知识点数据，并重置下载状态
        DBManagerHelper.getInstance().deleteOnclassNodeData(common.userId, common.courseId);
        // The stored page count, its view and both success flags are reset before any network
        // work. If the fetch then fails, the course shows as not downloaded.
        SPUtil.recordIntValue("zongyeshu"+common.courseId+common.userId,0);
        zongyeshu.setText("0");
        SPUtil.recordBooleanValue("xiazaiQKCIsSuccess"+common.courseId+common.userId, false);


        // 删除 当前教材下的所有文件
        SPUtil.recordBooleanValue("tongbuZiyuanIsSuccess"+common.courseId+common.userId, false);
        // The whole course directory for this user is removed, including every plan's archives and
        // unpacked files.
        String planIdPath = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/";
        File delFile = new File(planIdPath);
        FileUtil.deleteFileDirs(delFile);
        // Parser URL and node list records for this user and course are deleted too, before the
        // new node list is requested.
        DBManagerHelper.getInstance().deleteHtmlParserUrlData(common.userId, common.courseId);
        DBManagerHelper.getInstance().deleteNodeListData(common.userId, common.courseId);

        // In teacher mode, a course id starting with "free" is read from the local onClass file
        // instead of the server; both paths are given mHandler to report back.
        if (common.isConnectToTeacher && common.courseId.startsWith("free")) {
            String onclassFilePath = common.appRootPath + "AndroidServer/" +
                    common.courseId + "_onClass.html";
            Log.i(TAG, "onclassFilePath is :" + onclassFilePath);
            String onclassJson = FileUtil.ReadTXTFile(onclassFilePath);

            ParseJsonUtils.getInstance().parseOnclassNodeIdJsonList(onclassJson, mHandler, common.courseId, returnContext());
        } else {
            // 请求服务器 ，得到 所有的 OnclassNodeId
            LogicHttpRequest.getInstance().downloadOnclassNodeId(mHandler, common.courseId, returnContext());
        }

    }

        /**
         * Starts the html chain at plan 0.
         */
        private void downloadQingkecheng1stHtmlZip() {
            currentDownloadQingkechengNumber = 0;
            downloadQingkechengHtmlZipFunction();
        }

    /**
     * Advances the html chain. Example with three plans: indexes 0, 1 and 2 download in turn, and
     * the increment after plan 2 reaches 3 == size. That ends the chain, sets the flag and, when
     * isDownloadWanzhengbanClicked is set, hands over to the resource chain.
     */
    private void downloadQingkechengOthersHtmlZip() {
        currentDownloadQingkechengNumber++;
        if (currentDownloadQingkechengNumber == onmList.size()) {
            if (returnContext() != null) {
                Toast.makeText(returnContext(), "轻课程下载成功", Toast.LENGTH_LONG).show();
            }
            dismissProgressDialog();
            SPUtil.recordBooleanValue("xiazaiQKCIsSuccess"+common.courseId+common.userId, true);
            downloadStatus.setText("已下载轻课程版");
            xianshiZongyeshu();
            // 如果点击的是下载完整版，继续下载完整版
            if (isDownloadWanzhengbanClicked) {
                downloadWanzhengban();
            }
        } else {
            downloadQingkechengHtmlZipFunction();
        }
    }

    /**
     * Downloads html.zip for the plan at currentDownloadQingkechengNumber and sets phase 0, so the
     * success and unzip handlers treat the result as html. An index at or past size aborts with a
     * toast.
     */
    private void downloadQingkechengHtmlZipFunction() {
        processHtmlOrEditImageOrResourceOrResourceList = 0;
        if (currentDownloadQingkechengNumber >= onmList.size()) {
            Toast.makeText(returnContext(), "下载异常，请重试", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } else {
            OnclassNodeModel onm = onmList.get(currentDownloadQingkechengNumber);
            onclassPlanId = onm.getPlanId();
            planIdDir = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/";
            // All four subdirectories are created up front; unzipPackage extracts into html/,
            // editorImage/ and resource/.
            FileUtil.createDirs(planIdDir + "html/");
            FileUtil.createDirs(planIdDir + "editorImage/");
            FileUtil.createDirs(planIdDir + "resource/");
            FileUtil.createDirs(planIdDir + "nodeList/");
            File file = new File(common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/" +
                    onclassPlanId + "/" + "html.zip");
            // Any leftover html.zip is removed before the request is queued.
            if (file.exists()) {
                file.delete();
            }
            httpDownloadBook("\\resource\\mobile\\" + onclassPlanId + "\\html.zip", "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/html.zip");
            // The title and message are set after the request is queued. Callbacks arrive as
            // messages to mHandler, so they are handled only after this method returns.
            updateProgressTitle("正在下载第 " + (currentDownloadQingkechengNumber + 1) + " 部分,共 " + onmList.size() + " 部分");
            updateProgressMessage("正在下载html.zip");
            // Progress is a fixed checkpoint, not a byte count: 10 here, 30 when html.zip unpacks,
            // 60 for editorImage.zip and 80 when it unpacks. It starts again at 10 for each plan.
            updateProgressJindu(10);
        }
    }

    /**
     * Phase 1 of the current plan follows the same pattern as html.zip for the editorImage
     * archive, keeping the onclassPlanId and planIdDir set by the html step.
     */
    private void downloadEditImageZip() {
        processHtmlOrEditImageOrResourceOrResourceList = 1;
        updateProgressMessage("正在下载editorImage.zip");
        updateProgressJindu(60);
        File file = new File(common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/" +
                onclassPlanId + "/" + "editorImage.zip");
        if (file.exists()) {
            file.delete();
        }
        httpDownloadBook("\\resource\\mobile\\" + onclassPlanId + "\\editorImage.zip", "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/editorImage.zip");
    }

    /**
     * Entry point of the resource chain. It is reached from the Wi-Fi case, the mobile-data dialog
     * and the end of the html chain.
     */
    private void downloadWanzhengban() {
        downloadwzb();
    }

    private void downloadwzb() {
        // onmList must be non-null here; the title counts parts from 1.
        initWanzhengbanAlertDialog("正在下载 1/" + onmList.size() + " 部分", "正在准备下载，请稍等");
        // Cleared on every start; the dialog's stop button sets it to true.
        common.userClickStopSyncWanzhengban = false;
        downloadWanzhengban1stResourceZip();
    }

    /**
     * Starts at plan 0. onmList must hold at least one plan, or get(0) throws.
     */
    private void downloadWanzhengban1stResourceZip() {
        currentDownloadWanzhengbanNumber = 0;
        onclassPlanId = onmList.get(currentDownloadWanzhengbanNumber).getPlanId();
        planIdDir = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/";
        downloadResourceZipOrresourceListTxt();
    }

    /**
     * Advances the resource chain. Example with two plans: index 0 becomes 1 and the title reads
     * 2/2, then the next increment gives 2 == size and records success. A value above size reports
     * an error instead.
     */
    private void downloadWanzhengbanOthersResourceZip() {
        currentDownloadWanzhengbanNumber++;
        if (currentDownloadWanzhengbanNumber > onmList.size()) {
            dismissWanzhengbanDialog();
            Toast.makeText(returnContext(), "同步完整版异常，请重试", Toast.LENGTH_SHORT).show();
        } else if (currentDownloadWanzhengbanNumber == onmList.size()) {
            // 都下载完了 ，提示更新 完整版已下载
            Log.i("", "所有的resource都下载完了");
            dismissWanzhengbanDialog();
            Toast.makeText(returnContext(), "同步完整版成功", Toast.LENGTH_SHORT).show();
            SPUtil.recordBooleanValue("tongbuZiyuanIsSuccess"+common.courseId+common.userId, true);
            downloadStatus.setText("完整版已下载");
            xianshiZongyeshu();
        } else {
            updateWanzhengbanDialogTitle("正在下载 " + (currentDownloadWanzhengbanNumber + 1) + "/" + onmList.size() + " 部分");
            onclassPlanId = onmList.get(currentDownloadWanzhengbanNumber).getPlanId();
            planIdDir = common.appRootPath + "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/";
            downloadResourceZipOrresourceListTxt();
        }
    }

    /**
     * Decides the work for one plan. A resource.zip that is present and at least as large as its
     * stored remote size leads to a fresh resourceList.txt (phase 3); a smaller or absent file is
     * downloaded as phase 2. Example: 4,000,000 local bytes against a stored 5,000,000 means a new
     * download.
     */
    private void downloadResourceZipOrresourceListTxt() {
        File file = new File(planIdDir + "/" + "resource.zip");
        if (file.exists()) {
            long localSize = file.length();// 当前本地文件大小
            // This class only reads this key; it never writes it.
            long remoteFileSize = SPUtil.getLongValue("localFileRemoteSize" + planIdDir + "resource.zip");
            Log.i("", "远程file size路径:" + (planIdDir + "resource.zip") + "; 大小size " + remoteFileSize);
            // 本地文件小于记录的远程文件大小时，重新下载resource.zip
            if (localSize < remoteFileSize) {
                processHtmlOrEditImageOrResourceOrResourceList = 2;
                httpDownloadBook("\\resource\\mobile\\" + onclassPlanId + "\\resource.zip", "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/resource.zip");
            } else {
                updateWanzhengbanDialogMessage("正在下载resourceList.txt");
                processHtmlOrEditImageOrResourceOrResourceList = 3;
                File resourceListFile = new File(planIdDir + "/" + "resourceList.txt");
                // The old list is removed so that the comparison reads only the newly downloaded
                // file.
                if (resourceListFile.exists()) {
                    resourceListFile.delete();
                }
                httpDownloadBook("\\resource\\mobile\\" + onclassPlanId + "\\resourceList.txt", "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/resourceList.txt");
            }
        } else {
            // 本地没有resource.zip，直接下载
            processHtmlOrEditImageOrResourceOrResourceList = 2;
            httpDownloadBook("\\resource\\mobile\\" + onclassPlanId + "\\resource.zip", "AndroidServer/" + common.userId + "/" + common.courseId + "/" + onclassPlanId + "/resource.zip");
        }
    }

    // 解压缩.zip文件，并更新解析进度
    private void unzipPackage() {
        String filePath;// 需要 解压缩的文件地址
        String targetPath;// 解压缩到的目标地址
        // The phase picks the archive and its target folder. Phase 3 never reaches this method
        // because the 200005 case diverts it, so the else branch handles resource.zip.
        if (processHtmlOrEditImageOrResourceOrResourceList == 0) {
            filePath = planIdDir + "html.zip";
            targetPath = planIdDir + "html/";
            updateProgressMessage("正在解析html.zip文件，1-3分钟，请稍等");
            updateProgressJindu(30);
        } else if (processHtmlOrEditImageOrResourceOrResourceList == 1) {
            filePath = planIdDir + "editorImage.zip";
            targetPath = planIdDir + "editorImage/";
            updateProgressMessage("解压缩editorImage.zip");
            updateProgressJindu(80);
        } else {
            // The stop button is hidden while resource.zip unpacks; the COMPLETED and ERROR cases
            // show it again.
            wanzhengbanAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            filePath = planIdDir + "resource.zip";
            targetPath = planIdDir + "resource/";
            updateWanzhengbanDialogMessage("解压缩resource.zip");
        }
        File zipFile = new File(filePath);
        // 文件过小时不解压，直接进入下一步
        if (zipFile.length() < 3 * 1000) {
            mHandler.sendEmptyMessage(CompressStatus.ERROR);
        } else {
            try {
                // mHandler is passed so that extraction can report progress and outcome; the
                // CompressStatus cases there continue the chain.
                ZipUtil.unZipFileWithProgress(zipFile, targetPath, mHandler, false);
            } catch (ZipException e) {
                e.printStackTrace();
            }
        }
    }

    // 在线程池中获取网络类型，并通知handler（wifi/2g/3g/4g/无网络）
    public void judgeNetLeixing(final Context context, final Handler handler) {
        NetUtil.debugger(TAG, "判断网络类型");
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A result of 1 maps to 111 and 2 maps to 112; any other value, 0 included, maps
                // to 113.
                switch (NetUtil.getAPNType(context)) {
                    case 1:
                        //wifi
                        handler.sendEmptyMessage(111);
                        break;
                    case 2:
                        //2g/3g/4g
                        handler.sendEmptyMessage(112);
                        break;
                    default:
                        handler.sendEmptyMessage(113);
                        break;
                }
            }
        });

    }


    // 带确定按钮的alertdialog
    public void createQuedingDialogWithOutOperation(String title, String content) {
        // The positive button runs an empty method, so pressing it just closes the dialog.
        AlertDialog.Builder build = new AlertDialog.Builder(returnContext());
        build.setTitle(title).setMessage(content)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quedingClick();
                    }

                    private void quedingClick() {
                    }
                }).show();
    }

    // 弹出框 提示是否下载，如果你未下载教材目录，请下载教材目录后再选择下载
    public void createDownloadOperationDialog(String title, String content) {
        // The positive button only closes the dialog. The negative button starts the html chain
        // with isDownloadWanzhengbanClicked cleared, so it stops after the html archives.
        AlertDialog.Builder build = new AlertDialog.Builder(returnContext());
        build.setTitle(title).setMessage(content)
                .setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quedingClick();
                    }

                    private void quedingClick() {
                    }
                }).setNegativeButton("下载轻课程", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 下载轻课程
                isDownloadWanzhengbanClicked = false;
                qingkechengDownload();
            }
        }).show();
    }
    /**
     * Shown for mobile data (112). Continuing starts the resource chain; the other button opens
     * the system Wi-Fi picker and starts no download.
     */
    public void createIsLiuliangDownload() {
        new AlertDialog.Builder(returnContext()).setTitle("检测到您当前使用的是流量").setMessage("下载完整版耗费流量较多，建议您切换到wifi模式下进行同步")
                .setPositiveButton("依然用流量下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 下载完整版
                        downloadWanzhengban();
                    }
                }).setNegativeButton("切换wifi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转至系统wifi选择界面
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
            }
        }).show();
    }
    /**
     * 同步完整版 提示框中的消息文本
     */
    TextView wanzhengbanDialogMessage;
    /**
     * Builds a new resource dialog on each call, using a custom layout. The stop button hides it,
     * cancels the request whose id is in httpDownloadId and sets
     * common.userClickStopSyncWanzhengban.
     */
    public void initWanzhengbanAlertDialog(String title, String message) {
        View view = View.inflate(returnContext(), R.layout.t1fragment_index_alertdialogitem, null);
        wanzhengbanAlertDialog = new AlertDialog.Builder(returnContext()).setView(view).setTitle(title).setPositiveButton("终止下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wanzhengbanAlertDialog.hide();
                if (httpDownloadManager != null) {
                    httpDownloadManager.cancel(httpDownloadId);
                }
                common.userClickStopSyncWanzhengban = true;

            }
        }).create();
        if (mContext != null) {
            try {
                // Not cancelable, so back can't hide it; only the stop button or
                // dismissWanzhengbanDialog can.
                wanzhengbanAlertDialog.setCancelable(false);
                wanzhengbanAlertDialog.show();
                wanzhengbanDialogMessage = (TextView) wanzhengbanAlertDialog.findViewById(R.id.t1frg_index_alertdialogItemTV);
                wanzhengbanDialogMessage.setText("" + message);
            } catch (Exception e) {
                // Any exception from showing the dialog or finding its view is printed, which can
                // leave wanzhengbanDialogMessage unset.
                e.printStackTrace();
            }
        }
    }
    public void updateWanzhengbanDialogTitle(String title) {
        // The "" prefix turns a null title into the text "null" instead of passing null.
        wanzhengbanAlertDialog.setTitle("" + title);
    }

    public void updateWanzhengbanDialogMessage(String message) {
        // Guarded because the message view stays null if showing the dialog failed.
        if (wanzhengbanDialogMessage != null) {
            wanzhengbanDialogMessage.setText("" + message);
        }
    }

    public void dismissWanzhengbanDialog() {
        // hide keeps the dialog object for later calls, and isShowing is false afterwards.
        if (wanzhengbanAlertDialog.isShowing()) {
            wanzhengbanAlertDialog.hide();
        }
    }

    /**
     * Creates a new horizontal dialog on each call, with progress 0 of the default maximum of 100.
     * Back cancels it but touches outside don't. No cancel listener is set, so cancelling closes
     * only the dialog.
     */
    public void initProgressDialog(String title, String msg) {
        progressDialog = new ProgressDialog(returnContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setProgress(0);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (mContext != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void dismissProgressDialog() {
        // Needs initProgressDialog to have run at least once; hide leaves the object in place for
        // the update methods.
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    DownloadManager httpDownloadManager = null;
    int httpDownloadId = 0;

    /**
     * One DownloadManager is built on the first file and reused, and only the latest request id is kept. The
     * stop button therefore cancels only the file currently downloading. The URL is common.WebSite
     * plus the backslash path, and the file is saved under common.appRootPath plus localUrl.
     */
    public void httpDownloadBook(String remoteUrl, String localUrl) {
        // Built on first use with the current context and reused for every later file, with two
        // worker threads.
        if (httpDownloadManager == null)
            httpDownloadManager = new DownloadManager.Builder().context(returnContext())
                    .downloader(OkHttpDownloader.create())
                    .threadPoolSize(2)
                    .build();

        // Each file gets up to 5 retries 2 seconds apart, and progress is reported at most once a
        // second.
        DownloadRequest request = new DownloadRequest.Builder()
                .url(common.WebSite + remoteUrl)
                .retryTime(5)
                .retryInterval(2, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .destinationFilePath(common.appRootPath + localUrl)
                .downloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {
                    }

                    @Override
                    public void onRetry(int downloadId) {
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                        Message msg = new Message();
                        msg.what = 1001;
                        // The multiplication is done in long before the division, so precision
                        // holds: 512,000 of 2,048,000 bytes gives 100 * 512000 / 2048000 = 25.
                        msg.arg1 = (int) (100 * bytesWritten / totalBytes);
                        mHandler.sendMessage(msg);
                        System.out.println("http进度：" + bytesWritten + "/" + totalBytes);
                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        Log.i("", "onSuccess");
                        if (mHandler != null) {
                            // Success posts 200005 whenever mHandler is set, and the handler reads
                            // the current phase to know which file arrived.
                            mHandler.sendEmptyMessage(200005);
                        }
                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {
                        System.out.println("httpdownload onFailure:" + downloadId + statusCode + errMsg);
                        // Every failure becomes 200004 whatever statusCode holds, so the handler
                        // shows the same toast for all of them.
                        mHandler.sendEmptyMessage(200004);
                    }
                })
                .build();
        httpDownloadId = httpDownloadManager.add(request);
    }

    /**
     * This and the next two helpers act on the last dialog from initProgressDialog and need it to
     * exist.
     */
    public void updateProgressTitle(String title) {
        progressDialog.setTitle(title);
    }

    public void updateProgressMessage(String message) {
        progressDialog.setMessage("" + message);
    }

    public void updateProgressJindu(int jindu) {
        progressDialog.setProgress(jindu);
    }

    /**
     * Lines of the most recently read resourceList.txt, compared in the phase 3 branch of
     * mHandler.
     */
    List<String> resourcePathList = new ArrayList<>();
    /**
     * Set true only when the resource chain is requested without a plan list. It is read when the
     * html chain ends, to continue into the resource chain.
     */
    boolean isDownloadWanzhengbanClicked = false;
    /**
     * Replaces resourcePathList with each line of the file as read, without trimming, in the
     * platform default charset. The list is cleared only after the file opens, so a missing file
     * leaves the previous lines in place, and a read error keeps the lines read so far.
     */
    private void readTxtByLineReturnPathList(String path) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            resourcePathList.clear();
            String str = null;
            try {
                while ((str = br.readLine()) != null) {
                    resourcePathList.add(str);
                }
            } catch (IOException e) {
                System.out.println("读取文件失败");
            } finally {
                try {
                    br.close();
                    isr.close();
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            System.out.println("找不到指定文件");
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same per-page entries as xianshiZongyeshu on a pool thread, but appends to
     * htmlParserList without clearing it first and updates no view.
     */
    public void parseHtmlNums(){
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String onclassNodesString = FileUtil.ReadTXTFile(common.appRootPath + "/AndroidServer/" +
                        common.courseId + "_onClass.html");
                List<OnclassNodeModel> onmList = ParseJsonUtils.getInstance().parseOnclassNodesForBookSingleActivity(onclassNodesString, common.courseId);


                if (onmList != null) {
                    for (OnclassNodeModel onm : onmList) {
                        String path = common.appRootPath + "AndroidServer/" + common.userId +
                                "/" + common.courseId + "/" + onm.getPlanId() + "/html/" + onm.getNodeId() + ".html";
                        File file = new File(path);
                        if(file.exists()){
                            for(int i=0; i<Integer.valueOf(onm.getPageNumber()); i++) {
                                HtmlParseModel hpm = new HtmlParseModel();
                                hpm.setHtmlBookNumber(htmlParserList.size());
                                hpm.setHtmlId(onm.getNodeId());
                                hpm.setHtmlPageNodeNumber(i);
                                hpm.setPlandId(onm.getPlanId());
                                htmlParserList.add(hpm);
                            }
                        }
                    }
                }
            }
        });
    }

}
