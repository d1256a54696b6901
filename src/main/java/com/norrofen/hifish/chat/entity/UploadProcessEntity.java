/*
 * Wraps one int message index given to its constructor.
 */
package com.norrofen.hifish.chat.entity;

//上传进度实体表
public class UploadProcessEntity {
    //消息索引
    public int msgIndex;

    public UploadProcessEntity(int msgIndex) {
        this.msgIndex = msgIndex;
    }
}
