/*
 * Opens the survey page in a WebView by posting the user's id, name, account and password as a
 * form body to the platform's survey list address; all but the id are read from stored
 * preferences. A progress bar follows page loading and hides at 100 percent. Any navigation to a
 * URL containing "abcd" closes the activity instead of loading. Two reflection helpers turn an
 * object's String fields into a map, and a map into a query string of the same form as the post
 * body.
 */
package com.syverio.A_Activity.T5settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syverio.A_Activity.BaseActivity;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.C_WebServicesTools.LogicHttpRequest;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.syverio.hxmonline.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DiaochaWenjuanActivity extends BaseActivity{
	public static final String TAG = DiaochaWenjuanActivity.class.toString();
	WebView webview;
	ProgressBar pb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_webview_muke);
		BaseApplication.addActivity(this);// 加入到Activity集合中
		
		((RelativeLayout)findViewById(R.id.hwDati)).setVisibility(View.GONE);//隐藏“回答问题”界面
		
		
		pb=(ProgressBar)findViewById(R.id.pb);
		pb.setMax(100);
		webview=(WebView)findViewById(R.id.webview);
		

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);

		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置了什么都不缓存
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				if(newProgress==100){
					pb.setVisibility(View.GONE);
				}
			}
		});
		
		webview.setWebViewClient(new WebViewClient() {			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG,"shouldOverrideUrlLoading 传过来的url"+url);
				// Returning true stops the WebView from loading the closing URL. Other URLs fall
				// to the default handling, which lets the WebView load them itself.
				if(url.indexOf("abcd")!=-1){//url中含有"abcd"时关闭页面
		            BaseApplication.removeActivity(DiaochaWenjuanActivity.this);// 从Activity集合中移除
					finish();
					 // 返回一个布尔值来指示主机应用程序是否应该继续加载第url.
					// 回调返回true则终止连接返回false继续加载连接当前WebView内加载新的URL。
					return true;
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

		});
		
		String userName=SPUtil.getStringValue("userName");
		String userAccount=SPUtil.getStringValue("userAccount");
		String userPassword=SPUtil.getStringValue("userPassword");
		
		
		String fangwenUrl=common.WebSite+common.ServicePlatform+"qn/qnRelease/getQNPhoneList.action";
		LogicHttpRequest.getInstance().recordUserGuiji("访问",
				"访问调查问卷", 1);
		Log.i("haha", "fangwenUrl is :"+fangwenUrl);
		// Each value is URL-encoded so that characters such as & or = inside a value cannot split
		// the form body. A null userId becomes the text "null".
		String DYPostData = "userId=" + encodeParam(String.valueOf(common.userId))
				+"&userName=" + encodeParam(userName)
				+"&userAccount=" + encodeParam(userAccount)
				+"&userPassword=" + encodeParam(userPassword);
		webview.postUrl(fangwenUrl, DYPostData.getBytes());//post 方式提交数据到服务器
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}	

	/**
	 * Percent-encodes with UTF-8 for a form body, so "a b&c" becomes "a+b%26c". A null value
	 * becomes the literal text "null", and if the charset were rejected the raw value is returned.
	 */
	private static String encodeParam(String value){
		if(value==null){
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Its field names match the four post parameter names, so getAllFields on an instance yields
	 * keys in the same form concatParams emits.
	 */
	public static class User{
		String userId;
		String userName;
		String userAccount;
		String userPassword;
	}

	/** 
	 * 通过传入的对象，取出所有String类型的属性。以每个属性的名字做键，属性内容做值。例如 user.userName=zhagnsan,
	 * 则得到一个userName=zhagnsan的键值对。最后将所有键值对以Map返回。
	 * @param <T>
	 * @param t
	 * @return
	 */
	private static <T> Map<String,String> getAllFields(T t){
        Field field[] = t.getClass().getDeclaredFields();  
        Map<String,String> fieldsAndValues=new HashMap<String,String>();
        // Any reflection failure ends the loop, and the pairs collected before it are still
        // returned.
        try {  
            for(int i = 0;i < field.length;i++){
            	String name = field[i].getName();
                // Matches only fields whose declared type prints exactly as java.lang.String.
                if (field[i].getGenericType().toString().equals("class java.lang.String") ) {  
                	String value=(String)field[i].get(t);
                	fieldsAndValues.put(name, value);
                	
                }  
            }
        } catch (SecurityException e) {  
            e.printStackTrace();  
        }catch (IllegalAccessException e) {  
            e.printStackTrace();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        }  
        System.out.print(""+fieldsAndValues.size());
        return fieldsAndValues;
    } 
	
	/**
	 * 将字典中的数据转换为“key=value&”形式。
	 * @param params
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	private static String concatParams(Map<String,String> params) throws UnsupportedEncodingException{
		// An empty map gives null rather than an empty string.
		if(params.size()==0){
			return null;
		}
		StringBuilder stringBuilder=new StringBuilder();
		Set<String> keySet = params.keySet();
        Iterator<String> iterator = keySet.iterator();
        while(iterator.hasNext()){
        	String key=iterator.next();
        	// Pair order follows HashMap iteration and is not fixed, so {a=1, b=x y} may come out
        	// as "a=1&b=x+y" or "b=x+y&a=1".
        	String value=URLEncoder.encode(params.get(key), "UTF-8");
        	stringBuilder.append(String.format("%s=%s&",key,value));
        }
        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("&"));
        return stringBuilder.toString();
	}
}
