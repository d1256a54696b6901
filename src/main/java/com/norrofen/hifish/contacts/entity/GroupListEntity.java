/*
 * Serializable record of one group chat: its name, conversation id, member text, hide flag and an
 * int type, each with a getter and setter.
 */
package com.norrofen.hifish.contacts.entity;

import java.io.Serializable;

/**
 * 群聊表
 */
public class GroupListEntity implements Serializable {
    /**
     * Java serialization compares this value when reading objects back. Changing it makes
     * previously serialized instances fail to load.
     */
    public static final long serialVersionUID = 25524L;


    /**
     * 群聊天名称
     */
    public String groupChatName;
    /**
     * 群聊会话Id
     */
    public String groupConversationId;
    /**
     * 群成员
     */

    public String groupMember;

    /**
     * 是否屏蔽群聊
     */
    public String isHide;
    public int type;

    public GroupListEntity() {
    }

    /**
     * Argument order is name, conversation id, members, hide flag, then type. The first four are
     * all Strings, so a swap among them still compiles.
     */
    public GroupListEntity(String groupChatName, String groupConversationId,
            String groupMember, String isHide, int type) {
        this.groupChatName = groupChatName;
        this.groupConversationId = groupConversationId;
        this.groupMember = groupMember;
        this.isHide = isHide;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public String getGroupConversationId() {
        return groupConversationId;
    }

    public String getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(String groupMember) {
        this.groupMember = groupMember;
    }

    public void setGroupConversationId(String groupConversationId) {
        this.groupConversationId = groupConversationId;
    }

    /**
     * Returns the literal 25524L rather than reading the field, so the two must be changed
     * together.
     */
    public static long getSerialVersionUID() {
        return 25524L;
    }
}
