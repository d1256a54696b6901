/*
 * Pairs a log type name with a selected flag, both set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class LogSelectedEntity {
    public String LogTypeName;
    public boolean IsSelected;

    public LogSelectedEntity(String logTypeName, boolean isSelected) {
        LogTypeName = logTypeName;
        IsSelected = isSelected;
    }
}
