/*
 * Builds rows for a two-level tree on top of TreeListViewAdapter. Level-0 nodes show their own
 * icon and no score line. Deeper nodes show a fixed icon and a score line. The score comes from
 * the static map TeamPingfenActivity.beRankedUser, keyed by node id and read only when a row is
 * bound, so a change to that map appears only after the list is redrawn.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.A_Activity.Zhengzaishangke.TeamPingfenActivity;
import com.syverio.D_Models.HupingModel;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter;
import com.syverio.hxmonline.R;

import java.util.List;

/**
 * 小组互评树的适配器：小组为父节点，组员为子节点。
 * 已评价过的组员显示评分（取自 TeamPingfenActivity.beRankedUser）。
 */
public class SimpleTreeAdapterTeamHuping<T> extends TreeListViewAdapter<T> {

	public SimpleTreeAdapterTeamHuping(ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_huping, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			viewHolder.rank = (TextView) convertView
					.findViewById(R.id.id_treenode_rank);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.label.setText(node.getName());
		// Rows are recycled across levels, so each branch sets both the icon visibility and the
		// rank visibility itself. If a branch skipped either one, the row would keep the previous
		// node's state.
		if (node.getLevel() == 0) {
			// 小组
			if (node.getIcon() == -1) {
				viewHolder.icon.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(node.getIcon());
			}
			viewHolder.rank.setVisibility(View.GONE);
		} else {
			// 组员
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(R.drawable.my_down);
			viewHolder.rank.setVisibility(View.VISIBLE);
			// A missing key gives null, which shows the "未评价" text. Otherwise the point value is
			// placed in the text, so a rank point of 85 gives "已评价：85分".
			HupingModel hm = TeamPingfenActivity.beRankedUser.get(node.getId());
			if (hm != null) {
				viewHolder.rank.setText("已评价：" + hm.getRankPoint() + "分");
			} else {
				viewHolder.rank.setText("未评价");
			}
		}
		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		TextView rank;
	}

}
