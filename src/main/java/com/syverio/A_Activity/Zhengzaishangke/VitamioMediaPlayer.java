/*
 * Shows a full-screen VideoView that plays the stream address held in common.zuboPath and keeps
 * the screen on while it runs. onCreate registers a receiver for the action returned by
 * getCloseAction, so a subclass changes which broadcast closes it by overriding only that method.
 * onNewIntent replays whatever common.zuboPath holds at that moment, and onDestroy unregisters the
 * receiver and stops playback.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.common;
import com.syverio.hxmonline.R;

/**
 * 组播（直播流）播放, 全屏播放 common.zuboPath; 收到 closeZubo 广播后关闭
 */
public class VitamioMediaPlayer extends Activity {

    public static final String TAG = VitamioMediaPlayer.class.toString();

    VideoView videoView;

    private ZuboReceiver zuboReceiver = null; //接收器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_vitamio_player);
        BaseApplication.addActivity(this);

        zuboReceiver = new ZuboReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter uses the overridable action, so each subclass reacts only to its own close
        // broadcast.
        filter.addAction(getCloseAction());
        registerReceiver(zuboReceiver, filter);

        videoView = (VideoView) findViewById(R.id.zuboVideoView);
        play();
    }

    /** 广播 action, RabbitMessageListener 发送 */
    protected String getCloseAction() {
        return "com.syverio.hxmonline.VitamioMediaPlayer";
    }

    private void play() {
        Log.i(TAG, "zuboPath is " + common.zuboPath);
        // The address is read from the shared static on every call, so it must already be set
        // before the activity starts or receives a new intent.
        videoView.setVideoURI(Uri.parse(common.zuboPath));
        videoView.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 老师换了直播地址, 重新播放
        play();
    }

    @Override
    protected void onDestroy() {
        //销毁广播
        if (zuboReceiver != null) {
            unregisterReceiver(zuboReceiver);
        }
        videoView.stopPlayback();
        BaseApplication.removeActivity(this);
        super.onDestroy();
    }

    public class ZuboReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exact string "true" closes the player; a missing extra or any other value
            // is ignored.
            if ("true".equals(intent.getStringExtra("closeZubo"))) {
                finish();
            }
        }
    }

}
