/*
 * Plain data holder pairing a Long Id with the string fields s and ownId. It can be built empty or
 * from all three values, and it has bean getters and setters.
 */
package com.norrofen.hifish.contacts.entity;

public class ContactsListEntity {
    public Long Id;
    public String s;
    public String ownId;

    public ContactsListEntity(Long Id, String s, String ownId) {
        this.Id = Id;
        this.s = s;
        this.ownId = ownId;
    }

    /**
     * Leaves all three fields null.
     */
    public ContactsListEntity() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getS() {
        return this.s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getOwnId() {
        return this.ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

}
