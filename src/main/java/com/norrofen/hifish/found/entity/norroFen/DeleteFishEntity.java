/*
 * Carries a single int fish position, set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class DeleteFishEntity {
    public int FishPosition;

    public DeleteFishEntity(int fishPosition) {
        FishPosition = fishPosition;
    }
}
