/*
 * Holds seven private string fields, each read and written through its own getter and setter. Only
 * the default constructor exists, so every field starts null until it is set.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class FetvhFishEntity {

    /**
     * The fields are declared alphabetically while the accessors follow another order. There is no
     * equals or hashCode, so instances compare by identity.
     */
    private String countryLoaded;
    private String fishLoaded;//鱼种名
    private String fishinglogAesLoad;
    private String portLoaded;
    private String serverIpLoad;
    private String timeLoaded;
    private String tripLoaded;

    public String getPortLoaded() {
        return portLoaded;
    }

    public void setPortLoaded(String portLoaded) {
        this.portLoaded = portLoaded;
    }


    public String getFishinglogAesLoad() {
        return fishinglogAesLoad;
    }

    public void setFishinglogAesLoad(String fishinglogAesLoad) {
        this.fishinglogAesLoad = fishinglogAesLoad;
    }

    public String getServerIpLoad() {
        return serverIpLoad;
    }

    public void setServerIpLoad(String serverIpLoad) {
        this.serverIpLoad = serverIpLoad;
    }

    public String getTimeLoaded() {
        return timeLoaded;
    }

    public void setTimeLoaded(String timeLoaded) {
        this.timeLoaded = timeLoaded;
    }

    public String getFishLoaded() {
        return fishLoaded;
    }

    public void setFishLoaded(String fishLoaded) {
        this.fishLoaded = fishLoaded;
    }

    public String getCountryLoaded() {
        return countryLoaded;
    }

    public void setCountryLoaded(String countryLoaded) {
        this.countryLoaded = countryLoaded;
    }

    public String getTripLoaded() {
        return tripLoaded;
    }

    public void setTripLoaded(String tripLoaded) {
        this.tripLoaded = tripLoaded;
    }
}
