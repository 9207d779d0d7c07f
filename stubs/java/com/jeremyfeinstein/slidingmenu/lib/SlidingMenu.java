/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu library, not served
 * by any registry). attachToActivity(.., SLIDING_CONTENT) moves the activity's content into this
 * view; the menu layout is laid over it from the left, as wide as the screen less the behind
 * offset, and is shown and hidden by toggle() (a tap beside the open menu closes it too). There is
 * no sliding animation, shadow, fade or swipe.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout above;
    private final FrameLayout menuLayer;
    private final FrameLayout behind;
    private OnOpenListener onOpenListener;
    private OnOpenedListener onOpenedListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuLayer = new FrameLayout(context);
        menuLayer.setVisibility(View.GONE);
        menuLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(menuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind = new FrameLayout(context);
        behind.setClickable(true);
        behind.setBackgroundColor(0xFFFFFFFF);
        menuLayer.addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT));
    }

    /** Puts the activity's content views inside this menu and this menu into the activity. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    /** The part of the screen that the open menu leaves uncovered, on its right. */
    public void setBehindOffsetRes(int resId) {
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.rightMargin = getResources().getDimensionPixelSize(resId);
        behind.setLayoutParams(lp);
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    /** Opens the menu when it is closed, closes it when it is open. */
    public void toggle() {
        if (menuLayer.getVisibility() == View.VISIBLE) {
            menuLayer.setVisibility(View.GONE);
            return;
        }
        if (onOpenListener != null) {
            onOpenListener.onOpen();
        }
        menuLayer.setVisibility(View.VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (onOpenedListener != null && menuLayer.getVisibility() == View.VISIBLE) {
                    onOpenedListener.onOpened();
                }
            }
        });
    }
}
