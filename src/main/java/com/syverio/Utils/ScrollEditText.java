/*
 * Changes only touch handling; everything else behaves like a plain EditText.
 */
package com.syverio.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 放在 ScrollView 中的多行输入框：内容能滚动时，触摸由输入框自己滚动，不交给外层 ScrollView。
 */
public class ScrollEditText extends EditText {

	public ScrollEditText(Context context) {
		super(context);
	}

	public ScrollEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Either direction counts, so a field that can scroll at all claims the gesture; the
		// parent is allowed to intercept again on finger up or cancel.
		if (canScrollVertically(1) || canScrollVertically(-1)) {
			getParent().requestDisallowInterceptTouchEvent(true);
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		// Every event still reaches EditText for the cursor, selection and scrolling.
		return super.onTouchEvent(event);
	}
}
