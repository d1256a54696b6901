/*
 * Pairs a fish name with a long click time, both set by the constructor and changeable through
 * setters.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class FishNameEntity1 {
    public String fishName;
    public long clickTime;
    public FishNameEntity1(String fishName,long clickTime) {
        this.fishName = fishName;
        this.clickTime = clickTime;
    }

    public String getFishName() {
        return fishName;
    }

    public void setFishName(String fishName) {
        this.fishName = fishName;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    @Override
    public String toString() {
        // The click time is printed inside quotes even though it is a long, so 5 shows as
        // clickTime='5'.
        return "FishNameEntity1{" +
                "fishName='" + fishName + '\'' +
                ", clickTime='" + clickTime + '\'' +
                '}';
    }
}
