/*
 * Ties a message count to an owner id under a Long key. The count is kept as a String, not a
 * number. Public fields and the matching getters and setters touch the same values.
 */
package com.norrofen.hifish.mine.entity;

public class LimitMsgCountEntity {

    public Long Id;

    public String ownId;

    public String msgCount;

    public LimitMsgCountEntity(Long id, String ownId, String msgCount) {
        Id = id;
        this.ownId = ownId;
        this.msgCount = msgCount;
    }

    /**
     * Leaves every field null until the setters or direct writes fill them.
     */
    public LimitMsgCountEntity() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }
}
