/*
 * Plays the video or audio at the "url" extra in a VideoView with a standard MediaController.
 * Playback starts as soon as the screen is created and is stopped in onDestroy.
 */
package com.syverio.A_Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syverio.common;
import com.syverio.hxmonline.R;

/**
 * 作业题目中的视频/音频播放; extra "url" 为题目 html 中的 src, 相对地址前面加 common.WebSite
 */
public class ActivityPlayMedia extends BaseActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_media);
        videoView = (VideoView) findViewById(R.id.playMediaVideoView);

        String url = getIntent().getStringExtra("url");
        // Anything starting with "http" is used as is, and that covers "https" too. Any other
        // value is joined to common.WebSite; for example, "/upload/a.mp4" becomes common.WebSite +
        // "/upload/a.mp4".
        if (!url.startsWith("http")) {
            url = common.WebSite + url;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down, so the VideoView does not keep
        // playing or holding the stream.
        videoView.stopPlayback();
        super.onDestroy();
    }

}
