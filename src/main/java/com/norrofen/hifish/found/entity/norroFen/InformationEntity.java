package com.norrofen.hifish.found.entity.norroFen;

/**
 * A named setting of the user uid, e.g. name "EmailIp" or "serviceIp" with its value in str.
 */
public class InformationEntity {

    public Long id;
    public String uid;//user id
    public String name;//setting name
    public String str;//setting value

    public InformationEntity(Long id, String uid, String name, String str) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.str = str;
    }

    public InformationEntity() {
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStr() {
        return this.str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
