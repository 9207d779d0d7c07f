/*
 * Shows course textbook pages served by a local HTTP server on port 12558. It uses double-page
 * landscape when the "danOrShuang" extra is "2", and single-page portrait otherwise. onCreate
 * builds a nested array string of stored node ids and page numbers for the current user and
 * course, and page script reads it through the "demo" JavaScript interface. After either interface
 * method is called, a pooled task waits two seconds and posts message 903, which makes the page
 * jump to pageNum through az_nextPage. A receiver lets other components jump to a page or close
 * the screen, and onPause stores the last viewing time per course.
 */
package com.syverio.A_Activity.Zhengzaishangke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.OnclassNodeModel;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 教材界面
 *
 */
public class WebviewActivity extends Activity {

    public static final String TAG = WebView.class.toString();

    WebView webview;
    ProgressBar pb;
    List<OnclassNodeModel> onmList;

    /**
     * Starts as "[" and is completed only in onCreate. For nodes n1 on page 3 and n2 on page 5 it
     * ends as [["n1.html" , "3"],["n2.html" , "5"]], and with no nodes it is "[]".
     */
    String nodeIdsStr = "[";

    private JiaocaiReceiver jcReceiver =null; //接收器
    
    /**
     * After onCreate, always a normalized integer string, "1" by default, inserted by message 903.
     */
    String pageNum = null;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 903:
                    // pageNum goes into the script call unquoted, which is why it is first reduced
                    // to a plain integer string.
                    webview.loadUrl("javascript:az_nextPage("+pageNum+")");
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        BaseApplication.addActivity(this);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        jcReceiver = new JiaocaiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syverio.hxmonline.TongbuJiaocai");
        registerReceiver(jcReceiver, filter);

        Log.i(TAG, "TAGGGGGGG courseId is : "+common.courseId);
        // A null or empty result is handled and leaves the string as "[]".
        onmList = DBManagerHelper.getInstance().getOnclassNode(common.userId, common.courseId);
        if(onmList != null && onmList.size() > 0){
            for(int i=0;i<onmList.size();i++){
                // Only the first entry is written without a leading comma.
                if(i==0){
                    nodeIdsStr += "[\""+onmList.get(i).getNodeId()+".html\" , \""+onmList.get(i).getPageNumber()+"\"]";
                }else{
                    nodeIdsStr += ",[\""+onmList.get(i).getNodeId()+".html\" , \""+onmList.get(i).getPageNumber()+"\"]";
                }
            }
        }
        nodeIdsStr += "]";
        System.out.println("nodeIdStr is : " + nodeIdsStr);

        String danOrShuang = getIntent().getStringExtra("danOrShuang");
        if("2".equals(danOrShuang)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // null or "" gives "1", " 07 " gives "7", and "abc" or a value beyond int range gives "1".
        pageNum = getIntent().getStringExtra("pageNum");
        if(pageNum == null) {
            pageNum = "1";
        } else if(pageNum.isEmpty()) {
            pageNum = "1";
        } else {
            String parsedPage = toPageNumber(pageNum);
            pageNum = parsedPage != null ? parsedPage : "1";
        }
        Log.i("he", "pageNum is :" + pageNum);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);
        webview = (WebView) findViewById(R.id.webview);
        //设置支持JS方法
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Script in the page reaches the JsOperation methods as window.demo; only methods marked
        // @JavascriptInterface are callable.
        webview.addJavascriptInterface(new JsOperation(this), "demo");

        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                pb.setProgress(progress);
                // Unlike the browser screen, the bar is never shown again once hidden.
                if (progress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        
        //使用app打开网页, 防止直接到浏览器界面
        webview.setWebViewClient(new WebViewClient(){
        	@Override
        	 public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		 view.loadUrl(url);
                 return true;
        	}
        });
        
        if("2".equals(danOrShuang)){
        	webview.loadUrl("http://localhost:12558/web/doublePage.html");
        }else{
        	webview.loadUrl("http://localhost:12558/web/allBookLook.html");
        }

    }
    
    @Override
    public void onPause() { 
    	// The key combines "zuijinliulanTime" with the course id, and the value is the local time
    	// as yyyy-MM-dd HH:mm:ss.
    	SPUtil.recordStringValue("zuijinliulanTime"+common.courseId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        super.onPause();
        webview.onPause(); 
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        webview.onResume();
    }


    @Override
    protected void onDestroy() {
    	//销毁广播
    	if(jcReceiver != null){
    		unregisterReceiver(jcReceiver);
    	}
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    	BaseApplication.removeActivity(this);
        super.onBackPressed();
    }

    /**
     * Returns the canonical decimal form of a trimmed int, such as "+4" giving "4", or null for
     * null, non-numeric or out-of-range input.
     */
    private static String toPageNumber(String value) {
        if (value == null) {
            return null;
        }
        try {
            return String.valueOf(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public class JiaocaiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// gotoJiaocaiPage wins if both flags are set. An unparsable page is ignored here
			// rather than falling back to "1".
			if("true".equals(bundle.getString("gotoJiaocaiPage"))) {
				// 跳转到教材指定页
				Log.i(TAG, "pageNum is :" + bundle.getString("pageNum"));
				String page = toPageNumber(bundle.getString("pageNum"));
				if (page != null) {
					webview.loadUrl("javascript:az_nextPage(" + page + ")");
				}
			} else if("true".equals(bundle.getString("closeJiaocai"))) {
				// Closes the screen without going through onBackPressed, so the removal from
				// BaseApplication is done explicitly here.
				WebviewActivity.this.finish();
                BaseApplication.removeActivity(WebviewActivity.this);
			}
		}
		
	}


    //JS与Android交互
    class JsOperation{
        Activity mActivity ;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }
        //方法1
        @JavascriptInterface
        public String clickOnAndroid() {
            Log.i(TAG, TAG+"  js 调用了方法 clickOnAndroid");
            BaseApplication.getFixedThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(903);
                }
            });
            return nodeIdsStr;
        }
        
        
        //方法2
        @JavascriptInterface
        public String clickDoubleAndroid() {
            Log.i(TAG, TAG+"  js 调用了方法 clickDoubleAndroid");
        	// When connected to the teacher it reads <courseId>_onClass.html under
        	// appRootPath/AndroidServer, and otherwise <courseId>.html. The file's text is
        	// returned to the script as is.
        	String content = "";
        	if(common.isConnectToTeacher) {
        		content = FileUtil.ReadTXTFile(common.appRootPath + "/AndroidServer/"+ common.courseId + "_onClass.html");
        	} else {
        		content = FileUtil.ReadTXTFile(common.appRootPath + "/AndroidServer/"+ common.courseId + ".html");
        	}
        	Log.i(TAG, "WebviewActivity 要给js的数据: " + content);
        	BaseApplication.getFixedThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(903);
                }
            });
        	return content;
        }
       
    }

}
