/*
 * Records one file upload split into pieces: owner, message index, split path and count, split
 * content, file and delete paths, the last index reached and two flags. The full constructor sets
 * all twelve fields, the empty one leaves them at defaults, and getters and setters expose each
 * one.
 */
package com.norrofen.hifish.chat.entity;

//离线文件实体类
public class FileUploadDetailsEntity {

    /**
     * Boxed Long, so it is null until set.
     */
    public Long id;
    public String userId;  //用户id
    /**
     * Primitive int, so the empty constructor leaves it at 0 rather than null.
     */
    public int msgIndex;   //消息实体的自增索引
    public String splitPath;    //压缩地址
    /**
     * Defaults to 0 with the empty constructor; no check here ties it to splitPath or
     * splitContent.
     */
    public int splitCount;    //分解后的总数
    public String splitContent;    //压缩内容
    public String delPath;     //删除地址
    public String filePath;    //文件地址
    public String fileName;    //文件名字
    /**
     * Starts at 0 after the empty constructor; nothing here bounds it by splitCount.
     */
    public int lastIndex;  //断点循环的最后一个坐标
    public boolean status; //状态
    public boolean isTrue;

    /**
     * Parameter order is not field order: fileName comes seventh, before delPath, and filePath
     * comes after lastIndex, so positional callers must follow this order.
     */
    public FileUploadDetailsEntity(Long id, String userId, int msgIndex,
            String splitPath, int splitCount, String splitContent, String fileName,
            String delPath, int lastIndex, String filePath, boolean status,
            boolean isTrue) {
        this.id = id;
        this.userId = userId;
        this.msgIndex = msgIndex;
        this.splitPath = splitPath;
        this.splitCount = splitCount;
        this.splitContent = splitContent;
        this.fileName = fileName;
        this.delPath = delPath;
        this.lastIndex = lastIndex;
        this.filePath = filePath;
        this.status = status;
        this.isTrue = isTrue;
    }

    public FileUploadDetailsEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMsgIndex() {
        return this.msgIndex;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    public String getSplitPath() {
        return this.splitPath;
    }

    public void setSplitPath(String splitPath) {
        this.splitPath = splitPath;
    }

    public int getSplitCount() {
        return this.splitCount;
    }

    public void setSplitCount(int splitCount) {
        this.splitCount = splitCount;
    }

    public String getSplitContent() {
        return this.splitContent;
    }

    public void setSplitContent(String splitContent) {
        this.splitContent = splitContent;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDelPath() {
        return this.delPath;
    }

    public void setDelPath(String delPath) {
        this.delPath = delPath;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The boolean getters use the get prefix, getStatus and getIsTrue, rather than is.
     */
    public boolean getStatus() {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getIsTrue() {
        return this.isTrue;
    }

    public void setIsTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }
}
