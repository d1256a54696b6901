/*
 * Holds a sex label, an int paired with it and a selected flag, all fixed by the constructor.
 */
package com.norrofen.hifish.mine.entity;

public class SexSelectedEntity {

    public String sex;

    public int sexNum;

    public boolean isSelected;

    public SexSelectedEntity(String sex, int sexNum, boolean isSelected) {
        this.sex = sex;
        this.sexNum = sexNum;
        this.isSelected = isSelected;
    }
}
