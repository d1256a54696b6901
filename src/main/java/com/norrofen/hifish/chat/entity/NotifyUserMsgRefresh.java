/*
 * Carries a message id and index as strings; the constructor takes msgId first, then msgIndex.
 */
package com.norrofen.hifish.chat.entity;

//刷新用户消息
public class NotifyUserMsgRefresh {

    //消息索引
    public String msgIndex;

    //消息id
    public String msgId;

    public NotifyUserMsgRefresh(String msgId, String msgIndex) {
        this.msgId = msgId;
        this.msgIndex = msgIndex;
    }
}
