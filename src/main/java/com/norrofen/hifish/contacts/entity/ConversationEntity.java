/*
 * Stores one conversation row: the logged-in user, the other party's id, avatar and nickname, the
 * last chat time, the conversation id, an unread flag and count, and display flags. It is a
 * mutable bean whose public fields can also be reached through bean-style getters and setters. It
 * is filled either by the all-fields constructor or field by field after the empty one.
 */
package com.norrofen.hifish.contacts.entity;

/**
 *会话列表表
 */
public class ConversationEntity {
    /**
     * Boxed Long, so it stays null until assigned; check it for null before unboxing, or a
     * NullPointerException follows.
     */
    public  Long id;
    /**
     * 登录人Id
     */
    public String mineId ;

    public String type ;
    /**
     * 对方Id
     */
    public String otherId ;
    /**
     * 头像图片
     */
    public String otherHeadPic;
    /**
     * 对方昵称
     */
    public String otherNickName;
    /**
     * 最近一次聊天时间
     */
    public String lastChatTime;
    /**
     * 会话Id
     */
    public String ConversationId;
    /**
     * 是否有新聊天
     */
    public boolean isHasNewMsg;
    /**
     * 聊天记录数目
     */
    public int msgNum;

    public String lastSpeak;

    /**
     * Stored as a String, unlike the boolean isClose, so callers compare its text rather than test
     * it as a flag.
     */
    public String isFixTop;

    public boolean isClose;

    /**
     * Arguments are positional and nine of them are Strings. Swapping two String arguments still
     * compiles but puts values in the wrong fields, so keep the parameter order exactly.
     */
    public ConversationEntity(Long id, String mineId, String type, String otherId,
            String otherHeadPic, String otherNickName, String lastChatTime,
            String ConversationId, boolean isHasNewMsg, int msgNum,
            String lastSpeak, String isFixTop, boolean isClose) {
        this.id = id;
        this.mineId = mineId;
        this.type = type;
        this.otherId = otherId;
        this.otherHeadPic = otherHeadPic;
        this.otherNickName = otherNickName;
        this.lastChatTime = lastChatTime;
        this.ConversationId = ConversationId;
        this.isHasNewMsg = isHasNewMsg;
        this.msgNum = msgNum;
        this.lastSpeak = lastSpeak;
        this.isFixTop = isFixTop;
        this.isClose = isClose;
    }

    /**
     * Leaves references null, both booleans false and msgNum at 0.
     */
    public ConversationEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMineId() {
        return this.mineId;
    }

    public void setMineId(String mineId) {
        this.mineId = mineId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtherId() {
        return this.otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getOtherHeadPic() {
        return this.otherHeadPic;
    }

    public void setOtherHeadPic(String otherHeadPic) {
        this.otherHeadPic = otherHeadPic;
    }

    public String getOtherNickName() {
        return this.otherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public String getLastChatTime() {
        return this.lastChatTime;
    }

    public void setLastChatTime(String lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public String getConversationId() {
        return this.ConversationId;
    }

    public void setConversationId(String ConversationId) {
        this.ConversationId = ConversationId;
    }

    /**
     * Boolean accessors use the get prefix with the full field name, so bean introspection reports
     * the property as isHasNewMsg.
     */
    public boolean getIsHasNewMsg() {
        return this.isHasNewMsg;
    }

    public void setIsHasNewMsg(boolean isHasNewMsg) {
        this.isHasNewMsg = isHasNewMsg;
    }

    public int getMsgNum() {
        return this.msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getLastSpeak() {
        return this.lastSpeak;
    }

    public void setLastSpeak(String lastSpeak) {
        this.lastSpeak = lastSpeak;
    }

    public String getIsFixTop() {
        return this.isFixTop;
    }

    public void setIsFixTop(String isFixTop) {
        this.isFixTop = isFixTop;
    }

    public boolean getIsClose() {
        return this.isClose;
    }

    public void setIsClose(boolean isClose) {
        this.isClose = isClose;
    }



}
