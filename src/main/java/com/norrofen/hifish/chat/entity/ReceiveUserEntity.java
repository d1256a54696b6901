/*
 * Wraps one user id string given to the constructor.
 */
package com.norrofen.hifish.chat.entity;

//通知接收消息回调
public class ReceiveUserEntity {
    public String usersId;   //用户id

    public ReceiveUserEntity(String usersId) {
        this.usersId = usersId;
    }
}
