/*
 * Binds tree nodes to list rows so a user can pick discussion group members, marking each picked
 * id with a star. Rows whose node flag is "1" show the node's own icon and no star. All other rows
 * show a fixed icon and a star whose look follows whether the node id is in
 * CreateTaolunzuActivity.choosedUser. Tapping the star of a flag "2" node adds or removes its id
 * from that static collection, so the choice outlives this adapter and is shared with that
 * activity.
 */
package com.syverio.D_Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.A_Activity.T2IM.CreateTaolunzuActivity;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.hxmonline.R;

import java.util.List;

/**
 * 该类为树适配器，集成了{TreeListViewAdapter}示范了该如何定制自己的界面
 */
public class SimpleTreeAdapterTaolunzu<T> extends TreeListViewAdapter<T> {

	public SimpleTreeAdapterTaolunzu(ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	/**
	 * setBackground needs API 16; the annotation silences the lint check for it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getConvertView(final Node node, int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Rows are inflated once and then recycled, with the holder kept in the tag. Every field
		// below must therefore be set on each bind, or a recycled row keeps the last node's icon,
		// star or listener.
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
		//设置图片，文字
		if("1".equals(node.getFlag())) {
			if (node.getIcon() == -1) {
				// INVISIBLE rather than GONE keeps the icon's space in the row.
				viewHolder.icon.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(node.getIcon());
			}
			viewHolder.ivChoosed.setVisibility(View.GONE);
		}else{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(R.drawable.my_down);
			viewHolder.ivChoosed.setVisibility(View.VISIBLE);
		}
		viewHolder.label.setText(node.getName());
		//给选中按钮赋值
		final String nodeId = node.getId();
		final String nodeFlag = node.getFlag();
		if(CreateTaolunzuActivity.choosedUser.contains(node.getId())){
			viewHolder.ivChoosed.setBackground(mContext.getResources().getDrawable(R.drawable.star));
		}else{
			viewHolder.ivChoosed.setBackground(mContext.getResources().getDrawable(R.drawable.star_h));
		}
		viewHolder.ivChoosed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only flag "2" nodes toggle; a star shown for any other flag besides "1" ignores
				// taps.
				if("2".equals(nodeFlag)){
					if(CreateTaolunzuActivity.choosedUser.contains(nodeId)){
						v.setBackground(mContext.getResources().getDrawable(R.drawable.star_h));
						CreateTaolunzuActivity.choosedUser.remove(nodeId);
					}else{
						v.setBackground(mContext.getResources().getDrawable(R.drawable.star));
						CreateTaolunzuActivity.choosedUser.add(nodeId);
					}
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView label;
		ImageView ivChoosed;
	}

}
