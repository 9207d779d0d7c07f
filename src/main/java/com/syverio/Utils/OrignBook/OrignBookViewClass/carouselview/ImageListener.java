package com.syverio.Utils.OrignBook.OrignBookViewClass.carouselview;

import android.widget.ImageView;

/**
 * CarouselView 显示第 position 张图时调用，由调用者把图片放进 imageView。
 */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
