/*
 * Shows a resource library screen with three parts: a pull-to-refresh list of resources read from
 * the local database, a left sliding menu holding a course-structure tree, and three tabs (all,
 * hot, downloaded) that choose which rows are listed. Choosing an organization arrives as an
 * EventBus event. That event clears the stored course structures and asks LogicHttpRequest for new
 * ones, and the replies come back through the handler by message code. Confirming a tree node
 * stores its id through SPUtil, clears the resource table and requests pages one at a time until
 * an end code arrives. zuzhuangData rebuilds the shown list from the database, the current tab,
 * the filter and local files, and many paths end by calling it.
 */
package com.syverio.A_Activity.T5settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.D_Adapters.SimpleTreeAdapter;
import com.syverio.D_Adapters.ZiyuankuAdapter;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.CourseStructModel;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.ResourceKuModel;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.Utils.TreeUtils.FileBean;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ZiyuankuActivity extends BaseActivity {
    public static final String TAG = ZiyuankuActivity.class.toString();
    Context context;
    /**
     * Holds the next page index to request. Each request sends the current value and then
     * increments it. Because it is static, every instance shares it for the life of the process.
     */
    static int pageInt = 0;
    /**
     * Also static, so a new instance starts with the tab value left by the last one. Only 0, 1 and
     * 2 are ever assigned here.
     */
    static int statusInt = 0;//0 所有资源，1 热门资源，2 已下载

    SlidingMenu menu;
    TextView ziyuankuTitle, ziyuankuBack, ziyuankuShaixuan;
    TextView zykAll, zykrm, zykyxz;
    TextView xuanqudeCourseStruct, xuanquStructQueding;//xuanquStructQueding选取结构确定按钮
    ListView mTree;
    LinearLayout ziyuankuXQZZJG;//ziyuanku选区组织结构


    /**
     * Flat list of tree nodes, refilled from the database each time the tree is rebuilt. The same
     * list instance is handed to the tree adapter.
     */
    private List<FileBean> mDatas2 = new ArrayList<>();

    /**
     * Created on the first tree build and reused for later rebuilds, so its click listener is
     * attached only once.
     */
    TreeListViewAdapter mAdapter;


    PullToRefreshListView resourceListView;
    ZiyuankuAdapter resourceAdapter;
    /**
     * rkmList is replaced by each database query. partList is the instance the adapter shows, so
     * it is only cleared and refilled, never reassigned after loadResourceList.
     */
    List<ResourceKuModel> rkmList, partList;


    /**
     * Scratch file reused for every row in zuzhuangData.
     */
    File tempLocalFile;

    /**
     * The organization comes from SPUtil in onCreate or from an event. The structure id comes from
     * a tree click, or is read back from SPUtil on refresh.
     */
    String chooseOrgId = null;
    String chooseOrgName = null;
    String chooseStructId = null;
    String chooseStructName = null;
    /**
     * 侧滑菜单打开时是否需要重新组装课程目录
     */
    boolean isUpdateStruct = true;

    /**
     * Set by the "zykShaixuan" event and reset to null whenever a new fetch starts, so fetched
     * pages are first shown unfiltered.
     */
    public String searchConditionStr = null;//筛选条件

    /**
     * Passed into every LogicHttpRequest call in this class and switched on the reply code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111://获取课程结构成功
                    disMissDiaLog(context);
                    //移除并且加载
                    DBManagerHelper.getInstance().deleteResourceKuTable();
                    zuzhuangData();
                    // The old structure id no longer fits a new organization. The organization is
                    // stored as "id,name", the form onCreate splits.
                    SPUtil.recordStringValue("ziyuankuStruceId" + common.userId, null);
                    SPUtil.recordStringValue("jiaocaikuOrgIdName" + common.userId, chooseOrgId + "," + chooseOrgName);
                    // The flag is set before toggling so that, when the menu opens, the open
                    // listeners show the dialog and rebuild the tree from the new structures.
                    isUpdateStruct = true;
                    menu.toggle();
                    break;
                case 112://获取课程结构为空，恢复原先的组织机构
                    disMissDiaLog(context);
                    DBManagerHelper.getInstance().deleteResourceKuTable();
                    zuzhuangData();
                    SPUtil.recordStringValue("ziyuankuStruceId" + common.userId, null);
                    Toast.makeText(getApplicationContext(), "获取课程结构为空，请选择其他组织机构", Toast.LENGTH_LONG).show();
                    // Restores the values saved in onEventMainThread just before the request was
                    // sent.
                    chooseOrgId = oldChooseOrgId;
                    chooseOrgName = oldChooseOrgName;
                    ziyuankuTitle.setText(chooseOrgName);
                    break;
                case 121://获取课程对应资源的下一页
                    // Worked example: after the first request pageInt is 1, so this shows page 2,
                    // requests index 1, and leaves pageInt at 2.
                    updateDialogMessage("正在获取课程对应资源,第" + (pageInt + 1) + "页");
                    LogicHttpRequest.getInstance().GetResourceKuByStructId(handler, chooseStructId, pageInt++);
                    break;
                case 122://课程对应资源结束
                    resourceListView.onRefreshComplete();
                    disMissDiaLog(context);
                    // After the last page, switches to the all tab so every fetched row is listed.
                    zykAll.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                    zykrm.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    zykyxz.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    statusInt = 0;
                    zuzhuangData();
                    break;
                case 123://课程对应资源结束，返回结果为空
                    resourceListView.onRefreshComplete();
                    disMissDiaLog(context);
                    break;
                // Only ends the pull animation; the refresh listener posts it when it does no
                // fetch.
                case 100001:
                    resourceListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One-shot flag set by the "ziyuankuToTop" event. When set, the next list rebuild keeps the
     * scroll position.
     */
    boolean isToTop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziyuanku);
        BaseApplication.addActivity(this);
        context = this;
        // Guarded so a second registration is skipped; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must exist before loadResourceList binds the adapter to resourceListView. The
        // adapter must exist before any zuzhuangData call.
        initViewAndData();
        loadResourceList();
        // Written as "id,name" by handler case 111; null means no organization has been chosen
        // yet. hehe[1] is the text between the first and second commas.
        String orgIdName = SPUtil.getStringValue("jiaocaikuOrgIdName" + common.userId);
        if (orgIdName == null) {
            ziyuankuTitle.setText("请选择");
        } else {
            String[] hehe = orgIdName.split(",");
            chooseOrgId = hehe[0];
            chooseOrgName = hehe[1];
            ziyuankuTitle.setText(chooseOrgName);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including right after onCreate. Returning from the filter or
        // detail screens therefore re-checks which files are downloaded.
        zuzhuangData();
        super.onResume();
    }

    public void initViewAndData() {
        // configure the SlidingMenu

        menu = new SlidingMenu(this);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMode(SlidingMenu.LEFT);//设置从左划出
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // 设置滑动菜单视图的宽度，屏幕的偏移量
        menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeEnabled(true);
        menu.setFadeDegree(0.5f);
        // Replaces the fullscreen touch mode set above; the last call wins.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);//只从边缘滑出
        menu.setMenu(R.layout.slidingmenu);
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // This dialog is dismissed by zuzhuangCourseStructListView in both its branches.
                if (isUpdateStruct)
                    dialog(context, "正在加载数据");
            }
        });
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                if (isUpdateStruct) {
                    // Cleared first so later opens skip the rebuild until case 111 sets the flag
                    // again.
                    isUpdateStruct = false;
                    zuzhuangCourseStructListView();
                }
            }
        });

        //slidingMenu按钮
        TextView toggleBtn = (TextView) findViewById(R.id.ziyuanku_open_coursestruct);
        toggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
            }
        });
        mTree = (ListView) findViewById(R.id.slidingListview);
        xuanqudeCourseStruct = (TextView) findViewById(R.id.xuanqudeCourseStruct);
        ziyuankuTitle = (TextView) findViewById(R.id.ziyuankuTitle);
        xuanquStructQueding = (TextView) findViewById(R.id.slidingQueding);
        xuanquStructQueding.setOnClickListener(new ZiyuankuOnclickListener());
        ziyuankuXQZZJG = (LinearLayout) findViewById(R.id.ziyuankuXQZZJG);
        ziyuankuXQZZJG.setOnClickListener(new ZiyuankuOnclickListener());

        ziyuankuBack = (TextView) findViewById(R.id.ziyuanku_Back);
        ziyuankuBack.setOnClickListener(new ZiyuankuOnclickListener());
        ziyuankuShaixuan = (TextView) findViewById(R.id.ziyuankuShaixuan);
        ziyuankuShaixuan.setOnClickListener(new ZiyuankuOnclickListener());
        resourceListView = (PullToRefreshListView) findViewById(R.id.resourceListView);
        // Only pull-down is enabled, so the empty onPullUpToRefresh is never reached.
        resourceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        resourceListView.getLoadingLayoutProxy(false, true).setPullLabel("刷新资源...");
        resourceListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        resourceListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        resourceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {//刷新和加载更多
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {//刷新
                // Refreshes only in the all tab. Other tabs post 100001 so the spinner stops.
                if (statusInt == 0) {
                    chooseStructId = SPUtil.getStringValue("ziyuankuStruceId" + common.userId);
                    if (chooseStructId != null) {
                        pageInt = 0;
                        // 根据课程id获取资源
                        LogicHttpRequest.getInstance().GetResourceKuByStructId(handler, chooseStructId, pageInt++);
                        dialog(context, "正在获取课程对应资源,第1页");
                        searchConditionStr = null;
                    } else {
                        ViewUtil.toast(ZiyuankuActivity.this, "请先选取课程结构");
                        handler.sendEmptyMessage(100001);
                    }
                } else {
                    handler.sendEmptyMessage(100001);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        resourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by the list's header row, so position 1 maps to partList
                // index 0.
                if (partList.get(position - 1).getViewUrl() != null) {
                    Intent intent = new Intent(getApplicationContext(), ZiyuankuKuDetailActivity.class);
                    intent.putExtra("detailId", partList.get(position - 1).getResourceId());
                    intent.putExtra("viewUrl", partList.get(position - 1).getViewUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(ZiyuankuActivity.this, "viewurl为空，无法进入详情页", Toast.LENGTH_LONG).show();
                }
            }
        });
        zykAll = (TextView) findViewById(R.id.zykAll);
        zykrm = (TextView) findViewById(R.id.zykrm);
        zykyxz = (TextView) findViewById(R.id.zykyxz);
        zykAll.setOnClickListener(new ZiyuankuOnclickListener());
        zykrm.setOnClickListener(new ZiyuankuOnclickListener());
        zykyxz.setOnClickListener(new ZiyuankuOnclickListener());
    }

    public void loadResourceList() {
        rkmList = new ArrayList<>();
        partList = new ArrayList<>();
        // The adapter keeps a reference to partList, which is why zuzhuangData refills that same
        // list.
        resourceAdapter = new ZiyuankuAdapter(getApplicationContext(), partList);
        resourceListView.setAdapter(resourceAdapter);
        zuzhuangData();//组装资源数据
    }


    /**
     * 初始化CourseStructListView
     */
    public void zuzhuangCourseStructListView() {
        // Cleared rather than replaced because the tree adapter holds this instance.
        if (mDatas2 != null && mDatas2.size() > 0)
            mDatas2.clear();

        List<CourseStructModel> csmList = new ArrayList<>();
        csmList = DBManagerHelper.getInstance().getCourseStructByUserId(common.userId);
        if (csmList != null && csmList.size() > 0) {
            for (CourseStructModel csm : csmList) {
                // Nodes without a parent get parent id "0". For example, a top node "A" becomes
                // FileBean("A", "0", ...), and a child "B" under it becomes FileBean("B", "A",
                // ...).
                if (csm.getParentId() == null) {
                    mDatas2.add(new FileBean(csm.getNodeId(), "0", csm.getNodeName(), "1"));
                } else {
                    mDatas2.add(new FileBean(csm.getNodeId(), csm.getParentId(), csm.getNodeName(), "1"));
                }
            }


            try {
                if (mAdapter == null) {
                    mAdapter = new SimpleTreeAdapter<>(mTree, this, mDatas2, (int) (0));
                    mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(Node node, int position) {
                            // Only records the choice and shows it; nothing is fetched until the
                            // confirm button is pressed.
                            chooseStructId = node.getId();
                            chooseStructName = node.getName();
                            xuanqudeCourseStruct.setText("您已选择:\n " + chooseStructName);
                        }
                    });
                    mTree.setAdapter(mAdapter);
                } else {
                    mAdapter.customNotifyDatasetChanged(mDatas2, (int) (0));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            disMissDiaLog(context);
        } else {
            disMissDiaLog(context);
            // Reached when no structures are stored for this user, for example before any
            // organization has been chosen.
            createQuedingDialog("未获取到课程结构，请先选择组织机构", null, "确定");
        }
    }

    /**
     * 根据状态组装相对应的列表
     * 所有资源，热门资源，已下载
     * rkmList 从数据库中查取到的
     * partList 展示列表的
     */
    private void zuzhuangData() {
        if (partList != null && partList.size() > 0)
            partList.clear();
        // The downloaded tab reads the same "all" rows and filters them in the loop below.
        if (statusInt == 0 || statusInt == 2) {
            if (searchConditionStr != null)
                rkmList = DBManagerHelper.getInstance().getResourceKuListByCondition(searchConditionStr, "all");
            else
                rkmList = DBManagerHelper.getInstance().getResourceKuList("all");
        } else if (statusInt == 1) {
            if (searchConditionStr != null)
                rkmList = DBManagerHelper.getInstance().getResourceKuListByCondition(searchConditionStr, "hot");
            else
                rkmList = DBManagerHelper.getInstance().getResourceKuList("hot");
        }
        if (rkmList != null && rkmList.size() > 0) {
            for (ResourceKuModel rkm : rkmList) {
                if (rkm.getViewUrl() != null) {
                    // Approver is reused as a downloaded flag: "y" when a file named by
                    // getLastFileName of the view URL exists under appRootPath + "resource/",
                    // otherwise "n".
                    tempLocalFile = new File(common.appRootPath + "resource/" + StringUtil.getLastFileName(rkm.getViewUrl()));
                    if (tempLocalFile.exists()) {
                        rkm.setApprover("y");
                    } else {
                        rkm.setApprover("n");
                    }
                } else {
                    rkm.setApprover("n");
                }
                // Tab 2 keeps only rows marked "y"; other tabs keep every row.
                if (statusInt == 2) {
                    if ("y".equals(rkm.getApprover()))
                        partList.add(rkm);
                } else {
                    partList.add(rkm);
                }
            }
        }

        // Runs even when nothing was found, so a cleared list is redrawn empty.
        resourceAdapter.notifyDataSetChanged();
        // Example: after a "ziyuankuToTop" event, the next call clears the flag and keeps the
        // position; the call after that scrolls back to the first row.
        if (isToTop) {
            isToTop = false;
        } else {
            resourceListView.setSelectionTo0();
        }
    }

    public void onEventMainThread(FirstEvent event) {
        if ("ziyuankuJigou".equals(event.getMsgType())) {
            // A limit of 2 keeps any commas in the name inside jigou[1].
            String[] jigou = event.getMsg().split(",", 2);
            // Saved so that handler case 112 can restore them if the new organization has no
            // structures.
            oldChooseOrgId = chooseOrgId;
            oldChooseOrgName = chooseOrgName;
            chooseOrgId = jigou[0];
            chooseOrgName = jigou[1];
            ziyuankuTitle.setText(chooseOrgName);
            // Old structures are deleted before the request, so the tree rebuilt after case 111
            // holds only the new organization's nodes.
            DBManagerHelper.getInstance().deleteCourseStructByUserId(common.userId);
            dialog(context, "正在加载课程目录，请稍候");
            LogicHttpRequest.getInstance().getCourseStructFromServerByOrgId(chooseOrgId, handler);
        } else if ("xuanqujigouNull".equals(event.getMsgType())) {
            chooseOrgId = null;
            chooseOrgName = null;
            ziyuankuTitle.setText("组织机构为空");
        } else if ("zykShaixuan".equals(event.getMsgType())) {
            searchConditionStr = event.getMsg();
            zuzhuangData();
        } else if ("ziyuankuToTop".equals(event.getMsgType())) {
            isToTop = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from the BaseApplication registry, as the back button below also
        // does.
        BaseApplication.removeActivity(this);
        super.onBackPressed();
    }

    /**
     * 点击事件
     */
    class ZiyuankuOnclickListener implements View.OnClickListener {
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //筛选
                case R.id.ziyuankuShaixuan:
                    Intent shaixuan = new Intent(ZiyuankuActivity.this, ZiyuankuShaixuanActivity.class);
                    startActivity(shaixuan);
                    break;
                //返回
                case R.id.ziyuanku_Back:
                    ZiyuankuActivity.this.finish();
                    BaseApplication.removeActivity(ZiyuankuActivity.this);
                    break;
                //选取组织结构
                case R.id.ziyuankuXQZZJG:
                    Intent intent = new Intent(ZiyuankuActivity.this, XuanquJigouActivity.class);
                    intent.putExtra("isZiyuanku", true);
                    startActivity(intent);
                    break;
                //所有资源
                case R.id.zykAll:
                    // Each tab highlights itself with the "_h" drawable, resets the other two to
                    // "_a", then rebuilds the list for its status.
                    zykAll.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                    zykrm.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    zykyxz.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    statusInt = 0;
                    zuzhuangData();
                    break;
                //热门资源
                case R.id.zykrm:
                    zykAll.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    zykrm.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                    zykyxz.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    statusInt = 1;
                    zuzhuangData();
                    break;
                //已下载
                case R.id.zykyxz:
                    zykAll.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    zykrm.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_a));
                    zykyxz.setBackground(getResources().getDrawable(R.drawable.t1fraghomeworkbg_h));
                    statusInt = 2;
                    zuzhuangData();
                    break;
                //slidingmenu左菜单确定按钮
                case R.id.slidingQueding:
                    // Closes the menu whether or not a node was chosen; without a structure id,
                    // nothing is fetched.
                    menu.toggle();
                    if (chooseStructId != null) {
                        SPUtil.recordStringValue("ziyuankuStruceId" + common.userId, chooseStructId);
                        pageInt = 0;
                        // Rows from the previous structure are removed before page 0 is requested.
                        DBManagerHelper.getInstance().deleteResourceKuTable();
                        LogicHttpRequest.getInstance().GetResourceKuByStructId(handler, chooseStructId, pageInt++);
                        dialog(context, "正在获取课程对应资源,第1页");
                        searchConditionStr = null;
                    }
                    break;
            }
        }
    }

    /**
     * Start as empty strings and are overwritten by each "ziyuankuJigou" event before its request
     * is sent.
     */
    String oldChooseOrgId = "", oldChooseOrgName = "";


}
