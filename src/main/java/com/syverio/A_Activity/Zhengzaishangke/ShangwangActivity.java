/*
 * Shows a web page inside the app in a WebView with a progress bar, loading the address in
 * common.url, or a fixed default address when that is empty. A broadcast receiver registered in
 * onCreate lets other parts of the app either close this screen or reload it with the current
 * common.url. Pressing back unregisters the activity from BaseApplication and tears the WebView
 * down. It then clears a static WebView config callback through reflection before the activity
 * finishes.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.lang.reflect.Field;

/**
 * 浏览器
 *
 */
public class ShangwangActivity extends Activity {

    /**
     * Built from WebviewActivity's class, so log lines written from this screen carry that class's
     * name as their tag.
     */
    public static final String TAG = WebviewActivity.class.toString();

    WebView webview;
    ProgressBar pb;

    private ShangwangReceiver shangwangReceiver = null; //接收器

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        BaseApplication.addActivity(this);
        // The screen stays on for as long as this window is showing.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registered here and unregistered in onDestroy; senders must use exactly this action
        // string for onReceive to run.
        shangwangReceiver = new ShangwangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syverio.hxmonline.shangwangReceiver");
        registerReceiver(shangwangReceiver, filter);

        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);
        webview = (WebView) findViewById(R.id.webview);
        //设置支持JS方法
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs 0 to 100, matching the bar's max. The bar hides at 100 and shows
                // again for any lower value, so it reappears when a new page starts loading.
                pb.setProgress(progress);
                if (progress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                }
            }
        });

        //使用app打开网页, 防止直接到浏览器界面
        webview.setWebViewClient(new WebViewClient(){
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView rather than handing them to an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (common.url.isEmpty()) {
            webview.loadUrl("http://www.baidu.com");
        } else {
            if (common.url.indexOf("http") != -1) {
                webview.loadUrl(common.url);
            } else {
                webview.loadUrl("http://"+common.url);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        //销毁广播
        if (shangwangReceiver != null) {
            unregisterReceiver(shangwangReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        BaseApplication.removeActivity(this);
        if (webview != null) {
            // Order matters: the page is blanked and child views removed before destroy(), because
            // the WebView must not be used after destroy().
            webview.loadUrl("about:blank");
            webview.removeAllViews();
            webview.destroy();
        }
        // Sets the static callback's window-manager reference to null, so that object no longer
        // points at a window manager once this activity is gone.
        setConfigCallback(null);
        super.onBackPressed();
    }

    /**
     * 通过反射设置 WebView 内部 sConfigCallback 的 mWindowManager
     * @param windowManager
     */
    public void setConfigCallback(WindowManager windowManager) {
        // Walks a private field chain: WebView.mWebViewCore, then its type's mBrowserFrame, then
        // that type's static sConfigCallback. If any field is absent, or on any other exception,
        // the method silently does nothing.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // The null target works because sConfigCallback is a static field.
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

    public class ShangwangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // closeShangwang is checked first, so if both flags are "true" the screen only closes.
            // Values must be exactly the string "true".
            if("true".equals(bundle.getString("closeShangwang"))) {
                onBackPressed();
            } else if ("true".equals(bundle.getString("changeUrl"))) {
                Log.i(TAG, TAG + ":改变浏览器网址");
                // The reload reads common.url at receive time, so the sender must update
                // common.url before broadcasting changeUrl.
                if (common.url.indexOf("http") != -1) {
                    webview.loadUrl(common.url);
                } else {
                    webview.loadUrl("http://"+common.url);
                }
            }
        }

    }

}
