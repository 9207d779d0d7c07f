/*
 * Shows the current user's exam scores in a pull-to-refresh list. onCreateView loads cached scores
 * from the local database into partList, the list bound to the adapter, and onResume and each
 * pull-down call LogicHttpRequest.getExamChengjiList with mHandler. Message code 2 re-reads the
 * scores from the database into partList and redraws, while codes 0 and 1 end the refresh and show
 * a toast.
 */
package com.syverio.A_Activity.MyExam;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.MyExamScoreAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ExamScoreModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class MyexamFragment_chengji extends Fragment {
    public PullToRefreshListView listview;
    private View rootView;
    /**
     * Keeps the last instance built by getInstance; each call replaces it.
     */
    public static MyexamFragment_chengji meBaomingFrg;
    public static String TAG = MyexamFragment_chengji.class.toString();
    public List<ExamScoreModel> scoreList;
    public MyExamScoreAdapter scoreAdapter;
    /**
     * Adapter-bound list; it is cleared and refilled in place and never reassigned, so the adapter
     * keeps the same object.
     */
    public List<ExamScoreModel> partList;
    /**
     * Activity captured in onCreateView and used both for toasts and to build the adapter.
     */
    Context context;

    /**
     * Bound to the Looper of the thread that constructs the fragment; its cases use listview and
     * partList, which onCreateView assigns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取成绩失败 网络不通畅
                    // Every case ends the refresh animation first so the header leaves its loading
                    // state whatever the result.
                    listview.onRefreshComplete();
                    Toast.makeText(context, "网络不通畅", Toast.LENGTH_LONG).show();
                    break;
                case 1://获取成绩失败
                    listview.onRefreshComplete();
                    Toast.makeText(context, "获取考试信息失败", Toast.LENGTH_LONG).show();
                    break;
                case 2://获取成绩成功
                    listview.onRefreshComplete();
                    Log.i(MyexamFragment_chengji.TAG, "baoming onresume请求数据成功");

                    //从自建数据库查询数据
                    if (scoreList != null && scoreList.size() > 0) {
                        scoreList.clear();
                    }
                    if (partList != null && partList.size() > 0) {
                        partList.clear();
                    }

                    // Example: 4 stored scores for common.userId give partList 4 entries after the
                    // loop; a null or empty result leaves it empty and the list shows nothing.
                    scoreList = DBManagerHelper.getInstance().getExamScoreByUserId(common.userId);
                    if (scoreList != null && scoreList.size() > 0) {
                        for (ExamScoreModel zm : scoreList) {
                            partList.add(zm);
                        }
                    }
                    if (partList.size() == 0) {
                        if (context != null) {
                        }
                    }
                    scoreAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myexam_score, container, false);
        //第一步：找到listview
        context = getActivity();
        listview = (PullToRefreshListView) rootView.findViewById(R.id.me_ChengjiListview);

        //设置pulltorefreshlistview模式是默认的下拉刷新
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.getLoadingLayoutProxy(true, true).setPullLabel("下拉加载...");            //刚下拉的时候显示的
        listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载...");     //正在加载的时候显示的
        listview.getLoadingLayoutProxy(true, true).setReleaseLabel("松开加载更多..."); //下拉滑到极限按钮的时候显示的

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i(MyexamFragment_chengji.TAG, "下拉刷新，开始请求数据");
                LogicHttpRequest.getInstance().getExamChengjiList(mHandler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        //第二步：listview加载内容
        //从自建数据库查询数据
        scoreList = new ArrayList<ExamScoreModel>();
        partList = new ArrayList<ExamScoreModel>();
        // Overwrites the empty list created just above with the query result, which may be null.
        scoreList = DBManagerHelper.getInstance().getExamScoreByUserId(common.userId);
        if (scoreList != null && scoreList.size() > 0) {
            for (ExamScoreModel zm : scoreList) {
                partList.add(zm);
            }
        }

        //listview加载内容
        scoreAdapter = new MyExamScoreAdapter(context, partList);
        listview.setAdapter(scoreAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so cached scores are already on screen before this request is
        // made; it repeats on every resume.
        LogicHttpRequest.getInstance().getExamChengjiList(mHandler);
    }


    public static MyexamFragment_chengji getInstance(Bundle bundle) {
        meBaomingFrg = new MyexamFragment_chengji();
        if (bundle != null) {
            // Arguments are attached only when a bundle is given.
            meBaomingFrg.setArguments(bundle);
        }
        return meBaomingFrg;
    }
}
