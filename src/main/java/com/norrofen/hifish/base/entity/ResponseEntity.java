package com.norrofen.hifish.base.entity;

/**
 * Reply of most box and core calls, filled by Gson: field names are the JSON keys. Box calls
 * answer with resultCode (0 = success) and resultString; core calls with the short keys, r being
 * the result code as a string ("0" = success).
 */
public class ResponseEntity {
    public int resultCode;
    public String resultString;
    /** Update flag of the version check. */
    public int isUpdate;

    public String r;
    public String a;
    public String b;
    public String d;
    public String f;
    public String i;
    public String l;
    public String m;
    public String n;
    public String p;
    public String s;
    public String v;
    public String y;
}
