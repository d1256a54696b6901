package com.norrofen.hifish.chat.entity;

/**
 * Message size limits the server sets for the user uid, each kept as the text it arrived in.
 */
public class MsgLimitEntity {

    public Long id;
    public String uid;//user id
    public String n;//text length in characters
    public String p;//picture size in MB
    public String v;//voice length in seconds
    public String f;//file size in MB

    public MsgLimitEntity(Long id, String uid, String n, String p, String v, String f) {
        this.id = id;
        this.uid = uid;
        this.n = n;
        this.p = p;
        this.v = v;
        this.f = f;
    }

    public MsgLimitEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getP() {
        return this.p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getV() {
        return this.v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getF() {
        return this.f;
    }

    public void setF(String f) {
        this.f = f;
    }
}
