/*
 * Wraps a list of ChatEntity messages; the constructor stores the given list reference without
 * copying it.
 */
package com.norrofen.hifish.contacts.entity;

import java.util.ArrayList;

public class NotifyNewMsgEntity {
    public ArrayList<ChatEntity> chatEntityList ;
    public NotifyNewMsgEntity(ArrayList<ChatEntity> chatEntityList){
        this.chatEntityList = chatEntityList;
    }
}
