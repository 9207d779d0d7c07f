/*
 * Binds a list of JiaocaikuModel items to the cells of a three-column grid, drawn as book shelves.
 * getView reuses or inflates a cell, then picks its shelf background and bottom padding from the
 * item's column (position % 3), from whether it is in the first or last row, and from a special
 * case for exactly three items. It then fills in the course name and cover image when the item has
 * a plan id, and otherwise hides those views so the cell shows only the empty shelf.
 */
package com.syverio.Utils.GridView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syverio.D_Models.JiaocaikuModel;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 自定义gridview适配器
 */
public class MyGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<JiaocaikuModel> jmList;

    /**
     * Holds the item bound by the most recent getView call and is overwritten on every call, so it
     * only has meaning inside getView.
     */
    private JiaocaikuModel jm;

    /**
     * The list is kept by reference, and its current size drives both getCount and the last-row
     * checks in getView.
     */
    public MyGridAdapter(Context context, List<JiaocaikuModel> jiaocaiList) {
        mContext = context;
        jmList = jiaocaiList;
        Log.i("", "MyGridAdapter jiaocaiList size is " + jiaocaiList.size());
    }

    @Override
    public int getCount() {
        return jmList.size();
    }

    /**
     * Returns the position itself, not the model at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old background and padding, which is why every branch below
        // sets both again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        }
        jm = jmList.get(position);

        // Shelf background depends on the cell's column and on whether it is in the first or last row of the 3-column grid
        RelativeLayout rl = BaseViewHolder.get(convertView, R.id.item_grid_jiaocaiku_RL);
        int jmSize = jmList.size();
        // With exactly three items the only row is both first and last, so positions 0 to 2 get
        // the bookstore_30 to bookstore_32 backgrounds with bottom padding.
        if (jmSize == 3 )
        {
            if (position == 0)
            {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_30));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), mContext.getResources().getDimensionPixelSize(R.dimen.JCKGridItemPaddingBottom));
            }
            else if (position == 1)
            {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_31));
                rl.setPadding(rl.getPaddingLeft(),rl.getPaddingTop(),rl.getPaddingRight(),mContext.getResources().getDimensionPixelSize(R.dimen.JCKGridItemPaddingBottom));
            }
            else if (position == 2)
            {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_32));
                rl.setPadding(rl.getPaddingLeft(),rl.getPaddingTop(),rl.getPaddingRight(),mContext.getResources().getDimensionPixelSize(R.dimen.JCKGridItemPaddingBottom));
            }
        }
        else if (position % 3 == 0) {
            // The first-row test is checked before the last-row test, so row 0 always gets
            // bookstore_0, 1 or 2 with zero bottom padding.
            if (position == 0) {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_0));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), 0);
            } else if (jmSize - position == 3) {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_20));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), mContext.getResources().getDimensionPixelSize(R.dimen.JCKGridItemPaddingBottom));
            } else {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_10));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), 0);
            }
        } else if (position % 3 == 1) {
            if (position == 1) {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_1));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), 0);
            } else if (jmSize - position == 2) {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_21));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), mContext.getResources().getDimensionPixelSize(R.dimen.JCKGridItemPaddingBottom));
            } else {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_11));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), 0);
            }
        } else if (position % 3 == 2) {
            if (position == 2) {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_2));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), 0);
            } else if (jmSize - position == 1) {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_22));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), mContext.getResources().getDimensionPixelSize(R.dimen.JCKGridItemPaddingBottom));
            } else {
                rl.setBackground(mContext.getResources().getDrawable(R.drawable.bookstore_12));
                rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop(), rl.getPaddingRight(), 0);
            }
        }
        // Logs the padding that results for each bound cell.
        Log.i("", rl.getPaddingLeft() + "; " + rl.getPaddingTop() + "; " + rl.getPaddingRight() + "; " + rl.getPaddingBottom());
        //初始化
        TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
        RelativeLayout rl2 = BaseViewHolder.get(convertView, R.id.JCKGridItemRL2);
        ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
        // A null plan id marks an item with no content; its cell keeps the shelf background but
        // shows no text or image.
        if (jm.getPlanId() != null) {
            tv.setText(jm.getCourseName());

            // The zanwu drawable appears both when the load fails and when the URI is empty, and
            // loaded images are cached in memory and on disc.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.zanwu).showImageForEmptyUri(R.drawable.zanwu).cacheInMemory(true).cacheOnDisc(true).build();
            // Relative image paths are resolved against the site root
            if (jm.getFontImg().indexOf("http") != -1) {
                ImageLoader.getInstance().displayImage(jm.getFontImg(), iv, options);
            } else {
                ImageLoader.getInstance().displayImage(common.WebSite + "" + jm.getFontImg(), iv, options);
            }
            // Visibility is restored here because a recycled cell may have been hidden by the else
            // branch for an earlier item.
            tv.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        }
        return convertView;
    }
}
