/*
 * Carries a single sex value as a String, set by the constructor.
 */
package com.norrofen.hifish.mine.entity;

public class NotifySexEntity {

    public String sex;

    public NotifySexEntity(String sex) {
        this.sex = sex;
    }
}
