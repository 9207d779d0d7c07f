/*
 * Binds tree nodes to rows of a table of contents. Each row shows the node name, a page label
 * built from the node flag, and a text size that shrinks with depth. After the text is set, the
 * label is measured at its natural width and capped against the screen width, so long titles are
 * held narrower than the display.
 */
package com.syverio.D_Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter1;
import com.syverio.hxmonline.R;

import java.util.List;

/**
 * 该类为树适配器，集成了{TreeListViewAdapter}示范了该如何定制自己的界面
 */
public class SimpleTreeAdaptermulu<T> extends TreeListViewAdapter1<T> {
	WindowManager wm;
	static int heheExpandLevel;
	public SimpleTreeAdaptermulu(ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);

		wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Size 0 with UNSPECIFIED lets measure() report the label's full unwrapped width; it is built
	 * once and reused for every row.
	 */
	int spec = View.MeasureSpec.makeMeasureSpec(0,
			View.MeasureSpec.UNSPECIFIED);

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item1, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			viewHolder.diandian = (TextView) convertView
					.findViewById(R.id.diandian);
			viewHolder.id_treenode_Choosed = (TextView) convertView
					.findViewById(R.id.id_treenode_Choosed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.id_treenode_Choosed.setText("第" + node.getFlag() + "页");// 章节在第几页
		viewHolder.label.setText(node.getName());
		// Level 0 gives 16, level 1 gives 14 and level 3 gives 10; levels of 8 or more reach zero
		// or below.
		viewHolder.label.setTextSize(16 - node.getLevel() * 2);// 层级越深字号越小
		
		//处理过长章节
		viewHolder.label.measure(spec, spec);
		int hh = viewHolder.label.getMeasuredWidth();
		// Widths are in pixels. On a 1080-pixel display the limit is 680, so a label measuring 900
		// is set to 615, while one of 500 wraps its content.
		int width=wm.getDefaultDisplay().getWidth()-400;
		if(hh>width){
			viewHolder.label.getLayoutParams().width=width-65;
		}else{
			// The reset is needed because a recycled row may still carry a capped width from a
			// longer title.
			viewHolder.label.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		TextView diandian;
		TextView id_treenode_Choosed;
	}

}
