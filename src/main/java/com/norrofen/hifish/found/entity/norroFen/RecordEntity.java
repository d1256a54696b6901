/*
 * Pairs a display string with a selection flag; both are public and can be changed after
 * construction.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class RecordEntity {
    //选中的name
    public String reCordStr;
    //是否选中
    public boolean isSelected;

    public RecordEntity(String reCordStr,boolean isSelected) {
        this.reCordStr = reCordStr;
        this.isSelected = isSelected;
    }
}
