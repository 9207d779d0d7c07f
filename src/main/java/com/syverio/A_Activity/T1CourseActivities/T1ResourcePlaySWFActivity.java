package com.syverio.A_Activity.T1CourseActivities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.common;
import com.syverio.hxmonline.R;

/**
 * swf 资源: 用 WebView 打开 appRootPath 下的 viewUrl ("resource/文件名")
 */
public class T1ResourcePlaySWFActivity extends BaseActivity {

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_play_swf);
        webview = (WebView) findViewById(R.id.resPlaySwfWebview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        // With a plain WebViewClient set, links load inside this WebView instead of being handed
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("file://" + common.appRootPath + getIntent().getStringExtra("viewUrl"));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy to release it with the screen.
        webview.destroy();
        super.onDestroy();
    }

}
