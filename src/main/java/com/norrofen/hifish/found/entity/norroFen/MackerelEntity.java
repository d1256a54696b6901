/*
 * Holds one log record for a vessel as a flat bean: identity and time fields, net dates and
 * places, weather and sea values, notes and catch Strings. Each of its 50 fields is public and
 * also has a getter/setter pair, so field access and accessors reach the same storage with no
 * checks or conversion. An instance comes either from the all-arguments constructor, which copies
 * its 50 values one-to-one, or from the empty constructor followed by setters or field writes.
 * Most measurements are typed as String, so their format is fixed by the code that writes them,
 * not here.
 */
package com.norrofen.hifish.found.entity.norroFen;

/**
 * Description: 马加鲐Entity
 */
public class MackerelEntity {
    /**
     * A boxed Long, so a record not yet stored can carry null; the field is capitalized while its
     * accessors are getId and setId, so code reading the field and code using accessors see
     * different names.
     */
    public Long Id;
    public String uid;
    public String shipId;//渔船ID
    /**
     * logType, workType, weather and seaType are plain ints, so a bean built by the empty
     * constructor reports 0 for each, and that 0 cannot be told apart from a real 0.
     */
    public int logType;
    public int workType;//工作类型
    public String shipName;
    public String timeZone;
    /**
     * A primitive long, unlike Id, so it is never null and reads 0 until assigned.
     */
    public long logData;//日志时间
    public String y;
    /**
     * A boxed Integer, so unlike the int fields it can be null.
     */
    public Integer logIndex;

    /**
     * These eleven position, time and net fields are plain Strings that this class never parses,
     * so any structure inside them is agreed between whoever writes and reads them.
     */
    public String recordPosition;//记录日志地点
    public String recordList;//记录日志时间
    public String recordStr;//记录日志string字段
    public String netPosition;//下网地点
    public String netTimeList;//下网时间列表
    public String netData;//起网数据
    public String date;//日期
    public String xiaGouDate;//下网时间
    public String xiaGouLocation;//下网地点
    public String qiGouDate;//起网时间
    public String qiGouLocation;//起网地点

    public String targetFish;//目标鱼种
    public int weather;//天气
    public int seaType;//海况
    /**
     * A String rather than a number, so sorting or comparing by it needs parsing first; compared
     * as text, "10" comes before "9".
     */
    public String netNum;//网数
    public String yeGang;
    public String tuoSu;//拖速
    public String startBu;
    public String netVer;
    public String netHor;
    public String fishDepth;//鱼群深度
    public String fishDegree;
    public String tuoWang;//拖网时间
    public String fishGuiGe;//规格
    public String canSee;//能见度
    public String fengXiang;//风向
    public String fengSu;//风速
    public String langXiang;//浪向
    public String langHeight;//浪高
    public String qiDegree;
    public String liuSu;//流速
    public String liuxiang;//流向
    public String beiZhu;//备注
    public String status;//状态
    public String fishMsg;//鱼情信息
    /**
     * fishCatchVo, standardMap and unitMap are single Strings; NetMessageEntity has fields named
     * fishCatchVo and unitMap but spells the middle one standMap.
     */
    public String fishCatchVo;// 渔获信息
    public String standardMap;
    public String unitMap;
    /**
     * A primitive boolean, false after the empty constructor; its accessor is getT, not an
     * is-prefixed name.
     */
    public boolean t;
    /**
     * Capitalized like Id; the constructor and setter receive it as sendNum, so they assign the
     * bare field name.
     */
    public int SendNum;//发送次数

    /**
     * Copies each of the 50 arguments into its field with no validation or defaulting. The
     * parameters follow field declaration order, and because most are Strings, two neighbouring
     * String arguments passed in swapped order still compile and land in the wrong fields.
     * Primitive parameters such as logType, weather and sendNum cannot take null, while id and
     * logIndex can.
     */
    public MackerelEntity(Long id, String uid, String shipId, int logType, int workType, String shipName, String timeZone, long logData, String y, Integer logIndex, String recordPosition,
                          String recordList, String recordStr, String netPosition, String netTimeList, String netData, String date, String xiaGouDate, String xiaGouLocation,
                          String qiGouDate, String qiGouLocation, String targetFish, int weather, int seaType, String netNum, String yeGang, String tuoSu,
                          String startBu, String netVer, String netHor, String fishDepth, String fishDegree, String tuoWang, String fishGuiGe, String canSee,
                          String fengXiang, String fengSu, String langXiang, String langHeight, String qiDegree, String liuSu, String liuxiang, String beiZhu, String status, String fishMsg,
                          String fishCatchVo, String standardMap, String unitMap, boolean t, int sendNum) {
        // No this qualifier is needed because the field Id and the parameter id differ in case, so
        // the bare name already means the field.
        Id = id;
        this.uid = uid;
        this.shipId = shipId;
        this.logType = logType;
        this.workType = workType;
        this.shipName = shipName;
        this.timeZone = timeZone;
        this.logData = logData;
        this.y = y;
        this.logIndex = logIndex;

        this.recordPosition = recordPosition;
        this.recordList = recordList;
        this.recordStr = recordStr;
        this.netPosition = netPosition;
        this.netTimeList = netTimeList;
        this.netData = netData;
        this.date = date;
        this.xiaGouDate = xiaGouDate;
        this.xiaGouLocation = xiaGouLocation;
        this.qiGouDate = qiGouDate;
        this.qiGouLocation = qiGouLocation;
        this.targetFish = targetFish;
        this.weather = weather;
        this.seaType = seaType;
        this.netNum = netNum;
        this.yeGang = yeGang;
        this.tuoSu = tuoSu;
        this.startBu = startBu;
        this.netVer = netVer;
        this.netHor = netHor;
        this.fishDepth = fishDepth;
        this.fishDegree = fishDegree;
        this.tuoWang = tuoWang;
        this.fishGuiGe = fishGuiGe;
        this.canSee = canSee;
        this.fengXiang = fengXiang;
        this.fengSu = fengSu;
        this.langXiang = langXiang;
        this.langHeight = langHeight;
        this.qiDegree = qiDegree;
        this.liuSu = liuSu;
        this.liuxiang = liuxiang;
        this.beiZhu = beiZhu;
        this.status = status;
        this.fishMsg = fishMsg;
        this.fishCatchVo = fishCatchVo;
        this.standardMap = standardMap;
        this.unitMap = unitMap;
        this.t = t;
        SendNum = sendNum;
    }

