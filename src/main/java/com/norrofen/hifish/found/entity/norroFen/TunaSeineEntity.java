/*
 * Holds one log record as public fields with matching getter and setter pairs, all reaching the
 * same storage. The full constructor fills 43 of the 45 fields, leaving recordDate null and sent
 * false; the no-argument constructor leaves every reference null and every primitive at 0 or
 * false. No value is checked or parsed, and list- and time-like data such as netTimeList,
 * recordList and the date fields are kept as plain Strings. Many fields match TunaLineEntity, but
 * voyageId and liuSu are spelled differently there, so code copying between the two needs
 * different accessors.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class TunaSeineEntity {

    /**
     * Boxed Long, null until set, unlike the primitive logData further down.
     */
    public Long Id;

    public String uid;

    public String shipId;

    public String voyageNum;


    /**
     * Counterpart of voyageNumId in TunaLineEntity; the constructor takes voyageNum then voyageId,
     * both String.
     */
    public String voyageId;
    /**
     * logType and workType are ints defaulting to 0, so an unassigned value reads the same as 0.
     */
    public int logType;

    public int workType;
    public String shipName;

    public String timeZone;

    public long logData;


    public String recordPosition;

    public String  recordList;

    public String  recordStr;

    public String netPosition;

    /**
     * netPosition, netTimeList and netData are single Strings; this class stores whatever encoding
     * callers give them without parsing.
     */
    public String netTimeList;

    public String hunheZhuan;
    public String xiaGouDate;
    /**
     * Primitive int like logType: defaults to 0, and the constructor requires a value, so null
     * cannot be stored.
     */
    public int weiCatchType;

    public String netData;

    /**
     * Not a constructor parameter; filled only by setRecordDate or direct assignment.
     */
    public String recordDate;
    public String y;

    /**
     * Boxed Integer, so getLogIndex may return null; unboxing it then throws NullPointerException.
     */
    public Integer logIndex;


    /**
     * waterDepth through qiDegree are free Strings; numeric-looking values are neither parsed nor
     * range-checked.
     */
    public String waterDepth;
    public String waterDegree;
    public String canSee;
    public String fengXiang;
    public String fengSu;
    public String langXiang;
    public String langHeight;
    public String qiDegree;
    /**
     * Capital S here gives getLiuSu and setLiuSu, while TunaLineEntity spells the same name liusu
     * with getLiusu.
     */
    public String liuSu;
    /**
     * beginZZDate and overZZDate are independent Strings; no relation between them is checked, so
     * any pair is stored as given.
     */
    public String beginZZDate;
    public String overZZDate;
    public String jiaGongAd;
    public String jianyuZhuan;
    public String huangqiZhuan;
    public String damuZhuan;
    public String elseZhuan;
    public String notZhuan;
    public String status;
    public String chuanboNum;
    public String liuxiang;

    /**
     * No constructor takes sent, so it stays false until setSent or direct assignment.
     */
    public boolean sent;
    public boolean t;
    /**
     * Capitalized field behind getSendNum and setSendNum; int, so 0 when unset.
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

    public String getVoyageNum() {
        return this.voyageNum;
    }

    public void setVoyageNum(String voyageNum) {
        this.voyageNum = voyageNum;
    }

    public String getVoyageId() {
        return this.voyageId;
    }

    public void setVoyageId(String voyageId) {
        this.voyageId = voyageId;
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

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public long getLogData() {
        return this.logData;
    }

    public void setLogData(long logData) {
        this.logData = logData;
    }


    public String getNetPosition() {
        return this.netPosition;
    }

    public void setNetPosition(String netPosition) {
        this.netPosition = netPosition;
    }

    public String getNetTimeList() {
        return this.netTimeList;
    }

    public void setNetTimeList(String netTimeList) {
        this.netTimeList = netTimeList;
    }

    public String getNetData() {
        return this.netData;
    }

    public void setNetData(String netData) {
        this.netData = netData;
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

    public String getXiaGouDate() {
        return this.xiaGouDate;
    }

    public void setXiaGouDate(String xiaGouDate) {
        this.xiaGouDate = xiaGouDate;
    }

    public int getWeiCatchType() {
        return this.weiCatchType;
    }

    public void setWeiCatchType(int weiCatchType) {
        this.weiCatchType = weiCatchType;
    }


    public String getBeginZZDate() {
        return this.beginZZDate;
    }

    public void setBeginZZDate(String beginZZDate) {
        this.beginZZDate = beginZZDate;
    }

    public String getOverZZDate() {
        return this.overZZDate;
    }

    public void setOverZZDate(String overZZDate) {
        this.overZZDate = overZZDate;
    }

    public String getJiaGongAd() {
        return this.jiaGongAd;
    }

    public void setJiaGongAd(String jiaGongAd) {
        this.jiaGongAd = jiaGongAd;
    }

    public String getChuanboNum() {
        return this.chuanboNum;
    }

    public void setChuanboNum(String chuanboNum) {
        this.chuanboNum = chuanboNum;
    }

    public String getJianyuZhuan() {
        return this.jianyuZhuan;
    }

    public void setJianyuZhuan(String jianyuZhuan) {
        this.jianyuZhuan = jianyuZhuan;
    }

    public String getHuangqiZhuan() {
        return this.huangqiZhuan;
    }

    public void setHuangqiZhuan(String huangqiZhuan) {
        this.huangqiZhuan = huangqiZhuan;
    }

    public String getDamuZhuan() {
        return this.damuZhuan;
    }

    public void setDamuZhuan(String damuZhuan) {
        this.damuZhuan = damuZhuan;
    }

    public String getHunheZhuan() {
        return this.hunheZhuan;
    }

    public void setHunheZhuan(String hunheZhuan) {
        this.hunheZhuan = hunheZhuan;
    }

    public String getElseZhuan() {
        return this.elseZhuan;
    }

    public void setElseZhuan(String elseZhuan) {
        this.elseZhuan = elseZhuan;
    }

    public String getNotZhuan() {
        return this.notZhuan;
    }

    public void setNotZhuan(String notZhuan) {
        this.notZhuan = notZhuan;
    }



    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Boolean getters use get rather than is, as getT does too.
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

    public String getRecordPosition() {
        return this.recordPosition;
    }

    public void setRecordPosition(String recordPosition) {
        this.recordPosition = recordPosition;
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

    public String getWaterDepth() {
        return this.waterDepth;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
    }

    public String getWaterDegree() {
        return this.waterDegree;
    }

    public void setWaterDegree(String waterDegree) {
        this.waterDegree = waterDegree;
    }

    public String getLiuSu() {
        return this.liuSu;
    }

    public void setLiuSu(String liuSu) {
        this.liuSu = liuSu;
    }

    public String getLiuxiang() {
        return this.liuxiang;
    }

    public void setLiuxiang(String liuxiang) {
        this.liuxiang = liuxiang;
    }


    public Integer getLogIndex() {
        return logIndex;
    }

    public void setLogIndex(Integer logIndex) {
        this.logIndex = logIndex;
    }

    /**
     * Argument order differs from field order. netData, y and logIndex come before
     * xiaGouDate and weiCatchType. liuxiang directly follows liuSu. chuanboNum sits between
     * jiaGongAd and jianyuZhuan. hunheZhuan is passed between damuZhuan and elseZhuan. Nearly all
     * neighbours are String, so swapped arguments compile and land in the wrong fields without any
     * error.
     */
    public TunaSeineEntity(Long Id, String uid, String shipId, String voyageNum, String voyageId, int logType, int workType, String shipName, String timeZone, long logData, String recordPosition, String recordList, String recordStr,String netPosition, String netTimeList, String netData, String y, Integer logIndex,  String xiaGouDate, int weiCatchType, String waterDepth, String waterDegree, String canSee, String fengXiang, String fengSu, String langXiang, String langHeight, String qiDegree, String liuSu, String liuxiang,String beginZZDate, String overZZDate, String jiaGongAd, String chuanboNum, String jianyuZhuan, String huangqiZhuan, String damuZhuan,String hunheZhuan, String elseZhuan, String notZhuan, String status, boolean t, int SendNum) {
        // Each argument is stored as given, with no copy or check. Id and logIndex accept null,
        // while logType, workType, logData and weiCatchType are primitives, so a caller passing a
        // null Integer or Long in those slots gets NullPointerException from unboxing at the call.
        this.Id = Id;
        this.uid = uid;
        this.shipId = shipId;
        this.voyageNum = voyageNum;
        this.voyageId = voyageId;
        this.logType = logType;
        this.workType = workType;
        this.shipName = shipName;
        this.timeZone = timeZone;
        this.logData = logData;
        this.recordPosition = recordPosition;
        this.recordList = recordList;
        this.recordStr = recordStr;
        this.netPosition = netPosition;
        this.netTimeList = netTimeList;
        this.netData = netData;
        this.y = y;
        this.logIndex = logIndex;
        this.xiaGouDate = xiaGouDate;
        // Being an int, this slot rejects a mistakenly passed String at compile time, unlike its
        // String neighbours.
        this.weiCatchType = weiCatchType;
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
        this.beginZZDate = beginZZDate;
        this.overZZDate = overZZDate;
        this.jiaGongAd = jiaGongAd;
        this.chuanboNum = chuanboNum;
        this.jianyuZhuan = jianyuZhuan;
        this.huangqiZhuan = huangqiZhuan;
        this.damuZhuan = damuZhuan;
        this.hunheZhuan = hunheZhuan;
        this.elseZhuan = elseZhuan;
        this.notZhuan = notZhuan;
        this.status = status;
        // sent is absent from these assignments, so a fully constructed record still reports
        // getSent() as false.
        this.t = t;
        this.SendNum = SendNum;
    }

    /**
     * Used when fields are filled one at a time; every String stays null and every number or
     * boolean stays 0 or false until assigned.
     */
    public TunaSeineEntity() {
    }

}
