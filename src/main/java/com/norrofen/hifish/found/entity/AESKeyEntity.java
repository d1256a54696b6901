/*
 * Holds one AES key record in the fields Id, ownId, AESId and AESKey, which can be read either
 * directly as public fields or through the matching accessors.
 */
package com.norrofen.hifish.found.entity;

public class AESKeyEntity {
    /**
     * A boxed Long, so it can be null; the no-argument constructor leaves all four fields null.
     */
    public Long Id;
    public String ownId;
    public String AESId;
    public String AESKey;

    public AESKeyEntity(Long Id, String ownId, String AESId, String AESKey) {
        this.Id = Id;
        this.ownId = ownId;
        this.AESId = AESId;
        this.AESKey = AESKey;
    }

    public AESKeyEntity() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        this.Id = id;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public String getAESId() {
        return AESId;
    }

    public void setAESId(String AESId) {
        this.AESId = AESId;
    }

    public String getAESKey() {
        return AESKey;
    }

    public void setAESKey(String AESKey) {
        this.AESKey = AESKey;
    }

}
