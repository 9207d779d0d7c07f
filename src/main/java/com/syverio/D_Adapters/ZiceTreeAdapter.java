/*
 * Renders each tree Node as a row with a level-dependent background, either an icon or a selection
 * checkbox, and the node name. Selection state lives outside the adapter, in
 * ActivityZiceXuanZSD.chooseNodesList. getConvertView reads that list to draw each checkbox. The
 * checkbox click listener adds the node to the list or removes it, then posts a FirstEvent tagged
 * "refreshZixuanZSD" on the default EventBus. The inflater and context used here, mInflater and
 * mContext, are inherited from TreeListViewAdapter2.
 */
package com.syverio.D_Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syverio.A_Activity.T5settings.ActivityZiceXuanZSD;
import com.syverio.D_Models.FirstEvent;
import com.syverio.Utils.TreeUtils.Node;
import com.syverio.Utils.TreeUtils.TreeListViewAdapter2;
import com.syverio.hxmonline.R;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class ZiceTreeAdapter<T> extends TreeListViewAdapter2<T> {
    protected static final String TAG = null;
    Context context;

    /**
     * Passes the tree, data and default expansion depth to the base constructor, whose checked
     * exceptions reach the caller; the context is kept for resource lookups.
     */
    public ZiceTreeAdapter(ListView mTree, Context context, List<T> datas,
                           int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_zixuanzsd_item,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.RL = (RelativeLayout) convertView.findViewById(R.id.zixuanzhishidianItemRL);
            // The background the layout was inflated with is saved once per row view, so a row
            // whose node level is below 1 can be given it back after recycling.
            viewHolder.defaultBg = viewHolder.RL.getBackground();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.ivChoosed = (ImageView) convertView.findViewById(R.id.id_treenode_Choosed);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Log.i(TAG, "nodeLevel is :" + node.getLevel());
        // Level 1 rows get the top background and deeper rows get the list background. Other
        // levels get back the background the row was inflated with.
        if (node.getLevel() == 1) {
            viewHolder.RL.setBackground(context.getResources().getDrawable(R.drawable.top_bg_self_testing));
        } else if (node.getLevel()>1){
            viewHolder.RL.setBackground(context.getResources().getDrawable(R.drawable.list_bg_self_testing));
        } else {
            viewHolder.RL.setBackground(viewHolder.defaultBg);
        }

        // An icon value of -1 marks a node drawn with the checkbox instead of an icon; any other
        // value is used as a drawable resource id, and exactly one of the two views is visible.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.ivChoosed.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivChoosed.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());

        final Node nodd = node;
        // The checkbox is redrawn from the shared selection list on every bind, so a recycled row
        // shows the state of its current node rather than that of the node it held before.
        if (ActivityZiceXuanZSD.chooseNodesList.contains(node)){
            viewHolder.ivChoosed.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_btn_pre));
        }else{
            viewHolder.ivChoosed.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_btn_nor));
        }
        // Each bind sets a new listener, replacing the one left by the row's previous node. A
        // click flips the node's membership in the shared list and swaps the drawable to match, so
        // the list and the checkbox stay in step before the refresh event is posted.
        viewHolder.ivChoosed.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                if (ActivityZiceXuanZSD.chooseNodesList.contains(nodd)){
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_btn_nor));
                    ActivityZiceXuanZSD.chooseNodesList.remove(nodd);
                }else{
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_btn_pre));
                    ActivityZiceXuanZSD.chooseNodesList.add(nodd);
                }
                EventBus.getDefault()
                        .post(new FirstEvent(null, "refreshZixuanZSD"));
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views and its inflated background so later binds skip findViewById.
     */
    private final class ViewHolder {
        ImageView icon;
        TextView label;
        ImageView ivChoosed;
        RelativeLayout RL;
        Drawable defaultBg;
    }

}
