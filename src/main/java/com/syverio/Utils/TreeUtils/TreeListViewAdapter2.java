/*
 * Subclass for the self-test knowledge-point tree. It behaves like TreeListViewAdapter but also
 * accepts an OnTreeNodeClickListener2, which it adapts to the base listener type.
 */
package com.syverio.Utils.TreeUtils;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * 自测知识点树用的适配器基类：与 TreeListViewAdapter 相同，点击节点时通知 OnTreeNodeClickListener2。
 */
public abstract class TreeListViewAdapter2<T> extends TreeListViewAdapter<T> {

	public interface OnTreeNodeClickListener2 {
		void onClick(Node node, int position);
	}

	public TreeListViewAdapter2(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	/**
	 * Wraps the given listener in a base OnTreeNodeClickListener. It shares the base class's
	 * single listener slot, so the later call of either setter replaces the earlier one.
	 */
	public void setOnTreeNodeClickListener(final OnTreeNodeClickListener2 onTreeNodeClickListener) {
		setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {
				onTreeNodeClickListener.onClick(node, position);
			}
		});
	}
}
