/*
 * Describes one course resource: its ids, file and view addresses, size, descriptive metadata,
 * upload details, download and detail statuses, class placement and receiver. It is a plain
 * mutable bean of nullable strings, and each getter returns what its setter last stored. There is
 * no parsing, validation or cross-field check, so consistency between related fields rests with
 * whoever fills the object.
 */
package com.syverio.D_Models;

/**
 * 课程资源（ResourceTable）；back1 保存发送状态，back2 保存图片地址。
 */
public class ResourceModel {
    private String author;
    /**
     * back1 through back3 are spare text slots. Only the code that writes them gives them meaning,
     * so every write path must keep the same convention.
     */
    private String back1;
    private String back2;
    private String back3;
    private String contracting;
    /**
     * courseId and courseTimeId are stored independently, so nothing here prevents a record from
     * naming a class time of another course.
     */
    private String courseId;
    private String courseTimeId;
    private String createTime;
    /**
     * detailId is separate from resourceId and sdResourceId, so the three ids can differ on the
     * same record; lookups must use the one their table expects.
     */
    private String detailId;
    private String detailStatus;
    /**
     * Plain text, not a flag, so checks must compare against the exact string the writer used; the
     * field is null until set.
     */
    private String downloadStatus;
    /**
     * Size is text, so arithmetic needs parsing, and a value such as "1.2M" will not pass
     * Long.parseLong.
     */
    private String fileSize;
    /**
     * fileUrl, resourceUrl and viewUrl are three independent addresses. Setting one leaves the
     * others as they were, so a record can carry a file address and no view address.
     */
    private String fileUrl;
    private String keywords;
    private String languageName;
    private String mediaName;
    /**
     * Stored as text, so ordering by it as a string puts "10" before "9".
     */
    private String rank;
    /**
     * A single id, so one object names at most one receiver.
     */
    private String receiverId;
    private String resourceDescription;
    private String resourceId;
    private String resourceName;
    private String resourceUrl;
    private String sdResourceId;
    /**
     * unit is a separate string from fileSize; nothing here ties the two together or converts
     * between units.
     */
    private String unit;
    private String uploaderName;
    /**
     * uploadTime and createTime are separate strings in no fixed format; neither is derived from
     * the other.
     */
    private String uploadTime;
    private String usageName;
    private String userid;
    private String viewUrl;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBack1() {
        return back1;
    }

    public void setBack1(String back1) {
        this.back1 = back1;
    }

    public String getBack2() {
        return back2;
    }

    public void setBack2(String back2) {
        this.back2 = back2;
    }

    public String getBack3() {
        return back3;
    }

    public void setBack3(String back3) {
        this.back3 = back3;
    }

    public String getContracting() {
        return contracting;
    }

    public void setContracting(String contracting) {
        this.contracting = contracting;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTimeId() {
        return courseTimeId;
    }

    public void setCourseTimeId(String courseTimeId) {
        this.courseTimeId = courseTimeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(String detailStatus) {
        this.detailStatus = detailStatus;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getResourceDescription() {
        return resourceDescription;
    }

    public void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getSdResourceId() {
        return sdResourceId;
    }

    public void setSdResourceId(String sdResourceId) {
        this.sdResourceId = sdResourceId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUsageName() {
        return usageName;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }
}
