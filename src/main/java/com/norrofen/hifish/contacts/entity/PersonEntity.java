/*
 * Represents one contact and precomputes its pinyin for name ordering. Each constructor stores the
 * name, avatar, id, remark, conversation id and mute flag, converts the name to pinyin with
 * PinYinUtils, and derives an uppercase first letter. The second constructor also stores a tag in
 * m. The pinyin and header letter are set only at construction and are read through getPinyin and
 * getHeaderWord.
 */
package com.norrofen.hifish.contacts.entity;

import com.norrofen.hifish.contacts.utils.PinYinUtils;

import java.io.Serializable;

/**
 * 联系人
 */
public class PersonEntity implements Serializable{

    public String i;//id
    public String m;
    public String o;//用户类型
    private String l;//头像
    private String n;//名称
    private String p;//名称的拼音
    private String h1;//拼音首字母

    public String r;//备注
    public String f;//会话Id
    public boolean isSelected;//是否被选中
    public String h;
    public PersonEntity(String name, String headPic, String id, String remark, String conversationId, String noNotify) {
        this.n = name;
        this.l = headPic;
        this.i = id;
        if (name != null) {
            //PinYinUtils.getPinyin拼音转化
            p = PinYinUtils.getPinyin(name);
        }else{
            // A null name gets a fixed fallback label instead of pinyin, so p is set on both paths
            // before toCharArray runs.
            p = "其他";
        }
        this.r = remark;
        this.f = conversationId;
        this.h = noNotify;

        //首字母转化为大写
        char[] chars = p.toCharArray();
        if (chars != null && chars.length > 0){
             // Lowercase ASCII letters shift down by 32 to uppercase: for p "zhang", 'z' (122)
             // minus 32 gives 'Z' (90). Any other first character, such as a digit, is kept as is.
             // An empty p leaves h1 null.
             if (chars[0] >= 'a' && chars[0] <= 'z') {
                h1 = String.valueOf((char)(chars[0] - 32));
              }else{
                h1 = p.substring(0, 1);
              }
        }
    }

    public PersonEntity(String name, String headPic, String id, String remark, String conversationId, String noNotify, String tag) {
        this.n = name;
        this.l = headPic;
        this.i = id;
        if (name != null) {
            //PinYinUtils.getPinyin拼音转化
            p = PinYinUtils.getPinyin(name);
        }else{
            p = "其他";
        }
        this.r = remark;
        this.f = conversationId;
        this.h = noNotify;

        //首字母转化为大写
        char[] chars = p.toCharArray();
        if (chars != null && chars.length > 0){
            if (chars[0] >= 'a' && chars[0] <= 'z') {
                h1 = String.valueOf((char)(chars[0] - 32));
            }else{
                h1 = p.substring(0, 1);
            }
        }
        this.m = tag;
    }

    public String getPinyin() {
        return p;
    }
    public String getName() {
        return n;
    }
    /**
     * Changes only n; the pinyin and header letter keep their constructor values.
     */
    public void setName(String name) {
        this.n = name;
    }

    public String getHeaderWord() {
        return h1;
    }
    public String getHeadPic() {
        return l;
    }

    public void setHeadPic(String headPic) {
        this.l = headPic;
    }

    public String getId() {
        return i;
    }

    public void setId(String id) {
        this.i = id;
    }

    public String getRemark() {
        return r;
    }

    public void setRemark(String remark) {
        this.r = remark;
    }

    public String getConversationId() {
        return f;
    }

    public String getIsNoNotify() {
        return h;
    }

    public String getUserType() {
        return this.o;
    }
}
