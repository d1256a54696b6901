/*
 * Holds one app record with shipId, uid, name, app id, version, image path, sort key, feature type
 * and path, plus a new-message flag, a message type and an availability flag. The first nine
 * fields are public, and the last four are private and reached only through the accessors. The
 * class only stores values and has no other logic.
 */
package com.norrofen.hifish.found.entity;

public class AppEntity{
    public Long Id;
    public String shipId;
    public String uid;
    public String appName;
    public String appId;
    public String imagePath;
    public String version;
    /**
     * Kept as text, so ordering by it as strings puts "10" before "9"; numeric ordering needs
     * parsing.
     */
    public String sort;
    public String featureType;
    private String appPath;
    private boolean isHaveNewMsg;
    /**
     * A boxed Integer, so it can be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer newMsgType;
    private boolean isAvailability;

    /**
     * Parameter order differs from field order: uid comes before shipId and version before
     * imagePath. Since these are all Strings, a swapped argument compiles without warning.
     */
    public AppEntity(Long Id, String uid, String shipId, String appName,
                     String appId, String version, String imagePath, String sort,
                     String featureType, String appPath, boolean isHaveNewMsg,
                     Integer newMsgType, boolean isAvailability) {
        this.Id = Id;
        this.uid = uid;
        this.shipId = shipId;
        this.appName = appName;
        this.appId = appId;
        this.version = version;
        this.imagePath = imagePath;
        this.sort = sort;
        this.featureType = featureType;
        this.appPath = appPath;
        this.isHaveNewMsg = isHaveNewMsg;
        this.newMsgType = newMsgType;
        this.isAvailability = isAvailability;
    }

    /**
     * Leaves Id, the strings and newMsgType null, and both booleans false.
     */
    public AppEntity() {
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

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFeatureType() {
        return this.featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getAppPath() {
        return this.appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public boolean getIsHaveNewMsg() {
        return this.isHaveNewMsg;
    }

    public void setIsHaveNewMsg(boolean isHaveNewMsg) {
        this.isHaveNewMsg = isHaveNewMsg;
    }

    public Integer getNewMsgType() {
        return this.newMsgType;
    }

    public void setNewMsgType(Integer newMsgType) {
        this.newMsgType = newMsgType;
    }

    /**
     * The boolean getters use the get prefix rather than is, so bean tools see properties named
     * isHaveNewMsg and isAvailability.
     */
    public boolean getIsAvailability() {
        return this.isAvailability;
    }

    public void setIsAvailability(boolean isAvailability) {
        this.isAvailability = isAvailability;
    }



}
