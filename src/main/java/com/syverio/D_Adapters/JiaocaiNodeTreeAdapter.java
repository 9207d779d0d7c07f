/*
 * A tree adapter that adds nothing of its own: construction passes straight to SimpleTreeAdapter,
 * so its rows and exceptions are those of that class.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * 教材目录树的适配器（教材库详情），行的样式与 SimpleTreeAdapter 相同。
 */
public class JiaocaiNodeTreeAdapter<T> extends SimpleTreeAdapter<T> {

	public JiaocaiNodeTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}
}
