/*
 * Shows the current user's zice records for the selected course and keeps them in step with the
 * server. Rows come from DBManagerHelper using the static common.userId and common.courseId. The
 * adapter is bound once to partList, and zuzhuangData refills that list in place. On every resume
 * and every pull-down, cached rows are shown first, then LogicHttpRequest is asked to fetch from
 * the server with mHandler as the callback, and the handler reloads from the database when the
 * reply arrives. Two header rows open the knowledge-point selection screen and the wrong-question
 * screen.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.T1ZiceAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ZiceModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * zice一级页面
 */
public class ActivityZice extends BaseActivity {
    public static String TAG = ActivityZice.class.toString();
    Context context;
    /**
     * zmList is replaced by each database query, while partList is the single list held by
     * ziceAdapter, so partList must be cleared and refilled, never reassigned.
     */
    public List<ZiceModel> zmList;
    public List<ZiceModel> partList;
    public T1ZiceAdapter ziceAdapter;
    public PullToRefreshListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t1fragment_zice);
        context = this;
        BaseApplication.addActivity(this);
        initZiceView();
    }


    @Override
    public void onResume() {
        Log.i(TAG, "onresume 开始请求数据");
        // Cached rows appear at once while the server request runs; mHandler reloads them again
        // when the request finishes, whether it succeeds or fails.
        zuzhuangData();
        LogicHttpRequest.getInstance().initZiceDataFromServer(mHandler);
        super.onResume();
    }


    public void initZiceView() {
        RelativeLayout kaishiRL = (RelativeLayout) findViewById(R.id.ziceKaishi);
        RelativeLayout cuotibenRL = (RelativeLayout) findViewById(R.id.ziceCuotiben);
        kaishiRL.setOnClickListener(new ZiceOnClickListener());
        cuotibenRL.setOnClickListener(new ZiceOnClickListener());

        listview = (PullToRefreshListView) findViewById(R.id.ziceListview);
        //添加下拉刷新
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                zuzhuangData();
                LogicHttpRequest.getInstance().initZiceDataFromServer(mHandler);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });

        Button ziceBack = (Button) findViewById(R.id.ziceBack);
        ziceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the BaseApplication.addActivity call made in onCreate before the screen
                // closes.
                BaseApplication.removeActivity(ActivityZice.this);
                finish();
            }
        });

        zmList = new ArrayList<ZiceModel>();
        partList = new ArrayList<ZiceModel>();
        // The adapter keeps this exact partList instance, which is why zuzhuangData mutates it
        // instead of assigning a new list.
        ziceAdapter = new T1ZiceAdapter(context,partList);
        listview.setAdapter(ziceAdapter);
        zuzhuangData();

    }


    /**
     * Clears partList, copies every row returned for the current user and course, then notifies
     * the adapter. If the query returns null or an empty list, partList stays empty and the list
     * is redrawn blank.
     */
    public void zuzhuangData() {
        if (partList != null && partList.size() > 0) {
            partList.clear();
        }
        zmList = DBManagerHelper.getInstance().getZiceByCourseId(common.userId, common.courseId);
        if (zmList != null && zmList.size() > 0) {
            for (ZiceModel zm : zmList) {
                partList.add(zm);
            }
        }
        ziceAdapter.notifyDataSetChanged();
    }


    class ZiceOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ziceKaishi:
                    Intent kaishiIntent = new Intent(context, ActivityZiceXuanZSD.class);
                    // With FLAG_ACTIVITY_SINGLE_TOP, an ActivityZiceXuanZSD already at the top of
                    // the task is reused instead of being stacked a second time.
                    kaishiIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(kaishiIntent);
                    break;

                case R.id.ziceCuotiben:
                    Intent wrongQuestionIntent = new Intent(ActivityZice.this,ActivityZiceCuoti.class);
                    wrongQuestionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(wrongQuestionIntent);
                    break;
            }
        }
    }

    /**
     * This Handler is created on the main thread with the activity, so handleMessage runs on the
     * UI thread and can touch the list view safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes stop the pull-to-refresh indicator and reload from the database. Only
                // 210005, the branch that logs a failure, also shows the network-check toast, so
                // cached rows remain visible after a failed request.
                case 210004:
                    listview.onRefreshComplete();
                    Log.i(TAG, "zice onresume请求数据成功");
                    zuzhuangData();
                    break;
                case 210005:
                    Log.i(TAG, "zice onresume请求数据失败");
                    listview.onRefreshComplete();
                    Toast.makeText(ActivityZice.this, "请检查网络链接", Toast.LENGTH_LONG).show();
                    zuzhuangData();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Performs the same cleanup as the on-screen back button.
        BaseApplication.removeActivity(this);
        finish();
    }
}
