package com.norrofen.hifish.chat.entity;

//文件上传判断下载余额的返回参数
public class FileBalanceResponse {
    /**
     * Stays 0 until assigned, so 0 and an unset code look alike.
     */
    public int r;  //响应码
    public String m;  //返回内容
}
