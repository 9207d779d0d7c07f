/*
 * Lists the current course's resources from the local database, with an optional type label and
 * name text as filters. Each filter is kept in two forms: SQL fragments in searchConditionList for
 * the local query, and searchResourceType / searchResourceName for the server request. Pull-down,
 * the search button and a type pick rebuild both forms and fetch page 0. Pull-up fetches the next
 * page. Server replies and the "refreshResource" EventBus event reach mHandler, which ends the
 * refresh, closes the progress dialog and reloads partList from the database. onResume clears
 * every filter, shows all cached rows and fetches page 0 again.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.T2ResourceAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.ResourceModel;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程->资源frg
 */

public class T1fragment_resource extends Fragment {

    public static T1fragment_resource resourcefrg;
    public static String TAG = T1fragment_resource.class.toString();
    private View rootView;
    public T2ResourceAdapter resourceAdapter;
    public List<ResourceModel> partList;
    public List<ResourceModel> resourceList;
    public PullToRefreshListView listview;
    /**
     * Static, so the page counter is shared by all instances; page-0 fetches reset it and pull-up
     * adds one.
     */
    static int resourcePageInt = 0;
    LinearLayout t1frgresoucell1_ll;
    TextView t1frgresourceShaixuan;
    /**
     * Dialog labels, picked by index in createAlertDiaLog and later matched by exact string in the
     * filter code, so their text and the comparisons must agree.
     */
    String[] arrayFruit = new String[]{"全部", "图片", "音视频", "文档"};
    /**
     * Null means no type has been picked; it builds no SQL fragment and leaves searchResourceType
     * unchanged.
     */
    String shaixuanStr = null;
    EditText searchET;
    String searchStr = null;
    public Button searchBtn;
    String pinzhuangCondition = null;
    Context mContext;
    /**
     * Each entry is a SQL fragment; notifyDataSetChangedList puts " and " in front of each and
     * joins them in order.
     */
    List<String> searchConditionList = new ArrayList<String>();
    private String searchResourceType = null;
    private String searchResourceName = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.t1fragment_resource, container, false);
        // A new view starts with no type picked, even if the fragment instance is reused.
        shaixuanStr = null;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initListViewWithData();
        // The check keeps the same fragment from being registered twice when onCreateView runs
        // again; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onresume 开始请求数据");
        // Resetting every filter before the reload makes the list show all cached resources until
        // the server replies.
        searchET.setText("");
        searchConditionList.clear();
        searchResourceName = null;
        searchResourceType = null;
        searchStr = null;
        shaixuanStr = null;
        t1frgresourceShaixuan.setText("全部");
        notifyDataSetChangedList();
        // The fetch below passes null type and name, matching the empty local conditions.
        resourcePageInt = 0;
        LogicHttpRequest.getInstance().initResourceDataFromServer(mHandler, resourcePageInt, searchResourceType, searchResourceName);
        super.onResume();
    }

    @SuppressLint("NewApi")
    public void initListViewWithData() {
        listview = (PullToRefreshListView) rootView.findViewById(R.id.t2resourcelist);
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page); the labels below
        // apply only to the bottom, load-more end.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.getLoadingLayoutProxy(false, true).setPullLabel("拉取加载更多...");// 刚上拉时，显示的提示
        listview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        listview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 上拉达到一定距离时，显示的提示
        resourceList = new ArrayList<>();
        partList = new ArrayList<ResourceModel>();
        resourceAdapter = new T2ResourceAdapter(getActivity(), partList);
        listview.setAdapter(resourceAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), T1ResourceDetailActivity.class);
                // The row id arg3, not the position, is cast and used as the index into partList.
                intent.putExtra("detailId", partList.get((int) arg3).getDetailId());
                intent.putExtra("viewUrl", partList.get((int) arg3).getViewUrl());
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase arg0) {
                searchConditionList.clear();
                // A null label or "全部" adds no type fragment; each other label adds one OR group
                // of file-name endings on viewurl.
                if (shaixuanStr != null && !shaixuanStr.equals("全部")) {
                    if (shaixuanStr.equals("文档")) {
                        searchConditionList.add(" (viewurl like '%doc' or viewurl like '%docx' or viewurl like '%xls' or viewurl like '%xlsx' or viewurl like '%ppt' or viewurl like '%pptx' or viewurl like '%txt' or viewurl like '%pdf') ");
                    } else if (shaixuanStr.equals("图片")) {
                        searchConditionList.add(" (viewurl like '%png' or viewurl like '%jpg' or viewurl like '%jpeg' or viewurl like '%gif' ) ");
                    } else if (shaixuanStr.equals("音视频")) {
                        searchConditionList.add(" (viewurl like '%mp3' or viewurl like '%mp4' or viewurl like '%flv' or viewurl like '%rmvb' or viewurl like '%3gp' or viewurl like '%avi') ");
                    }
                }
                //添加搜索条件到list
                searchStr = searchET.getText().toString();
                if (searchStr != null && !searchStr.trim().isEmpty()) {
                    // Single quotes are doubled so the typed text stays inside the SQL string
                    // literal; for example "a'b" gives " resourceName like '%a''b%' ".
                    searchConditionList.add(" resourceName like '%" + searchStr.trim().replace("'", "''") + "%' ");
                }
                //组装查询接口的参数
                zuzhuangSearchCondition();
                resourcePageInt = 0;
                // The list is redrawn only when mHandler gets 210001; this call alone changes
                // nothing on screen.
                LogicHttpRequest.getInstance().initResourceDataFromServer(mHandler, resourcePageInt, searchResourceType, searchResourceName);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase arg0) {
                //组装查询接口的参数
                zuzhuangSearchCondition();
                // Page numbers start at 0, so the first pull-up after a search asks for page 1.
                resourcePageInt += 1;
                LogicHttpRequest.getInstance().initResourceDataFromServer(mHandler, resourcePageInt, searchResourceType, searchResourceName);
            }
        });
        t1frgresoucell1_ll = (LinearLayout) rootView.findViewById(R.id.t1frgresoucell1_ll);
        t1frgresoucell1_ll.setOnClickListener(new ResourceFrgOnClickListener());
        t1frgresourceShaixuan = (TextView) rootView.findViewById(R.id.t1frgresourceShaixuan);
        searchET = (EditText) rootView.findViewById(R.id.t1frgresourceET);
        searchBtn = (Button) rootView.findViewById(R.id.t1frgresourceSearchBtn);
        searchBtn.setOnClickListener(new ResourceFrgOnClickListener());
    }


    public static T1fragment_resource getInstance(Bundle args) {
        resourcefrg = new T1fragment_resource();
        if (args != null) {
            resourcefrg.setArguments(args);
        }
        return resourcefrg;
    }

    /**
     * 组装查询资源的条件
     */
    public void zuzhuangSearchCondition() {
        // Mapping: "文档" gives "1", "图片" gives "2", "音视频" gives "3", "全部" gives null. A null label
        // keeps whatever searchResourceType was before, which onResume sets to null.
        if (shaixuanStr != null) {
            if (shaixuanStr.equals("文档")) {
                searchResourceType = "1";
            } else if (shaixuanStr.equals("图片")) {
                searchResourceType = "2";
            } else if (shaixuanStr.equals("音视频")) {
                searchResourceType = "3";
            } else if (shaixuanStr.equals("全部")) {
                searchResourceType = null;
            }
        }
        // The text is trimmed before use; for example "  math " is sent as "math", and blank text
        // is sent as null.
        searchStr = searchET.getText().toString().trim();
        if (searchStr != null && !searchStr.trim().isEmpty()) {
            searchResourceName = searchStr;
        } else {
            searchResourceName = null;
        }
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Any message closes the progress dialog from a search, including codes not handled
            // below.
            disMissDiaLog();
            switch (msg.what) {
                case 210001:
                    Log.i(TAG, "资源在onresume更新成功");
                    // 210001 ends the pull animation and rebuilds the list from the database.
                    listview.onRefreshComplete();
                    notifyDataSetChangedList();
                    break;
                case 210002:
                    // 210002 only ends the pull animation; the rows on screen stay as they are.
                    listview.onRefreshComplete();
                    break;
            }
        }
    };

    public Context returnContext() {
        return mContext;
    }

    /**
     * 更新资源list
     */
    private void notifyDataSetChangedList() {
        // Reset to null so the list comes out empty when courseId or userId is null and no query
        // runs.
        resourceList = null;
        if (searchConditionList.size() > 0) {
            StringBuffer searchCondition = new StringBuffer();
            for (int i = 0; i < searchConditionList.size(); i++) {
                // The result always starts with " and "; for example two fragments give " and  (…)
                // and  resourceName like '%x%' ".
                searchCondition.append(" and " + searchConditionList.get(i));
            }
            Log.i(TAG, "searchCondition is " + searchCondition.toString());
            if (common.courseId != null && common.userId != null) {
                resourceList = DBManagerHelper.getInstance().getResourcesByCondition(searchCondition.toString(), common.courseId, common.userId);
            }
        } else {
            if (common.courseId != null && common.userId != null) {
                resourceList = DBManagerHelper.getInstance().getAllResources(common.courseId, common.userId);
            }
        }
        // partList is emptied and refilled rather than replaced, because the adapter was built on
        // this same list object.
        if (partList != null && partList.size() > 0) {
            partList.clear();
        }
        if (resourceList != null && resourceList.size() > 0) {
            for (ResourceModel rm : resourceList) {
                partList.add(rm);
            }
        }
        resourceAdapter.notifyDataSetChanged();
    }

    class ResourceFrgOnClickListener implements View.OnClickListener {
        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.t1frgresoucell1_ll:
                createAlertDiaLog();
                break;
            case R.id.t1frgresourceSearchBtn:
                InputMethodManager inputMethodManager = (InputMethodManager) returnContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the window token of the activity's decor view.
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), 0);
                // The dialog cannot be cancelled by the user; mHandler closes it when the fetch
                // reports back.
                createProgressDialog("正在加载资源，请稍后");
                searchConditionList.clear();
                if (shaixuanStr != null && !shaixuanStr.equals("全部")) {
                    if (shaixuanStr.equals("文档")) {
                        searchConditionList.add(" (viewurl like '%doc' or viewurl like '%docx' or viewurl like '%xls' or viewurl like '%xlsx' or viewurl like '%ppt' or viewurl like '%pptx' or viewurl like '%txt' or viewurl like '%pdf') ");
                    } else if (shaixuanStr.equals("图片")) {
                        searchConditionList.add(" (viewurl like '%png' or viewurl like '%jpg' or viewurl like '%jpeg' or viewurl like '%gif' ) ");
                    } else if (shaixuanStr.equals("音视频")) {
                        searchConditionList.add(" (viewurl like '%mp3' or viewurl like '%mp4' or viewurl like '%flv' or viewurl like '%rmvb' or viewurl like '%3gp' or viewurl like '%avi') ");
                    }
                }
                // Same condition building as pull-down, so a search and a pull-down with equal
                // inputs run the same local query.
                searchStr = searchET.getText().toString();
                if (searchStr != null && !searchStr.trim().isEmpty()) {
                    searchConditionList.add(" resourceName like '%" + searchStr.trim().replace("'", "''") + "%' ");
                }
                //组装查询接口的参数
                zuzhuangSearchCondition();
                resourcePageInt = 0;
                LogicHttpRequest.getInstance().initResourceDataFromServer(mHandler, resourcePageInt, searchResourceType, searchResourceName);
                break;
            }
        }
    }

    /**
     * 选择资源种类的dialog
     */
    public void createAlertDiaLog() {
        // Built on the context saved in onCreate; the item listener sets the label and re-runs the
        // search through the button.
        Dialog alertDialog = new AlertDialog.Builder(returnContext())
                .setTitle("请选择要筛选的种类")
                .setItems(arrayFruit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a type runs the search again, so the local conditions and the
                        // server parameters both follow the new label.
                        shaixuanStr = arrayFruit[which];
                        t1frgresourceShaixuan.setText(shaixuanStr);
                        searchBtn.performClick();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel keeps the current label and runs no search.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        // If show throws, the exception is printed and no dialog appears.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the event through mHandler as 210001, so it takes the same reload path as a server
     * reply, including closing the progress dialog.
     */
    public void onEventMainThread(FirstEvent event) {
        if ("refreshResource".equals(event.getMsgType())) {
            mHandler.sendEmptyMessage(210001);
        }
    }

    /**
     * One dialog is created lazily and reused for every search; disMissDiaLog hides it.
     */
    protected ProgressDialog ccprogressDialog;

    protected void createProgressDialog(String message) {
        if (ccprogressDialog == null) {
            ccprogressDialog = new ProgressDialog(returnContext());
        }
        // If setting up or showing the dialog throws, the exception is ignored and the search
        // still goes ahead.
        try {
            ccprogressDialog.setMessage(message);
            ccprogressDialog.setCancelable(false);
            ccprogressDialog.show();
        } catch (Exception e) {
            // in case ProgressDialog is not valid
        }
    }

    protected void disMissDiaLog() {
        try {
            // Dismisses only when showing, and ignores any exception, so calling it with no open
            // dialog does nothing.
            if (ccprogressDialog != null && ccprogressDialog.isShowing()) {
                ccprogressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so the bus stops delivering
        // "refreshResource" events to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
