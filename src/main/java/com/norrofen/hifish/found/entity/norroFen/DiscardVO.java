package com.norrofen.hifish.found.entity.norroFen;

/**
 * discardNum is an Integer here but a String in DisCardFishEntity, so copying between the two
 * needs a parse.
 */
public class DiscardVO {
    public String discardType;
    public Integer discardNum;
    public String discardWeight;
    public String discardUnit;
    public String discardReason;
}
