/*
 * Makes the list measure its full content height, so every item shows inside a scrolling parent.
 */
package com.syverio.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView：按全部条目的高度测量，自身不滚动。
 */
public class HxmListView extends ListView {

	public HxmListView(Context context) {
		super(context);
	}

	public HxmListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2 to
		// fit. AT_MOST with this limit lets every row count toward the measured height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
