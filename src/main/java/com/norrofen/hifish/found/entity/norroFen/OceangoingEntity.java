/*
 * Holds one ocean-going fishing log record as a mutable set of fields: the user and ship it
 * belongs to, log and work type codes, a state letter, three parallel record strings, net-opening
 * data, and weather and sea readings kept as free text. Values go in through the all-arguments
 * constructor, or one by one through setters after the empty constructor. They come out through
 * getters or straight from the fields, since every field is public. No method checks, converts or
 * links values, so any rule about which strings belong together is kept by the calling code.
 */
package com.norrofen.hifish.found.entity.norroFen;

//远洋捕捞日志表
public class OceangoingEntity {
    /**
     * Boxed so it can be null before an id is assigned, and the empty constructor leaves it null.
     * The primitive fields logType, workType, logData and SendNum start at 0, and t starts at
     * false.
     */
    public Long Id;
    public String uid;//用户id
    public String shipId;//船的id

    /**
     * Stored as given with no range check, so values other than the two listed codes are kept
     * unchanged.
     */
    public int logType;//0 (渔业部分日志)  1(军舰日志平台日志)

    /**
     * Unchecked as well. An object built with the empty constructor reports 0 here, which matches
     * neither listed code until setWorkType runs.
     */
    public int workType;//1开始作业 2未开始作业
    public String shipName;//船的名字  (nyError)

    public String timeZone;//时区


    /**
     * A primitive long, so it cannot signal absence; 0 is what the empty constructor leaves.
     */
    public long logData;//表示日志事件（nyError）

    /**
     * This string and the two below it are written independently, and nothing here keeps their
     * entries lined up by position. If an entry is added to one, the caller has to update the
     * other two in the same order.
     */
    public String recordPosition;//所有的索引都是前面的位置  对应数组中保存的中文值
    public String recordList;//保存所有的值id   前面加YY表示燃油  NYERROR日志错误   03yg
    public String recordStr;//保存所有用户输入的值    前面加YY表示燃油  NYERROR日志错误


    /**
     * netPosition, netTimeList and netData are also set separately and are not kept in step by
     * this class.
     */
    public String netPosition;//索引  对应数组中保存的中文值
    public String netTimeList;//开网时间
    public String netData;//开网时间输入的时间

    /**
     * Held as an arbitrary string; setY accepts any value, including null, without checking it
     * against the listed state letters.
     */
    public String y;//远洋未作业状态：表示未作业状态（初始化为b）  s表示开始作业  a状态表示下锚后的状态 ;  b状态表示有故障报警

    /**
     * Boxed, so it may be null; unboxing getLogIndex() into an int throws NullPointerException
     * when no index was set.
     */
    public Integer logIndex;

    /**
     * The readings from targetFish through liuxiang are plain strings, so units and number formats
     * are not enforced and must be parsed and checked by whoever reads them.
     */
    public String targetFish;//目标鱼
    public String xiaGouDate; //下锚时间
    public String yeGangLong;//夜钢笼
    public String tuoJieNum;//脱节数
    public String waterDepth;//水深
    public String waterDegree;//水温
    public String canSee;//能见度 m
    public String fengXiang;//风向
    public String fengSu;//风力
    public String langXiang;//浪向
    public String langHeight;//有效浪高  m
    public String qiDegree;//气压
    public String liuSu;//流速
    public String liuxiang;//流向 °
    public String status;//状态
    public boolean t;
    /**
     * The field is named SendNum while its accessors are getSendNum and setSendNum, so code that
     * reaches it by reflection must use the capitalised field name; the same applies to Id.
     */
    public int SendNum;

    public OceangoingEntity() {
    }

    /**
     * Assigns each argument to the field of the same name, in the listed order. Most parameters
     * are adjacent Strings, so two swapped arguments still compile; call sites must follow this
     * exact order.
     */
    public OceangoingEntity( Long id, String uid, String shipId, int logType, int workType, String shipName, String timeZone, long logData, String recordPosition, String recordList, String recordStr, String netPosition, String netTimeList, String netData, String y, Integer logIndex, String targetFish, String xiaGouDate, String yeGangLong, String tuoJieNum,  String waterDepth, String waterDegree, String canSee, String fengXiang, String fengSu, String langXiang, String langHeight, String qiDegree, String liuSu, String liuxiang, String status, boolean t, int sendNum) {
        // No this. prefix is needed because the parameter id and the field Id differ in case, as
        // do sendNum and SendNum below.
        Id = id;
        this.uid = uid;
        this.shipId = shipId;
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
        this.targetFish = targetFish;
        this.xiaGouDate = xiaGouDate;
        this.yeGangLong = yeGangLong;
        this.tuoJieNum = tuoJieNum;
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
        this.status = status;
        this.t = t;
        SendNum = sendNum;
    }


    public Long getId() {
        return Id;
    }

    /**
     * Replaces the id without any check, so null or a value already used elsewhere is accepted
     * here.
     */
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

    public long getLogData() {
        return logData;
    }

    public void setLogData(long logData) {
        this.logData = logData;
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

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getXiaGouDate() {
        return xiaGouDate;
    }

    public void setXiaGouDate(String xiaGouDate) {
        this.xiaGouDate = xiaGouDate;
    }

    public String getYeGangLong() {
        return yeGangLong;
    }

    public void setYeGangLong(String yeGangLong) {
        this.yeGangLong = yeGangLong;
    }

    public String getTuoJieNum() {
        return tuoJieNum;
    }

    public void setTuoJieNum(String tuoJieNum) {
        this.tuoJieNum = tuoJieNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw flag, which is false for an object built with the empty constructor.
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

    public String getRecordPosition() {
        return recordPosition;
    }

    public void setRecordPosition(String recordPosition) {
        this.recordPosition = recordPosition;
    }

    public String getRecordList() {
        return recordList;
    }

    /**
     * Replaces the whole string; there is no append, so a caller building up a list must pass the
     * full combined value each time.
     */
    public void setRecordList(String recordList) {
        this.recordList = recordList;
    }

    public String getRecordStr() {
        return recordStr;
    }

    public void setRecordStr(String recordStr) {
        this.recordStr = recordStr;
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
     * Accepts null, which makes the index unset again.
     */
    public void setLogIndex(Integer logIndex) {
        this.logIndex = logIndex;
    }
}
