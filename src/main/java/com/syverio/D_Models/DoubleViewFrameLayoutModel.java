/*
 * Pairs a FrameLayout with a position index and a flag marking whether it is the left one of two.
 * The values are stored as given and can be replaced through the setters.
 */
package com.syverio.D_Models;

import android.widget.FrameLayout;

public class DoubleViewFrameLayoutModel {
    private int position;
    private FrameLayout fl;
    private boolean isLeftFrameLayout;

    /**
     * Arguments come in the order position, flag, layout, which differs from the field order.
     */
    public DoubleViewFrameLayoutModel(int position, boolean isLeftFrameLayout, FrameLayout fl) {
        this.position = position;
        this.fl = fl;
        this.isLeftFrameLayout = isLeftFrameLayout;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FrameLayout getFl() {
        return fl;
    }

    public void setFl(FrameLayout fl) {
        this.fl = fl;
    }

    public boolean isLeftFrameLayout() {
        return isLeftFrameLayout;
    }

    public void setLeftFrameLayout(boolean leftFrameLayout) {
        isLeftFrameLayout = leftFrameLayout;
    }
}
