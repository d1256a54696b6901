/*
 * Wraps one voyage String in a public field set by the only constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class VoyageEntity {

    public String voyage;

    public VoyageEntity(String voyage) {
        this.voyage = voyage;
    }
}
