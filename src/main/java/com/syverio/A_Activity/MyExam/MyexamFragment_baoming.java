/*
 * Shows the current user's exam registrations in a pull-to-refresh list and reports the outcome of
 * a registration. onCreateView fills the list at once from the local database, and onResume and
 * each pull-down ask LogicHttpRequest for the registration list, passing mHandler. mHandler reacts
 * to message codes: each one stops the refresh animation, failures show a toast, and code 2
 * re-reads the database into partList and notifies the adapter. On code 7 (registration succeeded)
 * it also fills and shows an overlay panel with that exam's details, then requests the list again.
 */
package com.syverio.A_Activity.MyExam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.MyExamInfoAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.MyExamInfoModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

public class MyexamFragment_baoming extends Fragment {
    public PullToRefreshListView listview;
    private View rootView;
    /**
     * Holds the instance most recently built by getInstance; each call replaces it.
     */
    public static MyexamFragment_baoming meBaomingFrg;
    public static String TAG = MyexamFragment_baoming.class.toString();
    /**
     * Latest database query result; it is replaced on each reload, while partList holds the rows
     * the adapter shows.
     */
    public List<MyExamInfoModel> bmList;
    public MyExamInfoAdapter examinfoAdapter;
    /**
     * The list handed to the adapter in onCreateView; it is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is called for the same object the adapter received.
     */
    public List<MyExamInfoModel> partList;
    RelativeLayout showKSCGInfoRL;
    Button closeBtn;
    TextView courseNameTV;
    TextView kemuTV;
    TextView shijianTV;
    TextView didianTV;
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment; every case uses listview, which is only assigned in onCreateView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取我的考试失败 网络不通畅
                    // Each outcome first ends the pull-to-refresh animation, whether the request
                    // came from a pull or from onResume.
                    listview.onRefreshComplete();
                    // getActivity() returns null while the fragment is not attached, so the toast
                    // is skipped then.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "网络不通畅", Toast.LENGTH_LONG).show();
                    break;
                case 1://获取我的考试失败
                    listview.onRefreshComplete();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "获取考试信息失败", Toast.LENGTH_LONG).show();
                    break;
                case 2://获取我的考试信息成功
                    listview.onRefreshComplete();
                    Log.i(MyexamFragment_baoming.TAG, "baoming onresume请求数据成功");

                    //从自建数据库查询数据
                    if (bmList != null && bmList.size() > 0) {
                        bmList.clear();
                    }
                    if (partList != null && partList.size() > 0) {
                        partList.clear();
                    }

                    // Example: if the database holds 3 rows for common.userId, partList ends with
                    // those 3 and the adapter redraws 3 items; a null or empty result leaves
                    // partList empty.
                    bmList = DBManagerHelper.getInstance().getMyExamInfoListByUserId(common.userId);
                    if (bmList != null && bmList.size() > 0) {
                        for (MyExamInfoModel zm : bmList) {
                            partList.add(zm);
                        }
                    }
                    if (partList.size() == 0) {
                        if (getActivity() != null) {
                        }
                    }
                    examinfoAdapter.notifyDataSetChanged();
                    break;
                case 5://报名失败 网络不通畅
                    listview.onRefreshComplete();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "报名失败，网络不通畅", Toast.LENGTH_LONG).show();
                    break;
                case 6://报名失败 考试冲突
                    listview.onRefreshComplete();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "报名失败，考试存在冲突", Toast.LENGTH_LONG).show();
                    break;
                case 7://报名成功 刷新报名列表数据
                    listview.onRefreshComplete();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "报名成功", Toast.LENGTH_LONG).show();

                    // The details panel is filled only when both the registered exam id and the
                    // user id are non-empty; the list request below runs either way.
                    if (!TextUtils.isEmpty(common.baomingExamId) && !TextUtils.isEmpty(common.userId)) {
                        MyExamInfoModel me = DBManagerHelper.getInstance().getOneExamInfoByExamIdUserId(common.baomingExamId, common.userId);
                        showKSCGInfoRL.setVisibility(View.VISIBLE);
                        //赋值
                        courseNameTV.setText(me.getCourseName());
                        kemuTV.setText("考试科目：" + me.getExamName());
                        shijianTV.setText("考试时间：" + me.getStartDate());
                        didianTV.setText("考试地点：" + me.getRoomName());
                    }
                    //刷新报名列表数据
                    LogicHttpRequest.getInstance().getMyExamBaomingList(mHandler);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myexam_baoming, container, false);
        //第一步：找到listview
        listview = (PullToRefreshListView) rootView.findViewById(R.id.me_baomingListview);

        //设置pulltorefreshlistview模式是默认的下拉刷新
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The same three labels are set on both the header and footer loading layouts, although
        // only pulling from the start is enabled.
        listview.getLoadingLayoutProxy(true, true).setPullLabel("下拉加载...");            //刚下拉的时候显示的
        listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载...");     //正在加载的时候显示的
        listview.getLoadingLayoutProxy(true, true).setReleaseLabel("松开加载更多..."); //下拉滑到极限按钮的时候显示的

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i(MyexamFragment_baoming.TAG, "下拉刷新，开始请求数据");
                LogicHttpRequest.getInstance().getMyExamBaomingList(mHandler);
            }

            // Left empty because the mode set above only allows pulling from the start.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        //第二步：listview加载内容
        //从自建数据库查询数据
        bmList = new ArrayList<MyExamInfoModel>();
        partList = new ArrayList<MyExamInfoModel>();
        // Replaces the empty list created just above with the query result, which may be null; the
        // null check below covers that case.
        bmList = DBManagerHelper.getInstance().getMyExamInfoListByUserId(common.userId);
        if (bmList != null && bmList.size() > 0) {
            for (MyExamInfoModel zm : bmList) {
                partList.add(zm);
            }
        }

        //listview加载内容
        examinfoAdapter = new MyExamInfoAdapter(getActivity(), partList, mHandler);
        listview.setAdapter(examinfoAdapter);


        showKSCGInfoRL = (RelativeLayout) rootView.findViewById(R.id.frameRelativeShowBaomingChenggong);
        // The success panel starts hidden; only code 7 shows it and closeBtn hides it again.
        showKSCGInfoRL.setVisibility(View.GONE);
        closeBtn = (Button) rootView.findViewById(R.id.frameCloseBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKSCGInfoRL.setVisibility(View.GONE);
            }
        });
        courseNameTV = (TextView) rootView.findViewById(R.id.showKSCGCourseName);
        kemuTV = (TextView) rootView.findViewById(R.id.showKSCGKemu);
        shijianTV = (TextView) rootView.findViewById(R.id.showKSCGShijian);
        didianTV = (TextView) rootView.findViewById(R.id.showKSCGDidian);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView in the fragment lifecycle, so the cached rows are already on
        // screen before this request is made; it repeats each time the fragment resumes.
        LogicHttpRequest.getInstance().getMyExamBaomingList(mHandler);
    }


    public static MyexamFragment_baoming getInstance(Bundle bundle) {
        meBaomingFrg = new MyexamFragment_baoming();
        // Arguments are attached only when a bundle is given.
        if (bundle != null) {
            meBaomingFrg.setArguments(bundle);
        }
        return meBaomingFrg;
    }
}
