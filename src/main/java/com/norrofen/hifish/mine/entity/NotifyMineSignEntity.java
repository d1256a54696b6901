/*
 * Carries one sign string, fixed by the constructor and publicly readable.
 */
package com.norrofen.hifish.mine.entity;

public class NotifyMineSignEntity {

    public String mineSign;

    public NotifyMineSignEntity(String mineSign) {
        this.mineSign = mineSign;
    }
}
