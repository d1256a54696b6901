/*
 * Pairs a head picture id with a flag telling whether that picture is selected.
 */
package com.norrofen.hifish.mine.entity;

public class SetHeadPicEntity {

    public String headPicId;

    public boolean isSelected;

    public SetHeadPicEntity(String headPicId, boolean isSelected) {
        this.headPicId = headPicId;
        this.isSelected = isSelected;
    }
}
