/*
 * Wraps one int position value given at construction.
 */
package com.norrofen.hifish.chat.entity;

//底部图标位置
public class MessagePositionEntity {
    public int postion;

    public MessagePositionEntity(int postion) {
        this.postion = postion;
    }
}
