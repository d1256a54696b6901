package com.norrofen.hifish.contacts.entity;

import java.util.List;

/**
 * Reply of "b/h" (search a user by phone): r = 0 ok, d = the users found.
 */
public class SearchFriendEntity {
    private int r;
    private List<DBean> d;

    public int getR() {
        return r;
    }

    public List<DBean> getD() {
        return d;
    }

    /**
     * i = user id, l = head picture index, m = phone, n = nick name.
     */
    public static class DBean {
        private String i;
        private String l;
        private String m;
        private String n;

        public String getI() {
            return i;
        }

        public String getL() {
            return l;
        }

        public String getM() {
            return m;
        }

        public String getN() {
            return n;
        }
    }
}
