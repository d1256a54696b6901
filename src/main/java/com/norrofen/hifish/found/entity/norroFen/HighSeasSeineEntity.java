/*
 * Holds one seine log record. It contains identifiers, log and work type ints, a long log value,
 * several values stored as single strings, and many sea and weather readings as strings. The
 * no-argument constructor leaves every object field null, the numbers 0 and t false, while the
 * full constructor takes every field in declaration order. Every field has a getter and setter,
 * and the fields are public, so they can also be written directly.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class HighSeasSeineEntity {
    /**
     * Id is a boxed Long and stays null until set, unlike LogIndexTable, where it is a primitive.
     */
    public Long Id;
    public String uid;
    public String shipId;
    /**
     * logIndex is boxed, so it can be null, and unboxing it while null throws
     * NullPointerException.
     */
    public Integer logIndex;
    /**
     * recordPosition, recordList, recordStr and the three net fields are plain strings, and this
     * class never parses or checks their contents.
     */
    public String recordPosition;
    public String recordList;
    public String recordStr;
    public String netPosition;
    public String netTimeList;
    public String netData;
    /**
     * logType and workType are plain ints with no range check here, and both default to 0.
     */
    public int logType;
    public int workType;
    /**
     * logData is a primitive long, so it is 0 rather than null when unset.
     */
    public long logData;
    /**
     * xiaGouDate is a string, unlike the long logData, so this class does no numeric comparison on
     * it.
     */
    public String xiaGouDate;
    public String y;
    public String shipName;
    public String targetFish;
    /**
     * The water, weather and sea readings are all strings, so numeric use needs parsing, and blank
     * or odd text passes through unchanged.
     */
    public String waterDepth;
    public String waterDegree;
    public String canSee;//能见度
    public String fengXiang;//风向
    public String fengSu;//风速
    public String langXiang;
    public String langHeight;
    public String qiDegree;//气温
    public String liuSu;
    public String liuxiang;
    public String timeZone;
    public String record;//备注
    /**
     * status is free text, and nothing here limits its values.
     */
    public String status;
    public boolean t;
    /**
     * SendNum starts at 0 with the empty constructor, the full constructor takes it as sendNum,
     * and nothing in this class increments it.
     */
    public int SendNum;

    /**
     * Takes all 32 fields in declaration order. Many neighbouring parameters are Strings, so
     * swapping two of them still compiles, and callers must match the order exactly.
     */
    public HighSeasSeineEntity(Long id, String uid, String shipId,
                               Integer logIndex,
                               String recordPosition,
                               String recordList,
                               String recordStr,
                               String netPosition, String netTimeList, String netData,
                               int logType,
                               int workType,
                               long logData,
                               String xiaGouDate,
                               String y,
                               String shipName,
                               String targetFish,
                               String waterDepth, String waterDegree, String canSee,
                               String fengXiang, String fengSu, String langXiang,
                               String langHeight, String qiDegree, String liuSu, String liuxiang,
                               String timeZone, String record, String status, boolean t, int sendNum) {
        // Id and SendNum are assigned without this because the parameter names differ from them in
        // case (id, sendNum).
        Id = id;
        this.uid = uid;
        this.shipId = shipId;
        this.logIndex = logIndex;
        this.recordPosition = recordPosition;
        this.recordList = recordList;
        this.recordStr = recordStr;
        this.netPosition = netPosition;
        this.netTimeList = netTimeList;
        this.netData = netData;
        this.logType = logType;
        this.workType = workType;
        this.logData = logData;
        this.xiaGouDate = xiaGouDate;
        this.y = y;
        this.shipName = shipName;
        this.targetFish = targetFish;
        this.waterDepth = waterDepth;
        this.waterDegree = waterDegree;
        this.canSee = canSee;
        this.fengXiang = fengXiang;
        this.fengSu = fengSu;
        this.langXiang = langXiang;
        this.langHeight = langHeight;
        this.qiDegree = qiDegree;
        this.liuSu = liuSu;
        this.liuxiang = liuxiang;
        this.timeZone = timeZone;
        this.record = record;
        this.status = status;
        this.t = t;
        SendNum = sendNum;
    }

    /**
     * Leaves object fields null, numbers 0 and t false, so setters must fill the record
     * afterwards.
     */
    public HighSeasSeineEntity() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getRecordPosition() {
        return recordPosition;
    }

    public void setRecordPosition(String recordPosition) {
        this.recordPosition = recordPosition;
    }

    public String getRecordList() {
        return recordList;
    }

    public void setRecordList(String recordList) {
        this.recordList = recordList;
    }

    public String getNetPosition() {
        return netPosition;
    }

    public void setNetPosition(String netPosition) {
        this.netPosition = netPosition;
    }

    public String getNetTimeList() {
        return netTimeList;
    }

    public void setNetTimeList(String netTimeList) {
        this.netTimeList = netTimeList;
    }

    public String getNetData() {
        return netData;
    }

    public void setNetData(String netData) {
        this.netData = netData;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }


    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public long getLogData() {
        return logData;
    }

    public void setLogData(long logData) {
        this.logData = logData;
    }

    public String getXiaGouDate() {
        return xiaGouDate;
    }

    public void setXiaGouDate(String xiaGouDate) {
        this.xiaGouDate = xiaGouDate;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getCanSee() {
        return canSee;
    }

    public void setCanSee(String canSee) {
        this.canSee = canSee;
    }

    public String getFengXiang() {
        return fengXiang;
    }

    public void setFengXiang(String fengXiang) {
        this.fengXiang = fengXiang;
    }

    public String getFengSu() {
        return fengSu;
    }

    public void setFengSu(String fengSu) {
        this.fengSu = fengSu;
    }

    public String getLangXiang() {
        return langXiang;
    }

    public void setLangXiang(String langXiang) {
        this.langXiang = langXiang;
    }

    public String getLangHeight() {
        return langHeight;
    }

    public void setLangHeight(String langHeight) {
        this.langHeight = langHeight;
    }

    public String getQiDegree() {
        return qiDegree;
    }

    public void setQiDegree(String qiDegree) {
        this.qiDegree = qiDegree;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the primitive t, which is false unless set.
     */
    public boolean getT() {
        return t;
    }

    public void setT(boolean t) {
        this.t = t;
    }

    public int getSendNum() {
        return SendNum;
    }

    public void setSendNum(int sendNum) {
        SendNum = sendNum;
    }


    public String getRecordStr() {
        return recordStr;
    }

    public void setRecordStr(String recordStr) {
        this.recordStr = recordStr;
    }

    public String getWaterDepth() {
        return waterDepth;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
    }

    public String getWaterDegree() {
        return waterDegree;
    }

    public void setWaterDegree(String waterDegree) {
        this.waterDegree = waterDegree;
    }

    public String getLiuSu() {
        return liuSu;
    }

    public void setLiuSu(String liuSu) {
        this.liuSu = liuSu;
    }

    public String getLiuxiang() {
        return liuxiang;
    }

    public void setLiuxiang(String liuxiang) {
        this.liuxiang = liuxiang;
    }

    public String getTargetFish() {
        return targetFish;
    }

    public void setTargetFish(String targetFish) {
        this.targetFish = targetFish;
    }

    public Integer getLogIndex() {
        return logIndex;
    }

    /**
     * Accepts null, which then reaches every caller of getLogIndex.
     */
    public void setLogIndex(Integer logIndex) {
        this.logIndex = logIndex;
    }
}
