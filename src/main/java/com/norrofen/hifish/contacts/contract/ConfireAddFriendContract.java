package com.norrofen.hifish.contacts.contract;

/**
 * 确认好友申请
 */
public class ConfireAddFriendContract {
}
