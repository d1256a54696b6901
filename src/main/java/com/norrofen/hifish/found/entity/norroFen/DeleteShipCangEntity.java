/*
 * Carries a single int position, set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class DeleteShipCangEntity {
    public int position;

    public DeleteShipCangEntity(int position){
        this.position = position;
    }
}
