package com.norrofen.hifish.base.entity;

/**
 * Short reply of the core (send, upload, profile edits), filled by Gson: r is the result code as a
 * string ("0" = success), d the data, n a name, a a JSON payload, rp/tp the chunk upload state.
 */
public class ResultEntity {
    public String r;
    public String d;
    public String n;
    public String a;
    public String rp;
    public String tp;
}
