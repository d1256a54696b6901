package com.norrofen.hifish.found.entity.norroFen;

/**
 * There is no constructor, so the boxed fields start null, and unboxing one before it is set
 * throws. Gson writes the field names as the JSON keys, so they are the short wire names that
 * every log screen, the voyage screen and the voyage download use; the letters follow the order of
 * the descriptive names they replace (code, retNo, weight, discNo, species, unit, totalWeight).
 */
public class CatchVO {
    public String a1;//fish id (base 62)
    public Integer b1;//count (retained)
    public Double c1;//weight
    public Integer d1;//discarded count
    public String e1;//spec
    public String f1;//unit id
    public Double g1;//total weight (the squid log puts its discarded amount here)
}
