/*
 * One page of file details with its page number and result code.
 */
package com.norrofen.hifish.chat.entity;

import java.util.List;

//分布式文件存储获取文件列表的实体类
public class FileListEntity {
    public String pageNum;
    public int resultCode;
    public List<FileDetailsEntity> data;
}
