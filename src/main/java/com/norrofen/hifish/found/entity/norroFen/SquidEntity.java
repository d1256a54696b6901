/*
 * Holds one squid-jigging log record as a mutable set of public fields: user and ship identity,
 * log and work type codes, state letters, three parallel record strings, anchoring times and
 * places, jigging and light counts, sea and weather readings, and several text blobs. Data comes
 * in through the long all-arguments constructor, or through setters after the empty constructor.
 * It goes out through getters or the fields themselves. No member validates, parses or links
 * values, so the rules that tie the record strings together, or the state letters to the work
 * type, are kept entirely by calling code.
 */
package com.norrofen.hifish.found.entity.norroFen;

//鱿钓
public class SquidEntity {
    /**
     * Boxed and null until assigned. Under the empty constructor, the primitives logType,
     * workType, logData and SendNum start at 0, and t starts false.
     */
    public Long Id;
    public String uid;//用户id
    public String shipId;//船的id

    /**
     * Kept as a raw int and any value is stored, so readers should handle codes outside the two
     * listed.
     */
    public int logType;//0 (渔业部分日志)  1(军舰日志平台日志)

    /**
     * The empty constructor leaves 0, which is neither listed code, until setWorkType runs.
     */
    public int workType;//1开始作业 2未开始作业
    public String shipName;//船的名字  (nyError)

    public String timeZone;//时区
    /**
     * A primitive long, so a missing value cannot be told apart from 0.
     */
    public long logData;//表示日志事件（nyError）

    /**
     * A free string with no check. Nothing in this class ties it to workType or y, so keeping them
     * consistent is up to the caller.
     */
    public String yuhuoRadioStatus;//开鱼货泵时，输入开始作业状态b

    public String targetFish;//目标鱼    (nyError)

    /**
     * setY stores whatever string it is given, including null or letters beyond those listed.
     */
    public String y;//远洋未作业状态：表示未作业状态（初始化为b）  s表示开始作业  a状态表示下锚后的状态  目标鱼的时候     ;  b状态表示有故障报警

    /**
     * May be null; unboxing getLogIndex() into an int when it is null throws NullPointerException.
     */
    public Integer logIndex;

    /**
     * This string and the two below are replaced as whole values by their setters and are not kept
     * aligned here. A change to one list needs matching changes to the others.
     */
    public String recordPosition;//所有的索引都是前面的位置  对应数组中保存的中文值
    public String recordList;//保存所有的值id   前面加YY表示燃油  NYERROR日志错误   03yg
    public String recordStr;//保存所有用户输入的值    前面加YY表示燃油  NYERROR日志错误


    /**
     * A plain string, not a date type, so its format is whatever the writer used. No parsing or
     * time-zone handling happens here; timeZone is stored separately.
     */
    public String date;//上一次记录的时间，切换作业类型会改变该值

    /**
     * xiaGouDate, xiaGouLocation, qiGouDate and qiGouLocation are four independent strings;
     * neither the order nor the format of the two dates is checked.
     */
    public String xiaGouDate;//下锚时间
    public String xiaGouLocation;//下锚地点

    public String qiGouDate;//起锚时间
    public String qiGouLocation;//起锚地点

    /**
     * The counts from diaoJiNum through openLightNum are held as strings, so doing arithmetic on
     * them needs parsing that handles empty or non-numeric text.
     */
    public String diaoJiNum;//钓机台数
    public String danDiaoNum;//单钓数
    public String hansDiaoNum;//蕻钓数
    public String hansDiaoGouShu;//蕻钓每钩鱿鱼数
    public String touDiaoDepth;//投钓时的水深 m
    public String lightKongNume;//电灯控制后显示的灯数量
    public String openLightNum;//开灯总数量
    /**
     * The sea and weather readings from here to liuXiangNum are unvalidated strings, so range and
     * unit checks are left to callers.
     */
    public String waterDegree;//水温
    public String waterDepth;//水深
    public String canSee;//能见度 m
    public String fengXiang;//风向
    public String fengSu;//风力
    public String langXiang;//浪向
    public String langHeight;//有效浪高  m
    public String qiDegree;//气压
    public String liuSuNum;//流速   kn
    public String liuXiangNum;//流向  °
    /**
     * A String rather than a boolean, so it can hold any text, not just yes or no.
     */
    public String isUseYty;//是否使用钓捕鱿鱼的装备
    public String beiZhu;//备注
    public String status;//状态

    /**
     * Held as opaque text. This class neither builds nor parses the JSON, so its shape is set by
     * whoever writes it.
     */
    public String fishMsg;//在线状态前面保存所有的string json
    /**
     * Stored as a plain string; no conversion to or from an object happens here.
     */
    public String fishCatchVo;

    /**
     * standardMap and unitMap are strings, not maps; any key-value structure inside them is
     * encoded and decoded outside this class.
     */
    public String standardMap;//标准版
    public String unitMap;//单位

    public boolean t;
    /**
     * The field is named SendNum while its accessors are getSendNum and setSendNum, so reflective
     * access must use the capitalised field name.
     */
    public int SendNum;

    public SquidEntity() {
    }

