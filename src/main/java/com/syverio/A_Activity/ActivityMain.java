/*
 * Runs the main tabbed screen: five fragments are swapped by a radio group, and app-wide events
 * are turned into navigation and dialogs. onCreate shows a progress dialog, starts a background
 * version check and asks for the course schedule. The version check then sends message 10000000 to
 * the main-thread handler, and that message runs loadView. loadView sets up the views, location,
 * screen listener, RabbitMQ, the background service, RongIM and EventBus. Shared state lives in
 * static fields of common, which onResume, onPause and the screen listener keep updated. Because
 * the tabs are built only in loadView, tab switching depends on the version check having finished
 * first.
 */
package com.syverio.A_Activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syverio.A_Activity.T5settings.LoginActivity;
import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.B_ApplicationClass.HXMMobileStudyService;
import com.syverio.B_ReceiverAndListener.ScreenListener;
import com.syverio.C_WebServicesTools.HttpRequestHelper;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.D_Models.KCBTeacherDataModel;
import com.syverio.D_Models.KechengbiaoModel;
import com.syverio.D_Models.TongxunluUserModel;
import com.syverio.E_SignSystem.dialog.StudentSignDialog;
import com.syverio.Utils.CompressStatus;
import com.syverio.Utils.BackHandledInterface;
import com.syverio.Utils.GreenDao.KCBTeacherDataModelDao;
import com.syverio.Utils.ToolUtils.DateUtil;
import com.syverio.Utils.ToolUtils.NetUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.Utils.ToolUtils.Utils;
import com.syverio.Utils.ToolUtils.ViewUtil;
import com.syverio.Utils.UpdateSoftClass;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import util.UpdateAppUtils;

public class ActivityMain extends FragmentActivity implements RongIM.UserInfoProvider, RadioGroup.OnCheckedChangeListener, BackHandledInterface {

