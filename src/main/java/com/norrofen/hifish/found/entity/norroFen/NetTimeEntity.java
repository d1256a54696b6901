/*
 * Holds one net-time String with selected and deletable flags; the only constructor sets all
 * three, and the public fields stay mutable afterwards.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class NetTimeEntity {
    public String netTimes;
    public boolean isSelected;
    public boolean isCanDelete;

    public NetTimeEntity(String netTimes, boolean isSelected, boolean isCanDelete) {
        this.netTimes = netTimes;
        this.isSelected = isSelected;
        this.isCanDelete = isCanDelete;
    }
}
