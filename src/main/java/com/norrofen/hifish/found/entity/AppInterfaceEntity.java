/*
 * Holds six public, mutable fields for an app entry; the only constructor requires all six, so
 * there is no empty instance.
 */
package com.norrofen.hifish.found.entity;

public class AppInterfaceEntity {
    public AppInterfaceEntity(String appId, String appName, String versionNum, String sort, String enName, boolean isAvailability) {
        this.appId = appId;
        this.appName = appName;
        this.versionNum = versionNum;
        this.sort = sort;
        this.enName = enName;
        this.isAvailability = isAvailability;
    }

    public String appId;
    public String appName;
    /**
     * The version is kept as text, not as a number.
     */
    public String versionNum;
    public String sort;
    public String enName;
    public boolean isAvailability;
}
