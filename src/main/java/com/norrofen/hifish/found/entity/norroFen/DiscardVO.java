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
    public String code;//fish id
    public String species;//spec
    public String unit;//unit id
    public String reason;//discard reason code
    public Integer discardNo;
    public String a2;//fish id
    public Integer b2;//count
    public String c2;//spec
    public String d2;//unit id
}
