package com.norrofen.hifish.contacts.entity;

/**
 * A group of the user ownId. Read by Gson as an element of GroupResponseEntity.m (short server keys)
 * and stored by GroupDetailsEntityDao.
 */
public class GroupDetailsEntity {

    public Long id;
    public String d;//group type code ("50"..."90" for special groups)
    public String g;//group name
    public String h;//hide flag
    public String i;//group (conversation) id
    public String member;//members as JSON
    public String ownId;//user id

    public GroupDetailsEntity(Long id, String d, String g, String h, String i, String member, String ownId) {
        this.id = id;
        this.d = d;
        this.g = g;
        this.h = h;
        this.i = i;
        this.member = member;
        this.ownId = ownId;
    }

    public GroupDetailsEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getD() {
        return this.d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getG() {
        return this.g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getH() {
        return this.h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getI() {
        return this.i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getMember() {
        return this.member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getOwnId() {
        return this.ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }
}
