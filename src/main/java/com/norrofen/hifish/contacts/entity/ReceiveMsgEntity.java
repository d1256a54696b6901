package com.norrofen.hifish.contacts.entity;

import java.util.List;

/**
 * Reply of "b/e" (fetch new messages): r = 0 ok (-1 token invalid), d = the new items,
 * x = the new cursor to send next time.
 */
public class ReceiveMsgEntity {
    private int r;
    private String x;
    private List<DBean> d;

    public int getR() {
        return r;
    }

    public String getX() {
        return x;
    }

    public List<DBean> getD() {
        return d;
    }

    /**
     * One received item: t = type, b = body, c = conversation id, s = sender id,
     * i = message id (base 62), d = time in epoch seconds (base 62), logo / nickName = sender's
     * head picture and nick (present only in group conversations), ms = file name.
     * Also posted (empty) on EventBus as a "refresh" signal.
     */
    public static class DBean {
        private String t;
        private String b;
        private String c;
        private String s;
        private String i;
        private String d;
        private String logo;
        private String nickName;
        private String ms;

        public String getT() {
            return t;
        }

        public String getB() {
            return b;
        }

        public String getC() {
            return c;
        }

        public String getS() {
            return s;
        }

        public String getI() {
            return i;
        }

        public String getD() {
            return d;
        }

        public String getLogo() {
            return logo;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMs() {
            return ms;
        }
    }
}
