/*
 * Stand-in for com.readystatesoftware.viewbadger.BadgeView (android-viewbadger, not served by any
 * registry): a small red TextView laid over a corner of a target view. The target is wrapped in a
 * FrameLayout at its place in its parent (once; a later badge on the same target replaces the
 * earlier one). Hidden until show().
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private static final Object CONTAINER_TAG = new Object();

    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int pad = (int) (5 * density);
        setPadding(pad, 0, pad, 0);
        setVisibility(View.GONE);
    }

    public BadgeView(Context context, View target) {
        this(context, (AttributeSet) null);
        attach(target);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = gravity();
            setLayoutParams(lp);
        }
    }

    /**
     * Always appears at once; the library also has show(boolean) and other variants that can
     * animate the badge in.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    private void attach(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        FrameLayout container;
        ViewGroup group = (ViewGroup) parent;
        if (group instanceof FrameLayout && group.getTag() == CONTAINER_TAG) {
            container = (FrameLayout) group;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
        } else {
            container = new FrameLayout(getContext());
            container.setTag(CONTAINER_TAG);
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The badge sits flush in the corner; the library keeps it in from the edges by a small
        // density-scaled margin.
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity()));
    }

    private int gravity() {
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return Gravity.TOP | Gravity.RIGHT;
        }
    }
}
