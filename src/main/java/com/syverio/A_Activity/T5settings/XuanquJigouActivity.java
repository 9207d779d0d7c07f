/*
 * Lets the user pick one organisation from a tree built from the locally stored organisation list
 * and returns the choice over the default EventBus. On creation it restores the previously saved
 * choice, then loads organisations from the local database, fetching them from the server when the
 * read returns null. After a successful fetch, handler rebuilds the tree. Tapping a node updates
 * choosedOrgId and choosedOrgName. The finish button posts them as one "id,name" string, with an
 * event type that depends on the isZiyuanku extra, or asks for confirmation when nothing is
 * chosen.
 */
package com.syverio.A_Activity.T5settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.SimpleTreeAdapterTongxunlu;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.OrgInfoModel;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取机构界面
 */
public class XuanquJigouActivity extends BaseActivity {
    Context context;
    private TreeListViewAdapter mAdapter;
    /**
     * Flat node list fed to the tree adapter; it is cleared and refilled on every rebuild.
     */
    private List<FileBean> mDatas2 = new ArrayList<FileBean>();
    TextView chooseTV;//展示当前已选取组织机构
    TextView wanchengBtn;//完成按钮
    String choosedOrgId=null;//默认选取机构为null
    String  choosedOrgName=null;
    ListView mTree;//展示机构列表
    protected ProgressDialog progressDialog;
    /**
     * Set from the isZiyuanku intent extra; it decides which event type the finish button posts.
     */
    boolean isZiyuanku=false;//判断是否是点击了资源库
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanqujigou);
        BaseApplication.addActivity(this);
        context=this;
        if(!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
        isZiyuanku=getIntent().getBooleanExtra("isZiyuanku",false);
        initXuanquViews();//初始化组织机构布局
        initXuanquDatas(); //初始化组织机构数据展示
    }
    /**
     *初始化组织机构界面
     */
    private void initXuanquViews() {
        mTree=(ListView)findViewById(R.id.xuanquList);
        chooseTV=(TextView)findViewById(R.id.xuanquTV);
        //取出本地存放的已选取组织机构
        String orgIdName= SPUtil.getStringValue("jiaocaikuOrgIdName"+common.userId);
        // The saved value is expected in the form "id,name": "12,Sales" restores id "12" and shows
        // the name "Sales". When nothing is stored, the choice stays null.
        if(orgIdName!=null) {
            String hehe[] = orgIdName.split(",");
            choosedOrgId = hehe[0];
            choosedOrgName = hehe[1];
            chooseTV.setText("已选择组织机构:"+choosedOrgName);
        }
        wanchengBtn=(TextView)findViewById(R.id.wanchengTV);

        wanchengBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty id means nothing has been chosen yet, so the screen stays open
                // and asks the user to confirm leaving without a choice.
                if(choosedOrgId!=null&&!choosedOrgId.isEmpty()) {
                    /*取出已选取的机构后，发送事件通知获取值*/
                    if(isZiyuanku)
                        EventBus.getDefault().post(new FirstEvent(choosedOrgId + "," + choosedOrgName, "ziyuankuJigou"));
                    else
                        EventBus.getDefault().post(new FirstEvent(choosedOrgId + "," + choosedOrgName, "xuanquJigou"));

                    BaseApplication.removeActivity(XuanquJigouActivity.this);

                    finish();
                }else{
                    createAlertDiaLog("未选取组织机构","您还未选取组织机构，确定返回？", "取消", "确定");
                }
            }
        });
    }

    /**
     *初始化组织机构数据展示
     */
    private void initXuanquDatas(){
        // The local organisation table is cleared before it is read back. A null result triggers
        // the server fetch, while any non-null list, even an empty one, goes straight to building
        // the tree.
        DBManagerHelper.getInstance().deleteOrgInfo();
        List<OrgInfoModel>  omList=new ArrayList<OrgInfoModel>();
        omList=DBManagerHelper.getInstance().getAllOrgs();

        if(omList==null){
            dialog("正在更新组织机构，请稍候...");
            LogicHttpRequest.getInstance().getOrgInfoFromServer(handler);
        }else{
            //初始化组织机构树状结构
            ZuzhuangDataAndListView();
        }
    }

    private void ZuzhuangDataAndListView(){
        if(mDatas2!=null&&mDatas2.size()>0){
            mDatas2.clear();
        }

        List<OrgInfoModel>  omList=new ArrayList<OrgInfoModel>();
        omList=DBManagerHelper.getInstance().getAllOrgs();
        if(omList!=null){
            for(int i=0;i<omList.size();i++){
                OrgInfoModel om=omList.get(i);
                FileBean fb=null;
                // An organisation with a null or empty parent id is given parent "0" instead, and
                // every node gets "1" as its fourth value.
                if(om.getParentId()!=null&&!om.getParentId().isEmpty()){

                    fb=new FileBean(om.getOrgId(),om.getParentId(),om.getOrgName(),"1");
                }else{

                    fb=new FileBean(om.getOrgId(),"0",om.getOrgName(),"1");
                }
                mDatas2.add(fb);
            }
        }

        // On the first call the adapter is built at level 0, with a listener that records the
        // tapped node as the current choice and shows its name. If construction throws, the trace
        // is printed, mAdapter stays null, and the next rebuild tries again. Later calls only push
        // the refilled list into the existing adapter.
        if (mAdapter == null) {


            try {
                //获取树结构资源
                mAdapter = new SimpleTreeAdapterTongxunlu<FileBean>(mTree, context,
                        mDatas2, 0   );
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        choosedOrgId=node.getId();
                        choosedOrgName=node.getName();
                        chooseTV.setText("已选择组织机构:"+node.getName());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTree.setAdapter(mAdapter);
        } else {
            mAdapter.customNotifyDatasetChanged(mDatas2, 0);
        }
    }

    /**
     * Overrides BaseActivity's positive-click hook: it posts a FirstEvent carrying
     * "xuanqujigouNull" with no value, drops this activity from BaseApplication's list, and
     * finishes.
     */
    @Override
    protected void positiveClick() {
        Log.i("1", "进来确定方法");
        EventBus.getDefault().post(new FirstEvent(null, "xuanqujigouNull"));
        BaseApplication.removeActivity(this);
        finish();

    }
    /**
     * On an "ImUpdate" event the stored contact data is deleted and users are fetched from the
     * server. Replies arrive through the same handler, whose code 1 rebuilds the organisation tree
     * and whose code 2 shows the organisation-load failure toast. Other event types, including
     * null, are ignored.
     */
    public void onEventMainThread(FirstEvent event) {
        //更新通讯录
        if("ImUpdate".equals(event.getMsgType())) {
            dialog("正在更新通讯录，请稍候...");
            DBManagerHelper.getInstance().deleteTongxunluData();
            LogicHttpRequest.getInstance().getUsersFromServer(handler);
        }
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    disMissDiaLog();
                    //初始化组织机构树状结构
                    ZuzhuangDataAndListView();
                    break;
                case 2:
                    disMissDiaLog();
                    Toast.makeText(context, "加载组织机构失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    @Override
    public void onDestroy(){
        System.out.println("=========Found==============onDestroyView===========================");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each call replaces progressDialog, so disMissDiaLog can only close the most recently shown
     * dialog. The dialog cannot be cancelled by the user.
     */
    protected void dialog(String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void disMissDiaLog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        BaseApplication.removeActivity(this);
        super.onBackPressed();
    }
}
