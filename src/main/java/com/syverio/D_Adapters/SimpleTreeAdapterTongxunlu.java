/*
 * Draws the nodes of an organisation and people tree on top of TreeListViewAdapter, using the
 * list_item row layout. The node's flag decides the icon. A node flagged "1" uses its own icon, or
 * no icon when that is -1. Every other node gets the fixed my_down image. The layout's selection
 * marker is hidden on every row.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.hxmonline.R;

import java.util.List;

/**
 * 通讯录 / 组织机构树的适配器（与 SimpleTreeAdapterTaolunzu 相同，但没有选择星标）
 */
public class SimpleTreeAdapterTongxunlu<T> extends TreeListViewAdapter<T> {

	public SimpleTreeAdapterTongxunlu(ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			viewHolder.ivChoosed = (ImageView) convertView
					.findViewById(R.id.id_treenode_Choosed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//机构显示展开/收起图标，用户显示头像图标
		if ("1".equals(node.getFlag())) {
			if (node.getIcon() == -1) {
				// -1 means no icon. INVISIBLE keeps the slot, so the labels of all rows start at
				// the same offset.
				viewHolder.icon.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(node.getIcon());
			}
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(R.drawable.my_down);
		}
		// This is reset on every bind because a recycled row keeps whatever visibility it had
		// before.
		viewHolder.ivChoosed.setVisibility(View.GONE);
		viewHolder.label.setText(node.getName());
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView label;
		ImageView ivChoosed;
	}

}
