/*
 * Wraps one fish unit string, set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class FishUnitEntity {
    public String fishUnit;

    public FishUnitEntity(String fishUnit) {
        this.fishUnit = fishUnit;
    }
}
