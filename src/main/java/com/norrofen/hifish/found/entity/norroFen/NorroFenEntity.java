/*
 * Holds a log message together with its log type and ship id, all strings, under a boxed Long Id.
 * The empty constructor leaves every field null, the four-argument one sets all of them, and the
 * setters can change any of them later.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class NorroFenEntity {
    public Long Id;
    public String logType;
    public String shipId;
    public String logMsg;

    public NorroFenEntity(Long id, String logType, String shipId, String logMsg) {
        Id = id;
        this.logType = logType;
        this.shipId = shipId;
        this.logMsg = logMsg;
    }

    public NorroFenEntity() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }


    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getLogMsg() {
        return logMsg;
    }

    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
