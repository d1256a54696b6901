package com.norrofen.hifish.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of UTF-8 text as 32 hex digits: {@link #MD5} in lowercase (VMS password),
 * {@link #MD5_old} in uppercase (the older form, used for the log platform password).
 */
public class MD5Util {

    public static String MD5(String text) {
        return hex(md5(text), "0123456789abcdef");
    }

    public static String MD5_old(String text) {
        return hex(md5(text), "0123456789ABCDEF");
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has MD5
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes, String digits) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(digits.charAt((b >> 4) & 0xf)).append(digits.charAt(b & 0xf));
        }
        return sb.toString();
    }
}
