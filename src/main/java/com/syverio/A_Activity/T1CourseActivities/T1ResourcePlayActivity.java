/*
 * Shows a local resource file found at common.appRootPath plus the "viewUrl" extra. The file type
 * is taken from its extension: jpg, jpeg, png and bmp are loaded into the ImageView, and the
 * VideoView is hidden. Any other file is played in the VideoView with a MediaController.
 */
package com.syverio.A_Activity.T1CourseActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syverio.A_Activity.BaseActivity;
import com.syverio.common;
import com.syverio.hxmonline.R;

/**
 * 资源播放: viewUrl 为 appRootPath 下的 "resource/文件名"; 图片用 ImageView 显示, 其他(视频/音频)用 VideoView 播放
 */
public class T1ResourcePlayActivity extends BaseActivity {

    VideoView videoView;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_play);
        videoView = (VideoView) findViewById(R.id.resPlayVideoView);
        imageView = (ImageView) findViewById(R.id.resPlayImageView);

        String path = common.appRootPath + getIntent().getStringExtra("viewUrl");
        // Takes the text after the last dot, lowercased; for example, "resource/a.JPG" gives
        // "jpg". A path with no dot yields the whole lowercased path, which matches no image type
        // and is played as media.
        String leixing = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
        if ("jpg".equals(leixing) || "jpeg".equals(leixing) || "png".equals(leixing) || "bmp".equals(leixing)) {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + path, imageView);
        } else {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // stopPlayback runs here even when an image was shown and the VideoView was never started.
        videoView.stopPlayback();
        super.onDestroy();
    }

}
