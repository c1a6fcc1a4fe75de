/*
 * Immutable holder of one pushed message; the content array is kept as passed and not copied, so
 * later changes to it show through.
 */
package com.dianping.sdk.pike.message;

/** A message the Pike server pushed: id (to reply to), topic and raw content. */
public class PikeMessage {
    public final String messageId;
    public final String topic;
    public final byte[] content;

    public PikeMessage(String messageId, String topic, byte[] content) {
        this.messageId = messageId;
        this.topic = topic;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * PikeClient.dispatch finds listeners by exact string equality on this topic.
     */
    public String getTopic() {
        return topic;
    }

    public byte[] getContent() {
        return content;
    }
}
