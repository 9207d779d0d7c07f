/*
 * Shows the self-test list for the current course and offers two tiles that open other activities.
 * A course whose id starts with "free" gets only a toast from either tile and never loads or
 * requests test data. For other courses, onCreateView fills the list from the local database. Each
 * onResume asks the server to sync, and the handler reloads the same query from the database when
 * message 210004 arrives. partList is the list the adapter draws from and is refilled in place.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syverio.A_Activity.T5settings.ActivityZiceCuoti;
import com.syverio.A_Activity.T5settings.ActivityZiceXuanZSD;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.T1ZiceAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.ZiceModel;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页->课程->自测->frg
 *包含自测开始和需错试卷
 */
public class T1fragment_Zice extends Fragment implements
        AdapterView.OnItemClickListener {

    /**
     * Only getInstance assigns this, so it holds the most recently built instance, not one the
     * framework recreates on its own.
     */
    public static T1fragment_Zice zice;
    public static String TAG = "T1fragment_Zice";
    private View rootView;
    /**
     * Raw rows from the database for the current user and course; replaced by each new query
     * result.
     */
    public List<ZiceModel> zmList;
    public ListView listview;
    public T1ZiceAdapter ziceAdapter;
    /**
     * The list given to the adapter; it is cleared and refilled but never reassigned, so
     * notifyDataSetChanged sees the new rows.
     */
    public List<ZiceModel> partList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.t1fragment_zice, container, false);
        RelativeLayout kaishiRL = (RelativeLayout) rootView.findViewById(R.id.ziceKaishi);
        RelativeLayout cuotibenRL = (RelativeLayout) rootView.findViewById(R.id.ziceCuotiben);
        kaishiRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Courses whose id starts with "free" get only a long toast here; the error-book
                // tile below applies the same rule.
                if (common.courseId.startsWith("free")){
                    Toast.makeText(getActivity(), "轻课堂上课时，自测不可用", Toast.LENGTH_LONG).show();
                }else {
                    Intent i = new Intent(getActivity(), ActivityZiceXuanZSD.class);
                    // SINGLE_TOP keeps a second copy of the target activity from stacking if it is
                    // already on top.
                    i.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            }
        });

        cuotibenRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (common.courseId.startsWith("free")){
                    Toast.makeText(getActivity(), "轻课堂上课时，错题本不可用", Toast.LENGTH_LONG).show();
                }else {
                    Intent i = new Intent(getActivity(), ActivityZiceCuoti.class);
                    i.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            }
        });
        //自测知识点列表
        listview = ((com.handmark.pulltorefresh.library.PullToRefreshListView) rootView.findViewById(R.id.ziceListview)).getRefreshableView();
        zmList = new ArrayList<ZiceModel>();
        partList = new ArrayList<ZiceModel>();
        // For "free" courses nothing is queried, so the adapter starts with an empty list.
        if (!common.courseId.startsWith("free")){
            zmList= DBManagerHelper.getInstance().getZiceByCourseId(common.userId, common.courseId);
            if (zmList != null && zmList.size()>0){
                for (ZiceModel zm : zmList){
                    partList.add(zm);
                }
            }
        }
        ziceAdapter = new T1ZiceAdapter(getActivity(), partList);
        listview.setAdapter(ziceAdapter);
        listview.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        // The request does not return data here; completion is reported to mHandler, which then
        // reads the database again.
        if (!common.courseId.startsWith("free")){
            Log.i(TAG, "onresume 开始请求数据");
            LogicHttpRequest.getInstance().initZiceDataFromServer(mHandler);
        }
        super.onResume();
    }




    public static T1fragment_Zice getInstance(Bundle args) {
        zice = new T1fragment_Zice();

        if (args != null) {
            zice.setArguments(args);
        }
        return zice;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only 210004 is handled; any other code leaves the list as it is.
            switch (msg.what) {
            case 210004: {
                Log.i(TAG, "zice onresume请求数据成功");
                if (zmList != null && zmList.size()>0){
                    zmList.clear();
                }
                if (partList != null && partList.size() > 0){
                    partList.clear();
                }
                // Queries again with the userId and courseId current when the message arrives,
                // which may differ from those used in onCreateView.
                zmList= DBManagerHelper.getInstance().getZiceByCourseId(common.userId, common.courseId);
                if (zmList != null && zmList.size()>0){
                    for (ZiceModel zm : zmList){
                        partList.add(zm);
                    }
                }
                ziceAdapter.notifyDataSetChanged();
                break;
            }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        // A click only logs the chosen model; no screen is opened.
        Log.i(TAG, partList.get(position).toString());

    }
}
