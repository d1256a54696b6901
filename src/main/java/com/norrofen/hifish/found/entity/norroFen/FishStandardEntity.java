/*
 * Wraps one fish standard string, set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class FishStandardEntity {
    public String fishStandard;

    public FishStandardEntity(String fishStandard) {
        this.fishStandard = fishStandard;
    }
}
