package com.norrofen.hifish.base.entity;

/**
 * Conversation id of a consultation group chat that belongs to the user ownId.
 */
public class GroupChatConidEntity {

    public Long Id;
    public String ownId;//user id
    public String conId;//conversation id

    public GroupChatConidEntity(Long Id, String ownId, String conId) {
        this.Id = Id;
        this.ownId = ownId;
        this.conId = conId;
    }

    public GroupChatConidEntity() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getOwnId() {
        return this.ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public String getConId() {
        return this.conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }
}
