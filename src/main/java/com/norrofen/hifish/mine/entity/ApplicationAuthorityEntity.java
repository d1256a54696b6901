/*
 * Plain holder tying an owner id string to an authority id string under a Long key. Fields are
 * public and also reachable through getters and setters, so both paths read and write the same
 * values.
 */
package com.norrofen.hifish.mine.entity;

public class ApplicationAuthorityEntity {

    public Long Id;

    public String ownId;

    public String ApplicationAuthorityId;

    public ApplicationAuthorityEntity(Long id, String ownId, String applicationAuthorityId) {
        Id = id;
        this.ownId = ownId;
        ApplicationAuthorityId = applicationAuthorityId;
    }

    /**
     * The no-argument constructor leaves all three fields null until a setter or direct field
     * write fills them.
     */
    public ApplicationAuthorityEntity() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getApplicationAuthorityId() {
        return ApplicationAuthorityId;
    }

    public void setApplicationAuthorityId(String applicationAuthorityId) {
        ApplicationAuthorityId = applicationAuthorityId;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }
}
