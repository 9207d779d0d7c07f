/*
 * Shows pageCount images in a ViewPager, with a row of dots near the bottom for the selected page.
 * setPageCount rebuilds the dots, installs a new adapter, selects the first dot and restarts the
 * timer. Each page's ImageView is created when the ViewPager asks for it and is filled by the
 * current ImageListener. One Runnable on a Handler advances the pager and posts itself again. It
 * is posted only while the view is attached and there is more than one page, and it is removed on
 * detach.
 */
package com.syverio.Utils.OrignBook.OrignBookViewClass.carouselview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播图：ViewPager 显示 pageCount 张图片（由 ImageListener 填图），底部圆点指示当前页，
 * 每 3.5 秒自动切到下一张。
 */
public class CarouselView extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page changes, used for both the first post and each
     * repost.
     */
    private static final long SLIDE_INTERVAL = 3500;

    private ViewPager viewPager;
    private LinearLayout indicator;
    private int pageCount = 0;
    private ImageListener imageListener;
    /**
     * Created with the thread that builds the view, so slideRunnable runs on that thread's looper.
     */
    private Handler handler = new Handler();

    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) {
                // Wraps around with modulo: with pageCount 3 and current item 2, (2 + 1) % 3 = 0,
                // so the pager scrolls back to the first image.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount, true);
                // Reposting from inside run keeps the cycle going; once pageCount is 1 or 0 the
                // branch is skipped and the cycle ends.
                handler.postDelayed(this, SLIDE_INTERVAL);
            }
        }
    };

    public CarouselView(Context context) {
        super(context);
        init(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dip2px(6);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Dots follow every page change, whether it comes from a user swipe or from slideRunnable.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public void setPageCount(int count) {
        pageCount = count;
        // Dots from an earlier count are dropped first, so calling this again does not stack extra
        // dots.
        indicator.removeAllViews();
        int size = dip2px(7);
        int margin = dip2px(3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            indicator.addView(dot, lp);
        }
        // With 0 or 1 page there is nothing to switch between, so the dots are hidden;
        // slideRunnable also stops in that case.
        indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        // A new adapter each time makes the ViewPager build its pages again for the new count.
        viewPager.setAdapter(new CarouselPagerAdapter());
        selectIndicator(0);
        // Clears any pending slide, so the interval is counted again from now and only one
        // runnable stays queued.
        restartSlide();
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        // Pages already built before a listener was set have no image; refreshing, together with
        // POSITION_NONE in the adapter, rebuilds them through the new listener.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // A position with no dot, such as -1 or one past the last dot, leaves every dot in the
            // unselected colour.
            d.setColor(i == position ? 0xFFFFFFFF : 0x88888888);
            indicator.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    private void restartSlide() {
        // Always removing before posting keeps at most one pending runnable; two pending runnables
        // would each repost and make slides come twice as often.
        handler.removeCallbacks(slideRunnable);
        // The window token is null until the view is attached; in that case onAttachedToWindow
        // calls this again later.
        if (pageCount > 1 && getWindowToken() != null) {
            handler.postDelayed(slideRunnable, SLIDE_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach stops the runnable from reposting itself and from
        // turning pages of a view that is no longer shown.
        handler.removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }

    private int dip2px(float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 7 dp at density 1.5 gives
        // 10.5 + 0.5 = 11 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CarouselPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for each instantiation, so the listener must set the image
            // every time a page is rebuilt, not only once.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageListener != null) {
                imageListener.setImageForPosition(position, imageView);
            }
            // Adding the view to the container and returning that same view matches
            // isViewFromObject, which compares by identity.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 换了 ImageListener 后重新生成每一页
            return POSITION_NONE;
        }
    }
}
