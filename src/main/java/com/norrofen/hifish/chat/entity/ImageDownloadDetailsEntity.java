/*
 * Tracks the download of one image tied to a message: the user, the message id, the paths and
 * sizes of the thumbnail and the full image, and how far the full image has been fetched. Every
 * numeric field is a boxed Long, so all start null with the empty constructor, and unboxing an
 * unset one into a primitive throws.
 */
package com.norrofen.hifish.chat.entity;

//图片下载明细实体类
public class ImageDownloadDetailsEntity {
    //该表中的唯一性
    public Long id;
    //用户的id
    public String userId;
    //消息表中的id
    public Long messageId;
    //缩略图路径
    public String reduceImgPath;
    //实际图的路径
    public String truelyImgPath;
    //缩略图大小
    public Long reduceSize;
    //真实的大小
    public Long truelySize;
    //下载到多少了
    public Long truelyRange;

    /**
     * Arguments go in field order: id, user, message id, the two paths, then the two sizes and the
     * fetched range.
     */
    public ImageDownloadDetailsEntity(Long id, String userId, Long messageId,
            String reduceImgPath, String truelyImgPath, Long reduceSize,
            Long truelySize, Long truelyRange) {
        this.id = id;
        this.userId = userId;
        this.messageId = messageId;
        this.reduceImgPath = reduceImgPath;
        this.truelyImgPath = truelyImgPath;
        this.reduceSize = reduceSize;
        this.truelySize = truelySize;
        this.truelyRange = truelyRange;
    }

    /**
     * Leaves every field null, the Long sizes and range included.
     */
    public ImageDownloadDetailsEntity() {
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

    public Long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getReduceImgPath() {
        return this.reduceImgPath;
    }

    public void setReduceImgPath(String reduceImgPath) {
        this.reduceImgPath = reduceImgPath;
    }

    public String getTruelyImgPath() {
        return this.truelyImgPath;
    }

    public void setTruelyImgPath(String truelyImgPath) {
        this.truelyImgPath = truelyImgPath;
    }

    public Long getReduceSize() {
        return this.reduceSize;
    }

    public void setReduceSize(Long reduceSize) {
        this.reduceSize = reduceSize;
    }

    public Long getTruelySize() {
        return this.truelySize;
    }

    public void setTruelySize(Long truelySize) {
        this.truelySize = truelySize;
    }

    /**
     * Returned as is; nothing here keeps it at or below truelySize.
     */
    public Long getTruelyRange() {
        return this.truelyRange;
    }

    public void setTruelyRange(Long truelyRange) {
        this.truelyRange = truelyRange;
    }
}
