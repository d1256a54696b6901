/*
 * Pairs a file path with a boolean flag, both set by the constructor.
 */
package com.norrofen.hifish.chat.entity;

//图片请求静态类
public class ImageEntity {
    public String filePath;
    public boolean isTrue;

    public ImageEntity(String filePath, boolean isTrue) {
        this.filePath = filePath;
        this.isTrue = isTrue;
    }
}
