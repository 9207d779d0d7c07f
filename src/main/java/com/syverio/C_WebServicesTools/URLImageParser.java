/*
 * Supplies the drawables that Html.fromHtml asks for, for the TextView given at construction. Each
 * getDrawable call starts an asynchronous ImageLoader request and returns a URLDrawable shell at
 * once. The completion callback later puts the bitmap into that shell and sizes it. It then sets
 * the TextView's text again so that the spans are measured anew.
 */
package com.syverio.C_WebServicesTools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syverio.common;

/**
 * Html.fromHtml 的图片加载：先返回空图，图片下载完成后刷新TextView。
 * 不以http开头的地址前面加上common.WebSite。
 */
public class URLImageParser implements Html.ImageGetter {
	private TextView container;
	private Context context;

	public URLImageParser(TextView container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		// A source that starts with "http" is used unchanged, and so is one that starts with
		// "https". Any other source is appended to common.WebSite. The source must not be null,
		// because startsWith is called on it.
		String url = source.startsWith("http") ? source : common.WebSite + source;
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Drawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
				// The inner drawable's bounds decide where it paints, and the shell's bounds are
				// what the text layout measures. A 200x100 bitmap therefore gives a 200x100 box at
				// its pixel size.
				drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				urlDrawable.drawable = drawable;
				// 重新设置文字，使图片按新的大小显示
				container.setText(container.getText());
			}
		});
		// This is returned with zero size. Only completion is handled, so a load that never
		// completes leaves the shell empty and it draws nothing.
		return urlDrawable;
	}

	/**
	 * Its draw delegates to the inner drawable once that is set. Until then it paints nothing.
	 */
	static class URLDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
