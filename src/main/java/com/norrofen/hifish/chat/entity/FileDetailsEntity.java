package com.norrofen.hifish.chat.entity;

//节点文件的资料实体类
public class FileDetailsEntity {
    public String fileName;//文件名称
    public String createTime;//时间
    /**
     * Size and time are Strings, so any numeric use needs parsing.
     */
    public String fileSize;//文件大小
    public String fileType;//文件类型
    public String filePath;//路径
}
