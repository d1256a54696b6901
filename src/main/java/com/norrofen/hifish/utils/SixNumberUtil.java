/*
 * Hashes a string with MD5 after appending a fixed suffix, and writes each digest byte as its
 * unsigned decimal value, all joined without separators. The main method prints the first six
 * digits of this for a sample input.
 */
package com.norrofen.hifish.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * desc   :MD5加密算法
 */
public class SixNumberUtil {
	/**
     * 将字节结果转换成string
     * 
     * @param byteArray
     * @return
     */
    public static String byteArrayToString(byte[] byteArray) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Each byte adds one to three digits with no separator, so a 16-byte digest gives a
            // string of 16 to 48 characters.
            buffer.append(byteToNumString(byteArray[i]));
        }
        return buffer.toString();
    }

    /**
     * 字节转换成String
     * 
     * @param B
     * @return
     */
    private static String byteToNumString(byte B) {
        int _B = B;
        // Turns a signed byte into its unsigned value from 0 to 255, e.g. -1 becomes 255 and -128
        // becomes 128.
        if (_B < 0)
            _B = 256 + _B;
        return String.valueOf(_B);
    }

    
    /**
     * MD5加密，返回各字节十进制数字拼接成的结果，出错时返回null
     * 
     * @param origin
     * @return
     */
    public static String MD5Encode(String origin) {
        // String concatenation turns a null origin into the text null, so a null input is hashed
        // as that word plus the suffix.
        String _origin = origin + "intertion";
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset encoding of the suffixed text.
            resultString = byteArrayToString(md.digest(_origin.getBytes()));
        } catch (Exception ex) {
        }
        return resultString;
    }

    public static void main(String[] args) throws NoSuchAlgorithmException {
        String pwd = "0334";
        pwd = SixNumberUtil.MD5Encode(pwd);
        System.out.println(pwd.substring(0, 6));
    }
}
