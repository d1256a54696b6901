/*
 * Holds a user's id, nickname and avatar, all set together by the constructor.
 */
package com.norrofen.hifish.contacts.entity;

public class UserIdEntity {

    public String userId;
    public String userNick;
    public String userHeadPic;
    public UserIdEntity(String userId,String userNick,String userHeadPic){
        this.userId = userId;
        this.userHeadPic = userHeadPic;
        this.userNick = userNick;
    }
}