    /**
     * Leaves every field at its Java default, null for objects, 0 for numbers and false for t, so
     * each needed value has to be set afterwards through setters or the public fields.
     */
    public MackerelEntity() {

    }

    /**
     * Returns the field as is; since Id is also public, any code can change it without passing
     * through setId, so the accessor pair enforces nothing.
     */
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

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Returns 0 for a record whose time was never assigned, as the field is a primitive long.
     */
    public long getLogData() {
        return logData;
    }

    public void setLogData(long logData) {
        this.logData = logData;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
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

    public String getRecordStr() {
        return recordStr;
    }

    public void setRecordStr(String recordStr) {
        this.recordStr = recordStr;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getXiaGouDate() {
        return xiaGouDate;
    }

    public void setXiaGouDate(String xiaGouDate) {
        this.xiaGouDate = xiaGouDate;
    }

    public String getXiaGouLocation() {
        return xiaGouLocation;
    }

    public void setXiaGouLocation(String xiaGouLocation) {
        this.xiaGouLocation = xiaGouLocation;
    }

    public String getQiGouDate() {
        return qiGouDate;
    }

    public void setQiGouDate(String qiGouDate) {
        this.qiGouDate = qiGouDate;
    }

    public String getQiGouLocation() {
        return qiGouLocation;
    }

    public void setQiGouLocation(String qiGouLocation) {
        this.qiGouLocation = qiGouLocation;
    }

    /**
     * Returns the stored int code unchanged; the class defines no allowed range, so any int given
     * to setWeather or written to the field comes back as is.
     */
    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getSeaType() {
        return seaType;
    }

    public void setSeaType(int seaType) {
        this.seaType = seaType;
    }

    public String getNetNum() {
        return netNum;
    }

    public void setNetNum(String netNum) {
        this.netNum = netNum;
    }

    public String getYeGang() {
        return yeGang;
    }

    public void setYeGang(String yeGang) {
        this.yeGang = yeGang;
    }

    public String getTuoSu() {
        return tuoSu;
    }

    public void setTuoSu(String tuoSu) {
        this.tuoSu = tuoSu;
    }

    public String getStartBu() {
        return startBu;
    }

    public void setStartBu(String startBu) {
        this.startBu = startBu;
    }

    public String getNetVer() {
        return netVer;
    }

    public void setNetVer(String netVer) {
        this.netVer = netVer;
    }

    public String getNetHor() {
        return netHor;
    }

    public void setNetHor(String netHor) {
        this.netHor = netHor;
    }

    public String getFishDepth() {
        return fishDepth;
    }

    public void setFishDepth(String fishDepth) {
        this.fishDepth = fishDepth;
    }

    public String getFishDegree() {
        return fishDegree;
    }

    public void setFishDegree(String fishDegree) {
        this.fishDegree = fishDegree;
    }


    public String getFishGuiGe() {
        return fishGuiGe;
    }

    public void setFishGuiGe(String fishGuiGe) {
        this.fishGuiGe = fishGuiGe;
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

    public String getBeiZhu() {
        return beiZhu;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFishMsg() {
        return fishMsg;
    }

    public void setFishMsg(String fishMsg) {
        this.fishMsg = fishMsg;
    }

    public String getFishCatchVo() {
        return fishCatchVo;
    }

    public void setFishCatchVo(String fishCatchVo) {
        this.fishCatchVo = fishCatchVo;
    }

    public String getStandardMap() {
        return standardMap;
    }

    public void setStandardMap(String standardMap) {
        this.standardMap = standardMap;
    }

    public String getUnitMap() {
        return unitMap;
    }

    public void setUnitMap(String unitMap) {
        this.unitMap = unitMap;
    }

    public boolean getT() {
        return t;
    }

    public void setT(boolean t) {
        this.t = t;
    }

    /**
     * Reads the capitalized SendNum field; nothing in this class increments it, so the count
     * changes only when a caller sets it.
     */
    public int getSendNum() {
        return SendNum;
    }

    public void setSendNum(int sendNum) {
        SendNum = sendNum;
    }


    /**
     * The accessors for liuSu, liuxiang, targetFish, tuoWang and logIndex sit at the end of the
     * class, out of field order, yet each still maps to its own field.
     */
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

    public String getTuoWang() {
        return tuoWang;
    }

    public void setTuoWang(String tuoWang) {
        this.tuoWang = tuoWang;
    }

    /**
     * Returns the boxed value, null when never set; unboxing it into an int at that point throws
     * NullPointerException, so keep it as an Integer unless a value is known to be present.
     */
    public Integer getLogIndex() {
        return logIndex;
    }

    /**
     * Accepts null, which clears the index back to unset.
     */
    public void setLogIndex(Integer logIndex) {
        this.logIndex = logIndex;
    }
}
