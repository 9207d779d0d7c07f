/*
 * Builds a horizontal bar in code, with a play button and a seek bar that fills the remaining
 * width, and drives a single MediaPlayer. The player is created lazily by getPlayer, given a
 * source by setVideoPath or setVideoURI, and prepared asynchronously. isPrepared is true only
 * between onPrepared and the next reset, stop, error or detach, and it guards every call that
 * needs a prepared player. While audio plays, progressRunnable reposts itself on the main-thread
 * Handler every 500 ms to move the seek bar. Detaching from the window releases the player.
 */
package com.syverio.Utils.OrignBook.OrignBookViewClass;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.syverio.D_Models.TagProperty;

import java.io.IOException;

/**
 * 原版书页面上的音频播放器：MediaPlayer 加播放/暂停按钮和进度条。
 * 方法名沿用视频播放器（setVideoPath/setVideoURI），调用处两者写法相同。
 */
public class FullscreenAudioLayout extends LinearLayout {

    private MediaPlayer mediaPlayer;
    private ImageView playBtn;
    private SeekBar seekBar;
    private Activity activity;
    /**
     * This flag is read in onPrepared, so it must be set before preparation finishes to have any
     * effect.
     */
    private boolean shouldAutoplay = false;
    private boolean isPrepared = false;
    /**
     * Only stored and returned here. Nothing in this view reads it.
     */
    private TagProperty tagProperty;
    private Handler handler = new Handler();

    /**
     * The runnable reposts itself only while the player is playing, so a pause or the end of the
     * track stops the loop. start() begins it again.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && isPrepared) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    public FullscreenAudioLayout(Context context) {
        super(context);
        init(context);
    }

    public FullscreenAudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        playBtn = new ImageView(context);
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        addView(playBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        seekBar = new SeekBar(context);
        // A width of 0 with weight 1 makes the seek bar take all space left after the button.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap pauses while playing and starts only once prepared. A tap before
                // preparation finishes does nothing.
                if (isPlaying()) {
                    mediaPlayer.pause();
                    playBtn.setImageResource(android.R.drawable.ic_media_play);
                } else if (isPrepared) {
                    start();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the runnable's own setProgress calls from seeking the
                // player to the position it already has.
                if (fromUser && mediaPlayer != null && isPrepared) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private MediaPlayer getPlayer() {
        if (mediaPlayer == null) {
            // The three listeners are attached only when the player is first created.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    // The seek bar's maximum is the duration in milliseconds, so any progress
                    // value can go straight to seekTo.
                    seekBar.setMax(mp.getDuration());
                    seekBar.setProgress(0);
                    if (shouldAutoplay) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playBtn.setImageResource(android.R.drawable.ic_media_play);
                    // isPrepared stays true after completion, so the play button can start the
                    // track again.
                    seekBar.setProgress(0);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.i("", "FullscreenAudioLayout 播放出错: " + what + "," + extra);
                    isPrepared = false;
                    playBtn.setImageResource(android.R.drawable.ic_media_play);
                    // Returning true marks the error as handled, which keeps MediaPlayer from also
                    // calling the completion listener.
                    return true;
                }
            });
        }
        return mediaPlayer;
    }

    private void start() {
        // Callers make sure the player is prepared first. Removing the runnable before posting it
        // keeps two progress loops from running at once.
        mediaPlayer.start();
        playBtn.setImageResource(android.R.drawable.ic_media_pause);
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** true：准备好后自动开始播放 */
    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void setVideoPath(String path) throws IOException {
        MediaPlayer mp = getPlayer();
        try {
            // reset returns a player that already had a source to its idle state, so it can accept
            // a new one. isPrepared is cleared before the new preparation starts.
            mp.reset();
            isPrepared = false;
            // An IOException from setDataSource reaches the caller. The caught exceptions are only
            // logged and leave the player unprepared.
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.i("", "FullscreenAudioLayout 无法打开: " + path + " " + e);
        }
    }

    public void setVideoURI(Uri uri) throws IOException {
        MediaPlayer mp = getPlayer();
        try {
            mp.reset();
            isPrepared = false;
            // A content or file URI is resolved through this view's context.
            mp.setDataSource(getContext(), uri);
            mp.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.i("", "FullscreenAudioLayout 无法打开: " + uri + " " + e);
        }
    }

    public void setTagProperty(TagProperty tagProperty) {
        this.tagProperty = tagProperty;
    }

    public TagProperty getTagProperty() {
        return tagProperty;
    }

    /** 停止播放并清掉来源，之后可重新 setVideoPath/setVideoURI */
    public void reset() {
        // The progress loop is stopped before the player is reset, so it cannot read a player that
        // has gone idle.
        handler.removeCallbacks(progressRunnable);
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        seekBar.setProgress(0);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    public void stop() {
        handler.removeCallbacks(progressRunnable);
        // stop is called only on a prepared player, and any other player is reset. Either way
        // isPrepared ends up false, so the play button does nothing until a new source is set.
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.stop();
        } else if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        isPrepared = false;
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        seekBar.setProgress(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            // The player is set to null after release, so a later setVideoPath or setVideoURI
            // builds a fresh one through getPlayer.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
        super.onDetachedFromWindow();
    }
}
