/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh; the
 * served apklib lacks the setSelectionTo0() the app calls, so the library is stood in for as a
 * whole). A vertical LinearLayout around the refreshable view. A drag that starts with the view
 * scrolled to its start (end) and goes down (up) by more than 64dp refreshes when released, if the
 * mode allows that end: the indicator shows the refreshing label and the listener is called, until
 * onRefreshComplete(). The drag is watched, not taken: the inner view scrolls as usual.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Three modes only; the library's Mode also has DISABLED and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout startLayout;
    private final LoadingLayout endLayout;
    private final float pullThreshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;
    private float downY;
    private boolean readyStart;
    private boolean readyEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullThreshold = 64 * getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        startLayout = new LoadingLayout(context, "下拉刷新...");
        endLayout = new LoadingLayout(context, "上拉加载...");
        addViews(mRefreshableView, startLayout, endLayout);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Puts the view and the two indicators in place: by default above, inside, below. */
    protected void addViews(T refreshableView, View start, View end) {
        addView(start, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(end, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Only stores the mode, which takes effect at the next touch down; the library also rebuilds
     * its indicators when the mode changes.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    /** The texts of the start indicator, the end indicator, or both. */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) startLayout.setPullLabel(label);
                if (includeEnd) endLayout.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) startLayout.setRefreshingLabel(label);
                if (includeEnd) endLayout.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) startLayout.setReleaseLabel(label);
                if (includeEnd) endLayout.setReleaseLabel(label);
            }
        };
    }

    public void onRefreshComplete() {
        refreshing = false;
        startLayout.reset();
        endLayout.reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!refreshing) {
            float dy = ev.getY() - downY;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    readyStart = mode.permitsPullFromStart() && isReadyForPullStart();
                    readyEnd = mode.permitsPullFromEnd() && isReadyForPullEnd();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (readyStart && dy > 0) {
                        startLayout.pulling(dy > pullThreshold);
                    } else if (readyEnd && dy < 0) {
                        endLayout.pulling(-dy > pullThreshold);
                    } else {
                        startLayout.reset();
                        endLayout.reset();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (readyStart && dy > pullThreshold) {
                        refresh(true);
                    } else if (readyEnd && -dy > pullThreshold) {
                        refresh(false);
                    } else {
                        onRefreshComplete();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Nothing scrolls here: the indicator only becomes visible in place, whereas the library
     * scrolls the whole layout to hold its indicator in view while refreshing.
     */
    private void refresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? startLayout : endLayout).refreshing();
        (fromStart ? endLayout : startLayout).reset();
        if (onRefreshListener != null) {
            if (fromStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
