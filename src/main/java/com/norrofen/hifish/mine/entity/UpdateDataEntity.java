/*
 * Carries one version string, set through its only constructor.
 */
package com.norrofen.hifish.mine.entity;

public class UpdateDataEntity {

    public String version;

    public UpdateDataEntity(String version) {
        this.version = version;
    }
}
