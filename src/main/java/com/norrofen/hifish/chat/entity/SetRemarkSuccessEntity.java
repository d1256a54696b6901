/*
 * Carries the nickname passed to its constructor as a public field.
 */
package com.norrofen.hifish.chat.entity;

//备注设置成功
public class SetRemarkSuccessEntity {

    //昵称
    public String nickName;

    public SetRemarkSuccessEntity(String nickName) {
        this.nickName = nickName;
    }
}
