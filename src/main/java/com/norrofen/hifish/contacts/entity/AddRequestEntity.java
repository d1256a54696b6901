package com.norrofen.hifish.contacts.entity;

/**
 * Reply of "b/i" (send a friend request): r = 0 ok, -2 already friends;
 * d = id of the request message (base 62).
 */
public class AddRequestEntity {
    private int r;
    private String d;

    public int getR() {
        return r;
    }

    public String getD() {
        return d;
    }
}
