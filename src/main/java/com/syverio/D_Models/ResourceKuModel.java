/*
 * Holds the data of one digital-library resource as a plain bean: every property is a String with
 * a public getter and setter, and nothing is computed, parsed or checked. Identifiers and their
 * display names sit side by side (mediaId and mediaName, usageId and usageName, languageId and
 * languageName, sourceId and sourceName, uploader and uploaderName) and are set independently, so
 * a caller filling one must fill the other to keep them in step. Counters, times, sizes and flags
 * are also text, so readers convert them themselves.
 */
package com.syverio.D_Models;

/**
 * 数字图书馆-资源中心
 */

public class ResourceKuModel
{

    /**
     * CourseName	所属课程
     */
    private  String  courseName;

    /**
     * Returns null until setCourseName is called; no default value is assigned anywhere in the
     * class, and there is no constructor that fills fields.
     */
    public String getCourseName() {
        return courseName;
    }

    /**
     * Stores the value exactly as given, null or empty included; the same holds for every setter
     * in this class.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }




    /**
     * ResourceId	资源编号
     */
    private String  resourceId;



    /**
     * MediaId	媒体形式编号
     */
    private String  mediaId;

    /**
     * UsageId	用途编号
     */
    private String  usageId;

    /**
     * LanguageId	语言编号
     */
    private String  languageId;

    /**
     * SourceId	来源编号
     */
    private String  sourceId;

    /**
     * ResourceName	资源名称
     */
    private String  resourceName;

    /**
     * ResourceDescription	资源描述
     */
    private String  resourceDescription;

    /**
     * ResourceContent	内容摘要
     */
    private String resourceContent;

    /**
     * ResourceUrl	资源路径
     */
    private String resourceUrl;


    /**
     * UploadTime	上传时间
     */
    private String uploadTime;

    /**
     * Uploader	上传人
     */
    private String  uploader;

    /**
     * Approver	审核人
     */
    private String approver;

    /**
     * MainApprover	最终审核人
     */
    private String  mainApprover;

    /**
     * Browsing	浏览数
     */
    private String browsing;

    /**
     * Downloads	下载数
     */
    private String  downloads;

    /**
     * Qoutes	引用数
     */
    private String qoutes;

    /**
     * Rank	等级
     */
    private String rank;

    /**
     * ResourceRange	供用范围
     */
    private String  resourceRange;


    /**
     * ' 作者
     */
    private String  author;
    /**
     * ' 单位
     */
    private String  unit;

    /**
     * ' 题名
     */
    private String  contracting;
    /**
     * ' ConvertStatus
     */
    private String  convertStatus;
    /**
     * ' 是可下载
     */
    private String  isDownload;
    /**
     * ' 文件大小
     */
    private String  fileSize;
    /**
     * ' 资源审核状态
     */
    private String resourceStatus;

    /**
     * ' 在线浏览地址
     */
    private  String  viewUrl;

    /**
     * ' 审核时间
     */
    private  String  auditTime;

    /**
     * ' 最终审核时间
     */
    private  String  mainAuditTime;

    /**
     * ' 关键词
     */
    private String  keywords;

    /**
     * ' 图片地址
     */
    private  String imgUrl;

    /**
     * ' 用户id
     */
    private  String userid;

    /**
     * ' 评论数
     */
    private String commentNumber;

    /**
     * Declared above its field, which Java allows because a field is visible throughout the class
     * body regardless of where it is written.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * ' 机构IdOrgId
     */
    private  String orgId;


    /**
     * ' 资源类型
     */
    private String resourceType;

    /**
     * resourceType is stored apart from customTypes; setting one never touches the other.
     */
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Returns only what setUploaderName stored; it is not looked up from uploader, so the two can
     * disagree.
     */
    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    /**
     * mediaName is not derived from mediaId; a caller changing the id must also set the name, or
     * the two will describe different media.
     */
    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getUsageName() {
        return usageName;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /***
     * ' 上传者姓名
     */
    private String  uploaderName;

    /***
     * ' 媒体形式名称
     */
    private String mediaName;


    /***
     * ' 用途名称
     */
    private String usageName;

    /***
     * ' 资源类型名称
     */
    private String  customTypes;


    /***
     * ' 语言名称
     */
    private String  languageName;

    /***
     * ' 来源名称
     */
    private String sourceName;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     *'赠与人
     */
    private String  senderName;


    /**
     * The comment count is text, so a caller needing arithmetic must parse it, e.g.
     * Integer.parseInt("7") gives 7, and must handle null before it is set or any non-numeric
     * value.
     */
    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Kept as an unparsed string; nothing here requires it to be set before mainAuditTime or
     * together with approver.
     */
    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getMainAuditTime() {
        return mainAuditTime;
    }

    public void setMainAuditTime(String mainAuditTime) {
        this.mainAuditTime = mainAuditTime;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    /**
     * The status is free text; the class defines no allowed values, so any check against them
     * belongs to the caller.
     */
    public String getResourceStatus() {
        return resourceStatus;
    }



    public void setResourceStatus(String resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    /**
     * Nothing enforces that resourceId is set or unique; equals and hashCode are not overridden,
     * so two models with the same id are still distinct objects in sets and maps.
     */
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUsageId() {
        return usageId;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceDescription() {
        return resourceDescription;
    }

    public void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }

    public String getResourceContent() {
        return resourceContent;
    }

    public void setResourceContent(String resourceContent) {
        this.resourceContent = resourceContent;
    }

    /**
     * resourceUrl, viewUrl and imgUrl are three independent strings; none is built from another or
     * checked to be a well-formed URL.
     */
    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getMainApprover() {
        return mainApprover;
    }

    public void setMainApprover(String mainApprover) {
        this.mainApprover = mainApprover;
    }

    /**
     * browsing, downloads and qoutes are counters held as strings with no increment method, so an
     * update means parsing, adding and writing back, e.g. "41" becomes "42".
     */
    public String getBrowsing() {
        return browsing;
    }

    public void setBrowsing(String browsing) {
        this.browsing = browsing;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getQoutes() {
        return qoutes;
    }

    public void setQoutes(String qoutes) {
        this.qoutes = qoutes;
    }

    /**
     * rank and resourceRange are plain strings with no ordering defined here, so sorting by rank
     * as text puts "10" before "9".
     */
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getResourceRange() {
        return resourceRange;
    }

    public void setResourceRange(String resourceRange) {
        this.resourceRange = resourceRange;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getContracting() {
        return contracting;
    }

    public void setContracting(String contracting) {
        this.contracting = contracting;
    }

    public String getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(String convertStatus) {
        this.convertStatus = convertStatus;
    }

    /**
     * isDownload is a String rather than a boolean, so the caller decides which text means
     * downloadable; a null here is neither true nor false.
     */
    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * fileSize carries no unit in its type; the string is returned exactly as stored.
     */
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * userid is a separate field from uploader; the class does not require them to match.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
