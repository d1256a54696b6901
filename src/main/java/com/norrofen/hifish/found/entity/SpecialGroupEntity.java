/*
 * Holds one special group row: id is a nullable Long so it can stay null until the row is
 * inserted, and ownId is the owning user's id as text.
 */
package com.norrofen.hifish.found.entity;

/**
 * A special (consultation) group of the user ownId.
 */
public class SpecialGroupEntity {

    public Long id;
    public String ownId;//user id

    public SpecialGroupEntity(Long id, String ownId) {
        this.id = id;
        this.ownId = ownId;
    }

    public SpecialGroupEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnId() {
        return this.ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }
}
