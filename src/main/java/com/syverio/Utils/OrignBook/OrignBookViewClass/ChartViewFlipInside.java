/*
 * Treats two presses less than 200 ms apart as a double tap and then posts an event carrying the
 * view's tag. The tag must be a String, since it is cast to one.
 */
package com.syverio.Utils.OrignBook.OrignBookViewClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syverio.D_Models.FirstEvent;
import com.syverio.common;
import com.ypy.eventbus.EventBus;

/**
 * 原版书页面上的图表图片（editorImage 下的 PNG），与 ImageViewFlipInside 一样：
 * 双击时把 tag 里的图片地址以 "doubleClickOpenImage" 发出去，由阅读界面放大显示。
 */
public class ChartViewFlipInside extends ImageView {

    long exitTime = 0;

    public ChartViewFlipInside(Context context) {
        super(context);
    }

    public ChartViewFlipInside(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each press first sets the shared static flag common.isChildViewClicked to true, whether
        // or not it completes a double tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            common.isChildViewClicked = true;
            // 200 毫秒内第二次按下算双击
            if ((System.currentTimeMillis() - exitTime) > 200) {
                exitTime = System.currentTimeMillis();
            } else {
                FirstEvent firstEvent = new FirstEvent((String) getTag(), "doubleClickOpenImage");
                EventBus.getDefault().post(firstEvent);
            }
        }
        // Every event is consumed, so a parent's own click handling never receives touches on this
        // view.
        return true;
    }
}
