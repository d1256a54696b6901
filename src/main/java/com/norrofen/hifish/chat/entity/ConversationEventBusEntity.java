/*
 * Pairs a list item position with a type code, both set through the constructor.
 */
package com.norrofen.hifish.chat.entity;

//更改会话页面布局
public class ConversationEventBusEntity {

    //当前item位置
    public int position;

    //类型
    public int type;

    public ConversationEventBusEntity(int position, int type) {
        this.position = position;
        this.type = type;
    }
}
