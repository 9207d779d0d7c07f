/*
 * Activity that shows one image, taken from the "imgurl" intent extra, in a movable and zoomable
 * view, and closes when the image is tapped. It adds itself to the application's activity list on
 * create and removes itself on back press. Its orientation is chosen from a shared flag before the
 * layout is set.
 */
package com.syverio.Utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.common;
import com.syverio.hxmonline.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowMatrixImageActivity extends Activity implements MatrixImageView.OnMovingListener {

    private MatrixImageView imageView;//设置支持移动和放大的ImageView
    private MatrixImageView.OnSingleTapListener onSingleTapListener;//点击图片事件监听

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onBackPressed undoes this.
        BaseApplication.addActivity(this);
        //根据isDanyeOpen控制横竖屏,true竖屏,false横屏
        if (common.isDanyeOpen) {
            // Portrait is requested when common.isDanyeOpen is true and landscape otherwise,
            // before the layout is inflated.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_showmatriximage);
        imageView = (MatrixImageView) findViewById(R.id.matriximageview);
        imageView.setOnMovingListener(this);
        //图片点击时关闭该界面
        onSingleTapListener = new MatrixImageView.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                // A tap calls finish() directly, so on this path removeActivity is not called,
                // unlike onBackPressed.
                finish();
            }
        };
        imageView.setOnSingleTapListener(onSingleTapListener);
        // The URL comes from the "imgurl" extra, and ImageLoader loads the image into the view
        // asynchronously.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imgurl"), imageView);
    }

    //圖片移動時
    @Override
    public void startDrag() {

    }

    @Override
    public void stopDrag() {

    }

    @Override
    public void onBackPressed() {
        // Unregisters before super.onBackPressed(), which finishes the activity.
        BaseApplication.removeActivity(this);
        super.onBackPressed();
    }
}
