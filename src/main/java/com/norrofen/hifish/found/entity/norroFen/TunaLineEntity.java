/*
 * Holds one log record as public fields that also have getter and setter pairs, so code may read
 * or write either way and both reach the same storage. The full constructor fills 40 of the 42
 * fields; recordDate and sent are not parameters and stay null and false. The no-argument
 * constructor instead leaves everything at defaults for field-by-field filling. Nothing is checked
 * or converted, and structured parts such as recordList, fishCatchVo and the two map fields are
 * held as single Strings.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class TunaLineEntity {

    /**
     * Boxed Long, so it reads null on a new instance until the constructor or setId fills it.
     */
    public Long Id;

    public String uid;

    public String shipId;
    /**
     * logType and workType are ints that default to 0, so a record never assigned them cannot be
     * told apart from one holding 0.
     */
    public int logType;

    public int workType;
    public String shipName;


    /**
     * voyageNum and voyageNumId are separate Strings taken by the constructor in that order; both
     * are String, so swapping them compiles.
     */
    public String voyageNum;


    public String voyageNumId;

    /**
     * Primitive long, 0 until set; unlike Id it can never be null.
     */
    public long logData;


    public String recordPosition;

    /**
     * recordList and recordStr are single Strings; this class stores them without parsing any
     * structure they carry.
     */
    public String  recordList;

    public String  recordStr;


    /**
     * Not a constructor parameter, so it is set only through setRecordDate or direct assignment.
     */
    public String recordDate;
    public String y;

    /**
     * Boxed Integer: getLogIndex may return null, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer logIndex;

    public String  timeZone;

    public String beiZhu;

    public String yuhuoRadioStatus;

    public String gouNumber;

    public String twoGouNumber;

    public String liusu;

    public String liuxiang;

    public String xiaGouDate;

    public String qiGouDate;

    public String xiaGouLocation;

    public String qiGouLocation;

    /**
     * waterDepth through qiDegree are free Strings; numeric-looking values are neither parsed nor
     * range-checked here.
     */
    public String waterDepth;
    public String waterDegree;
    public String canSee;
    public String fengXiang;
    public String fengSu;
    public String langXiang;
    public String langHeight;
    public String qiDegree;
    public String status;
    public String fishMsg;
    /**
     * fishCatchVo, standardMap and unitMap are Strings, so any structured value must be turned
     * into a String before it is stored.
     */
    public String fishCatchVo;
    public String standardMap;
    public String unitMap;
    /**
     * No constructor takes sent, so it starts false after either one and changes only via setSent
     * or direct assignment.
     */
    public boolean sent;
    public boolean t;
    /**
     * Capitalized field read and written by getSendNum and setSendNum; int, so 0 when unset.
     */
    public int SendNum;

    public String getRecordStr() {
        return this.recordStr;
    }

    public void setRecordStr(String recordStr) {
        this.recordStr = recordStr;
    }

    public String getRecordList() {
        return this.recordList;
    }

    public void setRecordList(String recordList) {
        this.recordList = recordList;
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShipId() {
        return this.shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public int getLogType() {
        return this.logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getWorkType() {
        return this.workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getShipName() {
        return this.shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getVoyageNum() {
        return this.voyageNum;
    }

    public void setVoyageNum(String voyageNum) {
        this.voyageNum = voyageNum;
    }

    public String getVoyageNumId() {
        return this.voyageNumId;
    }

    public void setVoyageNumId(String voyageNumId) {
        this.voyageNumId = voyageNumId;
    }

    public long getLogData() {
        return this.logData;
    }

    public void setLogData(long logData) {
        this.logData = logData;
    }

    public String getRecordPosition() {
        return this.recordPosition;
    }

    public void setRecordPosition(String recordPosition) {
        this.recordPosition = recordPosition;
    }

    public String getRecordDate() {
        return this.recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getXiaGouDate() {
        return this.xiaGouDate;
    }

    public void setXiaGouDate(String xiaGouDate) {
        this.xiaGouDate = xiaGouDate;
    }

    public String getXiaGouLocation() {
        return this.xiaGouLocation;
    }

    public void setXiaGouLocation(String xiaGouLocation) {
        this.xiaGouLocation = xiaGouLocation;
    }

    public String getQiGouDate() {
        return this.qiGouDate;
    }

    public void setQiGouDate(String qiGouDate) {
        this.qiGouDate = qiGouDate;
    }

    public String getQiGouLocation() {
        return this.qiGouLocation;
    }

    public void setQiGouLocation(String qiGouLocation) {
        this.qiGouLocation = qiGouLocation;
    }

    public String getGouNumber() {
        return this.gouNumber;
    }

    public void setGouNumber(String gouNumber) {
        this.gouNumber = gouNumber;
    }

    public String getTwoGouNumber() {
        return this.twoGouNumber;
    }

    public void setTwoGouNumber(String twoGouNumber) {
        this.twoGouNumber = twoGouNumber;
    }



    public String getWaterDegree() {
        return this.waterDegree;
    }

    public void setWaterDegree(String waterDegree) {
        this.waterDegree = waterDegree;
    }

    public String getWaterDepth() {
        return this.waterDepth;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
    }

    public String getCanSee() {
        return this.canSee;
    }

    public void setCanSee(String canSee) {
        this.canSee = canSee;
    }

    public String getFengXiang() {
        return this.fengXiang;
    }

    public void setFengXiang(String fengXiang) {
        this.fengXiang = fengXiang;
    }

    public String getFengSu() {
        return this.fengSu;
    }

    public void setFengSu(String fengSu) {
        this.fengSu = fengSu;
    }

    public String getLangXiang() {
        return this.langXiang;
    }

    public void setLangXiang(String langXiang) {
        this.langXiang = langXiang;
    }

    public String getLangHeight() {
        return this.langHeight;
    }

    public void setLangHeight(String langHeight) {
        this.langHeight = langHeight;
    }

    public String getQiDegree() {
        return this.qiDegree;
    }

    public void setQiDegree(String qiDegree) {
        this.qiDegree = qiDegree;
    }


    public String getBeiZhu() {
        return this.beiZhu;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFishMsg() {
        return this.fishMsg;
    }

    public void setFishMsg(String fishMsg) {
        this.fishMsg = fishMsg;
    }

    public String getFishCatchVo() {
        return this.fishCatchVo;
    }

    public void setFishCatchVo(String fishCatchVo) {
        this.fishCatchVo = fishCatchVo;
    }

    public String getStandardMap() {
        return this.standardMap;
    }

    public void setStandardMap(String standardMap) {
        this.standardMap = standardMap;
    }

    public String getUnitMap() {
        return this.unitMap;
    }

    public void setUnitMap(String unitMap) {
        this.unitMap = unitMap;
    }

    /**
     * Boolean getters here use the get prefix rather than is, as getT does too.
     */
    public boolean getSent() {
        return this.sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean getT() {
        return t;
    }

    public void setT(boolean t) {
        this.t = t;
    }

    public int getSendNum() {
        return this.SendNum;
    }

    public void setSendNum(int sendNum) {
        this.SendNum = sendNum;
    }





    /**
     * Argument order differs from field order: y follows recordStr directly because recordDate is
     * skipped; xiaGouDate, xiaGouLocation, qiGouDate, qiGouLocation come in that order;
     * waterDegree precedes waterDepth; liusu, liuxiang and beiZhu follow qiDegree. Most neighbours
     * are String, so swapped arguments compile and land in the wrong fields without error.
     */
    public TunaLineEntity(Long Id, String uid, String shipId, int logType, int workType, String shipName, String voyageNum, String voyageNumId, long logData, String recordPosition,String recordList,String recordStr, String y, Integer logIndex, String timeZone, String xiaGouDate, String xiaGouLocation, String qiGouDate, String qiGouLocation, String yuhuoRadioStatus, String gouNumber, String twoGouNumber,  String waterDegree, String waterDepth, String canSee, String fengXiang, String fengSu, String langXiang, String langHeight, String qiDegree, String liusu, String liuxiang, String beiZhu,String status,String fishMsg,String fishCatchVo,String standardMap,String unitMap, boolean t, int SendNum) {
        // Each argument goes straight to its field with no copying or checking, so null Strings
        // and a null Id or logIndex are kept as given.
        this.Id = Id;
        this.uid = uid;
        this.shipId = shipId;
        this.logType = logType;
        this.workType = workType;
        this.shipName = shipName;
        this.voyageNum = voyageNum;
        this.voyageNumId = voyageNumId;
        this.logData = logData;
        this.recordPosition = recordPosition;
        this.recordList = recordList;
        this.recordStr = recordStr;
        this.y = y;
        this.logIndex = logIndex;
        this.timeZone = timeZone;
        this.xiaGouDate = xiaGouDate;
        this.xiaGouLocation = xiaGouLocation;
        this.qiGouDate = qiGouDate;
        this.qiGouLocation = qiGouLocation;
        this.yuhuoRadioStatus = yuhuoRadioStatus;
        this.gouNumber = gouNumber;
        this.twoGouNumber = twoGouNumber;
        this.waterDegree = waterDegree;
        this.waterDepth = waterDepth;
        this.canSee = canSee;
        this.fengXiang = fengXiang;
        this.fengSu = fengSu;
        this.langXiang = langXiang;
        this.langHeight = langHeight;
        this.qiDegree = qiDegree;
        this.liusu = liusu;
        this.liuxiang = liuxiang;
        this.beiZhu = beiZhu;
        this.status = status;
        this.fishMsg = fishMsg;
        this.fishCatchVo = fishCatchVo;
        this.standardMap = standardMap;
        this.unitMap = unitMap;
        this.t = t;
        this.SendNum = SendNum;
    }

    /**
     * Leaves every reference field null and every primitive at 0 or false; fields are then filled
     * one by one through setters or public assignment.
     */
    public TunaLineEntity() {
    }

    public String getLiusu() {
        return liusu;
    }

    public void setLiusu(String liusu) {
        this.liusu = liusu;
    }

    public String getLiuxiang() {
        return liuxiang;
    }

    public void setLiuxiang(String liuxiang) {
        this.liuxiang = liuxiang;
    }

    public String getYuhuoRadioStatus() {
        return yuhuoRadioStatus;
    }

    public void setYuhuoRadioStatus(String yuhuoRadioStatus) {
        this.yuhuoRadioStatus = yuhuoRadioStatus;
    }

    public Integer getLogIndex() {
        return logIndex;
    }

    public void setLogIndex(Integer logIndex) {
        this.logIndex = logIndex;
    }



}
