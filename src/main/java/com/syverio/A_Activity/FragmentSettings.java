/*
 * Settings screen: it shows the stored account name, display name, app version and portrait, and
 * lets the user upload a new portrait, change the password, open other screens, or log out. A
 * portrait upload runs as a chain. onClick opens a single-image gallery picker, the chosen path
 * fills uploadFilePath, uploadfileName and uploadRemoteUrl, and uploadNow sends the file either
 * through Aria's FTP uploader or through FtpUtilsS on a background thread. Results come back as
 * message codes on handler, which updates the dialog, preferences and portrait on the thread that
 * created the fragment. Logout wipes stored session data, database tables and messaging
 * connections, then posts a "finish" event.
 */
package com.syverio.A_Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.arialyy.annotations.Upload;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.upload.UploadTask;
import com.syverio.A_Activity.T5settings.ModifyPasswordActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.FtpUtilsS;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.C_WebServicesTools.RabbitMQ.RabbitHandler;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.StringUtil;
import com.syverio.Utils.ToolUtils.Utils;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import io.rong.imkit.RongIM;

import java.io.IOException;

public class FragmentSettings extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FragmentSettings.class.toString();
    @BindView(R.id.rl_update_app)
    RelativeLayout rlUpdateApp;

    Unbinder unbinder;
    /*上传头像按钮*/
    @BindView(R.id.uploadPortrait)
    Button uploadBtn;
    /*显示用户名*/
    @BindView(R.id.yonghuming)
    TextView tvUsername;
    /*显示姓名*/
    @BindView(R.id.xingming)
    TextView tvXingming;
    /*显示版本*/
    @BindView(R.id.banben)
    TextView tvBanben;
    /*成员头像*/
    @BindView(R.id.settingsPortrait)
    ImageView settingsPortrait;
    /*退出登录按钮*/
    @BindView(R.id.exit)
    Button exitBtn;

    @BindView(R.id.xiugaimima)
    RelativeLayout xiugaimimaBtn;

    @BindView(R.id.uploadCQL)
    RelativeLayout uploadCQLBtn;

    @BindView(R.id.kaifazhe_tv)
    TextView kaifazhetv;

    /**
     * Server-side path of the picked portrait, such as "/resource/app/" plus the file name; set in
     * the picker callback and read when code 100002 reports it to the server.
     */
    String uploadRemoteUrl = null;
    /**
     * Counts taps on the developer label; every third tap opens the log screen.
     */
    int deBugModeInt = 0; //用于开发者模式按子点击计数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        uploadBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        xiugaimimaBtn.setOnClickListener(this);
        uploadCQLBtn.setOnClickListener(this);
        kaifazhetv.setOnClickListener(this);
        // Registers this fragment with Aria so the @Upload-annotated taskComplete and taskFail
        // methods receive FTP upload results.
        Aria.upload(this).register();   //注册上传任务监听
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initData() {
        //用户名
        tvUsername.setText(SPUtil.getStringValue("userAccount"));
        //姓名
        tvXingming.setText(SPUtil.getStringValue("userName"));
        //版本号
        tvBanben.setText("v" + Utils.getVersionName(mContext));
        // Preference keys are suffixed with common.userId, so each logged-in user has separate
        // portrait entries.
        String remotePortraitUrl = SPUtil.getStringValue("userPhotoRemote" + common.userId); //优先使用服务器返回的头像url
        if (!TextUtils.isEmpty(remotePortraitUrl)) {
            // If loading the remote image fails, the default portrait drawable is shown instead.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.setting_portrait).cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(remotePortraitUrl, settingsPortrait, displayImageOptions);
        } else {
            String localPath = SPUtil.getStringValue("userPhotoLocal" + common.userId);//其次使用本地照片
            if (!TextUtils.isEmpty(localPath)) {
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.setting_portrait).cacheInMemory(true).cacheOnDisc(true).build();
                ImageLoader.getInstance().displayImage("file://" + localPath, settingsPortrait, displayImageOptions);
            } else {
                // With neither a remote URL nor a local path, the default portrait is set as the
                // background, and the image content is left untouched.
                settingsPortrait.setBackground(getResources().getDrawable(R.drawable.setting_portrait));
            }
        }
    }

    /**
     * Needs uploadFilePath and uploadfileName set by the picker callback first; the progress
     * dialog opened here is closed only by a handler message.
     */
    private void uploadNow() {
        //上传
        dialog("正在上传头像");
        // common.ftpType selects the route: exactly "ftp" goes through Aria, whose result arrives
        // in taskComplete or taskFail; any other value, including null, uses FtpUtilsS.
        if ("ftp".equals(common.ftpType)) {
            Aria.upload(this)
                    .loadFtp(uploadFilePath)      //上传文件地址，可以是文件的绝对路径
                    .charSet("UTF-8") //字符编码集，不填，默认UTF-8
                    .setUploadUrl("ftp://" + common.ftpWebSite + ":" + common.FTPPort + "/resource/app/")
                    .login("FTP_USER", "FTP_PASSWORD")
                    .start();
        } else {
            // Network I/O runs off the main thread; results travel back only through handler
            // messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FtpUtilsS myFtp = new FtpUtilsS();
                    try {
                        // Credentials for this route come from preferences, unlike the Aria route.
                        myFtp.connect(common.ftpWebSite, common.FTPPort, SPUtil.getStringValue("ftpUserName"), SPUtil.getStringValue("ftpPassword"));
                        // handler is passed into the upload, so FtpUtilsS can post its own
                        // progress or result codes to this fragment.
                        myFtp.upload(uploadFilePath, "/resource/app/" + uploadfileName, handler);
                        myFtp.disconnect();
                    } catch (IOException e) {
                        System.out.println("连接FTP出错：" + e.getMessage());
                        // Disconnect failures are swallowed so the failure message below is still
                        // sent.
                        try {
                            myFtp.disconnect();
                        } catch (Exception ignored) {
                        }
                        handler.sendEmptyMessage(-100002);
                    }
                }
            }).start();
        }
    }

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; the
     * background FTP thread and Aria callbacks post here so that view and Toast work happens on
     * that thread. Codes 2 and -2 are not sent anywhere in this class; handler is handed to
     * FtpUtilsS.upload and uploadPortraitToServer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -2:
                    disMissDiaLog();
                    break;
                // On success the remote URL is rebuilt as common.WebSite + "/resource/app/" + file
                // name, and the local path is stored as a fallback for initData.
                case 2:
                    disMissDiaLog();
                    Toast.makeText(mContext, "上传头像成功", Toast.LENGTH_LONG).show();
                    //更改存储头像地址
                    SPUtil.recordStringValue("userPhotoRemote" + common.userId, common.WebSite + "/resource/app/" + uploadfileName);
                    SPUtil.recordStringValue("userPhotoLocal" + common.userId, uploadFilePath);

                    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.setting_portrait).cacheInMemory(true).cacheOnDisc(true).build();
                    // Shows the local file right away rather than downloading the newly uploaded
                    // copy.
                    ImageLoader.getInstance().displayImage("file://" + uploadFilePath, settingsPortrait, displayImageOptions);
                    break;
                // Failure code shared by the FtpUtilsS exception path and Aria's taskFail.
                case -100002:
                    disMissDiaLog();
                    toast("上传失败，请重试");
                    break;
                // Sent by taskComplete after an Aria upload finishes. It reports uploadRemoteUrl
                // to the server with the same handler, so the reply also arrives here, and the
                // dialog stays open with new text.
                case 100002:
                    //post上传路径到服务器
                    LogicHttpRequest.getInstance().uploadPortraitToServer(uploadRemoteUrl, handler);
                    updateDialogMsg("更新服务器信息");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bare file name of the picked image; with uploadFilePath it is overwritten on each pick, so a
     * second pick during an upload changes what the handler later stores.
     */
    String uploadfileName = null;
    String uploadFilePath = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uploadPortrait:
                RxGalleryFinal
                        .with(getActivity())
                        .image()
                        .radio()
                        .hideCamera()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(new RxBusResultDisposable<BaseResultEvent>() {
                            @Override
                            protected void onEvent(BaseResultEvent baseResultEvent) throws Exception {
                                System.out.println(baseResultEvent);
                                ImageRadioResultEvent icb = (ImageRadioResultEvent) baseResultEvent;
                                uploadFilePath = icb.getResult().getOriginalPath();
                                uploadfileName = StringUtil.getLastFileName(icb.getResult().getOriginalPath());
                                // If getLastFileName returns "a.jpg", the remote path becomes
                                // "/resource/app/a.jpg", matching the FTP target folder used in
                                // uploadNow.
                                uploadRemoteUrl = "/resource/app/" + uploadfileName;
                                uploadNow();
                            }
                        })
                        .openGallery();
                break;
            case R.id.xiugaimima: {
                Intent i = new Intent(mContext, ModifyPasswordActivity.class);
                startActivity(i);
                break;
            }
            case R.id.uploadCQL: {
                Intent shangchuan = new Intent(mContext, ActivityShoudongShangbao.class);
                startActivity(shangchuan);
                break;
            }
            case R.id.kaifazhe_tv:
                deBugModeInt++;
                // Example: taps 1 and 2 do nothing, tap 3 opens ActivityLog, then taps 6, 9 and so
                // on.
                if (deBugModeInt % 3 == 0) {
                    startActivity(new Intent(mContext, ActivityLog.class));
                }
                break;
            case R.id.exit:
                // Logging out is blocked while common.isConnectToTeacher is true; otherwise a
                // confirm dialog is shown and positiveClick performs the logout.
                if (common.isConnectToTeacher) {
                    Toast.makeText(mContext, "正在上课，请勿退出", Toast.LENGTH_LONG).show();
                } else {
                    createAlertDiaLog("是否注销登录", "退出后将不在保存登录信息", "确定", "取消");
                }
                break;
        }
    }

    @Upload.onTaskComplete
    void taskComplete(UploadTask task) {
        System.out.println("upload complete:" + task.getTaskName());
        // Moves to the next step (server update) through the handler instead of acting directly in
        // the Aria callback.
        handler.sendEmptyMessage(100002);
    }

    @Upload.onTaskFail
    void taskFail(UploadTask task) {
        System.out.println("upload fail:" + task.getTaskName());
        handler.sendEmptyMessage(-100002);
    }

    /**
     * Called by EventBus on the main thread for each FirstEvent; only the "logOut" type triggers
     * logout, and others are ignored.
     */
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsgType();
        if ("logOut".equals(msg)) {
            logOutFunc();
        }
    }

    @SuppressLint("NewApi")
    public void logOutFunc() {
        // Saved login fields are overwritten with null to drop the stored session.
        SPUtil.recordStringValue("name", null);
        SPUtil.recordStringValue("userPassword", null);
        // All user-keyed deletions run before common.userId is cleared below; after that point the
        // keys and ids would be built from null.
        SPUtil.recordStringValue("jiaocaikuOrgIdName" + common.userId, null);
        SPUtil.recordStringValue("ziyuankuStruceId" + common.userId, null);
        SPUtil.recordStringValue("orgIdsStr", null);
        SPUtil.recordStringValue("onClassTeacherId", null);
        BaseApplication.getDaoSession().getKCBTeacherDataModelDao().deleteAll();
        DBManagerHelper.getInstance().deleteCourseStructByUserId(common.userId);
        DBManagerHelper.getInstance().deleteKechengbiaoData(common.userId);
        DBManagerHelper.getInstance().deleteOrgInfo();
        DBManagerHelper.getInstance().deleteTongxunluData();
        DBManagerHelper.getInstance().deleteNodeData();
        DBManagerHelper.getInstance().deleteChooseCourseTable();
        DBManagerHelper.getInstance().deleteCourseAPTable(common.userId);
        DBManagerHelper.getInstance().deleteQinjiaTable(common.userId);
        DBManagerHelper.getInstance().deleteResourceKuTable();
        // Closes the RabbitMQ connection and the RongIM session so no messages arrive after
        // logout.
        RabbitHandler.getInstance().closeConnection();
        RongIM.getInstance().disconnect();
        common.courseId = null;
        common.userId = null;
        // Clears the global course and user ids, then broadcasts a "finish" event to any EventBus
        // subscribers.
        EventBus.getDefault().post(new FirstEvent(null, "finish"));
    }

    @Override
    protected void positiveClick() {
        // Overrides the base positive-click hook so it runs the full logout.
        logOutFunc();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the base teardown so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Opens ErWeiMaActivity; this view's click is wired by FragmentSettings_ViewBinding, not by
     * initView.
     */
    @OnClick(R.id.rl_update_app)
    public void onViewClicked() {
        Intent i = new Intent(mContext, ErWeiMaActivity.class);
        startActivity(i);
    }
}
