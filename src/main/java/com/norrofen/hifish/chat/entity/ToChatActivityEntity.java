/*
 * Holds a nickname, an avatar value and the other party's id, set in that order by the
 * constructor.
 */
package com.norrofen.hifish.chat.entity;

//跳转到聊天页面
public class ToChatActivityEntity {
    public String nickName;
    public String headPic;
    public String otherId;

    public ToChatActivityEntity(String nickName, String headPic, String otherId) {
        this.nickName = nickName;
        this.headPic = headPic;
        this.otherId = otherId;
    }
}
