/*
 * Ties an int position to a video layout, an audio layout and a flag saying whether the video one
 * is the component in use; all four are set by the constructor and each can be replaced by its
 * setter.
 */
package com.syverio.D_Models;

import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenAudioLayout;
import com.syverio.Utils.OrignBook.OrignBookViewClass.FullscreenVideoLayout;

public class SingleViewModel {
    private int position;
    private FullscreenVideoLayout videoLayout;
    private FullscreenAudioLayout audioLayout;
    private boolean isVideoComponent;


    /**
     * Stores both layouts as passed, even if one is null; nothing checks that the flag matches the
     * non-null layout.
     */
    public SingleViewModel(int position, FullscreenVideoLayout videoLayout,FullscreenAudioLayout audioLayoutt, boolean isVideoo) {
        this.position = position;
        this.videoLayout = videoLayout;
        this.audioLayout=audioLayoutt;
        this.isVideoComponent=isVideoo;
    }

    public FullscreenVideoLayout getVideoLayout() {
        return videoLayout;
    }

    public void setVideoLayout(FullscreenVideoLayout videoLayout) {
        this.videoLayout = videoLayout;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FullscreenAudioLayout getAudioLayout() {
        return audioLayout;
    }

    public void setAudioLayout(FullscreenAudioLayout audioLayout) {
        this.audioLayout = audioLayout;
    }

    public boolean isVideoComponent() {
        return isVideoComponent;
    }

    /**
     * Changing the flag leaves both stored layouts untouched.
     */
    public void setVideoComponent(boolean videoComponent) {
        isVideoComponent = videoComponent;
    }
}
