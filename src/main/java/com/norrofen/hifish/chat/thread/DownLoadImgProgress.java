/*
 * Holds one download progress update: a percentage, a success flag, a message id and a file name,
 * each kept in a public mutable field that the constructor sets.
 */
package com.norrofen.hifish.chat.thread;

public class DownLoadImgProgress {
    public int process;
    public boolean isSuccess;
    public Long mgsId;
    public String fileName;

    public DownLoadImgProgress(int process, boolean isSuccess, Long mgsId, String fileName) {
        this.process = process;
        this.isSuccess = isSuccess;
        this.mgsId = mgsId;
        this.fileName = fileName;
    }
}
