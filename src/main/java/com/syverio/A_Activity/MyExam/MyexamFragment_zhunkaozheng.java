/*
 * Shows the current user's zhunkaozheng records, held as MyExamInfoModel items, in a
 * pull-to-refresh list. onCreateView fills partList from the local database and binds it to the
 * adapter, and onResume and each pull-down call LogicHttpRequest.getZhunkaozhengList with
 * mHandler. Code 2 re-reads the database into partList, shows a toast when the result is empty and
 * redraws; codes 0 and 1 end the refresh and show a toast.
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
import com.syverio.D_Adapters.MyExamZhunkaozhengAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.MyExamInfoModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class MyexamFragment_zhunkaozheng extends Fragment {
    public PullToRefreshListView zkzListview;
    private View rootView;
    /**
     * Keeps the last instance built by getInstance; each call replaces it.
     */
    public static MyexamFragment_zhunkaozheng zhunkaozhengFrg;
    public static String TAG = MyexamFragment_zhunkaozheng.class.toString();
    public List<MyExamInfoModel> zhunkaozengList;
    public MyExamZhunkaozhengAdapter zhunkaozhengAdapter;
    /**
     * Adapter-bound list; it is cleared and refilled in place and never reassigned.
     */
    public List<MyExamInfoModel> partList;
    /**
     * Activity captured in onCreateView, used for toasts and to build the adapter.
     */
    Context context;

    /**
     * Bound to the Looper of the thread that constructs the fragment; its cases rely on
     * zkzListview and partList, which onCreateView assigns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取准考证失败 网络不通畅
                    // Every case ends the refresh animation first so the header leaves its loading
                    // state whatever the result.
                    zkzListview.onRefreshComplete();
                    Toast.makeText(context, "网络不通畅", Toast.LENGTH_LONG).show();
                    break;
                case 1://获取准考证失败
                    zkzListview.onRefreshComplete();
                    Toast.makeText(context, "获取准考证", Toast.LENGTH_LONG).show();
                    break;
                case 2://获取准考证成功
                    zkzListview.onRefreshComplete();
                    Log.i(MyexamFragment_zhunkaozheng.TAG, "zhunkaozheng onresume请求数据成功");

                    //从自建数据库查询数据
                    if (zhunkaozengList != null && zhunkaozengList.size() > 0) {
                        zhunkaozengList.clear();
                    }
                    if (partList != null && partList.size() > 0) {
                        partList.clear();
                    }

                    // Example: 2 stored rows for common.userId give partList 2 entries; a null or
                    // empty result leaves partList empty and triggers the toast below.
                    zhunkaozengList = DBManagerHelper.getInstance().getZhunkaozhengByUserId(common.userId);
                    if (zhunkaozengList != null && zhunkaozengList.size() > 0) {
                        for (MyExamInfoModel zm : zhunkaozengList) {
                            partList.add(zm);
                        }
                    }
                    if (partList.size() == 0) {
                        // The try block catches any exception from showing the toast, so
                        // notifyDataSetChanged below still runs and the emptied list is redrawn.
                        try {
                            Toast.makeText(context, "获取准考证信息为空", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    zhunkaozhengAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myexam_zhunkaozheng, container, false);
        //第一步：找到listview
        context = getActivity();
        zkzListview = (PullToRefreshListView) rootView.findViewById(R.id.me_zhunkaozhengListview);

        //设置pulltorefreshlistview模式是默认的下拉刷新
        zkzListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        zkzListview.getLoadingLayoutProxy(true, true).setPullLabel("下拉加载...");            //刚下拉的时候显示的
        zkzListview.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载...");     //正在加载的时候显示的
        zkzListview.getLoadingLayoutProxy(true, true).setReleaseLabel("松开加载更多..."); //下拉滑到极限按钮的时候显示的

        zkzListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i(MyexamFragment_zhunkaozheng.TAG, "下拉刷新，开始请求数据");
                LogicHttpRequest.getInstance().getZhunkaozhengList(mHandler);
            }

            // Empty since only pulling from the start is enabled.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        //第二步：listview加载内容
        //从自建数据库查询数据
        zhunkaozengList = new ArrayList<MyExamInfoModel>();
        partList = new ArrayList<MyExamInfoModel>();
        // Overwrites the empty list created just above with the query result, which may be null;
        // the null check below covers that.
        zhunkaozengList = DBManagerHelper.getInstance().getZhunkaozhengByUserId(common.userId);
        if (zhunkaozengList != null && zhunkaozengList.size() > 0) {
            for (MyExamInfoModel zm : zhunkaozengList) {
                partList.add(zm);
            }
        }

        //listview加载内容
        zhunkaozhengAdapter = new MyExamZhunkaozhengAdapter(context, partList);
        zkzListview.setAdapter(zhunkaozhengAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so cached rows are already on screen before this request is
        // made; it repeats on every resume.
        LogicHttpRequest.getInstance().getZhunkaozhengList(mHandler);
    }


    public static MyexamFragment_zhunkaozheng getInstance(Bundle bundle) {
        zhunkaozhengFrg = new MyexamFragment_zhunkaozheng();
        if (bundle != null) {
            // Arguments are attached only when a bundle is given.
            zhunkaozhengFrg.setArguments(bundle);
        }
        return zhunkaozhengFrg;
    }
}
