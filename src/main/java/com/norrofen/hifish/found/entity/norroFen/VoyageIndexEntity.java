/*
 * Pairs two Strings, countryIndex and position, behind getters and setters. The empty constructor
 * leaves both null, and the two-argument one takes countryIndex first, so swapped arguments
 * compile unnoticed.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class VoyageIndexEntity {

    private String countryIndex;
    private String position;

    public VoyageIndexEntity() {

    }
    public VoyageIndexEntity(String countryIndex, String position) {
        this.countryIndex = countryIndex;
        this.position = position;
    }

    public String getCountryIndex() {
        return this.countryIndex;
    }

    public void setCountryIndex(String countryIndex) {
        this.countryIndex = countryIndex;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

}
