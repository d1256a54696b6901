package com.norrofen.hifish.found.entity.norroFen;

/**
 * Same country and mail fields as RecordCountryEntity, without Id, uid or shipId. All start null.
 */
public class ReportCountryVO {
    public String a;//country
    public String b;//countryIp
    public String c;//receiverEmial
    public String d;//ccreceiverEmial
    public Integer e;//countryNum
}
