/*
 * Lists the user's homework with paging, a name search and three status tabs. Resume, pull-down,
 * pull-up and the search button each ask LogicHttpRequest for a page from the server, and the
 * request reports back through mHandler. On success, notifyDataSetChangedList reads homework again
 * from the local database, narrowed by SQL fragments built from the search box. It then filters
 * the rows by statusInt into partList, which is the list the adapter shows. statusInt and pageInt
 * are static, so they outlive the activity; onCreate resets statusInt to 0 and each fresh load
 * resets pageInt to 0.
 */
package com.syverio.A_Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.T1CourseActivities.T1HomeworkDetailActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.IndexHomeworkAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.HomeworkModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityHomework extends BaseActivity {

    public static String TAG = ActivityHomework.class.toString();

    /**
     * status()全部状态0，进行中1，已完成2
     */
    static int statusInt = 0;
    /**
     * Page index sent to the server. It is 0 for a fresh load or a search and goes up by one on
     * each pull-up.
     */
    static int pageInt = 0;

    public PullToRefreshListView hwlistview;
    public IndexHomeworkAdapter homeworkAdapter;
    public TextView frghwtv1;
    public TextView frghwtv2;
    public TextView frghwtv3;
    /**
     * hmList holds the database result. partList is the filtered subset that backs the adapter, so
     * after creation it is cleared and refilled, never reassigned.
     */
    public List<HomeworkModel> hmList;
    public List<HomeworkModel> partList;
    protected ProgressDialog ccprogressDialog;
    private Context context;
    Button searchBtn;
    EditText searchET;
    String searchStr = null;
    String pinzhuangCondition = null;
    /**
     * searchConditionList holds SQL fragments for the local query. searchHomeworkName holds the
     * trimmed search text sent to the server, or null when the box is blank.
     */
    List<String> searchConditionList = new ArrayList<String>();
    private String searchHomeworkName = null;

    /**
     * Every message first dismisses any progress dialog. 210002 means fetched homework is
     * available, so the pull animation ends and the list is rebuilt from the database. 210003 only
     * ends the pull animation, and other codes do nothing more.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            disMissDiaLog();
            switch (msg.what) {
                case 210002:
                    hwlistview.onRefreshComplete();
                    Log.i(TAG, "homework onresume作业表请求成功");
                    notifyDataSetChangedList();
                    break;
                case 210003:
                    hwlistview.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        context = this;
        statusInt = 0;
        BaseApplication.addActivity(this);
        initListVieWithhmList();
        initBtnView();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onresume 开始请求作业");
        // Resume always restarts at page 0 with a null course argument. It passes the last search
        // text, so a search is kept when the user comes back from the detail screen.
        pageInt = 0;
        LogicHttpRequest.getInstance().initHomeWorkDataFromServer(mHandler, pageInt, null, searchHomeworkName);
        super.onResume();
    }

    private void initListVieWithhmList() {
        hwlistview = (PullToRefreshListView) findViewById(R.id.hwListview);
        // BOTH lets the user pull down to reload and pull up to load the next page; only the
        // pull-up labels are customised.
        hwlistview.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout endLabels = hwlistview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("拉取加载更多...");//刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");//刷新时
        endLabels.setReleaseLabel("松开加载更多...");//下来达到一定距离时，显示的提示

        hwlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rebuilds the local filter from the search box and doubles single quotes for the
                // SQL literal. For example, it's becomes homeworkName like '%it''s%'. Blank text
                // adds no condition, so every row is kept.
                searchConditionList.clear();
                searchStr = searchET.getText().toString();
                if (!(searchStr == null || searchStr.trim().isEmpty())) {
                    searchConditionList.add(" homeworkName like '%" + searchStr.trim().replace("'", "''") + "%' ");
                }
                zuzhuangSearchCondition();
                pageInt = 0;
                LogicHttpRequest.getInstance().initHomeWorkDataFromServer(mHandler, pageInt, null, searchHomeworkName);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current local conditions and refreshes only searchHomeworkName
                // before asking for the next page.
                zuzhuangSearchCondition();
                pageInt++;
                LogicHttpRequest.getInstance().initHomeWorkDataFromServer(mHandler, pageInt, null, searchHomeworkName);
            }
        });

        hmList = new ArrayList<HomeworkModel>();
        partList = new ArrayList<HomeworkModel>();
        // The first list comes only from the database. Its result replaces the empty list created
        // above and may be null, which the check here guards against.
        hmList = DBManagerHelper.getInstance().getAllHomeworks(null, common.userId);
        if (hmList != null && hmList.size() > 0) {
            for (HomeworkModel hm : hmList) {
                partList.add(hm);
            }
        }
        homeworkAdapter = new IndexHomeworkAdapter(context, partList);
        hwlistview.setAdapter(homeworkAdapter);
        hwlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, indexes partList. The sendId and homeworkId of that
                // item go to the detail screen as extras. SINGLE_TOP reuses a detail screen that
                // is already on top instead of stacking another.
                Intent intent = new Intent(context, T1HomeworkDetailActivity.class);
                intent.putExtra("sendId", partList.get((int) id).getSendId());
                intent.putExtra("homeworkId", partList.get((int) id).getHomeworkId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * All four clickable views use HomeworkOnClickListener, which dispatches on the view id.
     */
    private void initBtnView() {
        frghwtv1 = (TextView) findViewById(R.id.frghwtv1);
        frghwtv2 = (TextView) findViewById(R.id.frghwtv2);
        frghwtv3 = (TextView) findViewById(R.id.frghwtv3);
        frghwtv1.setOnClickListener(new HomeworkOnClickListener());
        frghwtv2.setOnClickListener(new HomeworkOnClickListener());
        frghwtv3.setOnClickListener(new HomeworkOnClickListener());

        searchET = (EditText) findViewById(R.id.t1frghomeworkET);
        searchBtn = (Button) findViewById(R.id.t1frghomeworkSearchBtn);
        searchBtn.setOnClickListener(new HomeworkOnClickListener());
    }

    /**
     * Trims the search text and turns an empty result into null, so the server request is then
     * sent without a name filter.
     */
    public void zuzhuangSearchCondition() {
        searchStr = searchET.getText().toString().trim();
        if (searchStr == null || searchStr.trim().isEmpty()) {
            searchHomeworkName = null;
        } else {
            searchHomeworkName = searchStr;
        }
    }

    private void notifyDataSetChangedList() {
        // Each fragment gets the prefix " and ". For example, one search for abc gives " and
        // homeworkName like '%abc%' ", which is passed to getHomeworkByCondition as a single
        // string.
        if (searchConditionList.size() > 0) {
            StringBuffer searchCondition = new StringBuffer();
            for (int i = 0; i < searchConditionList.size(); i++) {
                searchCondition.append(" and " + searchConditionList.get(i));
            }
            Log.i("", "searchCondition is " + searchCondition.toString());
            hmList = DBManagerHelper.getInstance().getHomeworkByCondition(null, common.userId, searchCondition.toString());
        } else {
            // With no search conditions, the full list is reloaded only when a user id is set.
            // Otherwise hmList keeps its previous contents and is filtered again.
            if (common.userId != null) {
                hmList = DBManagerHelper.getInstance().getAllHomeworks(null, common.userId);
            }
        }
        if (partList != null && partList.size() > 0) {
            partList.clear();
        }
        // statusInt 0 keeps every item, 1 keeps send status S, R or D, and 2 keeps C or O. Any
        // other value keeps nothing. For example, with statusInt 2, rows with statuses S, C and O
        // leave only the C and O rows.
        if (hmList != null && hmList.size() > 0) {
            for (HomeworkModel hh : hmList) {
                if (statusInt == 0) {
                    partList.add(hh);
                } else if (statusInt == 1) {
                    if ("S".equals(hh.getSendStatus()) || "R".equals(hh.getSendStatus())
                            || "D".equals(hh.getSendStatus())) {
                        partList.add(hh);
                    }
                } else if (statusInt == 2) {
                    if ("C".equals(hh.getSendStatus()) || "O".equals(hh.getSendStatus())) {
                        partList.add(hh);
                    }
                }
            }
        }
        homeworkAdapter.notifyDataSetChanged();
    }


    public void onBackPressed() {
        this.finish();
    }

    /**
     * Creates the dialog once and reuses it. Any exception from configuring or showing it is
     * swallowed, so a dialog failure does not stop the search request that follows.
     */
    protected void createProgressDialog(String msg) {
        if (ccprogressDialog == null) {
            ccprogressDialog = new ProgressDialog(this);
        }
        try {
            ccprogressDialog.setMessage(msg);
            ccprogressDialog.setCancelable(false);
            ccprogressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Runs for every handler message, including replies to requests that never showed a dialog.
     * The null and isShowing checks make those calls do nothing.
     */
    protected void disMissDiaLog() {
        try {
            if ((ccprogressDialog != null) && ccprogressDialog.isShowing()) {
                ccprogressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The search button resets to page 0 and, unlike the pull and resume paths, passes
     * common.courseId. The tab buttons make no server request: they change statusInt and the
     * highlight, then filter the existing local data again.
     */
    class HomeworkOnClickListener implements View.OnClickListener {
        @SuppressLint("NewApi")
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.t1frghomeworkSearchBtn:
                    searchConditionList.clear();
                    searchStr = searchET.getText().toString();
                    if (!(searchStr == null || searchStr.trim().isEmpty())) {
                        searchConditionList.add(" homeworkName like '%" + searchStr.trim().replace("'", "''") + "%' ");
                    }
                    pageInt = 0;
                    createProgressDialog("正在加载作业，请稍后");
                    zuzhuangSearchCondition();
                    LogicHttpRequest.getInstance().initHomeWorkDataFromServer(mHandler, pageInt, common.courseId, searchHomeworkName);
                    break;
                case R.id.frghwtv1:
                    // Highlights the chosen tab and resets the other two; statusInt then selects
                    // the filter used in notifyDataSetChangedList.
                    frghwtv1.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                    frghwtv2.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    frghwtv3.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    statusInt = 0;
                    notifyDataSetChangedList();
                    break;
                case R.id.frghwtv2:
                    frghwtv2.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                    frghwtv1.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    frghwtv3.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    statusInt = 1;
                    notifyDataSetChangedList();
                    break;
                case R.id.frghwtv3:
                    frghwtv3.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                    frghwtv1.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    frghwtv2.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    statusInt = 2;
                    notifyDataSetChangedList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from BaseApplication, matching the addActivity call in onCreate.
        BaseApplication.removeActivity(this);
        super.onDestroy();
    }

}
