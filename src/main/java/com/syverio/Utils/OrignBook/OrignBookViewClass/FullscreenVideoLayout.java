/*
 * Wraps a VideoView in a black FrameLayout with a play icon centred on top. Tapping anywhere on
 * the layout pauses or resumes playback. The icon is hidden while playing and shown again on
 * pause, completion, error, stop or reset. Playback starts by itself only if shouldAutoplay is
 * true when the player reports it is prepared, and that flag is read only at that moment. The
 * stored TagProperty is only held and returned here.
 */
package com.syverio.Utils.OrignBook.OrignBookViewClass;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.syverio.D_Models.TagProperty;

import java.io.IOException;

/**
 * 原版书页面上的视频播放器：VideoView 加一个播放/暂停按钮，点击画面切换播放和暂停。
 * tagProperty 记下位置、大小和来源，翻页时用它重新设置来源。
 */
public class FullscreenVideoLayout extends FrameLayout {

    private VideoView videoView;
    private ImageView playBtn;
    private Activity activity;
    /**
     * Read only inside the prepared callback, so changing it after the current source has prepared
     * has no effect until another source prepares.
     */
    private boolean shouldAutoplay = false;
    private TagProperty tagProperty;

    public FullscreenVideoLayout(Context context) {
        super(context);
        init(context);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        // The VideoView is added before playBtn, and FrameLayout draws children in order, so the
        // icon sits above the picture.
        addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playBtn = new ImageView(context);
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        addView(playBtn, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation finishes asynchronously after setVideoPath/setVideoURI, so this is
                // where autoplay takes effect; start() also hides the icon.
                if (shouldAutoplay) {
                    start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Showing the icon again after the end lets the next tap reach the else branch of
                // the click listener, which calls start().
                playBtn.setImageResource(android.R.drawable.ic_media_play);
                playBtn.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 不弹系统的"无法播放此视频"对话框
                Log.i("", "FullscreenVideoLayout 播放出错: " + what + "," + extra);
                playBtn.setImageResource(android.R.drawable.ic_media_play);
                playBtn.setVisibility(View.VISIBLE);
                // Returning true reports the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying decides the toggle, so a tap on a stopped, finished or failed player
                // goes to start().
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playBtn.setImageResource(android.R.drawable.ic_media_play);
                    playBtn.setVisibility(View.VISIBLE);
                } else {
                    start();
                }
            }
        });
    }

    /**
     * All starts, from the tap and from autoplay, go through here, so the icon hides the same way
     * in both cases.
     */
    private void start() {
        videoView.start();
        playBtn.setVisibility(View.GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** true：准备好后自动开始播放 */
    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void setVideoPath(String path) throws IOException {
        videoView.setVideoPath(path);
    }

    public void setVideoURI(Uri uri) throws IOException {
        videoView.setVideoURI(uri);
    }

    public void setTagProperty(TagProperty tagProperty) {
        this.tagProperty = tagProperty;
    }

    public TagProperty getTagProperty() {
        return tagProperty;
    }

    /** 停止播放并清掉来源，之后可重新 setVideoPath/setVideoURI */
    public void reset() {
        // stopPlayback releases the current source, so a new setVideoPath/setVideoURI is needed
        // before start() can play again.
        videoView.stopPlayback();
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        playBtn.setVisibility(View.VISIBLE);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stop() {
        videoView.stopPlayback();
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        playBtn.setVisibility(View.VISIBLE);
    }
}
