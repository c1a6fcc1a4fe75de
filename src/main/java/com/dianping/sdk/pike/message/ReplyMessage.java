/*
 * Carries the id of the message being answered, fixed at construction, and content that can be set
 * at any time and stays null until setContent is called.
 */
package com.dianping.sdk.pike.message;

/** The client's reply to a pushed message (RRPC). */
public class ReplyMessage {
    public final String messageId;
    public byte[] content;

    public ReplyMessage(String messageId) {
        this.messageId = messageId;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getContent() {
        return content;
    }
}
