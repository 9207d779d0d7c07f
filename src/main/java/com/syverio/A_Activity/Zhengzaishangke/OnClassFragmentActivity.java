/*
 * Hosts a class-session screen that swaps one of five fragments into a single frame as
 * radio-button tabs are tapped, keeps the display on, and shows session dialogs. Control arrives
 * three ways: tab taps through onClick, FirstEvent posts handled by onEventMainThread, and in-app
 * broadcasts handled by the inner receiver, which picks an action from string flags in the intent
 * extras. Lifecycle callbacks write screen-state flags held in common. The session ends (course
 * fields cleared, BaseApplication.killAllActivities called, screen finished) once neither
 * common.isConnectToTeacher nor common.isDingshiqiCourseStart holds. EventBus and receiver
 * registration made in onCreate are undone in onDestroy.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.A_Activity.OriginalBook.BookSingleActivity;
import com.syverio.A_Activity.T1CourseActivities.T1HomeworkDetailActivity;
import com.syverio.A_Activity.T1CourseActivities.T1HuodongDetailActivity;
import com.syverio.A_Activity.T1CourseActivities.T1ResourceDetailActivity;
import com.syverio.A_Activity.T1CourseActivities.T1fragment_Homework;
import com.syverio.A_Activity.T1CourseActivities.T1fragment_Huodong;
import com.syverio.A_Activity.T1CourseActivities.T1fragment_index;
import com.syverio.A_Activity.T1CourseActivities.T1fragment_resource;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OnClassFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Built with toString(), so it reads "class " followed by the full class name; log lines then
     * add it again as TAG + ":".
     */
    private static final String TAG = OnClassFragmentActivity.class.toString();
    /**
     * Created and registered in onCreate; onDestroy unregisters it when it is non-null.
     */
    BR_OnClassFragmentActivity onclassReceiver;
    private RadioButton rb_tab0, rb_tab1, rb_tab2,rb_tab3,rb_tab4;
    RelativeLayout titleRL;

    /**
     * Each fragment field is overwritten with a new instance on every switch to its tab, so it
     * holds only the most recently created fragment of that kind.
     */
    private OnClassFragmentIndex indexFragment;
    private T1fragment_index jiaocaiFragment;
    private T1fragment_Huodong huodongFragment;
    private T1fragment_resource resourceFragment;
    private T1fragment_Homework homeworkFragment;


    private FrameLayout onclassFrameLayoutMain;
    private FragmentManager fragmentManager;
    TextView textTitle;
    /**
     * Index of the last tapped tab, 0 to 4, in the order onClick lists the tabs.
     */
    int clickWhich = 0;
    /**
     * Set to this activity in onCreate; the receiver and dialogs use it to build dialogs and start
     * activities.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onclass_mainfragment);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Adds this screen to BaseApplication's activity tracking; onDestroy removes it again.
        BaseApplication.addActivity(this);
        mContext = this;
        // Subscribes only when not already registered, so this instance is registered with
        // EventBus once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onclassReceiver = new BR_OnClassFragmentActivity();
        IntentFilter filter = new IntentFilter();
        // The action is the fully qualified class name; a broadcast must use exactly this string
        // for onReceive to run.
        filter.addAction(OnClassFragmentActivity.class.getName());
        // Only this app's own broadcasts reach the class screen, never another app's.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(onclassReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the export flag is unavailable, so delivery is limited to senders
            // holding the permission named from the package name plus
            // ".permission.CLASS_BROADCAST".
            registerReceiver(onclassReceiver, filter, getPackageName() + ".permission.CLASS_BROADCAST", null);
        }
        // Must follow setContentView, since it looks up views in that layout and loads the first
        // fragment.
        initOnclassFragmentView();
    }

    @Override
    protected void onResume() {
        // The flags are set first, then the session check runs.
        common.isOnclassFrgActivity = true;
        common.isResume = true;
        common.isTopActivity = true;
        common.isOnFrontOfApp = true;
        // When neither the teacher connection nor the timer-started course flag is set, the
        // current course fields are cleared and the class is ended; super.onResume still runs
        // afterwards on both paths.
        if (!common.isConnectToTeacher&&!common.isDingshiqiCourseStart) {
            common.onClassKCB = null;
            common.onClassCourseName = null;
            System.out.println("主动下课");
            BaseApplication.killAllActivities();
            finish();
        }
        super.onResume();
    }

    /**
     * Chooses an action from event.getMsgType(): this class's simple name may stop the class,
     * "hideOnclassActivityQKTInfo" dismisses the progress dialog, and
     * "OnclassFragmentShowQuedingDialog" asks whether to keep connecting.
     */
    public void onEventMainThread(FirstEvent event) {
        if (OnClassFragmentActivity.class.getSimpleName().equals(event.getMsgType())) {

            // The stop message takes effect only under the same condition onResume checks;
            // otherwise it is ignored.
            if ("stopOnClassFragmentActivity".equals(event.getMsg()) && !common.isConnectToTeacher&&!common.isDingshiqiCourseStart) {
                common.onClassKCB = null;
                common.onClassCourseName = null;
                System.out.println("主动下课");
                BaseApplication.killAllActivities();
                finish();
            }
        } else if ("hideOnclassActivityQKTInfo".equals(event.getMsgType())) {
            disMissDiaLog();
        } else if ("OnclassFragmentShowQuedingDialog".equals(event.getMsgType())) {
            // Repeated requests while a confirm dialog is open are dropped, so only one is shown
            // at a time.
            if (isShowingDialog)
                return;
            isShowingDialog = true;
            showQuedingDialog();
        }
    }

    /**
     * True from the moment a confirm dialog is requested until its positive, negative or cancel
     * callback clears it.
     */
    boolean isShowingDialog = false;

    /**
     * Continue stamps common.connectingQKTTime with the current time as "yyyy-MM-dd HH:mm:ss";
     * cancel hides the progress dialog and clears common.isConnectingQKT. All three exits reset
     * isShowingDialog so the next request can show a dialog.
     */
    private void showQuedingDialog() {
        Dialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("是否继续连接")
                .setMessage("连接暂无响应，请确认是否继续连接")
                .setPositiveButton("继续连接", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        common.connectingQKTTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        isShowingDialog = false;
                    }
                })
                .setNegativeButton("取消连接", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null) {
                            // hide() keeps the instance in progressDialog, so a later dialog()
                            // call shows the same object again.
                            progressDialog.hide();
                        }
                        common.isConnectingQKT = false;
                        isShowingDialog = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isShowingDialog = false;
                    }
                })
                .create();
        alertDialog.show();

    }


    @Override
    public void onClick(View v) {
        // Each tab id sets clickWhich, the title text and the fragment; textTitle is also wired to
        // this listener, but its id reaches the default case and nothing happens.
        switch (v.getId()) {

            case R.id.onclassfrg0:
                clickWhich = 0;
                textTitle.setText("上课主页");
                turnToIndexFragment();
                break;
            case R.id.onclassfrg1:
                clickWhich = 1;
                textTitle.setText("教材");
                turnToJiaocaiFragment();
                break;

            case R.id.onclassfrg2:
                clickWhich = 2;
                textTitle.setText("互动");
                turnToHuodongFragment();
                break;
            case R.id.onclassfrg3:
                clickWhich = 3;
                textTitle.setText("资源");
                turnToResourceFragment();
                break;
            case R.id.onclassfrg4:
                clickWhich = 4;
                textTitle.setText("作业");
                turnToHomeworkFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Each turnTo method builds a new fragment and replaces whatever the frame holds.
     * commitAllowingStateLoss lets the switch run even after state was saved, at the cost that it
     * may not survive a state restore.
     */
    private void turnToIndexFragment() {
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        indexFragment = new OnClassFragmentIndex();
        transaction2.replace(R.id.onclassFrameLayoutMain, indexFragment);
        transaction2.commitAllowingStateLoss();
    }

    private void turnToJiaocaiFragment() {
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        jiaocaiFragment = new T1fragment_index();
        transaction2.replace(R.id.onclassFrameLayoutMain, jiaocaiFragment);
        transaction2.commitAllowingStateLoss();
    }

    private void turnToResourceFragment() {
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        resourceFragment = new T1fragment_resource();
        transaction2.replace(R.id.onclassFrameLayoutMain, resourceFragment);
        transaction2.commitAllowingStateLoss();
    }

    private void turnToHuodongFragment() {
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        huodongFragment = new T1fragment_Huodong();
        transaction2.replace(R.id.onclassFrameLayoutMain, huodongFragment);
        transaction2.commitAllowingStateLoss();
    }

    private void turnToHomeworkFragment() {
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        homeworkFragment = new T1fragment_Homework();
        transaction2.replace(R.id.onclassFrameLayoutMain, homeworkFragment);
        transaction2.commitAllowingStateLoss();
    }


    /**
     * The empty body consumes the back key, so back cannot leave the class screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Holds the last sign-in dialog shown, so hideQiandaoDialog can dismiss it; each show replaces
     * the reference.
     */
    private AlertDialog qiandaoDialog;

    /**
     * Confirm sends the sign-in for common.signId with empty strings for the remaining arguments;
     * outside touches do not close the dialog.
     */
    public void showQiandaoDialog() {
        qiandaoDialog = new AlertDialog.Builder(mContext)
                .setTitle("签到")
                .setMessage("点击确定按钮进行签到")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LogicHttpRequest.getInstance().stuSaveSignToServer(null, common.signId, "", "", "");
                    }
                }).create();
        qiandaoDialog.setCanceledOnTouchOutside(false);

        qiandaoDialog.show();
    }

    /**
     * Does nothing when no sign-in dialog was created or it is no longer showing.
     */
    public void hideQiandaoDialog() {

        if (qiandaoDialog != null && qiandaoDialog.isShowing()) {
            qiandaoDialog.dismiss();
        }

    }

    /**
     * Created on the first dialog() call and reused after that.
     */
    ProgressDialog progressDialog;

    /**
     * Builds the progress dialog once, then only updates its message; it cannot be cancelled with
     * the back key.
     */
    protected void dialog(String msg) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消

        progressDialog.show();
    }

    /**
     * Before the first dialog() call there is no instance, and this does nothing.
     */
    protected void updateDialogMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    protected void disMissDiaLog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up the title and tab views, sends their clicks to onClick, and loads the index tab as
     * the starting content.
     */
    private void initOnclassFragmentView() {
        titleRL = (RelativeLayout) findViewById(R.id.onclassfrgTitleRL);
        textTitle = (TextView) findViewById(R.id.onclassMainFragmentActivityTitle);
        textTitle.setOnClickListener(this);
        rb_tab0 = (RadioButton) findViewById(R.id.onclassfrg0);
        rb_tab1 = (RadioButton) findViewById(R.id.onclassfrg1);
        rb_tab2 = (RadioButton) findViewById(R.id.onclassfrg2);
        rb_tab3 = (RadioButton) findViewById(R.id.onclassfrg3);
        rb_tab4 = (RadioButton) findViewById(R.id.onclassfrg4);

        onclassFrameLayoutMain = (FrameLayout) findViewById(R.id.onclassFrameLayoutMain);

        rb_tab0.setOnClickListener(this);
        rb_tab1.setOnClickListener(this);
        rb_tab2.setOnClickListener(this);
        rb_tab3.setOnClickListener(this);
        rb_tab4.setOnClickListener(this);

        // Has to be set before turnToIndexFragment below, which begins its transaction on it.
        fragmentManager = getSupportFragmentManager();

        turnToIndexFragment();

    }

    @Override
    protected void onPause() {
        // Marks the screen as no longer resumed or on top and records common.pauseTime in the
        // common.strDateFormateMillSec format; isOnFrontOfApp is left as onResume set it.
        common.isOnclassFrgActivity = false;
        common.isResume = false;
        common.pauseTime = new SimpleDateFormat(common.strDateFormateMillSec).format(new Date());
        common.isTopActivity = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Removes this screen from the tracking that onCreate added it to.
        BaseApplication.removeActivity(this);

        System.out.println(OnClassFragmentActivity.class.getSimpleName() + " 调用ondestroy方法");
        if (onclassReceiver != null) {
            unregisterReceiver(onclassReceiver);
        }

        // Matches the register call in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Unless putHandsDown is "true", it first stops a foreground resource download and calls
     * killAllActivities. After that, qiandao is checked on its own, and then the first matching
     * flag in the else-if chain picks a single action.
     */
    public class BR_OnClassFragmentActivity extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialogs below need this screen; a receiver registered with export flags may be
            // handed its base context instead.
            context = OnClassFragmentActivity.this;
            // Every flag below is read from these extras by key, mostly as the string "true".
            Bundle bundle = intent.getExtras();

            // Every broadcast except hands-down first tells a resource detail screen in the
            // foreground to stop downloading.
            if (!"true".equals(bundle.getString("putHandsDown"))) {
                if (ViewUtil.isTargetActivityFrontOfApp(T1ResourceDetailActivity.class.toString())) {
                    Log.i("", "资源在前台呢，先停止下载");
                    EventBus.getDefault().post(new FirstEvent(T1ResourceDetailActivity.class.getSimpleName(), "stopDownload"));
                }
            }

            // BaseApplication.killAllActivities runs before any branch below starts its screen.
            if (!"true".equals(bundle.getString("putHandsDown"))) {
                BaseApplication.killAllActivities();
            }

            if (bundle != null) {
                // qiandao is a separate if, so one broadcast can show the sign-in dialog and also
                // take a branch of the chain that follows.
                if ("true".equals(bundle.getString("qiandao"))) {
                    Log.i(TAG, TAG+":"+"签到");
                    showQiandaoDialog();
                }
                if ("true".equals(bundle.getString("hideQiandaoDialog"))) {
                    Log.i(TAG, TAG+":"+"关闭签到");
                    hideQiandaoDialog();
                } else if ("true".equals(bundle.getString("homework"))) {
                    Log.i(TAG, TAG+":"+"作业");
                    // The value holds two comma-separated ids; for example, "12,34" gives sendId
                    // "12" and homeworkId "34". An empty value opens nothing.
                    if (!bundle.getString("sendId+homeworkId").isEmpty()) {
                        String[] sIdHwId = bundle.getString("sendId+homeworkId").split(",");
                        Intent goHWintent = new Intent(mContext, T1HomeworkDetailActivity.class);
                        goHWintent.putExtra("sendId", sIdHwId[0]);
                        goHWintent.putExtra("homeworkId", sIdHwId[1]);
                        // SINGLE_TOP reuses the detail screen if it is already at the top instead
                        // of stacking another.
                        goHWintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(goHWintent);
                    }
                } else if ("true".equals(bundle.getString("resource"))) {
                    Log.i(TAG, TAG+":"+"资源");
                    // An empty detailId opens nothing; otherwise the id is passed on to the
                    // resource detail screen.
                    if (!bundle.getString("detailId").isEmpty()) {
                        String detailId = bundle.getString("detailId");
                        Intent goHWintent = new Intent(mContext, T1ResourceDetailActivity.class);
                        goHWintent.putExtra("detailId", detailId);
                        goHWintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(goHWintent);
                    }
                } else if ("true".equals(bundle.getString("huodong"))) {
                    Log.i(TAG, TAG+":"+"活动");
                    if (!bundle.getString("detailId").isEmpty()) {
                        String detailId = bundle.getString("detailId");
                        Intent goHWintent = new Intent(mContext, T1HuodongDetailActivity.class);
                        goHWintent.putExtra("detailId", detailId);
                        goHWintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(goHWintent);
                    }
                } else if ("true".equals(bundle.getString("pingjia"))) {
                    Log.i(TAG, TAG+":"+"评价");
                    // Built on context, which was set to this activity above; the score text comes
                    // from the "content" extra.
                    AlertDialog diaa = new AlertDialog.Builder(context)
                            .setTitle("老师已对您做出评价")
                            .setMessage("您的分数为 ： " + bundle.getString("content"))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                    diaa.setCancelable(false);
                    diaa.setCanceledOnTouchOutside(false);
                    // Shown only while this activity is not finishing, so the dialog is not
                    // attached to a closing window.
                    if (context != null && !((Activity) context).isFinishing()) {
                        diaa.show();
                    }
                } else if ("true".equals(bundle.getString("gotoJiaocai"))) {
                    Log.i(TAG, TAG+":"+"教材");
                    Intent gotoJiaocai = new Intent(mContext, BookSingleActivity.class);
                    gotoJiaocai.putExtra("pageNum", bundle.getString("pageNum"));
                    gotoJiaocai.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(gotoJiaocai);
                } else if ("true".equals(bundle.getString("putHandsDown"))) {
                    Log.i(TAG, TAG+":"+"手放下");
                    EventBus.getDefault().post(new FirstEvent(null, "onclassfrgindexQuxiaojushou"));
                } else if (bundle.getBoolean("shangwang")) {
                    Intent shangwang = new Intent(mContext, ShangwangActivity.class);
                    shangwang.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(shangwang);
                } else if ("true".equals(bundle.getString("zubo"))) {//组播
                    Log.i(TAG, TAG+":"+"组播");
                    Intent zubo = new Intent();
                    // A common.zuboPath that contains "rtmp" anywhere opens RTMPPlayer; any other
                    // path opens VitamioMediaPlayer.
                    if (common.zuboPath.indexOf("rtmp") != -1) {
                        zubo.setClass(mContext, RTMPPlayer.class);
                    } else {
                        zubo.setClass(mContext, VitamioMediaPlayer.class);
                    }
                    zubo.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(zubo);
                } else if ("true".equals(bundle.getString("xuanzhongni"))) {//选中提问
                    Log.i(TAG, TAG+":"+"被老师选中提问");
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("您被老师选中").setMessage("请答题").setPositiveButton("确定", null).create();

                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    if (context != null && !((Activity) context).isFinishing()) {
                        dialog.show();
                    }
                } else if ("true".equals(bundle.getString("tishiWeixiazai"))) {
                    Toast.makeText(mContext, "书籍未下载，请先下载书籍", Toast.LENGTH_SHORT).show();
                } else if ("true".equals(bundle.getString("qiangdaBegin"))) {
                    Log.i(TAG, TAG+":"+"开始抢答");
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("开始抢答").setMessage("开始抢答").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        // Confirm sends the JSON object {"CMD":"42"} through
                                        // RabbitHandler; any exception from building or sending it
                                        // is caught here.
                                        jsonObj.put("CMD","42");
                                        RabbitHandler.getInstance().sendMessage(jsonObj);
                                    } catch (Exception e) {
                                    }

                                }
                            }).create();

                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else if ("true".equals(bundle.getString("showBeRankedByOther"))) {
                    // Shows the rater's "userName" and the "point" value from the extras in a
                    // plain notice dialog.
                    ViewUtil.getInstance().showDialogWithNothingTODO(mContext, "来自" + bundle.getString("userName") + "的评分", bundle.getString("userName") + " 给您评了 " + bundle.getString("point") + " 分");
                }

            }
        }
    }


}
