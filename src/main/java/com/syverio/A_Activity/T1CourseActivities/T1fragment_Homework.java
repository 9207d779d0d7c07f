/*
 * Shows the homework list of the current course (common.courseId) for the current user, filtered
 * by a status tab and an optional name search. Each load follows one path: onResume, a pull or the
 * search button asks LogicHttpRequest for a page, passing mHandler. The handler's messages then
 * make notifyDataSetChangedList reread the local database, filter the rows by statusInt into
 * partList and refresh T1HomeworkAdapter. The search text feeds two things: a quoted name
 * condition in searchConditionList for the database query, and searchHomeworkName for the server
 * request. statusInt and pageInt are static, so every instance shares them and they survive the
 * fragment being recreated; an EventBus FirstEvent of type refreshHomework also triggers a reload.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.T1HomeworkAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.HomeworkModel;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业tab Fragment
 */
public class T1fragment_Homework extends Fragment {

    Context mContext;
    /**
     * Class.toString() yields "class " followed by the full class name, so log tags carry that
     * prefix.
     */
    public static String TAG = T1fragment_Homework.class.toString();
    private View rootView;

    public PullToRefreshListView hwlistview;
    public T1HomeworkAdapter homeworkAdapter;
    public TextView frghwtv1, frghwtv2, frghwtv3;

    Button searchBtn;
    EditText searchET;
    String searchStr = null;
    /**
     * Condition fragments for the local database query, cleared and rebuilt only by a search or a
     * pull-down, so a search keeps filtering later reloads, including those from onResume and the
     * tabs.
     */
    List<String> searchConditionList = new ArrayList<String>();
    /**
     * Trimmed search text sent to the server, or null when the box is blank; only
     * zuzhuangSearchCondition sets it.
     */
    private String searchHomeworkName = null;
    /**
     * Last instance made by getInstance; deleteInstance drops it.
     */
    public static T1fragment_Homework homework;
    static int statusInt = 0;//标记要显示的作业状态列表，0-全部，1-待完成，2-已完成
    /**
     * Reset to 0 by resume, search and pull-down; each pull-up adds one.
     */
    static int pageInt = 0;//下拉和上拉查询第几页

    protected ProgressDialog ccprogressDialog;

