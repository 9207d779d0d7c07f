/*
 * Subclass for the book's table-of-contents tree. It adds nothing and passes every argument to
 * TreeListViewAdapter.
 */
package com.syverio.Utils.TreeUtils;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * 书的目录树用的适配器基类，与 TreeListViewAdapter 相同。
 */
public abstract class TreeListViewAdapter1<T> extends TreeListViewAdapter<T> {

	public TreeListViewAdapter1(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}
}
