/*
 * Carries a single int position, set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class DeleteNetEntity {
    public int position;

    public DeleteNetEntity(int position) {
        this.position = position;
    }
}
