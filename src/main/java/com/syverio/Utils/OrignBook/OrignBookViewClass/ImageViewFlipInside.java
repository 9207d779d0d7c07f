/*
 * An ImageView that consumes every touch; each press sets a shared clicked flag, and a press
 * within 200 ms of the last recorded press posts a "doubleClickOpenImage" FirstEvent with the
 * view's tag on the default EventBus.
 */
package com.syverio.Utils.OrignBook.OrignBookViewClass;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syverio.D_Models.FirstEvent;
import com.syverio.common;
import com.ypy.eventbus.EventBus;

public class ImageViewFlipInside extends ImageView {

    Context context;
    public ImageViewFlipInside(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewFlipInside(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    boolean isDanye=true;
    public ImageViewFlipInside(Context context,boolean isDanyee) {
        super(context);
        this.context=context;
        isDanye=isDanyee;
    }

    /**
     * Time of the press that opened the current tap window; a double-tap press leaves it
     * unchanged, so presses at 1000, 1150 and 1300 ms fire once (150) and then restart (300).
     */
    long exitTime=0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.i("", "ImageViewFlipInside onTouchEvent: "+event.getAction());
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            common.isChildViewClicked=true;
            // a second press within 200 ms counts as a double tap
            if ((System.currentTimeMillis() - exitTime) > 200) {
                exitTime=System.currentTimeMillis();
            } else {
                // The tag must be a String or null, or this cast throws.
                FirstEvent firstEvent = new FirstEvent((String) getTag(), "doubleClickOpenImage");
                EventBus.getDefault().post(firstEvent);

            }
        }
        // Consuming every action keeps parents from receiving this gesture.
        return true;
    }
}
