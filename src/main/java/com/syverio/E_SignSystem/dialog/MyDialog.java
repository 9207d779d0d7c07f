/*
 * Builds a dialog that shows the given layout at the centre of its window, with a fixed or
 * wrap-content size.
 */
package com.syverio.E_SignSystem.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定 View 为内容、居中显示的对话框。
 * width/height 为窗口宽高（像素），0 表示按内容大小。
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		// The content view is set before the window's attributes are read, and the edited
		// attributes are written back with setAttributes.
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		// A width of 600 gives a 600 px window, while 0 or a negative value gives WRAP_CONTENT.
		// The height follows the same rule.
		params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}
}
