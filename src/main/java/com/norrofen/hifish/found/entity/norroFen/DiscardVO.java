package com.norrofen.hifish.found.entity.norroFen;

/**
 * b2 is an Integer here but discardNum is a String in DisCardFishEntity, so copying between the
 * two needs a parse. Gson writes the field names as the JSON keys (the short wire names); the
 * letters follow the order of the descriptive names they replace (discardType, discardNum,
 * discardWeight, discardUnit, discardReason).
 */
public class DiscardVO {
    public String a2;//fish id
    public Integer b2;//count
    public String c2;//spec
    public String d2;//unit id
    public String e2;//discard reason code
}
