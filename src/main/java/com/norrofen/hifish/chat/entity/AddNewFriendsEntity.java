/*
 * Holds one friend request record: the friend's and own ids, the message id, a state string, the
 * friend's nickname and avatar id, and the verification message. Fields are public and also
 * reached through getters and setters. The no-argument constructor leaves every field null, while
 * the other sets all eight in one call.
 */
package com.norrofen.hifish.chat.entity;

//新朋友实体类
public class AddNewFriendsEntity {
    /**
     * Boxed Long, so unlike a primitive it starts as null with the empty constructor.
     */
    public Long Id;
    public String friendId;//好友Id
    public String ownId;//自己的Id
    public String msgId;//消息id
    public String states;//状态
    public String nickName;//好友昵称
    public String headPicId;//好友头像id
    public String msg;//验证消息

    /**
     * Parameter order is not getter order: ownId comes third and msg last, so positional callers
     * must follow this order exactly.
     */
    public AddNewFriendsEntity(Long Id, String friendId, String ownId, String msgId, String states, String nickName,
                               String headPicId, String msg) {
        this.Id = Id;
        this.friendId = friendId;
        this.ownId = ownId;
        this.msgId = msgId;
        this.states = states;
        this.nickName = nickName;
        this.headPicId = headPicId;
        this.msg = msg;
    }

    public AddNewFriendsEntity() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getFriendId() {
        return this.friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * states is a free string; no allowed values are checked here.
     */
    public String getStates() {
        return this.states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicId() {
        return this.headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOwnId() {
        return this.ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }
}
