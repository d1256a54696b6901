package com.norrofen.hifish.found.entity;

/**
 * EventBus event posted when opening a special group ends: issuccess is true once the group
 * was created and handed to the box, false when creating it failed.
 */
public class OpenGroupEntity {
    private boolean issuccess;

    public OpenGroupEntity(boolean issuccess) {
        this.issuccess = issuccess;
    }

    public boolean isIssuccess() {
        return issuccess;
    }
}
