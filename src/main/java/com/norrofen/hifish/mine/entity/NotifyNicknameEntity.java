/*
 * Carries a single nickname string set through its only constructor.
 */
package com.norrofen.hifish.mine.entity;

public class NotifyNicknameEntity {

    public String nickName;

    public NotifyNicknameEntity(String nickName) {
        this.nickName = nickName;
    }
}
