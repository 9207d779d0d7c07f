/*
 * Shows the name of each Node in a list as one text cell of a grid. Each call to getView reuses or
 * inflates the cell, sets a 13 sp text size and writes the name, which is cut short if it is too
 * long. getItem and getItemId both return the position.
 */
package com.syverio.Utils.GridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syverio.Utils.TreeUtils.Node;
import com.syverio.hxmonline.R;

import java.util.List;

public class ZiceXuanZSDGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Node> jmList;
    private Node jm;

    public ZiceXuanZSDGridAdapter(Context context, List<Node> jiaocaiList) {
        mContext = context;
        jmList = jiaocaiList;
    }

    @Override
    public int getCount() {
        return jmList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_zicexuanzsd_grid_item, parent, false);
        }
        jm = jmList.get(position);
        TextView tv = BaseViewHolder.get(convertView, R.id.xuanzsdtv1);
        // The size is set again on every binding, so a recycled cell always ends up at 13 sp.
        tv.setTextSize(13);
        // Long names are shortened with an ellipsis
        if ( jm.getName().length() > 8 ) {
        	tv.setText(jm.getName().substring(0, 7)+"...");
        } else {
        	tv.setText(jm.getName());
        }
        return convertView;
    }
}
