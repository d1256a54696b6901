/*
 * Links a uid to a boxed Integer logIndex under a primitive long Id, which is 0 when the empty
 * constructor is used.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class LogIndexTable {
    public long Id;
    public String uid;
    /**
     * logIndex can be null, while Id cannot.
     */
    public Integer  logIndex;

    public LogIndexTable(long id, String uid, Integer logIndex) {
        Id = id;
        this.uid = uid;
        this.logIndex = logIndex;
    }

    public LogIndexTable() {
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getLogIndex() {
        return logIndex;
    }

    public void setLogIndex(Integer logIndex) {
        this.logIndex = logIndex;
    }
}
