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
}
