/*
 * Hashes text with SHA-1 over its UTF-8 bytes and writes the 20-byte digest as hex.
 */
package com.norrofen.hifish.base.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password hashing: SHA-1 of the UTF-8 text as 40 lowercase hex digits.
 */
public class EncryptionUtil {

    public static String getSha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask after the shift drops sign extension: byte 0xff shifts to -1, and -1 &
                // 0xf is 15, giving "ff"; forDigit yields lowercase letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has SHA-1
            throw new IllegalStateException(e);
        }
    }
}
