package com.norrofen.hifish.found.entity.norroFen;

/**
 * Position the box reports, read with Gson from ResponseEntity.resultString. lat is
 * "北#deg#min#sec" or "南#deg#min#sec", lon is "东#…" or "西#…".
 */
public class GetLocationFromCore {
    private String lat;
    private String lon;
    private String deviceType;
    private String createTime;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getCreateTime() {
        return createTime;
    }
}
