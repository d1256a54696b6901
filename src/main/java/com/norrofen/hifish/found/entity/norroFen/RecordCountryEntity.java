/*
 * Holds one recipient country entry for a user's ship: a country name and code, two recipient
 * email addresses and a count. It is a plain mutable holder. Its fields are public and are
 * mirrored by getters and setters, none of which check or convert values.
 */
package com.norrofen.hifish.found.entity.norroFen;

//收件人国家（军舰、远洋）
public class RecordCountryEntity {
    /**
     * Boxed, so it is null until assigned. countryNum is boxed too, so unboxing either value
     * before it is set throws NullPointerException.
     */
    public Long Id;
    public String uid;//用户id
    public String shipId;//船的id

    public String country;//国家
    public String countryIp;//国家代码
    public String receiverEmial;//接收人安全邮箱
    public String ccreceiverEmial;//接收人邮箱
    public Integer countryNum;

    public RecordCountryEntity() {
    }

    /**
     * Copies the arguments in order. country, countryIp and both email parameters are adjacent
     * Strings, so swapped arguments compile without any error.
     */
    public RecordCountryEntity(Long id, String uid, String shipId, String country, String countryIp, String receiverEmial, String ccreceiverEmial, Integer countryNum) {
        Id = id;
        this.uid = uid;
        this.shipId = shipId;
        this.country = country;
        this.countryIp = countryIp;
        this.receiverEmial = receiverEmial;
        this.ccreceiverEmial = ccreceiverEmial;
        this.countryNum = countryNum;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryIp() {
        return countryIp;
    }

    public void setCountryIp(String countryIp) {
        this.countryIp = countryIp;
    }

    public String getReceiverEmial() {
        return receiverEmial;
    }

    public void setReceiverEmial(String receiverEmial) {
        this.receiverEmial = receiverEmial;
    }

    public String getCcreceiverEmial() {
        return ccreceiverEmial;
    }

    public void setCcreceiverEmial(String ccreceiverEmial) {
        this.ccreceiverEmial = ccreceiverEmial;
    }

    public Integer getCountryNum() {
        return countryNum;
    }

    /**
     * Accepts null, which leaves the count unset.
     */
    public void setCountryNum(Integer countryNum) {
        this.countryNum = countryNum;
    }
}