    /**
     * partList is what the list shows: once handed to the adapter it is only cleared and refilled,
     * never reassigned, and each change is followed by notifyDataSetChanged. hmList holds the last
     * unfiltered database result.
     */
    public List<HomeworkModel> hmList, partList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used for drawables, dialogs and intents; returnContext falls back to
        // common.applicationContext when this is null.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.t1fragment_homework, container,
                false);
        initListVieWithhmList();
        initBtnView();
        // onCreateView can run again for the same fragment when its view is rebuilt, so
        // registration is guarded; onDestroy unregisters once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResume() {
        // One-shot flag: when it is raised, the tab is forced back to all and the flag is cleared,
        // so later resumes keep the tab the user picked.
        if (common.isChooseCourseClickHomeWorkItem) {
            common.isChooseCourseClickHomeWorkItem = false;
            //全部
            statusInt = 0;
            frghwtv1.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
            frghwtv2.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
            frghwtv3.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
        } else {
            // Otherwise the tab matching the static statusInt gets the t1fraghomeworkbg_h
            // background and the other two get t1fraghomeworkbg_a.
            if (statusInt == 0) {
                frghwtv1.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                frghwtv2.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                frghwtv3.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
            } else if (statusInt == 1) {
                frghwtv1.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                frghwtv2.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                frghwtv3.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
            } else {
                frghwtv1.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                frghwtv2.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                frghwtv3.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
            }
        }
        // Every resume restarts at page 0 with the last searchHomeworkName;
        // zuzhuangSearchCondition is not called here, so text typed but not searched is not sent.
        pageInt = 0;//下拉和上拉查询第几页
        LogicHttpRequest.getInstance().initHomeWorkDataFromServer(mHandler, pageInt, common.courseId, searchHomeworkName);
        // The list is emptied at once and refilled only when mHandler receives 210002 or 210004
        // and rereads the database.
        partList.clear();
        homeworkAdapter.notifyDataSetChanged();
        super.onResume();
    }


    /**
     * 作业信息
     */
    private void initListVieWithhmList() {
        hwlistview = (PullToRefreshListView) rootView.findViewById(R.id.hwListview);
        // BOTH allows pull-down (reload from page 0) and pull-up (next page); the labels below go
        // to the end loading layout, which is the pull-up footer.
        hwlistview.setMode(PullToRefreshBase.Mode.BOTH);
        hwlistview.getLoadingLayoutProxy(false, true).setPullLabel("拉取加载更多...");
        hwlistview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        hwlistview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        hwlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新，调用初始化全部作业数据方法
                searchConditionList.clear();
                searchStr = searchET.getText().toString();
                // Single quotes are doubled before the text goes inside the quoted like pattern,
                // so typing it's gives the fragment homeworkName like '%it''s%'. Blank text leaves
                // the list empty and the database query unfiltered.
                if (searchStr != null && !searchStr.trim().isEmpty()) {
                    //添加根据作业名的条件搜索
                    searchConditionList.add(" homeworkName like '%" + searchStr.trim().replace("'", "''") + "%' ");
                }
                pageInt = 0;
                // The dialog is closed by mHandler, which dismisses it for any message it
                // receives.
                createProgressDialog("正在加载作业，请稍后");
                zuzhuangSearchCondition();
                LogicHttpRequest.getInstance().initHomeWorkDataFromServer(mHandler, pageInt, common.courseId, searchHomeworkName);
                partList.clear();
                homeworkAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉刷新,刷新下一页的作业列表
                pageInt++;

                // No dialog and no list clear here: current rows stay while the next page is
                // fetched. searchConditionList stays as the last search built it, but the current
                // box text is re-read into searchHomeworkName.
                zuzhuangSearchCondition();

                LogicHttpRequest.getInstance().initHomeWorkDataFromServer(mHandler, pageInt, common.courseId, searchHomeworkName);

            }

        });
        hmList = new ArrayList<HomeworkModel>();
        partList = new ArrayList<HomeworkModel>();

        // Initial fill from the local database, copying every row with no status filter; onResume
        // clears it again before the first server reply.
        hmList = DBManagerHelper.getInstance().getAllHomeworks(common.courseId, common.userId);
        if (hmList != null && hmList.size() > 0) {
            for (HomeworkModel hwModel : hmList) {
                partList.add(hwModel);
            }
        }

        homeworkAdapter = new T1HomeworkAdapter(mContext, partList);
        hwlistview.setAdapter(homeworkAdapter);
        //点击作业列表项
        hwlistview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        //跳转到作业详情界面
                        Intent intent = new Intent(mContext, T1HomeworkDetailActivity.class);
                        // The row id, cast to int, is used as the index into partList, so this
                        // depends on the id the list reports for a row matching that row's
                        // position in partList.
                        intent.putExtra("sendId", partList.get((int) id).getSendId());
                        intent.putExtra("homeworkId", partList.get((int) id).getHomeworkId());
                        // SINGLE_TOP keeps a second detail screen from being started when one is
                        // already at the top of the stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);


                    }

                });
    }


    private void initBtnView() {
        frghwtv1 = (TextView) rootView.findViewById(R.id.frghwtv1);
        frghwtv2 = (TextView) rootView.findViewById(R.id.frghwtv2);
        frghwtv3 = (TextView) rootView.findViewById(R.id.frghwtv3);

        // One listener type serves the three tabs and the search button, dispatching on the view
        // id.
        frghwtv1.setOnClickListener(new HomeworkOnClickListener());
        frghwtv2.setOnClickListener(new HomeworkOnClickListener());
        frghwtv3.setOnClickListener(new HomeworkOnClickListener());

        searchET = (EditText) rootView.findViewById(R.id.t1frghomeworkET);
        searchBtn = (Button) rootView.findViewById(R.id.t1frghomeworkSearchBtn);
        searchBtn.setOnClickListener(new HomeworkOnClickListener());

    }


    @SuppressLint("NewApi")
    class HomeworkOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tab cases set statusInt and refilter the database rows with no server request and no
            // page reset.
            switch (v.getId()) {
                case R.id.frghwtv1:
                    //全部
                    frghwtv1.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                    frghwtv2.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));

                    frghwtv3.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));

                    statusInt = 0;
                    notifyDataSetChangedList();
                    break;
                case R.id.frghwtv2:
                    //待完成
                    frghwtv2.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));

                    //全部
                    frghwtv1.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));

                    frghwtv3.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));


                    statusInt = 1;
                    notifyDataSetChangedList();
                    break;
                case R.id.frghwtv3:
                    //已完成
                    frghwtv3.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));

                    //全部
                    frghwtv1.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));

                    frghwtv2.setBackground(mContext.getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));


                    statusInt = 2;
                    notifyDataSetChangedList();
                    break;

                case R.id.t1frghomeworkSearchBtn:
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) returnContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The cast assumes mContext is an Activity; the decor view's window token is
                    // what hideSoftInputFromWindow needs to close the keyboard.
                    inputMethodManager.hideSoftInputFromWindow(((Activity) mContext)
                                    .getWindow().peekDecorView().getWindowToken(),
                            0);
                    // Same steps as pull-down: rebuild the condition, restart at page 0, show the
                    // dialog, request, and empty the list until the reply.
                    searchConditionList.clear();

                    searchStr = searchET.getText().toString();
                    if (searchStr != null && !searchStr.trim().isEmpty()) {
                        //添加根据作业名的条件搜索
                        searchConditionList.add(" homeworkName like '%" + searchStr.trim().replace("'", "''") + "%' ");
                    }

                    pageInt = 0;
                    createProgressDialog("正在加载作业，请稍后");
                    zuzhuangSearchCondition();
                    LogicHttpRequest.getInstance().initHomeWorkDataFromServer(mHandler, pageInt, common.courseId, searchHomeworkName);
                    partList.clear();
                    homeworkAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }


    /**
     * Created without a Looper, so it handles messages on the thread that builds the fragment.
     * disMissDiaLog runs first for every message, including 210004 from EventBus.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            disMissDiaLog();
            switch (msg.what) {
                case 210002:
                    //作业表请求成功
                    hwlistview.onRefreshComplete();
                    Log.i(TAG, "homework onresume" + "作业表请求成功");
                    notifyDataSetChangedList();

                    break;
                // Only stops the refresh animation; the list stays as it is.
                case 210003:
                    hwlistview.onRefreshComplete();
                    break;
                case 210004:
                    //刷新作业列表
                    notifyDataSetChangedList();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each call makes a new fragment and overwrites the static reference; args are set only when
     * non-null.
     */
    public static T1fragment_Homework getInstance(Bundle args) {
        homework = new T1fragment_Homework();
        if (args != null) {
            homework.setArguments(args);
        }
        return homework;
    }

    public static void deleteInstance() {
        if (homework != null) {
            homework = null;
        }
    }

    /**
     * 组装用于服务器查询用的查询条件
     */
    public void zuzhuangSearchCondition() {
        // Text is trimmed before the blank test, so "  Essay " is sent as "Essay" and
        // whitespace-only text becomes null.
        searchStr = searchET.getText().toString().trim();
        if (searchStr != null && !searchStr.trim().isEmpty()) {
            //添加根据作业名搜索时作业名这个条件
            searchHomeworkName = searchStr;
        } else {
            searchHomeworkName = null;
        }
    }

    /**
     * 作业根据查询条件查询数据库表并刷新到界面列表显示
     */
    private void notifyDataSetChangedList() {
        hmList = null;//每次刷新列表前置空
        if (searchConditionList.size() > 0) {
            // Each fragment is prefixed with " and ", so one search gives " and  homeworkName like
            // '%Essay%' ", which is passed to getHomeworkByCondition as extra condition text.
            StringBuffer searchCondition = new StringBuffer();
            for (int i = 0; i < searchConditionList.size(); i++) {
                searchCondition.append(" and " + searchConditionList.get(i));
            }
            Log.i("", "searchCondition is " + searchCondition.toString());
            // If courseId or userId is null, hmList stays null; partList is still cleared and the
            // list ends up empty.
            if (common.courseId != null && common.userId != null) {
                hmList = DBManagerHelper.getInstance().getHomeworkByCondition(common.courseId, common.userId,
                        searchCondition.toString());
            }

        } else {
            if (common.courseId != null && common.userId != null) {
                hmList = DBManagerHelper.getInstance().getAllHomeworks(common.courseId, common.userId);
            }

        }
        if (partList != null && partList.size() > 0) {
            partList.clear();
        }
        if (hmList != null && hmList.size() > 0) {
            for (HomeworkModel hwModel : hmList) {
                // Status filter: 1 keeps sendStatus S, R or D, and 2 keeps C or O. A row with any
                // other or a null status appears only under 0.
                if (statusInt == 0) {
                    //全部列表
                    partList.add(hwModel);
                } else if (statusInt == 1) {
                    //sendStatus为S、R、D的作业添加到待完成的列表list
                    if ("S".equals(hwModel.getSendStatus()) || "R".equals(hwModel.getSendStatus()) || "D".equals(hwModel.getSendStatus())) {
                        partList.add(hwModel);
                    }
                } else if (statusInt == 2) {
                    //sendStatus为C、O的作业添加到已完成的列表list
                    if ("C".equals(hwModel.getSendStatus()) || "O".equals(hwModel.getSendStatus())) {
                        partList.add(hwModel);
                    }
                }
            }
        }
        homeworkAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(FirstEvent event) {

        // Other message types are ignored; the refresh goes through mHandler, so it shares the
        // 210004 path and also closes any open dialog.
        if ("refreshHomework".equals(event.getMsgType())) {
            mHandler.sendEmptyMessage(210004);
        }
    }

    protected void createProgressDialog(String message) {
        // Built once with returnContext and reused. Any exception from setting up or showing it is
        // swallowed, and loading goes on without a dialog.
        if (ccprogressDialog == null) {
            ccprogressDialog = new ProgressDialog(returnContext());
        }
        try {
            ccprogressDialog.setMessage(message);
            ccprogressDialog.setCancelable(false);
            ccprogressDialog.show();
        } catch (Exception e) {

        }
    }

    protected void disMissDiaLog() {

        try {
            // The isShowing check makes repeated calls harmless, so every handler message can call
            // this.
            if (ccprogressDialog != null && ccprogressDialog.isShowing()) {
                ccprogressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public Context returnContext() {
        Context tempCon = mContext;
        // Falls back to the application context only when mContext is null.
        if (tempCon == null && common.applicationContext != null) {
            tempCon = common.applicationContext;
        }
        return tempCon;
    }

    public void onDestroy() {
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
