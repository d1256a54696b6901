package com.norrofen.hifish.chat.entity;

/**
 * Per-user message counters: msgIndex is the running index of the messages this user sends,
 * lastIndex the id of the last message received from the server.
 */
public class MsgIndexEntity {

    public Long id;
    public String userId;//user id
    public String userName;//user name
    public Integer msgIndex;//local index of the last sent message
    public String lastIndex;//last received message id

    public MsgIndexEntity(Long id, String userId, String userName, Integer msgIndex, String lastIndex) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.msgIndex = msgIndex;
        this.lastIndex = lastIndex;
    }

    public MsgIndexEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getMsgIndex() {
        return this.msgIndex;
    }

    public void setMsgIndex(Integer msgIndex) {
        this.msgIndex = msgIndex;
    }

    public String getLastIndex() {
        return this.lastIndex;
    }

    public void setLastIndex(String lastIndex) {
        this.lastIndex = lastIndex;
    }
}
