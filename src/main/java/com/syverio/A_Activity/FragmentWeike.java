/*
 * Full-screen web page host: it loads a fixed server page into a WebView with JavaScript enabled,
 * keeps every followed link in the same view, and shows a progress bar until loading reaches 100.
 * The WebView is stopped and destroyed when the fragment is destroyed.
 */
package com.syverio.A_Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.syverio.hxmonline.R;

/**
 * 该fragment的xml是activity_webview_weike.xml，但是映射使用的是butterknife
 **/
public class FragmentWeike extends BaseFragment {

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.webview)
    WebView webview;
    public static final String TAG = FragmentWeike.class.toString();

    @Override
    public void onDestroy() {
        // Guards against a view that was never bound; stopping before destroy halts any load still
        // in progress.
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_weike;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Matches the 0–100 range that onProgressChanged reports.
        pb.setMax(100);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar is hidden only at exactly 100 and is not shown again for later
                // navigations.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() { //链接在当前WebView中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        // The base address comes from the "app.server" system property, with a fixed fallback when
        // it is not set.
        webview.loadUrl(System.getProperty("app.server", "http://203.0.113.10:8080") + "/ServicePlatform/rs/micro/homeSanXiaList.action");
    }

    @Override
    protected void initData() {

    }

}
