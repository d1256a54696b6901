/*
 * Holds a fish type, amount and unit as three strings, all set by the one constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class FishDetailsEntity {
    public String FishType;
    public String FishAmount;
    public String FishUnit;

    public FishDetailsEntity(String fishType, String fishAmount, String fishUnit) {
        FishType = fishType;
        FishAmount = fishAmount;
        FishUnit = fishUnit;
    }
}
