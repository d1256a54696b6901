package com.norrofen.hifish.found.entity.norroFen;

/**
 * Same country and mail fields as RecordCountryEntity, without Id, uid or shipId. All start null.
 */
public class ReportCountryVO {
    public String country;
    public String countryIp;
    public String receiverEmial;
    public String ccreceiverEmial;
    public Integer countryNum;
}
