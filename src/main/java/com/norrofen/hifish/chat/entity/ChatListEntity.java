package com.norrofen.hifish.chat.entity;

/*
首页显示聊天表实体
* */
public class ChatListEntity {
}
