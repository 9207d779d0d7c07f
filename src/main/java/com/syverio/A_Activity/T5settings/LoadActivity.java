/*
 * Acts as the start screen: on Android 6.0 (M) and later it collects each of seven runtime
 * permissions not yet granted into a queue and requests them one at a time. Each permission
 * callback polls the next entry, and any denial closes the screen. Once the queue is empty, or at
 * once on older versions, loadMainLogic stores screen and device details in static fields of
 * common, hands this context to the database helper and deletes a stored record. timeSleep then
 * waits two seconds on the application's thread pool and opens either the login screen or the main
 * screen.
 */
package com.syverio.A_Activity.T5settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.syverio.A_Activity.ActivityMain;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.Utils.ToolUtils.NetUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LoadActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static String TAG = LoadActivity.class.toString();

    /**
     * Each constant serves both as the tag queued in notGranted and as the request code passed to
     * the system, so requestPermission and the result callback can map one to the other.
     */
    private static final int READ_PHONE_STATE = 1001;
    private static final int ACCESS_WIFI_STATE = 1002;
    private static final int WRITE_EXTERNAL_STORAGE = 1003;
    private static final int CAMERA = 1004;
    private static final int READ_EXTERNAL_STORAGE = 1005;
    private static final int ACCESS_COARSE_LOCATION = 1006;
    private static final int ACCESS_FINE_LOCATION = 1007;

    Context context;
    /**
     * Filled by checkPermission in a fixed order (phone state, Wi-Fi, write storage, camera, read
     * storage, coarse location, fine location) and drained with poll, so the prompts appear in
     * that order.
     */
    Queue<Integer> notGranted = new ConcurrentLinkedQueue<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        context = this;
        //在初始化 控件之前需要监测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkPermission only appends, so the queue is empty here only because this is a new
            // instance; the size test that follows depends on it having run first.
            checkPermission();
            if (notGranted.size() == 0) {
                loadMainLogic();
            } else {
                // Only the first missing permission is requested here; the rest follow from
                // onRequestPermissionsResult. For example, if only camera and fine location are
                // missing, camera is asked first, then fine location, then loadMainLogic runs.
                requestPermission(notGranted.poll());
            }
        } else {
            loadMainLogic();
        }
    }
    // 首先判断权限
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            notGranted.offer(READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            notGranted.offer(ACCESS_WIFI_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            notGranted.offer(WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            notGranted.offer(CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            notGranted.offer(READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            notGranted.offer(ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            notGranted.offer(ACCESS_FINE_LOCATION);
        }
    }

    /**
     * The tag must be one of the seven constants; any other value hits default and requests
     * nothing, so no callback arrives to continue the chain.
     */
    private void requestPermission(int tag) {
        switch (tag) {
            case READ_PHONE_STATE:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
                break;
            case ACCESS_WIFI_STATE:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, ACCESS_WIFI_STATE);
                break;
            case WRITE_EXTERNAL_STORAGE:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
                break;
            case CAMERA:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA);
                break;
            case READ_EXTERNAL_STORAGE:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE);
                break;
            case ACCESS_COARSE_LOCATION:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_COARSE_LOCATION);
                break;
            case ACCESS_FINE_LOCATION:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("", "已授权顺序："+ requestCode + ";permissions:" + permissions);
        // 只有在授权被取消的时候数组才会为空
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "由于您没授权，app即将关闭", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            //遍历权限，切初始化数据
            if (notGranted.size() > 0) {
                requestPermission(notGranted.poll());
            } else {
                loadMainLogic();
            }
        }
    }

    //数据初始化
    private void loadMainLogic() {

        // 1.获取分辨率，手机型号，手机品牌
        getMobileInfo();

        // 2.初始化healthDB 单利
        DBManagerHelper.getInstance().setmContext(this);
        // 3.删除个人信息
        DBManagerHelper.getInstance().deleteQKTResHomeHuo();

        // Navigation is started last, so device info and the database helper are set before the
        // next screen opens.
        timeSleep();
    }

    private void getMobileInfo() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        common.mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
        common.mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
        // The cast truncates the density, so 1.5 is stored as 1 and 2.75 as 2.
        common.mDensity = (long) metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）

        NetUtil.debugger(TAG, "分辨率 : " + common.mScreenWidth + "*" + common.mScreenHeight);
        common.mPhoneModel = android.os.Build.MODEL;
        NetUtil.debugger(TAG, "手机型号 : " + common.mPhoneModel);
        common.mPhoneBrand = android.os.Build.MANUFACTURER;
        NetUtil.debugger(TAG, "手机品牌 : " + common.mPhoneBrand);
        common.mMacLocation = NetUtil.getMacAdress(this);
        NetUtil.debugger(TAG, "Mac地址 : " + common.mMacLocation);
    }

    /**
     * The sleep runs on a pool thread so the UI thread stays free while the loading layout shows.
     * If the sleep is interrupted, the location start is skipped but navigation still happens.
     */
    public void timeSleep() {
        BaseApplication.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    BaseApplication.startBaiduLocateOnce();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The stored password, not an account name, decides the target; LoginActivity
                // writes this key on a successful login, so a later launch goes straight to
                // ActivityMain.
                String userAccount = SPUtil.getStringValue("userPassword");
                if (TextUtils.isEmpty(userAccount)) {
                    startActivity(new Intent(LoadActivity.this, LoginActivity.class));
                } else {//如果本地SharePre存有用户信息，登陆并跳转到 ActivityMain
                    startActivity(new Intent(LoadActivity.this, ActivityMain.class));
                }
                // Finishing removes this screen so Back from the next screen does not return to
                // it.
                finish();
            }
        });
    }



}
