package com.norrofen.hifish.contacts.utils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Sort key for the contacts list: every character becomes one upper-case letter, the first of
 * which is the list's group letter (the A-Z side bar).
 * A Chinese character becomes the initial of its pinyin, found from its GB2312 code: the 3755
 * level-1 characters of GB2312 are ordered by pinyin, so the initial follows from which code
 * range the character falls in (no dictionary is needed). ASCII letters are upper-cased.
 * Anything else (digits, symbols, level-2 GB2312 characters, which are ordered by radical, and
 * characters outside GB2312) becomes "#".
 * Example: "张三" gives "ZS", "Tom" gives "TOM", "8号船" gives "#HC".
 */
public class PinYinUtils {

    /** First qu-wei code (area * 100 + position) of each initial's range in GB2312 level 1. */
    private static final int[] RANGE_STARTS = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /** Initials of the ranges above (no words start with i, u or v). */
    private static final char[] INITIALS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            builder.append(getInitial(text.charAt(i)));
        }
        return builder.toString();
    }

    private static char getInitial(char c) {
        if (c < 128) {
            if (Character.isLetter(c)) {
                return String.valueOf(c).toUpperCase(Locale.US).charAt(0);
            }
            return '#';
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return '#';
        }
        if (bytes.length != 2) {
            return '#';
        }
        int area = (bytes[0] & 0xff) - 160;
        int position = (bytes[1] & 0xff) - 160;
        int code = area * 100 + position;
        if (code < RANGE_STARTS[0] || code >= RANGE_STARTS[RANGE_STARTS.length - 1]) {
            return '#';
        }
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= RANGE_STARTS[i] && code < RANGE_STARTS[i + 1]) {
                return INITIALS[i];
            }
        }
        return '#';
    }
}
