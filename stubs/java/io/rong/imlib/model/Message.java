// Stands in for RongCloud IMLib's Message (target, content, sent status): a plain stand-in.
package io.rong.imlib.model;

public class Message {

    public enum SentStatus {
        SENDING, SENT, FAILED
    }

    private final String targetId;
    private final MessageContent content;
    private SentStatus sentStatus = SentStatus.SENDING;

    private Message(String targetId, MessageContent content) {
        this.targetId = targetId;
        this.content = content;
    }

    /**
     * Takes no conversation type, unlike RongCloud's obtain.
     */
    public static Message obtain(String targetId, MessageContent content) {
        return new Message(targetId, content);
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
