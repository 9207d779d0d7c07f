/*
 * Lets the user pick knowledge points of the current course and starts a self-test built from
 * them. The tree of points is built from nodes in DBManagerHelper, or fetched through
 * LogicHttpRequest when none are stored, and the handler's 1210 case rebuilds it afterwards.
 * Selected nodes sit in the static chooseNodesList, which the grid adapter displays; an EventBus
 * event of type "refreshZixuanZSD" redraws the grid. The start button posts the selected node ids
 * to generateSelfTesting on a pool thread. The parsed ids land in passList, and the handler's 1203
 * case joins them into the "nodeIds" extra for ActivityZiceDetail. Every handler message dismisses
 * the loading dialog.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.ParseJsonUtils;
import com.syverio.D_Adapters.ZiceTreeAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.NodeModel;
import com.syverio.Utils.GridView.MyGridView;
import com.syverio.Utils.GridView.ZiceXuanZSDGridAdapter;
import com.syverio.Utils.HxmListView;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter2;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * zice知识点选择
 */
public class ActivityZiceXuanZSD extends BaseActivity {

    public static final String TAG = ActivityZiceXuanZSD.class.toString();
    public Context context;
    private HxmListView mTree;
    private ZiceTreeAdapter mAdapter;
    /**
     * Shared with the tree adapter; zuzhuangData clears and refills it, then tells the adapter to
     * rebuild.
     */
    private List<FileBean> mDatas2 = new ArrayList<FileBean>();
    MyGridView gridview;
    /**
     * Static, so the list outlives this activity instance; onCreate clears it so each visit starts
     * with no selection. The grid adapter holds this same list, so it must be mutated, not
     * replaced.
     */
    public static List<Node> chooseNodesList; //选中知识点的list集合
    ZiceXuanZSDGridAdapter gridAdapter;
    TextView zixuanZSDCourseName;
    LinearLayout zxzsdUpdater;
    /**
     * Filled by the JSON parser on the worker thread and read by the handler's 1203 case on the
     * main thread.
     */
    public List<String> passList; //解析结果中的节点id，传给自测详情页


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t1zicexuanzsdplay);
        context = this;
        BaseApplication.addActivity(this);
        //event注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(chooseNodesList == null ){
            chooseNodesList = new ArrayList<Node>();
        }else{
            if(chooseNodesList.size()>0){
                chooseNodesList.clear();
            }
        }
        initXuanZSDListview();
        initXuanZSDGridview();
        zxzsdUpdater = (LinearLayout)findViewById(R.id.zxzsdUpdate);
        zxzsdUpdater.setOnClickListener(new myOnClickListener());
        zixuanZSDCourseName = (TextView) findViewById(R.id.zixuanZSDCourseName);
        if(common.zixueChooseCourse!=null){
            zixuanZSDCourseName.setText(common.zixueChooseCourse.getCourseName());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initXuanZSDListview() {
        try {
            mTree = (HxmListView) findViewById(R.id.ziceXuanZSDListView);
            passList = new ArrayList<String>();
            mAdapter = new ZiceTreeAdapter<FileBean>(mTree, this,
                    mDatas2, 1);
            mAdapter.setOnTreeNodeClickListener(new MyOnTreeNodeClickListener());
            mTree.setAdapter(mAdapter);
            List<NodeModel> tempList = new ArrayList<NodeModel>();
            // This query only chooses the path. Null starts a server fetch whose 1210 reply
            // rebuilds the tree, while a non-null list goes to zuzhuangData, which queries again.
            // An empty list therefore shows the no-knowledge-point dialog.
            tempList = DBManagerHelper.getInstance().getNodesByCourseId(common.courseId);
            if (tempList != null) {
                zuzhuangData();
            }else{
                LogicHttpRequest.getInstance().initNodeFromServer(common.courseId,handler);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initXuanZSDGridview(){
        gridview = (MyGridView) findViewById(R.id.zicexuanzsdGridview);
        // The grid shows chooseNodesList directly, so any change to that list only needs a
        // notifyDataSetChanged.
        gridAdapter = new ZiceXuanZSDGridAdapter(context,chooseNodesList);
        gridview.setAdapter(gridAdapter);
    }




    public class MyOnTreeNodeClickListener implements
            TreeListViewAdapter2.OnTreeNodeClickListener2 {
        @Override
        public void onClick(Node node, int position) {
            if (node.isLeaf()) {

            }
        }
    }


    /**
     * Converts each stored node into a FileBean (id, parent id, name, "1"). A null parent becomes
     * "0", which marks a root. For example, node A with no parent gives (A, "0"), and its child B
     * gives (B, A). A null or empty result leaves mDatas2 empty and opens a one-button dialog
     * instead of refreshing the tree.
     */
    private void zuzhuangData() {
        if (mDatas2 != null && mDatas2.size() > 0) {
            mDatas2.clear();
        }
        List<NodeModel> nmList = new ArrayList<NodeModel>();
        nmList = DBManagerHelper.getInstance().getNodesByCourseId(common.courseId);
        if (nmList != null && nmList.size() > 0) {
            for (NodeModel nm : nmList) {
                if (nm.getParentId() == null) {
                    mDatas2.add(new FileBean(nm.getNodeId(), "0", nm.getNodeName(), "1"));
                } else {
                    mDatas2.add(new FileBean(nm.getNodeId(), nm.getParentId(), nm.getNodeName(), "1"));
                }
            }
            mAdapter.customNotifyDatasetChanged((List<FileBean>) mDatas2, 0);
        } else {
            createQuedingDialog("暂未获取到知识点", null, "确定");
        }
    }


    public void getZiceQuestionFromServer(){
        LogicHttpRequest.getInstance().recordUserGuiji("修改", "生成自测试题", 1);
        // The dialog is shown on the UI thread before the worker starts; the handler dismisses it
        // when any reply code arrives.
        dialog(context,"正在加载自测题目");
        // Network work runs on BaseApplication's fixed pool, and results reach the UI only through
        // handler messages.
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            public void run() {
                String url = common.WebSite + common.SecInterfaceAddress + "generateSelfTesting";
                String result = null;
                try {
                    JSONArray jsonArr = new JSONArray();
                    Node node;
                    // For two selected nodes with ids a and b this builds
                    // [{"nodeId":"a"},{"nodeId":"b"}], which is sent as the single form field
                    // "data".
                    for ( int mm=0;mm<chooseNodesList.size();mm++) {
                        node = chooseNodesList.get(mm);
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("nodeId", node.getId());
                        jsonArr.put(mm,jsonObj);
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("data", jsonArr.toString());
                    result = HttpRequestHelper.getInstance().postRequest(url, map);
                    if (result != null) {
                        // Both a null result and the "httpRequestFailed" string from
                        // HttpRequestHelper lead to code 1202, the no-questions-found toast.
                        if (!"httpRequestFailed".equals(result)) {
                            Log.i(TAG, "请求知识节点的 result :" + result);
                            FileUtil.recordInfoToTargetDes("node",result,"/crash/zice/");
                            // Cleared before parsing so ids from an earlier test do not carry into
                            // the next ActivityZiceDetail launch.
                            if (passList != null && passList.size() > 0) {
                                passList.clear();
                            }
                            ParseJsonUtils.getInstance().parseHomeworkFromNodeJsonList(result,
                                    handler, passList);
                        }else{
                            Log.i(TAG, "知识节点请求失败");
                            handler.sendEmptyMessage(1202);
                        }
                    }else {
                        handler.sendEmptyMessage(1202);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // After a server node fetch, 1210 rebuilds the tree from the database; the other
                // codes only show a toast.
                case 1210:
                    Toast.makeText(context,"获取知识点和题目成功",Toast.LENGTH_LONG).show();
                    zuzhuangData();
                    break;
                case 1211:
                    Toast.makeText(context, "获取知识点返回fail", Toast.LENGTH_LONG).show();
                    break;
                case 1202:
                    Toast.makeText(context,"没有找到自测题目，请重新选择知识点",Toast.LENGTH_LONG).show();
                    break;
                case 1212:
                    Toast.makeText(context,"请检查网络",Toast.LENGTH_LONG).show();
                    break;
                case 1203:
                    // Joins passList with commas, for example ["a","b","c"] becomes "a,b,c"; an
                    // empty passList passes an empty string.
                    String passStr = "";
                    for(int kk=0;kk<passList.size();kk++){
                        if(kk==0){
                            passStr = passList.get(kk);
                        }else{
                            passStr = passStr + ","+passList.get(kk);
                        }
                    }
                    Intent intent = new Intent(context, ActivityZiceDetail.class);
                    intent.putExtra("nodeIds",passStr);
                    startActivity(intent);
                    break;
                case 1213:
                    Toast.makeText(context,"获取知识节点的个数为0",Toast.LENGTH_LONG).show();
                    break;
            }
            // Runs after every code, so the dialog opened by the start button or by the update row
            // always closes once a reply is handled.
            disMissDiaLog(context);
        }
    };

    @Override
    protected void quedingClick() {

    }

    // 接收event的post,根据其type对UI做相应操作
    public void onEventMainThread(FirstEvent event) {
        if("refreshZixuanZSD".equals(event.getMsgType())){
            gridAdapter.notifyDataSetChanged();
        }
    }


    public void btnOnClick(View v){
        switch (v.getId()){
            case R.id.zixuanzsdFinish:
                BaseApplication.removeActivity(this);
                finish();
                break;
            case R.id.ziceKaishiBtn:
                // A self-test request is sent only when at least one knowledge point is selected.
                if(chooseNodesList.size()==0){
                    Toast.makeText(context,"请先选择知识点",Toast.LENGTH_LONG).show();
                }else{
                    getZiceQuestionFromServer();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Removes this activity from BaseApplication's tracking before the default back handling
        // finishes it.
        BaseApplication.removeActivity(this);
        super.onBackPressed();
    }



    public class myOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()){
                case R.id.zxzsdUpdate:
                    // Drops the current selection and redraws the grid before fetching nodes
                    // again; the tree is rebuilt in the handler's 1210 case.
                    chooseNodesList.clear();
                    gridAdapter.notifyDataSetChanged();
                    LogicHttpRequest.getInstance().initNodeFromServer(common.courseId,handler);
                    // The reply is posted to handler and can only run after this click returns, so
                    // the dialog is always shown before any dismiss.
                    dialog(context,"从服务器获取知识点，请稍后...");
                    break;
            }
        }
    }

}
