/*
 * Carries a single int position, set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class DeleteDiscardEntity {
    public int position;

    public DeleteDiscardEntity(int position) {
        this.position = position;
    }
}
