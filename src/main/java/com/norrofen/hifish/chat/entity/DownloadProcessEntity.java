/*
 * Reports one download's progress value, success flag, id and file name; the constructor sets all
 * four together.
 */
package com.norrofen.hifish.chat.entity;

//下载进度表
public class DownloadProcessEntity {
    //进度
    public int process;
    //是否成功
    public boolean isSuccess;
    //文件id
    public Long mgsId;
    //文件名称
    public String fileName;

    public DownloadProcessEntity(int process, boolean isSuccess, Long mgsId, String fileName) {
        this.process = process;
        this.isSuccess = isSuccess;
        this.mgsId = mgsId;
        this.fileName = fileName;
    }
}
