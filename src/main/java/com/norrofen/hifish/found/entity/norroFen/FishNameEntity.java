/*
 * Wraps one fish name string, set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class FishNameEntity {
    public String fishName;

    public FishNameEntity(String fishName) {
        this.fishName = fishName;
    }
}
