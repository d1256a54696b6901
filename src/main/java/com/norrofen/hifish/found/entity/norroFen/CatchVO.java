package com.norrofen.hifish.found.entity.norroFen;

/**
 * There is no constructor, so the boxed fields start null, and unboxing one before it is set
 * throws.
 */
public class CatchVO {
    public String code;
    public Integer retNo;
    public Double  weight;
    public Integer discNo;
    public String species;
    public String unit;
    public Double totalWeight;
    public String a1;//fish id (base 62)
    public Integer b1;//count
    public String e1;//spec
    public String f1;//unit id
    public Double g1;//discarded amount (squid log)
}
