/*
 * Pairs a course id and a node id with the download content string for that node, all as nullable
 * strings with plain accessors.
 */
package com.syverio.D_Models;

/**
 * 需要同步下载的资源（SynchronizeResourceTable）。
 */
public class SynchronizeResourceModel {
    private String courseId;
    /**
     * Stored verbatim; nothing here parses or checks the format of this text.
     */
    private String downloadUrlContent;
    private String nodeId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDownloadUrlContent() {
        return downloadUrlContent;
    }

    public void setDownloadUrlContent(String downloadUrlContent) {
        this.downloadUrlContent = downloadUrlContent;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
