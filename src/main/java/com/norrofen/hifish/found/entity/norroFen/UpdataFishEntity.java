package com.norrofen.hifish.found.entity.norroFen;

/**
 * A fish species downloaded for the ship shipId.
 */
public class UpdataFishEntity {

    public Long id;
    public String uid;//user id
    public String shipId;//ship id
    public String version;//version of the species list
    public String type;//species type ("1" may be chosen as main catch)
    public String fishId;//species id
    public String fishDaima;//species code
    public String fishName;//"name#code"
    public String fishMsg;//"standard@unit"
    public String time;//last use in millis as text

    /**
     * Arguments follow the column order of UpdataFishEntityDao; all but id are Strings.
     */
    public UpdataFishEntity(Long id, String uid, String shipId, String version, String type, String fishId, String fishDaima, String fishName, String fishMsg, String time) {
        this.id = id;
        this.uid = uid;
        this.shipId = shipId;
        this.version = version;
        this.type = type;
        this.fishId = fishId;
        this.fishDaima = fishDaima;
        this.fishName = fishName;
        this.fishMsg = fishMsg;
        this.time = time;
    }

    public UpdataFishEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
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

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFishId() {
        return this.fishId;
    }

    public void setFishId(String fishId) {
        this.fishId = fishId;
    }

    public String getFishDaima() {
        return this.fishDaima;
    }

    public void setFishDaima(String fishDaima) {
        this.fishDaima = fishDaima;
    }

    public String getFishName() {
        return this.fishName;
    }

    public void setFishName(String fishName) {
        this.fishName = fishName;
    }

    public String getFishMsg() {
        return this.fishMsg;
    }

    public void setFishMsg(String fishMsg) {
        this.fishMsg = fishMsg;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
