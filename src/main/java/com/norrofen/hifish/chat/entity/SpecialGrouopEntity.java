package com.norrofen.hifish.chat.entity;

/**
 * Body of the web page bridge call "createGroup": {"a":3,"b":"&lt;convId&gt;","c":"&lt;chatType&gt;"}.
 * a = action type (3 opens the special group chat), b = conversation id (serial),
 * c = chat type (psy; the caller uses "1" when it is empty).
 */
public class SpecialGrouopEntity {
    private int a;
    private String b;
    private String c;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
