/*
 * Holds one discard entry as strings for type, weight, unit, count and reason, plus a Long id and
 * an int position for four of those values. The five-argument constructor sets only the strings,
 * leaving id null and all four positions at 0. The ten-argument constructor sets everything. The
 * getters and setters read and write the same public fields, so either way of access changes the
 * same state.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class DisCardFishEntity {
    public Long id;
    public String discardType;
    /**
     * Weight and count are held as text, so any arithmetic on them needs a parse first.
     */
    public String discardWeight;
    public String discardUnit;
    public String discardNum;
    public String discardReason;
    /**
     * One int position is kept for each of type, weight, unit and reason, and the count has none.
     * Each stays 0 unless the full constructor or a setter gives it a value.
     */
    public int discardTypePosition;
    public int discardWeightPosition;
    public int discardUnitPosition;
    public int discardReasonPosition;

    public DisCardFishEntity(String discardType, String discardWeight, String discardUnit, String discardNum, String discardReason) {
        this.discardType = discardType;
        this.discardWeight = discardWeight;
        this.discardUnit = discardUnit;
        this.discardNum = discardNum;
        this.discardReason = discardReason;
    }

    public DisCardFishEntity(Long id,
                             String discardType, String discardWeight, String discardUnit, String discardNum, String discardReason,
                             int discardTypePosition, int discardWeightPosition, int discardUnitPosition, int discardReasonPosition) {
        this.id = id;
        this.discardType = discardType;
        this.discardWeight = discardWeight;
        this.discardUnit = discardUnit;
        this.discardNum = discardNum;
        this.discardReason = discardReason;
        this.discardTypePosition = discardTypePosition;
        this.discardWeightPosition = discardWeightPosition;
        this.discardUnitPosition = discardUnitPosition;
        this.discardReasonPosition = discardReasonPosition;
    }

    /**
     * Leaves every string and the id null and every position 0, so setters must fill the entry
     * afterwards.
     */
    public DisCardFishEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDiscardType() {
        return discardType;
    }

    public void setDiscardType(String discardType) {
        this.discardType = discardType;
    }

    public String getDiscardWeight() {
        return discardWeight;
    }

    public void setDiscardWeight(String discardWeight) {
        this.discardWeight = discardWeight;
    }

    public String getDiscardUnit() {
        return discardUnit;
    }

    public void setDiscardUnit(String discardUnit) {
        this.discardUnit = discardUnit;
    }

    public String getDiscardNum() {
        return discardNum;
    }

    public void setDiscardNum(String discardNum) {
        this.discardNum = discardNum;
    }

    public String getDiscardReason() {
        return discardReason;
    }

    public void setDiscardReason(String discardReason) {
        this.discardReason = discardReason;
    }

    public int getDiscardTypePosition() {
        return discardTypePosition;
    }

    public void setDiscardTypePosition(int discardTypePosition) {
        this.discardTypePosition = discardTypePosition;
    }

    public int getDiscardWeightPosition() {
        return discardWeightPosition;
    }

    public void setDiscardWeightPosition(int discardWeightPosition) {
        this.discardWeightPosition = discardWeightPosition;
    }

    public int getDiscardUnitPosition() {
        return discardUnitPosition;
    }

    public void setDiscardUnitPosition(int discardUnitPosition) {
        this.discardUnitPosition = discardUnitPosition;
    }

    public int getDiscardReasonPosition() {
        return discardReasonPosition;
    }

    public void setDiscardReasonPosition(int discardReasonPosition) {
        this.discardReasonPosition = discardReasonPosition;
    }
}
