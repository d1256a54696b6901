/*
 * Holds one fish row as six strings plus three int positions, and its getters and setters expose
 * the same public fields. Only the default constructor exists, so the strings start null and the
 * positions start at 0.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class FishEntity {
    public String  FishName;
    /**
     * FishWidght is text like the other values, so it must be parsed before any arithmetic.
     */
    public String  FishWidght;
    public String  FishUnit;
    public String  FishAmount;
    /**
     * FishCatch and FishDisCard are separate strings, and nothing here ties them to FishAmount.
     */
    public String  FishCatch;
    public String  FishDisCard;
    /**
     * Positions exist only for name, weight and unit, while amount, catch and discard have none.
     */
    public int FishNamePosition;
    public int FishWidghtPosition;
    public int FishUnitPosition;

    public String getFishName() {
        return FishName;
    }

    public void setFishName(String fishName) {
        FishName = fishName;
    }

    public String getFishWidght() {
        return FishWidght;
    }

    public void setFishWidght(String fishWidght) {
        FishWidght = fishWidght;
    }

    public String getFishUnit() {
        return FishUnit;
    }

    public void setFishUnit(String fishUnit) {
        FishUnit = fishUnit;
    }

    public int getFishNamePosition() {
        return FishNamePosition;
    }

    public void setFishNamePosition(int fishNamePosition) {
        FishNamePosition = fishNamePosition;
    }

    public int getFishWidghtPosition() {
        return FishWidghtPosition;
    }

    public void setFishWidghtPosition(int fishWidghtPosition) {
        FishWidghtPosition = fishWidghtPosition;
    }

    public int getFishUnitPosition() {
        return FishUnitPosition;
    }

    public void setFishUnitPosition(int fishUnitPosition) {
        FishUnitPosition = fishUnitPosition;
    }

    public String getFishAmount() {
        return FishAmount;
    }

    public void setFishAmount(String fishAmount) {
        FishAmount = fishAmount;
    }

    public String getFishCatch() {
        return FishCatch;
    }

    public void setFishCatch(String fishCatch) {
        FishCatch = fishCatch;
    }

    public String getFishDisCard() {
        return FishDisCard;
    }

    public void setFishDisCard(String fishDisCard) {
        FishDisCard = fishDisCard;
    }
}
