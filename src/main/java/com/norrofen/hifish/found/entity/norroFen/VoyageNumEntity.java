/*
 * Holds one voyage record for a ship and user as a plain mutable bean, covering the start of the
 * voyage, the end report and the leftover-stock report. Every field is public and also has a
 * matching getter and setter, so both paths read and write the same storage. The all-arguments
 * constructor fills every field at once. The empty constructor leaves object fields null and int
 * fields at 0 for the caller to set later. The begin, reprint and surplus groups each repeat the
 * same layout: a field message, catch data and two map strings.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class VoyageNumEntity {

    /**
     * Spelled with a capital I, unlike the other fields. getId and setId read and write it, and
     * the constructor assigns it without this. because its parameter is named id.
     */
    public Long Id;//数据id
    public String uid;//用户id
    public String shipId;//船舶id
    public String countryIndex;//国家索引
    public String shipName;//船舶名称
    public String voyage;//航次号
    /**
     * voyage1 and voyage2 are nullable Integers while voyage itself is a String. Nothing in this
     * class keeps the three consistent, so a caller that changes one must update the others.
     */
    public Integer voyage1;//航次号部分1
    public Integer voyage2;//航次号部分2
    public String beginDate;//本次航次开始日期
    public String beginPort;//本次航次开始港口名称
    /**
     * Primitive int, so it is never null and reads as 0 when an object built with the empty
     * constructor has not had it set; the same holds for overPortPosition.
     */
    public int beginPortPosition;//起始港口的位置
    public String mainFish;//主捕鱼种
    /**
     * The map-like values in this group, and in the reprint and surplus groups, are declared as
     * String. Any map must be turned into text before it is stored here and parsed back after it
     * is read.
     */
    public String beginFishMsg;//存储准备上传的开始数据所需字段信息
    public String beginFishCatchvo;//准备上传渔获物数据的Map
    public String beginHashMaps;//航次开始基本数据所需的Map
    public String beginHashMaps1;//航次开始基本数据所需的Map2
    public String overDate;//航次的结束日期
    public String overPort;//航次的结束港口名称
    public int overPortPosition;//结束港口的位置
    public String reprintPortName;//报数港口名称
    /**
     * Although it holds a count, it is a String. Arithmetic on it needs parsing first, and a null
     * or non-numeric value fails at that parse rather than here.
     */
    public String setfishNum;//捕鱼总数
    /**
     * Stored as a String rather than a boolean, so the accepted values are whatever its writers
     * and readers agree on.
     */
    public String isUseAssistShip;//使用辅助船
    public String reprintFishMsg;//存储准备上传的结束数据所需字段信息
    public String reprintFishCatchvo;//准备上传的结束数据渔获物的Map
    public String reprintHashMaps;//航次结束基本数据所需的Map
    public String reprintHashMaps1;//航次结束基本数据所需的Map2
    public String surplusFishMsg;//存储准备上传的结存数据所需字段信息
    public String surplusFishCatchvo;//准备上传的结存数据渔获物的Map
    public String surplusHashMaps;//航次结余数据所需的Map
    public String surplusHashMaps1;//航次结余数据所需的Map2
    /**
     * Primitive int that defaults to 0 under the empty constructor, so an unset status cannot be
     * told apart from a stored 0.
     */
    public int voyageStatus;//标识本次行程结束与否
    /**
     * Nullable Integer. Code that unboxes it, for example a direct comparison such as isRecordKuke
     * == 1, throws NullPointerException when it was never set.
     */
    public Integer isRecordKuke;//成功过记录库克

    /**
     * Takes all 32 values by position, in the same order as the fields are declared. Many
     * neighbouring parameters are Strings, so swapped arguments compile without error and only
     * show up as wrong data.
     */
    public VoyageNumEntity(Long id, String uid, String shipId, String countryIndex, String shipName, String voyage, Integer voyage1, Integer voyage2,
                           String beginDate, String beginPort, int beginPortPosition, String mainFish, String beginFishMsg, String beginFishCatchvo, String beginHashMaps,
                           String beginHashMaps1, String overDate, String overPort, int overPortPosition, String reprintPortName, String setfishNum, String isUseAssistShip, String reprintFishMsg,
                           String reprintFishCatchvo, String reprintHashMaps, String reprintHashMaps1, String surplusFishMsg, String surplusFishCatchvo, String surplusHashMaps,
                           String surplusHashMaps1, int voyageStatus,  Integer isRecordKuke) {
        // References are stored as given, with no null checks, so a null argument simply leaves
        // that field null.
        Id = id;
        this.uid = uid;
        this.shipId = shipId;
        this.countryIndex = countryIndex;
        this.shipName = shipName;
        this.voyage = voyage;
        this.voyage1 = voyage1;
        this.voyage2 = voyage2;
        this.beginDate = beginDate;
        this.beginPort = beginPort;
        this.beginPortPosition = beginPortPosition;
        this.mainFish = mainFish;
        this.beginFishMsg = beginFishMsg;
        this.beginFishCatchvo = beginFishCatchvo;
        this.beginHashMaps = beginHashMaps;
        this.beginHashMaps1 = beginHashMaps1;
        this.overDate = overDate;
        this.overPort = overPort;
        this.overPortPosition = overPortPosition;
        this.reprintPortName = reprintPortName;
        this.setfishNum = setfishNum;
        this.isUseAssistShip = isUseAssistShip;
        this.reprintFishMsg = reprintFishMsg;
        this.reprintFishCatchvo = reprintFishCatchvo;
        this.reprintHashMaps = reprintHashMaps;
        this.reprintHashMaps1 = reprintHashMaps1;
        this.surplusFishMsg = surplusFishMsg;
        this.surplusFishCatchvo = surplusFishCatchvo;
        this.surplusHashMaps = surplusHashMaps;
        this.surplusHashMaps1 = surplusHashMaps1;
        this.voyageStatus = voyageStatus;
        this.isRecordKuke = isRecordKuke;
    }

    /**
     * Leaves every object field null and beginPortPosition, overPortPosition and voyageStatus at
     * 0. Callers then fill the record through the setters or the public fields.
     */
    public VoyageNumEntity() {
    }


    /**
     * Accessor for the capitalised Id field. Each getter and setter pair below returns or
     * overwrites exactly one field, with no validation.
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

    public String getCountryIndex() {
        return countryIndex;
    }

    public void setCountryIndex(String countryIndex) {
        this.countryIndex = countryIndex;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getVoyage() {
        return voyage;
    }

    public void setVoyage(String voyage) {
        this.voyage = voyage;
    }

    public Integer getVoyage1() {
        return voyage1;
    }

    public void setVoyage1(Integer voyage1) {
        this.voyage1 = voyage1;
    }

    public Integer getVoyage2() {
        return voyage2;
    }

    public void setVoyage2(Integer voyage2) {
        this.voyage2 = voyage2;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginPort() {
        return beginPort;
    }

    public void setBeginPort(String beginPort) {
        this.beginPort = beginPort;
    }

    /**
     * Returns a primitive int, never null, so 0 may mean either a stored position of 0 or a value
     * that was never set.
     */
    public int getBeginPortPosition() {
        return beginPortPosition;
    }

    public void setBeginPortPosition(int beginPortPosition) {
        this.beginPortPosition = beginPortPosition;
    }

    public String getMainFish() {
        return mainFish;
    }

    public void setMainFish(String mainFish) {
        this.mainFish = mainFish;
    }

    public String getBeginFishMsg() {
        return beginFishMsg;
    }

    public void setBeginFishMsg(String beginFishMsg) {
        this.beginFishMsg = beginFishMsg;
    }

    public String getBeginFishCatchvo() {
        return beginFishCatchvo;
    }

    public void setBeginFishCatchvo(String beginFishCatchvo) {
        this.beginFishCatchvo = beginFishCatchvo;
    }

    public String getBeginHashMaps() {
        return beginHashMaps;
    }

    public void setBeginHashMaps(String beginHashMaps) {
        this.beginHashMaps = beginHashMaps;
    }

    public String getBeginHashMaps1() {
        return beginHashMaps1;
    }

    public void setBeginHashMaps1(String beginHashMaps1) {
        this.beginHashMaps1 = beginHashMaps1;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public String getOverPort() {
        return overPort;
    }

    public void setOverPort(String overPort) {
        this.overPort = overPort;
    }

    public int getOverPortPosition() {
        return overPortPosition;
    }

    public void setOverPortPosition(int overPortPosition) {
        this.overPortPosition = overPortPosition;
    }

    public String getReprintPortName() {
        return reprintPortName;
    }

    public void setReprintPortName(String reprintPortName) {
        this.reprintPortName = reprintPortName;
    }

    public String getSetfishNum() {
        return setfishNum;
    }

    public void setSetfishNum(String setfishNum) {
        this.setfishNum = setfishNum;
    }

    public String getIsUseAssistShip() {
        return isUseAssistShip;
    }

    public void setIsUseAssistShip(String isUseAssistShip) {
        this.isUseAssistShip = isUseAssistShip;
    }

    public String getReprintFishMsg() {
        return reprintFishMsg;
    }

    public void setReprintFishMsg(String reprintFishMsg) {
        this.reprintFishMsg = reprintFishMsg;
    }

    public String getReprintFishCatchvo() {
        return reprintFishCatchvo;
    }

    public void setReprintFishCatchvo(String reprintFishCatchvo) {
        this.reprintFishCatchvo = reprintFishCatchvo;
    }

    public String getReprintHashMaps() {
        return reprintHashMaps;
    }

    public void setReprintHashMaps(String reprintHashMaps) {
        this.reprintHashMaps = reprintHashMaps;
    }

    public String getReprintHashMaps1() {
        return reprintHashMaps1;
    }

    public void setReprintHashMaps1(String reprintHashMaps1) {
        this.reprintHashMaps1 = reprintHashMaps1;
    }

    public String getSurplusFishMsg() {
        return surplusFishMsg;
    }

    public void setSurplusFishMsg(String surplusFishMsg) {
        this.surplusFishMsg = surplusFishMsg;
    }

    public String getSurplusFishCatchvo() {
        return surplusFishCatchvo;
    }

    public void setSurplusFishCatchvo(String surplusFishCatchvo) {
        this.surplusFishCatchvo = surplusFishCatchvo;
    }

    public String getSurplusHashMaps() {
        return surplusHashMaps;
    }

    public void setSurplusHashMaps(String surplusHashMaps) {
        this.surplusHashMaps = surplusHashMaps;
    }

    public String getSurplusHashMaps1() {
        return surplusHashMaps1;
    }

    public void setSurplusHashMaps1(String surplusHashMaps1) {
        this.surplusHashMaps1 = surplusHashMaps1;
    }

    public int getVoyageStatus() {
        return voyageStatus;
    }

    public void setVoyageStatus(int voyageStatus) {
        this.voyageStatus = voyageStatus;
    }

    /**
     * May return null, so check for null before unboxing.
     */
    public Integer getIsRecordKuke() {
        return isRecordKuke;
    }

    public void setIsRecordKuke(Integer isRecordKuke) {
        this.isRecordKuke = isRecordKuke;
    }
}
