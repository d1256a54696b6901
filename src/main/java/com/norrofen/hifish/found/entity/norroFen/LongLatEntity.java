/*
 * Pairs a longitude and latitude kept as Strings with an int position that the constructor leaves
 * at 0.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class LongLatEntity {
    public String longitude;
    public String latitude;
    public int position;

    public LongLatEntity(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
