/*
 * Marks whether a conversation has a new message.
 */
package com.norrofen.hifish.chat.entity;

//是否加载小圆点
public class NotifyMessageListEntity {
    public String conversationId;

    public boolean ishavenewmsg;

    public NotifyMessageListEntity(String conversationId, boolean ishavenewmsg) {
        this.conversationId = conversationId;
        this.ishavenewmsg = ishavenewmsg;
    }

    /**
     * This constructor leaves ishavenewmsg false, the Java default for a boolean field.
     */
    public NotifyMessageListEntity(String conversationId) {
        this.conversationId = conversationId;
    }
}
