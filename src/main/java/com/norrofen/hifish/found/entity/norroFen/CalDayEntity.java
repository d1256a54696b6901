/*
 * Pairs a day string with an int position, both set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class CalDayEntity {
    public String day;
    public int position;

    public CalDayEntity(String day, int position) {
        this.day = day;
        this.position = position;
    }
}
