/*
 * Opens a page in a WebView with JavaScript on and caching off, and shows the load progress in a
 * bar. The page address is built from common.WebSite and common.ServicePlatform, and a visit is
 * recorded through LogicHttpRequest before loading. Any navigation whose URL contains "abcd"
 * closes the activity instead of loading.
 */
package com.syverio.A_Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.common;
import com.syverio.hxmonline.R;

public class ErWeiMaActivity extends BaseActivity {
    public static final String TAG = ErWeiMaActivity.class.toString();
    WebView webview;
    ProgressBar pb;//进度条加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);
        BaseApplication.addActivity(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.hwDati);

        pb = (ProgressBar) findViewById(R.id.pb);
        // WebChromeClient reports progress from 0 to 100, so the bar's maximum matches that range.
        pb.setMax(100);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭WebView的缓存

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar is hidden once the first page reaches 100 and is never shown again for
                // later loads.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading 传过来的url" + url);
                if (url.indexOf("abcd") != -1) { //h5里面跳转地址含关键字 abcd 时关闭页面
                    // The activity is unregistered from BaseApplication before finishing.
                    // Returning true stops the WebView from loading that URL.
                    BaseApplication.removeActivity(ErWeiMaActivity.this);//移除该Activity
                    ErWeiMaActivity.this.finish();
                    return true;
                } else {
                    // The default WebViewClient handling lets the WebView load every other URL
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        //浏览的地址
        String fangwenUrl = common.WebSite + common.ServicePlatform + "view/login/QRcode.html?id=ms";

        // The visit is recorded before loading starts, whether or not the page loads successfully.
        LogicHttpRequest.getInstance().recordUserGuiji("访问", "访问调查问卷", 1);

        webview.loadUrl(fangwenUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
