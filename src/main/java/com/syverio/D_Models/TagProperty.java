/*
 * Fixed at construction, since no setters exist, so a changed size or source needs a new object.
 * Only path and isFileExist can be read back.
 */
package com.syverio.D_Models;

/**
 * 原版书页面上视频/音频播放器的位置、大小和来源（isFileExist 为 1 时 path 是本地文件，否则是网址）。
 */
public class TagProperty {
    private int width;
    private int height;
    private int left;
    private int top;
    private String path;
    private int isFileExist;
    private int position;
    private boolean isLeftFrameLayout;

    /**
     * Leaves position at 0 and isLeftFrameLayout false.
     */
    public TagProperty(int width, int height, int left, int top, String path, int isFileExist) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.path = path;
        this.isFileExist = isFileExist;
    }

    public TagProperty(int width, int height, int left, int top, String path, int isFileExist, int position, boolean isLeftFrameLayout) {
        // Delegates the six shared fields first, then sets the two placement fields.
        this(width, height, left, top, path, isFileExist);
        this.position = position;
        this.isLeftFrameLayout = isLeftFrameLayout;
    }

    public String getPath() {
        return path;
    }

    public int getIsFileExist() {
        return isFileExist;
    }
}
