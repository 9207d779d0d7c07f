/*
 * Part of the Android-PullToRefresh stand-in (see ILoadingLayout): the pull indicator at the start
 * or end of a PullToRefreshBase, a one-line text, hidden while idle.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Text only; the library's LoadingLayout also shows an image and a progress indicator, and takes
 * its default labels from string resources.
 */
class LoadingLayout extends TextView implements ILoadingLayout {

    private CharSequence pullLabel;
    private CharSequence refreshingLabel = "正在加载...";
    private CharSequence releaseLabel = "松开刷新...";

    LoadingLayout(Context context, CharSequence pullLabel) {
        super(context);
        this.pullLabel = pullLabel;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    void pulling(boolean farEnough) {
        setText(farEnough ? releaseLabel : pullLabel);
        setVisibility(View.VISIBLE);
    }

    void refreshing() {
        setText(refreshingLabel);
        setVisibility(View.VISIBLE);
    }

    void reset() {
        setVisibility(View.GONE);
    }
}
