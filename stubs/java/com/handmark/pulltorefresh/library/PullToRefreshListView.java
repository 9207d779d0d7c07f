/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh;
 * see PullToRefreshBase). As in the library, the indicators are the list's header and footer, so
 * the first row of the adapter is at position 1 (item ids are the adapter's).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addViews(ListView list, View start, View end) {
        FrameLayout header = new FrameLayout(getContext());
        header.addView(start, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        list.addHeaderView(header, null, false);
        FrameLayout footer = new FrameLayout(getContext());
        footer.addView(end, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        list.addFooterView(footer, null, false);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Scrolls the list back to its top. */
    public void setSelectionTo0() {
        getRefreshableView().setSelection(0);
    }
}
