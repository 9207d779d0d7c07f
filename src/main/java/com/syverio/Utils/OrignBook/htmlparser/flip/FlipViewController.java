/*
 * Holds one adapter page at a time and changes it through showPage. showPage removes the current
 * view, passes it to the adapter as convertView, and adds whatever view comes back. nextPage and
 * backPage call showPage and then report the new index. Touch handling has two stages.
 * onInterceptTouchEvent takes over a gesture once it becomes a clear horizontal drag. onTouchEvent
 * then chooses the direction when the finger lifts, using the down position saved by either
 * method.
 */
package com.syverio.Utils.OrignBook.htmlparser.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 翻页容器：一次显示 adapter 的一页，左右滑动或 nextPage()/backPage() 换页，
 * 换页后回调 FlippedDele.flip(新页号)。setSelection 只定位，不回调。
 * 换页时把当前页的 View 作为 convertView 交回 adapter 复用。
 */
public class FlipViewController extends FrameLayout {

    public interface FlippedDele {
        void flip(int pageId);
    }

    private Adapter adapter;
    private FlippedDele flippedDele;
    /**
     * Written only by showPage, so nextPage and backPage read the new index from it after showPage
     * returns.
     */
    private int selectedPosition = 0;
    private View currentView;

    /**
     * Distance in pixels that a horizontal drag must exceed, checked both when intercepting and
     * when deciding a flip on finger up.
     */
    private int flipSlop;
    private float downX;
    private float downY;

    public FlipViewController(Context context) {
        super(context);
        init(context);
    }

    public FlipViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 比子控件（如轮播图的 ViewPager）的滑动阈值大，子控件先开始拖动时不抢它的手势
        flipSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setFlippedDele(FlippedDele flippedDele) {
        this.flippedDele = flippedDele;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        currentView = null;
        selectedPosition = 0;
        // If the adapter is null or has no items, showPage returns at once and the controller
        // stays empty at position 0.
        showPage(0);
    }

    public void setSelection(int position) {
        // showPage does not check the range itself, so this guard is what keeps out-of-range
        // positions from reaching adapter.getView.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        showPage(position);
    }

    public void nextPage() {
        // The last page is the upper limit: with 5 items and selectedPosition 4 nothing changes
        // and no callback is made.
        if (adapter != null && selectedPosition < adapter.getCount() - 1) {
            showPage(selectedPosition + 1);
            if (flippedDele != null) {
                flippedDele.flip(selectedPosition);
            }
        }
    }

    public void backPage() {
        if (adapter != null && selectedPosition > 0) {
            showPage(selectedPosition - 1);
            if (flippedDele != null) {
                flippedDele.flip(selectedPosition);
            }
        }
    }

    private void showPage(int position) {
        // Returning early leaves selectedPosition and the shown view unchanged.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        selectedPosition = position;
        View old = currentView;
        if (old != null) {
            removeView(old);
        }
        // The removed view is handed back as convertView, so the adapter may return that same
        // instance with new content.
        currentView = adapter.getView(position, old, this);
        addView(currentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The drag must pass the slop and also be mostly horizontal. With flipSlop 24, dx
                // -30 and dy 10 is intercepted; dx -30 and dy 40 stays with the child.
                if (Math.abs(dx) > flipSlop && Math.abs(dx) > Math.abs(dy)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Reached directly when no child consumes the down; returning true keeps the rest of
            // the gesture coming here.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // After an intercept, this view never receives the down event, so downX here is
                // the value saved in onInterceptTouchEvent.
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > flipSlop) {
                    // A swipe to the left (negative dx) goes forward: dx -40 with slop 24 calls
                    // nextPage; dx +40 calls backPage.
                    if (dx < 0) {
                        nextPage();
                    } else {
                        backPage();
                    }
                }
                return true;
        }
        // Move, cancel and any other events are consumed without action; only the finger lifting
        // can flip a page.
        return true;
    }
}