    /**
     * Class.toString() yields "class " followed by the full class name, so log lines carry that
     * prefix.
     */
    private static final String TAG = ActivityMain.class.toString();
    /**
     * Holds the "continue connecting" dialog built by showQuedingDialog, so the hideLianjieQKTInfo
     * event can hide it later.
     */
    Dialog alertDialog;
    ScreenListener screenListener;
    /**
     * Set to 1 or 2 when the handler receives message 6601 or 6602; starts at 0.
     */
    private int currentApnType = 0;  //APN类型
    /**
     * Guards the CMD27 disconnect alert so only one is raised at a time; it is cleared when that
     * alert's button is pressed.
     */
    boolean isShowInteruptAlert = false;
    /**
     * True while the continue-connecting dialog is up; each of its buttons and its cancel path
     * reset it, as does the hide event.
     */
    boolean isShowingDialog = false;
    /**
     * Created as a field, so it is bound to the main thread's looper. Background work can
     * therefore post results here and touch views safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "获取课程表成功", Toast.LENGTH_LONG).show();
                    // Message 1 ends the "loading schedule" progress dialog that getKeChengBiao
                    // may have opened.
                    disMissDiaLog();
                    break;
                // Sent by getUpdateInfoFromServer once the version check is done, so the rest of
                // the screen is built only after the check.
                case 10000000:
                    disMissDiaLog();
                    loadView();
                    break;

                case 10000001:
                    disMissDiaLog();
                    // Removes an earlier downloaded package from external storage before the
                    // update dialog is shown.
                    File apkFile = new File(Environment.getExternalStorageDirectory() + "/.app_vendor/MobileStudy4.0.apk");
                    if (apkFile.exists()) apkFile.delete();

                    new UpdateSoftClass().showUpdateDiaLog(ActivityMain.this, handler);

                    break;

                case 10000002:
                    disMissDiaLog();
                    ViewUtil.toast(ActivityMain.this, "您的版本过低，将为您下载最新版本");
                    // Same cleanup as the case above, but under common.appRootPath; then the
                    // download starts straight away without asking the user.
                    File delFile = new File(common.appRootPath + "MobileStudy4.0.apk");
                    if (delFile.exists()) delFile.delete();
                    new UpdateSoftClass().directDownload(ActivityMain.this, handler);
                    break;

                // Progress updates carry the percentage in the message Bundle under
                // CompressStatus.PERCENT.
                case CompressStatus.HANDLING:
                    Bundle b = msg.getData();
                    mypDialog.setProgress(b.getInt(CompressStatus.PERCENT));
                    break;
                case CompressStatus.COMPLETED:
                    mypDialog.hide();
                    break;
                case CompressStatus.ERROR:
                    mypDialog.hide();
                    break;
                case 6601:
                    currentApnType = 1;
                    break;
                case 6602:
                    currentApnType = 2;
                    break;
                case -1000000:
                    Toast.makeText(ActivityMain.this, "扫描二维码错误，请重新扫描", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    ProgressDialog mypDialog;
    ProgressDialog progressDialog;
    RadioGroup radioGroup;
    RadioButton radio0;
    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;
    FragmentManager fm;
    Fragment[] fragments;
    /**
     * Index into fragments of the tab now shown; ToFragment hides this one before it shows the
     * next.
     */
    int mIndex = 0;
    /**
     * Set only when this activity started the service itself, so onDestroy stops only a service it
     * started.
     */
    Intent mobileStudyService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fragment_main);
        // This progress dialog stays up until message 10000000 or updateApp dismisses it.
        dialog("正在获取版本信息");
        //获取版本信息
        getUpdateInfoFromServer();
        getKeChengBiao();
    }

    /**
     * Opens a loading dialog only when the local database returns null for the user's schedules;
     * an empty list opens none. It then asks the server for the schedule in either case.
     */
    private void getKeChengBiao() {
        List<KechengbiaoModel> kcbList = DBManagerHelper.getInstance().getAllSchedules(common.userId);
        // This reuses the single progressDialog, so the message replaces the version-check text
        // and does not open a second dialog.
        if (kcbList == null) dialog("正在加载课程表，请稍后");
        LogicHttpRequest.getInstance().getKechengbiaoFromServer(null);
    }

    /**
     * Runs on the main thread from message 10000000. It starts a one-shot location fix only if
     * either stored coordinate is exactly 0, then copies the saved account and name into common.
     */
    private void loadView() {
        if (common.mLongitudeMessage == 0 || common.mLatitudeMessage == 0)
            BaseApplication.startBaiduLocateOnce();
        DBManagerHelper.getInstance().setmContext(this);
        common.userAccount = SPUtil.getStringValue("userAccount");
        common.userName = SPUtil.getStringValue("userName");
        initView();
        //监听是否前后台切换
        listenIsFronOfPhone();
        //启动rabbitmq服务
        RabbitHandler.getInstance().setupFactory();
        // setupFactory must come before initOrReConnConnection, because the connection is made
        // from the factory set up here.
        RabbitHandler.getInstance().initOrReConnConnection();
        //启动后台服务
        if (!isServiceRunning(HXMMobileStudyService.class.getName())) {
            Log.i(TAG, "后台没运行服务，启动HXMMobileStudyService");
            mobileStudyService = new Intent(this, HXMMobileStudyService.class);
            startService(mobileStudyService);
        }
        //设置融云用户信息
        RongIM.setUserInfoProvider(this, true);
        // Guarded so that running loadView again does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Connects with the token saved in shared preferences; the three outcomes are only printed
        // to standard output.
        RongIM.connect(SPUtil.getStringValue("imToken"), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                System.out.println("RongIM:onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
                System.out.println("RongIM:onSuccess:" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                System.out.println("RongIM:onError:" + errorCode);
            }
        });
    }

    /**
     * Overriding without calling super means nothing, fragment state included, is written to
     * outState by the framework.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Looks up the five tab buttons, sizes their top icons, builds the five fragments and shows
     * the first one.
     */
    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.f_main_radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        radio0 = (RadioButton) findViewById(R.id.f_main_radio0);
        radio1 = (RadioButton) findViewById(R.id.f_main_radio1);
        radio2 = (RadioButton) findViewById(R.id.f_main_radio2);
        radio3 = (RadioButton) findViewById(R.id.f_main_radio3);
        radio4 = (RadioButton) findViewById(R.id.f_main_radio4);
        //setImageSize
        Drawable d0 = getResources().getDrawable(R.drawable.f_main_radiobutton_radio0_style);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon needs bounds set
        // first or it is not drawn at its size.
        d0.setBounds(0, 0, 90, 90);//第一0是距左边距离，第二0是距上边距离，90分别是长宽
        radio0.setCompoundDrawables(null, d0, null, null);
        Drawable d1 = getResources().getDrawable(R.drawable.f_main_radiobutton_radio1_style);
        d1.setBounds(0, 0, 90, 90);//第一0是距左边距离，第二0是距上边距离，90分别是长宽
        radio1.setCompoundDrawables(null, d1, null, null);
        Drawable d2 = getResources().getDrawable(R.drawable.f_main_radiobutton_radio2_style);
        d2.setBounds(0, 0, 90, 90);//第一0是距左边距离，第二0是距上边距离，90分别是长宽
        radio2.setCompoundDrawables(null, d2, null, null);
        Drawable d3 = getResources().getDrawable(R.drawable.f_main_radiobutton_radio3_style);
        d3.setBounds(0, 0, 90, 90);//第一0是距左边距离，第二0是距上边距离，90分别是长宽
        radio3.setCompoundDrawables(null, d3, null, null);
        Drawable d4 = getResources().getDrawable(R.drawable.f_main_radiobutton_radio4_style);
        d4.setBounds(0, 0, 90, 90);//第一0是距左边距离，第二0是距上边距离，90分别是长宽
        radio4.setCompoundDrawables(null, d4, null, null);

        //fragment相关
        fm = getSupportFragmentManager();
        // The order of this array matches the radio buttons: index 0 to 4 maps to radio0 to radio4
        // in onCheckedChanged.
        fragments = new Fragment[]{new FragmentMain(), new FragmentTalk(), new FragmentWeike(), new FragmentMuke(), new FragmentSettings()};
        FragmentTransaction ft = fm.beginTransaction();
        // mIndex starts at 0 here, so the hide and the show both act on the first fragment, which
        // ends up added and visible.
        ft.hide(fragments[mIndex]);
        if (!fragments[0].isAdded()) {
            ft.add(R.id.f_main_childFragment, fragments[0]);
        }
        ft.show(fragments[0]);
        mIndex = 0;
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // radioGroup is still null until loadView has run, hence the check before listening again.
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(this);
        }
        common.isResume = true;
        common.isTopActivity = true;
        Log.i(TAG, "============onResume============");
        common.isOnFrontOfApp = true;
        // A location fix is requested each time the screen comes to the front, not only the first
        // time.
        BaseApplication.startBaiduLocateOnce();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "=====================TanHostActivity onPause=====================");
        common.isResume = false;
        // Stores the pause moment at millisecond precision; onScreenOff compares it with the time
        // the screen went dark.
        common.pauseTime = new SimpleDateFormat(common.strDateFormateMillSec).format(new Date());
        common.isTopActivity = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "=====================TanHostActivity onDestroy=====================");
        // The listener exists only after loadView, so this is skipped if the screen was closed
        // earlier.
        if (screenListener != null) {
            screenListener.unregisterListener();
        }

        EventBus.getDefault().unregister(this);
        //关闭后台服务
        if (mobileStudyService != null) {
            stopService(mobileStudyService);
        }
        super.onDestroy();
    }

    /**
     * Walks the list from ActivityManager.getRunningServices with no size limit and returns true
     * on the first service whose class name matches exactly.
     */
    private boolean isServiceRunning(String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {
            if (className.equals(serviceList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * The EventBus library delivers to methods with this name on the main thread. The event's
     * msgType chooses the branch, and for type "ActivityMain" the msg text chooses the sub-action.
     */
    public void onEventMainThread(FirstEvent event) {
        if (ActivityMain.class.getSimpleName().equals(event.getMsgType())) {
            if ("onClass".equals(event.getMsg())) {
                // The class screen opens only when a teacher link or a timed course is active and
                // it is not already open. All other activities are closed first.
                if ((common.isConnectToTeacher || common.isDingshiqiCourseStart) && !BaseApplication.isOnClassFragmentOpened()) {//connected to teacher or timed course started
                    BaseApplication.killAllActivities();
                    Intent onclassMain = new Intent(this, OnClassFragmentActivity.class);
                    startActivity(onclassMain);
                    Log.i(TAG, TAG + "没上课，开始上课!!!");
                }
            } else if ("wifiChanged".equals(event.getMsg())) {
                ViewUtil.toast(ActivityMain.this, "移动学习4.0-->网络状态发生变化");
            } else if ("distanceToLong".equals(event.getMsg())) {
                Toast.makeText(ActivityMain.this, "您距离教师太远，不上课", Toast.LENGTH_SHORT).show();

            } else if ("onSign".equals(event.getMsg())) {
                // Closes the other activities and opens the sign-in dialog screen without any
                // checks on state.
                BaseApplication.killAllActivities();
                Intent onclassMain = new Intent(this, StudentSignDialog.class);
                startActivity(onclassMain);
            }
        } else if ("finish".equals(event.getMsgType())) {
            // A "finish" event sends the user back to login and closes this screen.
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        } else if ("CMD27".equals(event.getMsgType())) {
            if (!isShowInteruptAlert) {
                isShowInteruptAlert = true;
                createQuedingDialog("您已断开链接", event.getMsg(), "确定");
            }
        }
        //轻课堂连接提示
        else if ("showLianjieQKTInfo".equals(event.getMsgType())) {
            dialog("正在连接轻课堂，请稍后");
        } else if ("hideLianjieQKTInfo".equals(event.getMsgType())) {
            disMissDiaLog();
            if (isShowingDialog) {
                alertDialog.hide();
                isShowingDialog = false;
            }
        } else if ("TabhostShowQuedingDialog".equals(event.getMsgType())) {
            // Shows at most one continue-connecting dialog at a time; the flag is cleared by the
            // dialog's own buttons or cancel.
            if (!isShowingDialog) {
                isShowingDialog = true;
                showQuedingDialog();
            }
        } else if ("scanUrl".equals(event.getMsgType())) {

        }
    }

    /**
     * 监听是否前后台 切换
     */
    private void listenIsFronOfPhone() {
        // Tracks screen on, off and unlock to keep common.isTopActivity correct while the device
        // is locked or dark.
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {// return screen state
            @Override
            public void onUserPresent() {
                Log.e("onUserPresent", "===================ScreenListener:onUserPresent===================");
                // On unlock, onResume having set isResume means this activity is still in front;
                // otherwise the user left the app.
                if (common.isResume) {
                    Log.i("", "屏幕解锁时，TabHostActivity还在最前台");
                    common.isTopActivity = true;
                } else {
                    Log.i("", "屏幕亮起后，通过点击通知栏跳转到其他app页面中");
                    common.isTopActivity = false;
                }
            }

            @Override
            public void onScreenOn() {
                Log.e("onScreenOn", "===================ScreenListener:onScreenOn===================");
            }

            @Override
            public void onScreenOff() {
                // The notification below is raised only during a timed course. It uses maximum
                // priority, a sound from res/raw and a vibration pattern of 0 ms delay, 1300 ms on
                // and 1000 ms off.
                if (common.isDingshiqiCourseStart) {//在上课过程中页面跳转到其他页面屏幕熄灭，通知提示用户上课中不能息屏切换页面
                    NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(ActivityMain.this);
                    notifyBuilder.setContentTitle("检测到您已息屏");
                    notifyBuilder.setContentText("息屏可能会影响记录您的考勤时间，请下课之前亮屏，进入移动学习4.0");
                    notifyBuilder.setAutoCancel(true);//设定该通知是否在被通知栏上面的“清除通知”按钮点击事件清除。默认为false
                    notifyBuilder.setOngoing(true);//设定该通知是否是正在运行的，即一直保持在通知栏上面

                    notifyBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notifyBuilder.setTicker("");//设置状态栏的通知
                    notifyBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), io.vov.vitamio.R.drawable.ic_launcher);
                    notifyBuilder.setLargeIcon(bitmap);
                    notifyBuilder.setSmallIcon(io.vov.vitamio.R.drawable.ic_launcher);
                    Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.firemansusong);
                    notifyBuilder.setSound(sound);
                    notifyBuilder.setVibrate(new long[]{0, 1300, 1000});

                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // A fixed id, so each later screen-off replaces the same notification and does
                    // not stack a new one.
                    mNotificationManager.notify(12121, notifyBuilder.build());
                }
                //===========================熄屏时，与pause时间差小于2秒就认为还在此activity页面中===============================
                String nowDate = new SimpleDateFormat(common.strDateFormateMillSec).format(new Date());
                long shijiancha = DateUtil.calcTimeReturnMilliSecForIsTopActivity(common.pauseTime, nowDate);
                Log.e("onScreenOff", "===================ScreenListener:onScreenOff" + nowDate + "；和pause时间差：" + shijiancha + "===================");

                // Screen-off can come right after onPause. For example, a pause recorded 1300 ms
                // before screen-off gives 1300, which is below 2000, so the activity still counts
                // as on top.
                if (shijiancha < 2000) {
                    common.isTopActivity = true;
                    Log.i("", "时间差小于2秒，activity还是在最前台");
                }
            }
        });
    }

    /**
     * 切换Fragment
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each button maps to the fragment index of its number. Choosing the first tab also posts
        // "refreshGG" so FragmentMain can reload its content.
        switch (checkedId) {
            case R.id.f_main_radio0: {
                ToFragment(0);
                EventBus.getDefault().post(new FirstEvent("refreshGG", FragmentMain.class.getSimpleName()));
                break;
            }
            case R.id.f_main_radio1: {
                ToFragment(1);
                break;
            }
            case R.id.f_main_radio2: {
                ToFragment(2);
                break;
            }
            case R.id.f_main_radio3: {
                ToFragment(3);
                break;
            }
            case R.id.f_main_radio4: {
                ToFragment(4);
                break;
            }
        }
    }

    /**
     * Returns early if the tab is already shown. Otherwise it hides the current fragment, adds the
     * target on first use and shows it. Hide and show keep every visited fragment alive with its
     * state. index must be 0 to 4, and fm must already be set by initView.
     */
    public void ToFragment(int index) {
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fragments[mIndex]);
        if (!fragments[index].isAdded()) {
            ft.add(R.id.f_main_childFragment, fragments[index]);
        }
        ft.show(fragments[index]);
        mIndex = index;
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    //==========================================更新====================================================
    //获取更新信息
    public void getUpdateInfoFromServer() {
        // Runs on the shared thread pool because the HTTP request blocks. Results come back to the
        // main thread only through handler.
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                String url = common.WebSite + common.ServicePlatform + "restful/bs/ds/checkVersion/ms";
                Log.i(TAG, "url is :" + url);
                String strResult = HttpRequestHelper.getInstance().getRequest(url);
                if (strResult != null && !strResult.isEmpty()) {
                    try {
                        JSONObject jsonObj = JSONObject.parseObject(strResult);
                        // A "fail" reply means no update data, so loading goes on as normal.
                        if ("fail".equals(jsonObj.getString("message"))) {
                            handler.sendEmptyMessage(10000000);
                        } else {
                            NetUtil.debugger(TAG, " strResult success");
                            JSONArray updateArr = JSONArray.parseArray(jsonObj.getString("responseList"));
                            // Only the first record of responseList is used. Its versionCode and
                            // updateUrl are stored in common for updateApp.
                            if (!"[]".equals(jsonObj.getString("responseList")) && updateArr.size() > 0) {
                                JSONObject updateInfo = updateArr.getJSONObject(0);
                                String updateVersion = StringUtil.parseStringJson(updateInfo, "versionCode");
                                common.appDownloadURL = StringUtil.parseStringJson(updateInfo, "updateUrl");
                                int currentVersion = Utils.getAppVersionCode(common.applicationContext);
                                // Only printed. For example, server versionCode "42" with 40
                                // installed gives 2, and updateVersionCode becomes 42.
                                int kuadu = Integer.valueOf(updateVersion) - currentVersion;
                                System.out.println("最新版本于当前版本跨度：" + kuadu);
                                common.updateVersionCode = Integer.parseInt(updateVersion);
                                // Posted before message 10000000 on the same queue, so updateApp
                                // runs before loadView. This method posts it whenever a record
                                // exists, without comparing the versions itself.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateApp();
                                    }
                                });
                            }
                            handler.sendEmptyMessage(10000000);
                        }
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(10000000);
                        e.printStackTrace();
                    }

                } else {
                    NetUtil.debugger(TAG, " strResult Null");
                    handler.sendEmptyMessage(10000000);
                }

            }
        });
    }

    /**
     * Closes the progress dialog, then passes the server version code and download URL to
     * UpdateAppUtils with notification shown and the update not forced.
     */
    private void updateApp() {
        disMissDiaLog();
        UpdateAppUtils
                .from(this)
                .checkBy(1002)
                .serverVersionCode(common.updateVersionCode)
                .apkPath(common.appDownloadURL)
                .showNotification(true)
                .updateInfo("")
                .downloadBy(1004)
                .isForce(false)
                .update();
    }

    //==========================================更新====================================================


    private void showQuedingDialog() {
        // "Continue" stamps common.connectingQKTTime with the current time. "Cancel" hides the
        // progress dialog and clears common.isConnectingQKT. Every path clears isShowingDialog so
        // the dialog can appear again.
        alertDialog = new AlertDialog.Builder(ActivityMain.this).setTitle("是否继续连接").setMessage("连接暂无响应，请确认是否继续连接").
                setPositiveButton("继续连接", new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        common.connectingQKTTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        isShowingDialog = false;

                    }
                }).setNegativeButton("取消连接", new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null) {
                            progressDialog.hide();
                        }
                        common.isConnectingQKT = false;
                        isShowingDialog = false;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isShowingDialog = false;
                    }
                }).create();
        // Exceptions from show are caught and printed, so a failed show does not crash the event
        // handler.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public UserInfo getUserInfo(String userid) {
        TongxunluUserModel tum = DBManagerHelper.getInstance().getOneTongxunluUserByUserId(userid);
        UserInfo info = null;
        if (tum != null) info = new UserInfo(tum.getUserId(), tum.getUserName(), Uri.parse(""));
        else {
            KCBTeacherDataModel kcbtdm = BaseApplication.getDaoSession().getKCBTeacherDataModelDao()
                    .queryBuilder().where(KCBTeacherDataModelDao.Properties.UserId.eq(userid)).unique();
            if (kcbtdm != null) info = new UserInfo(kcbtdm.getUserId(), kcbtdm.getUserName(), Uri.parse(""));
        }
        return info;
    }


    //==========================================Dialog相关====================================================
    public void createQuedingDialog(String prompt, String message, String positiveText) {
        // Builds and shows the alert in one chain. Its single button clears isShowInteruptAlert so
        // a later CMD27 event can show a new alert.
        try {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle(prompt).setMessage(message).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isShowInteruptAlert = false;
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reuses one non-cancelable ProgressDialog for every loading message, so calls replace the
     * text and never stack dialogs.
     */
    protected void dialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //==========================================Dialog相关====================================================

    protected void disMissDiaLog() {
        // Does nothing when no dialog was made or none is showing, so callers may call it more
        // than once.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        } else {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {

    }

    // 返回键不做处理
    @Override
    public void onBackPressed() {
    }
}
