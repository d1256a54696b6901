/*
 * Bundles the values kept for one net record: dates and places, two parallel groups of fish,
 * catch, standard and unit Strings, status values and numbered pairs of Strings. It declares no
 * constructor, so the implicit one leaves every String null and both ints at 0. Each field is
 * public and also has a getter/setter pair that reads or writes it with no checks, so the two
 * access styles are interchangeable.
 */
package com.norrofen.hifish.found.entity.norroFen;

/**
 * Description: 下网保存信息用entity
 */
public class NetMessageEntity {
    public String xiaGouDate;
    public String xiaGouLocation;
    public String qiGouDate;
    public String qiGouLocation;
    public String fishMsg;
    public String netPosition;
    public String fishCatchVo;
    /**
     * Spelled standMap here but standardMap in MackerelEntity, so copying between the two by field
     * name drops it, while shared names such as unitMap and fishCatchVo do match.
     */
    public String standMap;
    public String unitMap;
    public String remark;
    /**
     * Kept as a String while louWangStatus is an int, so compare this one with equals and that one
     * with ==.
     */
    public String yuhuoradioStatus;
    /**
     * The dis-prefixed fields repeat fishMsg, fishCatchVo, standMap and unitMap in name and type
     * as a second, separate set; nothing here keeps the two sets in step.
     */
    public String disFishMsg;
    public String disFishCatchVo;
    public String disStandMap;
    public String disUnitMap;
    public String fishCang;

    /**
     * An int, so a fresh instance reads 0, which cannot be told from an explicit 0; WeiCatchType
     * behaves the same.
     */
    public int louWangStatus;//是否漏网
    public String huangqi1;//黄旗1
    public String huangqi2;//黄旗2
    public String damu1;//大目1
    public String damu2;//大目2
    public String jianyu;
    /**
     * Capitalized, while its accessors use the name WeiCatchType through getWeiCatchType and a
     * lowercase weiCatchType parameter, so field access and accessor access spell it differently.
     */
    public int WeiCatchType;

    public String getYuhuoradioStatus() {
        return yuhuoradioStatus;
    }

    public void setYuhuoradioStatus(String yuhuoradioStatus) {
        this.yuhuoradioStatus = yuhuoradioStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFishCatchVo() {
        return fishCatchVo;
    }

    public void setFishCatchVo(String fishCatchVo) {
        this.fishCatchVo = fishCatchVo;
    }

    public String getUnitMap() {
        return unitMap;
    }

    public void setUnitMap(String unitMap) {
        this.unitMap = unitMap;
    }

    public String getStandMap() {
        return standMap;
    }

    public void setStandMap(String standMap) {
        this.standMap = standMap;
    }

    public String getXiaGouLocation() {
        return xiaGouLocation;
    }

    public void setXiaGouLocation(String xiaGouLocation) {
        this.xiaGouLocation = xiaGouLocation;
    }

    public String getXiaGouDate() {
        return xiaGouDate;
    }

    public void setXiaGouDate(String xiaGouDate) {
        this.xiaGouDate = xiaGouDate;
    }

    public String getQiGouLocation() {
        return qiGouLocation;
    }

    public void setQiGouLocation(String qiGouLocation) {
        this.qiGouLocation = qiGouLocation;
    }

    public String getQiGouDate() {
        return qiGouDate;
    }

    public void setQiGouDate(String qiGouDate) {
        this.qiGouDate = qiGouDate;
    }

    public String getFishMsg() {
        return fishMsg;
    }

    public void setFishMsg(String fishMsg) {
        this.fishMsg = fishMsg;
    }

    public String getNetPosition() {
        return netPosition;
    }

    public void setNetPosition(String netPosition) {
        this.netPosition = netPosition;
    }

    public String getFishCang() {
        return fishCang;
    }

    public void setFishCang(String fishCang) {
        this.fishCang = fishCang;
    }

    public int getWeiCatchType() {
        return WeiCatchType;
    }

    /**
     * The parameter name differs from the field only in case, which is why no this qualifier is
     * needed.
     */
    public void setWeiCatchType(int weiCatchType) {
        WeiCatchType = weiCatchType;
    }

    public String getJianyu() {
        return jianyu;
    }

    public void setJianyu(String jianyu) {
        this.jianyu = jianyu;
    }

    public String getHuangqi1() {
        return huangqi1;
    }

    public void setHuangqi1(String huangqi1) {
        this.huangqi1 = huangqi1;
    }

    public String getHuangqi2() {
        return huangqi2;
    }

    public void setHuangqi2(String huangqi2) {
        this.huangqi2 = huangqi2;
    }

    public String getDamu1() {
        return damu1;
    }

    public void setDamu1(String damu1) {
        this.damu1 = damu1;
    }

    public String getDamu2() {
        return damu2;
    }

    public void setDamu2(String damu2) {
        this.damu2 = damu2;
    }

    public int getLouWangStatus() {
        return louWangStatus;
    }

    public void setLouWangStatus(int louWangStatus) {
        this.louWangStatus = louWangStatus;
    }

    public String getDisFishMsg() {
        return disFishMsg;
    }

    public void setDisFishMsg(String disFishMsg) {
        this.disFishMsg = disFishMsg;
    }

    public String getDisFishCatchVo() {
        return disFishCatchVo;
    }

    public void setDisFishCatchVo(String disFishCatchVo) {
        this.disFishCatchVo = disFishCatchVo;
    }

    public String getDisUnitMap() {
        return disUnitMap;
    }

    public void setDisUnitMap(String disUnitMap) {
        this.disUnitMap = disUnitMap;
    }

    public String getDisStandMap() {
        return disStandMap;
    }

    public void setDisStandMap(String disStandMap) {
        this.disStandMap = disStandMap;
    }
}
