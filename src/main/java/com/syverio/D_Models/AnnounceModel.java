/*
 * A plain data holder for one notice, with eight String fields that each have a getter and a
 * setter. Nothing is checked or converted, so a field that was never set is null. Readers that
 * compare or format fields such as sendTime or typeId must handle null and parse the text
 * themselves.
 */
package com.syverio.D_Models;

/**
 * 通知公告（NoticeTable）；isRead 保存服务器的 isFeedback。
 */
public class AnnounceModel {
    /**
     * This is kept as text, not as a boolean, so a check must compare string values and allow for
     * null.
     */
    private String isRead;
    private String noticeContent;
    private String noticeId;
    private String noticeTitle;
    private String receiverId;
    private String senderName;
    private String sendTime;
    private String typeId;

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