    /**
     * Assigns each of the many arguments to the field of the same name, in order. Runs of adjacent
     * String parameters mean swapped arguments still compile, so call sites must match this order
     * exactly.
     */
    public SquidEntity(Long id, String uid, String shipId, int logType, int workType, String shipName, String timeZone, long logData, String yuhuoRadioStatus, String targetFish, String y, Integer logIndex, String recordPosition, String recordList, String recordStr, String date, String xiaGouDate, String xiaGouLocation, String qiGouDate, String qiGouLocation, String diaoJiNum, String danDiaoNum, String hansDiaoNum, String hansDiaoGouShu, String touDiaoDepth, String lightKongNume, String openLightNum, String waterDegree, String waterDepth, String canSee, String fengXiang, String fengSu, String langXiang, String langHeight, String qiDegree, String liuSuNum, String liuXiangNum, String isUseYty, String beiZhu, String status, String fishMsg, String fishCatchVo, String standardMap, String unitMap, boolean t, int sendNum) {
        // Id and SendNum need no this. prefix because their parameters differ in case.
        Id = id;
        this.uid = uid;
        this.shipId = shipId;
        this.logType = logType;
        this.workType = workType;
        this.shipName = shipName;
        this.timeZone = timeZone;
        this.logData = logData;
        this.yuhuoRadioStatus = yuhuoRadioStatus;
        this.targetFish = targetFish;
        this.y = y;
        this.logIndex = logIndex;
        this.recordPosition = recordPosition;
        this.recordList = recordList;
        this.recordStr = recordStr;
        this.date = date;
        this.xiaGouDate = xiaGouDate;
        this.xiaGouLocation = xiaGouLocation;
        this.qiGouDate = qiGouDate;
        this.qiGouLocation = qiGouLocation;
        this.diaoJiNum = diaoJiNum;
        this.danDiaoNum = danDiaoNum;
        this.hansDiaoNum = hansDiaoNum;
        this.hansDiaoGouShu = hansDiaoGouShu;
        this.touDiaoDepth = touDiaoDepth;
        this.lightKongNume = lightKongNume;
        this.openLightNum = openLightNum;
        this.waterDegree = waterDegree;
        this.waterDepth = waterDepth;
        this.canSee = canSee;
        this.fengXiang = fengXiang;
        this.fengSu = fengSu;
        this.langXiang = langXiang;
        this.langHeight = langHeight;
        this.qiDegree = qiDegree;
        this.liuSuNum = liuSuNum;
        this.liuXiangNum = liuXiangNum;
        this.isUseYty = isUseYty;
        this.beiZhu = beiZhu;
        this.status = status;
        this.fishMsg = fishMsg;
        this.fishCatchVo = fishCatchVo;
        this.standardMap = standardMap;
        this.unitMap = unitMap;
        this.t = t;
        SendNum = sendNum;
    }

    public Long getId() {
        return Id;
    }

    /**
     * Accepts null or any value without a check.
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

    public String getYuhuoRadioStatus() {
        return yuhuoRadioStatus;
    }

    public void setYuhuoRadioStatus(String yuhuoRadioStatus) {
        this.yuhuoRadioStatus = yuhuoRadioStatus;
    }

    public String getTargetFish() {
        return targetFish;
    }

    public void setTargetFish(String targetFish) {
        this.targetFish = targetFish;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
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

    /**
     * Returns false for an object from the empty constructor until setT(true) runs.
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
     * Replaces the entire string; there is no append, so callers must pass the full combined
     * value.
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

    public String getDate() {
        return date;
    }

    /**
     * Overwrites the stored time without comparing it to the earlier value.
     */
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

    public String getDiaoJiNum() {
        return diaoJiNum;
    }

    public void setDiaoJiNum(String diaoJiNum) {
        this.diaoJiNum = diaoJiNum;
    }

    public String getDanDiaoNum() {
        return danDiaoNum;
    }

    public void setDanDiaoNum(String danDiaoNum) {
        this.danDiaoNum = danDiaoNum;
    }

    public String getHansDiaoNum() {
        return hansDiaoNum;
    }

    public void setHansDiaoNum(String hansDiaoNum) {
        this.hansDiaoNum = hansDiaoNum;
    }

    public String getHansDiaoGouShu() {
        return hansDiaoGouShu;
    }

    public void setHansDiaoGouShu(String hansDiaoGouShu) {
        this.hansDiaoGouShu = hansDiaoGouShu;
    }

    public String getTouDiaoDepth() {
        return touDiaoDepth;
    }

    public void setTouDiaoDepth(String touDiaoDepth) {
        this.touDiaoDepth = touDiaoDepth;
    }

    public String getLightKongNume() {
        return lightKongNume;
    }

    public void setLightKongNume(String lightKongNume) {
        this.lightKongNume = lightKongNume;
    }

    public String getOpenLightNum() {
        return openLightNum;
    }

    public void setOpenLightNum(String openLightNum) {
        this.openLightNum = openLightNum;
    }

    public String getWaterDegree() {
        return waterDegree;
    }

    public void setWaterDegree(String waterDegree) {
        this.waterDegree = waterDegree;
    }

    public String getWaterDepth() {
        return waterDepth;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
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

    public String getLiuSuNum() {
        return liuSuNum;
    }

    public void setLiuSuNum(String liuSuNum) {
        this.liuSuNum = liuSuNum;
    }

    public String getLiuXiangNum() {
        return liuXiangNum;
    }

    public void setLiuXiangNum(String liuXiangNum) {
        this.liuXiangNum = liuXiangNum;
    }

    public String getIsUseYty() {
        return isUseYty;
    }

    public void setIsUseYty(String isUseYty) {
        this.isUseYty = isUseYty;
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

    /**
     * Replaces the whole blob, so a partial update must be merged by the caller before this is
     * called.
     */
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

    /**
     * Stores the text unchanged; whether it matches standardMap is not checked.
     */
    public void setUnitMap(String unitMap) {
        this.unitMap = unitMap;
    }
}
