/*
 * Mutable bean for one incoming friend request: id, avatar, nickname, validation message and
 * acceptance state. It is built empty or from all five values. The acceptance state is an int
 * rather than a boolean, so its meaning rests on the values callers store.
 */
package com.norrofen.hifish.contacts.entity;

public class NewFriendReqEntity {
    public Long Id;
    /**
     * The avatar is an int, not a picture URL string like headPic in PersonEntity.
     */
    public int headPic ;
    public String nickName ;
    /**
     * 验证消息
     */
    public String validateMsg ;
    /**
     * 是否已经被对方接受
     */
    public int isAccept ;
    public NewFriendReqEntity(Long Id, int headPic, String nickName,
            String validateMsg, int isAccept) {
        this.Id = Id;
        this.headPic = headPic;
        this.nickName = nickName;
        this.validateMsg = validateMsg;
        this.isAccept = isAccept;
    }
    /**
     * Leaves Id null, both ints at 0 and the strings null.
     */
    public NewFriendReqEntity() {
    }
    public Long getId() {
        return this.Id;
    }
    public void setId(Long Id) {
        this.Id = Id;
    }
    public int getHeadPic() {
        return this.headPic;
    }
    public void setHeadPic(int headPic) {
        this.headPic = headPic;
    }
    public String getNickName() {
        return this.nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getValidateMsg() {
        return this.validateMsg;
    }
    public void setValidateMsg(String validateMsg) {
        this.validateMsg = validateMsg;
    }
    public int getIsAccept() {
        return this.isAccept;
    }
    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }
    


}
