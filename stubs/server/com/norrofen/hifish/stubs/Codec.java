// Stand-in server: the codecs the app shares with the ship's box and the core server (AES of the
// logs, SHA-1 of passwords, base 62 of ids, the XOR byte codec of the framed push). Written after
// the app's AESUtils, EncryptionUtil, NumberUtil and DecodUtil, without calling them.
package com.norrofen.hifish.stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Codec {
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** Key of the framed push codec, the same bytes as the app's DecodUtil.KEY ("NorroFen"). */
    static final byte[] XOR_KEY = "NorroFen".getBytes(StandardCharsets.US_ASCII);
    private static final SecureRandom RANDOM = new SecureRandom();

    private Codec() {
    }

    /** AES/ECB/PKCS5Padding, key = UTF-8 bytes of the key text, result Base64 without line breaks. */
    static String aesEncrypt(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalArgumentException("AES encryption failed", e);
        }
    }

    /** Reverse of {@link #aesEncrypt}; null when the text does not decrypt with this key. */
    static String aesDecrypt(String key, String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** SHA-1 of the UTF-8 text, 40 lowercase hex digits. */
    static String sha1(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base 62 with the digits 0-9a-zA-Z; a negative number starts with "-". */
    static String toB62(long n) {
        if (n == 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        for (long rest = Math.abs(n); rest > 0; rest /= 62) {
            sb.append(DIGITS.charAt((int) (rest % 62)));
        }
        return (n < 0 ? "-" : "") + sb.reverse();
    }

    /** Reverse of {@link #toB62}; throws NumberFormatException on anything else. */
    static long fromB62(String text) {
        String s = text.trim();
        boolean negative = s.startsWith("-");
        if (negative) {
            s = s.substring(1);
        }
        if (s.isEmpty()) {
            throw new NumberFormatException("empty base-62 number");
        }
        long v = 0;
        for (char ch : s.toCharArray()) {
            int d = DIGITS.indexOf(ch);
            if (d < 0) {
                throw new NumberFormatException("not base 62: " + text);
            }
            v = v * 62 + d;
        }
        return negative ? -v : v;
    }

    /** The framed push codec: XOR with the repeating key; encoding and decoding are the same. */
    static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int k = 0; k < data.length; k++) {
            out[k] = (byte) (data[k] ^ XOR_KEY[k % XOR_KEY.length]);
        }
        return out;
    }

    /** Random text of letters and digits (AES keys, tokens). */
    static String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < length; k++) {
            sb.append(DIGITS.charAt(RANDOM.nextInt(DIGITS.length())));
        }
        return sb.toString();
    }
}
