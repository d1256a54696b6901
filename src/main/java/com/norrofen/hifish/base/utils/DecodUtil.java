package com.norrofen.hifish.base.utils;

/**
 * Byte codec of the framed 0x7E push protocol: the payload is XORed with the repeating key
 * {@link #KEY}. Encoding and decoding are the same operation, keep the length and do not touch the
 * input. Test vector: "nWvBEDi6;-1" encodes to 20 38 04 30 2a 02 0c 58 75 42 43.
 */
public class DecodUtil {
    /** The key shared with the server side ("NorroFen" in ASCII). */
    public static final byte[] KEY = {'N', 'o', 'r', 'r', 'o', 'F', 'e', 'n'};

    /** Encodes the first {@code len} bytes of {@code data}. */
    public static byte[] encodeData(byte[] data, int len) {
        byte[] out = new byte[len];
        for (int k = 0; k < len; k++) {
            out[k] = (byte) (data[k] ^ KEY[k % KEY.length]);
        }
        return out;
    }

    /** Decodes the first {@code len} bytes of {@code data}. */
    public static byte[] decodeData(byte[] data, int len) {
        return encodeData(data, len);
    }
}
