/*
 * Stand-in for io.rong.imlib.model.Message (RongCloud IM SDK, not served by any registry): one
 * text message of a conversation.
 */
package io.rong.imlib.model;

public class Message {

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final String content;
    private final long sentTime;

    public Message(Conversation.ConversationType conversationType, String targetId,
                   String senderUserId, String content, long sentTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /** The text of the message. */
    public String getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
