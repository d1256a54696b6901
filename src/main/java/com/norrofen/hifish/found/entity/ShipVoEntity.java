/*
 * Holds one ship registration record as sixteen fields, each public and also reached through a
 * getter and setter pair, with no validation or other logic. Every field except id is a String, so
 * identifiers such as mmsi and IMO keep any leading zeros, and this class does not check their
 * format.
 */
package com.norrofen.hifish.found.entity;

/**
 * 获取注册信息
 * long id;
 * String uid;
 * String shipId;
 * String shipName;
 * String EngName;
 * String nationality;
 * String nationalityNum;
 * String mmsi;
 * String callsign;
 * String IMO;
 * String registrationNum;
 * String FFA;
 * String WCPFC;
 * String company;
 * String bulaoPremisssion;
 * String shipCountry;
 **/

public class ShipVoEntity {
    /**
     * A primitive long, unlike the boxed Long ids in AESKeyEntity and AppEntity, so it cannot be
     * null and stays 0 when the no-argument constructor is used.
     */
    public long id;
    public String uid;
    public String shipId;
    public String shipName;
    public String EngName;
    public String nationality;
    public String nationalityNum;
    /**
     * Held as text, so a value like "012345678" keeps its leading zero, which an int or long field
     * would drop.
     */
    public String mmsi;
    public String callsign;
    public String IMO;
    public String registrationNum;
    /**
     * FFA and WCPFC are free-form strings like the rest, and nothing here ties them to a fixed set
     * of values.
     */
    public String FFA;
    public String WCPFC;
    public String company;
    public String bulaoPremisssion;
    public String shipCountry;

    /**
     * Takes all sixteen values by position in declaration order; fifteen are Strings, so two
     * swapped arguments compile and silently land in the wrong fields.
     */
    public ShipVoEntity(long id, String uid, String shipId, String shipName,
                        String EngName, String nationality, String nationalityNum,
                        String mmsi, String callsign, String IMO,
                        String registrationNum, String FFA, String WCPFC,
                        String company, String bulaoPremisssion, String shipCountry) {
        this.id = id;
        this.uid = uid;
        this.shipId = shipId;
        this.shipName = shipName;
        this.EngName = EngName;
        this.nationality = nationality;
        this.nationalityNum = nationalityNum;
        this.mmsi = mmsi;
        this.callsign = callsign;
        this.IMO = IMO;
        this.registrationNum = registrationNum;
        this.FFA = FFA;
        this.WCPFC = WCPFC;
        this.company = company;
        this.bulaoPremisssion = bulaoPremisssion;
        this.shipCountry = shipCountry;
    }

    /**
     * Leaves id at 0 and every String null.
     */
    public ShipVoEntity() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getShipName() {
        return this.shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getEngName() {
        return this.EngName;
    }

    public void setEngName(String EngName) {
        this.EngName = EngName;
    }

    public String getNationality() {
        return this.nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNationalityNum() {
        return this.nationalityNum;
    }

    public void setNationalityNum(String nationalityNum) {
        this.nationalityNum = nationalityNum;
    }

    public String getMmsi() {
        return this.mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getCallsign() {
        return this.callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getIMO() {
        return this.IMO;
    }

    public void setIMO(String IMO) {
        this.IMO = IMO;
    }

    public String getRegistrationNum() {
        return this.registrationNum;
    }

    public void setRegistrationNum(String registrationNum) {
        this.registrationNum = registrationNum;
    }

    public String getFFA() {
        return this.FFA;
    }

    public void setFFA(String FFA) {
        this.FFA = FFA;
    }

    public String getWCPFC() {
        return this.WCPFC;
    }

    public void setWCPFC(String WCPFC) {
        this.WCPFC = WCPFC;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * The accessor names repeat the field spelling exactly, so renaming this field means renaming
     * the getter, the setter and the constructor parameter together.
     */
    public String getBulaoPremisssion() {
        return this.bulaoPremisssion;
    }

    public void setBulaoPremisssion(String bulaoPremisssion) {
        this.bulaoPremisssion = bulaoPremisssion;
    }

    public String getShipCountry() {
        return this.shipCountry;
    }

    /**
     * Like every setter here, stores the value as given, including null or an empty string.
     */
    public void setShipCountry(String shipCountry) {
        this.shipCountry = shipCountry;
    }


}
