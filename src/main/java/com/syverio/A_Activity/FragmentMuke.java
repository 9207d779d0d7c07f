/*
 * Hosts a web view with JavaScript enabled that loads a fixed course-list page and shows a
 * progress bar until that first load completes.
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

public class FragmentMuke extends BaseFragment {

    public static final String TAG = FragmentMuke.class.toString();
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    public void onDestroy() {
        // Loading is stopped and the web view destroyed before super.onDestroy so its resources
        // are released with the fragment.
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
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_muke;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pb.setMax(100);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar is hidden at 100 and is never made visible again, so later navigations
                // show no progress.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same web view, and returning true tells WebView the
                // app handled the URL itself.
                view.loadUrl(url);
                return true;
            }
        });
        // The "app.server" system property replaces the default host when set, and the page path
        // is appended to it.
        webview.loadUrl(System.getProperty("app.server", "http://203.0.113.11:8080") + "/ServicePlatform/rs/mooc/homeSanXiaList.action");
    }
}
