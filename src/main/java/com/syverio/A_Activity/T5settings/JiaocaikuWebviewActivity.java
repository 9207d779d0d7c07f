/*
 * Displays the book page for the planId extra inside a WebView and handles full-screen video on
 * top of it. onCreate enables JavaScript, wide viewport and no-cache loading, keeps clicked links
 * in the same WebView, loads the book URL and logs a visit. mWebChromeClient drives the progress
 * bar. It moves a page's full-screen view into the video_view frame in landscape, and back out in
 * portrait. onKeyDown shares xCustomView and xCustomViewCallback with that client to leave full
 * screen, step back through WebView history, or record the last-viewed time read by
 * JiaocaikuDetailActivity.
 */
package com.syverio.A_Activity.T5settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JiaocaikuWebviewActivity extends BaseActivity {

	public static final String TAG = JiaocaikuWebviewActivity.class.toString();
	private FrameLayout videoview;
	private mWebChromeClient xwebchromeclient;
	WebView webview;
	/**
	 * Non-null only while a full-screen view is shown; the callback is kept to tell the WebView
	 * when that view is hidden.
	 */
	View xCustomView;
	WebChromeClient.CustomViewCallback xCustomViewCallback;
	ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_muke);
		BaseApplication.addActivity(this);
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setMax(100);
		videoview = (FrameLayout) findViewById(R.id.video_view);
		webview = (WebView) findViewById(R.id.webview);

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		xwebchromeclient = new mWebChromeClient();
		webview.setWebChromeClient(xwebchromeclient);

		webview.setWebViewClient(new WebViewClient() {
			// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// The URL is common.WebSite plus common.ServicePlatform plus the book action path, with
		// planId taken unchanged from the intent.
		webview.loadUrl(common.WebSite + common.ServicePlatform + "book/book/viewPlanSingleBook.action?planId="
				+ getIntent().getStringExtra("planId"));

		// 记录用户轨迹
		LogicHttpRequest.getInstance().recordUserGuiji("访问", "访问卷材库书籍", 1);
	}

	class mWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			pb.setProgress(progress);
			// The bar hides once progress reaches 100 and is not shown again for later loads.
			if (progress == 100) {
				pb.setVisibility(View.GONE);
			}
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			webview.setVisibility(View.GONE);
			if (xCustomView != null)// 不允许同时开启多个视频。
			{
				// With a view already on screen, the new one is refused by reporting it hidden at
				// once.
				callback.onCustomViewHidden();
			} else {
				videoview.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				videoview.setVisibility(View.VISIBLE);
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏显示
			}
		}

		// 这个函数用来隐藏全屏
		@Override
		public void onHideCustomView() {
			// Does nothing unless a full-screen view is active; otherwise it undoes
			// onShowCustomView step by step and tells the WebView through the saved callback.
			if (xCustomView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				xCustomView.setVisibility(View.GONE);
				videoview.removeView(xCustomView);
				xCustomView = null;
				videoview.setVisibility(View.GONE);
				xCustomViewCallback.onCustomViewHidden();
				webview.setVisibility(View.VISIBLE);
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示

			}
		}
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	protected void onDestroy() {
		BaseApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key while not in portrait only restores portrait and is consumed, so leaving
		// landscape takes one press before back works.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return true;
		}
		if (xCustomView == null)// 不是全屏播放状态
		{
			// Back with history steps the page back. Any other key, or back at the first page,
			// records the current time as yyyy-MM-dd HH:mm:ss under the key the detail screen
			// reads, then falls through to default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
				webview.goBack();
				return true;
			} else {
				SPUtil.recordStringValue("zuijinliulanTime_jck" + common.courseId + common.userId,
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				return super.onKeyDown(keyCode, event);
			}
		} else {
			// Same teardown as onHideCustomView, reached on any key while a full-screen view is up
			// and the screen is already portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webview.setVisibility(View.VISIBLE);
			return true;
		}

	}

}
