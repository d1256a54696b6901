package com.norrofen.hifish.chat.contract;

import com.norrofen.hifish.chat.entity.MessagePositionEntity;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;

//普通消息通知接口
public interface ReceiveMsg {

    //通知图标位置
    void notifyIconPosition(MessagePositionEntity messagePositionEntity);

    //通知用户消息
    void notifyUserMsg(String msgentity, String msgIndex);

    //通知接收消息的用户
    void notifyThread(ReceiveUserEntity receiveUserEntity);
}
