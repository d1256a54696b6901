package com.norrofen.hifish.mine.entity;

/**
 * One selectable job in the position list: its shown name, its code ("2" captain, "4" crew, ...)
 * and whether it is ticked.
 */
public class PositionEntity {
    public String name;
    public String position;
    public boolean isSelected;

    public PositionEntity(String name, String position, boolean isSelected) {
        this.name = name;
        this.position = position;
        this.isSelected = isSelected;
    }
}
