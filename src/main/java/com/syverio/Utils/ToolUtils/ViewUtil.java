/*
 * Small UI helpers: toasts, an OK-only dialog, dp/px conversion, HTML tag stripping, rendering
 * question text with its inline images, and a check for which activity is in front.
 * initInteractionName splits HTML into text for a TextView and images that ImageLoader loads into
 * a container; tapping an image opens ShowMatrixImageActivity. addImageViewWithOnClickListener
 * builds one such image for a given URL. The instance methods are reached through the lazily
 * created singleton, and the rest are static.
 */
package com.syverio.Utils.ToolUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.Utils.ShowMatrixImageActivity;
import com.syverio.common;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtil{
	private static ViewUtil instance;
	public static ViewUtil getInstance(){
		if(instance==null)instance = new ViewUtil();
		return instance;
	}
	private static String TAG=ViewUtil.class.getSimpleName();
	private ViewUtil(){
		
	}
	
	/**
	 * toast提示
	 * @param context
	 * @param msg
	 */
	public static void toast(Context context,String msg){
		toast(context, msg, Toast.LENGTH_LONG);
	}
	
	public static void toastShort(Context context,String msg){
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * toast提示
	 * @param context
	 * @param msg
	 * @param mm  mm可以使Toast.LENGTH_LONG或者Toast.LENGTH_SHORT
	 */
	public static void toast(Context context,String msg,int mm){
		Toast.makeText(context, msg, mm).show();;
	}
	
	/**
	 * 单选框  什么也不做
	 */
	public void showDialogWithNothingTODO(Context context, String title,String message) {
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
		customBuilder
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			// The empty listener leaves the OK button to the dialog's default dismissal.
			public void onClick(DialogInterface dialog,int which) {
			}
		});
		AlertDialog dialog = customBuilder.create();
		if(context!=null){
			// The context is cast, so it must be an Activity. The dialog is shown only while that
			// Activity is not finishing.
			if (!((Activity) context).isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example:
		// 3dp at density 1.5 is 4.5, plus 0.5 gives 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Same rounding: 5px at density 1.5 is 3.33, plus 0.5 is 3.83, which the cast makes 3dp.
	    return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 过滤字符串中的img标签、p标签和换行
	 * @param resString
	 * @return
	 */
	public String filterImgLabel(String resString){
		//定义HTML标签的正则表达式
		
		String regExImg="<img[^>]*>";
		
		// [^>]* stops at the tag's own end, so each img tag is removed on its own, self-closing or not.
		Pattern p1=Pattern.compile(regExImg);
		Matcher m1=p1.matcher(resString);
		// Only the exact strings <p> and </p> are removed, so a paragraph tag with attributes
		// stays. Newlines are removed last.
		return m1.replaceAll("").replace("<p>", "").replace("</p>", "").replace("\n", "");
	}
	
	/**
	 * 过滤字符串中的video和a标签、p标签和换行
	 * @param resString
	 * @return
	 */
	public String filterVideoAndALabel(String resString){
		//定义HTML标签的正则表达式
		String regExVideo="<video.*</video>";
		
		// .* is greedy and, without DOTALL, stays on one line. Everything from the first opening
		// tag to the last closing tag on a line is removed, text between the tags included.
		String regExA="<a.*</a>";
		
		Pattern p1=Pattern.compile(regExVideo);
		Matcher m1=p1.matcher(resString);
		
		Pattern p2=Pattern.compile(regExA);
		// Video markup is removed first and the link pattern runs on that result. Newlines are
		// stripped only after both, so a tag split across lines is not matched.
		Matcher m2=p2.matcher(m1.replaceAll(""));
		return m2.replaceAll("").replace("<p>", "").replace("</p>", "").replace("\n", "");
	}
	
	/**
	 * 初始化题库下的选项
	 * @param hdNamePic
	 * @param hdName
	 * @param resourceCon
	 * @param context
	 */
	public void initInteractionName(LinearLayout hdNamePic,final TextView hdName,String resourceCon,final Context context){
		//如果只是纯文字不含图片
		if (-1 == resourceCon.indexOf("<img")) {
			// With no image tag, the image container is hidden and the whole string is rendered as
			// HTML.
			hdNamePic.setVisibility(View.GONE);
			hdName.setText(Html.fromHtml(resourceCon));
		}else {//文字和图片共同存在 先显示文字 再显示图
			hdNamePic.setVisibility(View.VISIBLE);
			Pattern pattern = Pattern.compile("(<img[^>]*>)");
			String wholeStr = resourceCon;
			String wenziStr = wholeStr;
			Matcher matcher = pattern.matcher(wholeStr);
			// 找到符合pattern的字符串    找到匹配图片 将图片填充到图片容器中
			while (matcher.find()){
				//用来替换的字符串
				String tempStr = matcher.group(1);
				// Each found tag is removed from the text and the text is rendered again, so after
				// the loop the TextView shows the HTML with every img tag gone.
				wenziStr = wenziStr.replace(tempStr, "");
				hdName.setText(Html.fromHtml(wenziStr));
				String urlStrPass = "";
				// The URL is the shortest run from /resource up to the next double quote inside
				// the tag. Tags without one are still removed from the text but get no image.
				// Example: <img src="/resource/a.png"> gives /resource/a.png.
				Pattern pattern2 = Pattern.compile("(/resource.+?)[\"]");
				Matcher matcher2 = pattern2.matcher(tempStr);
				if (matcher2.find()){
					// 找到符合pattern2的字符串
					String urlStr = matcher2.group(1);
					// The site prefix is added only when the extracted path does not already
					// contain common.WebSite.
					if (-1 == urlStr.indexOf(common.WebSite)) {
						urlStrPass = common.WebSite + urlStr;
					}else {
						urlStrPass = urlStr;
					}
					ImageView iv = new ImageView(context);
					// Each image is a 200dp square with 10px side margins, appended after any
					// views already in the container.
					LinearLayout.LayoutParams p122 = new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 200),
							ViewUtil.dip2px(context, 200));
					p122.setMargins(10,  0, 10, 0);
					hdNamePic.addView(iv, p122);
					ImageLoader.getInstance().displayImage(urlStrPass,  iv);
					iv.setOnClickListener(new View.OnClickListener() {
						private String urlStrPass;
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ShowMatrixImageActivity.class);
							intent.putExtra("imgurl", urlStrPass);
							context.startActivity(intent);
						}
						// The URL is copied in through init because urlStrPass is reassigned on
						// each pass and can't be captured by the anonymous class. Each listener
						// keeps its own image's URL.
						private View.OnClickListener init(String urlStr){
							urlStrPass = urlStr;
							return this;
						}
					}.init(urlStrPass));
				}
			}
		}
	}
	
	/**
	 * Builds the same 200dp tappable image as initInteractionName and adds it to vg, using the URL
	 * as given with no site prefix.
	 */
	public void addImageViewWithOnClickListener(final String urlStrPass, ViewGroup vg,final Context context){
		ImageView iv = new ImageView(context);
		LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 200),
				ViewUtil.dip2px(context, 200));
		ivLP.setMargins(10,  0, 10, 0);
		vg.addView(iv, ivLP);
		ImageLoader.getInstance().displayImage(urlStrPass,  iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowMatrixImageActivity.class);
				intent.putExtra("imgurl", urlStrPass);
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * 判断activity是否在手机的最前端
	 * @param activityName
	 * @return
	 */
	public static boolean isTargetActivityFrontOfApp(String activityName){
		boolean isCurrentRunningActivity = false;
		if(BaseApplication.activityList.size()>0){
			// Class.toString gives "class " plus the full name, and the part after the space is
			// compared with the same part of activityName. activityName must have that form, or
			// split(" ")[1] throws. The last entry in BaseApplication.activityList is treated as
			// the front activity, and an empty list gives false.
			String class1Str = BaseApplication.activityList.get(BaseApplication.activityList.size()-1).getClass().toString().split(" ")[1];
			String class2Str = activityName.split(" ")[1];
			if (class1Str.equals(class2Str)) {
				isCurrentRunningActivity = true;
			}
		}
		return isCurrentRunningActivity;
	}
}
