/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 lower-case hex digits, and hash just
 * forwards to hashHex. Null input and any digest failure both give an empty string, never an
 * exception.
 */
package com.sankuai.common.utils;

import java.security.MessageDigest;

/** MD5 digests as lower-case hex strings. */
public class HashUtils {
    public static String hash(byte[] data) {
        return hashHex(data);
    }

    public static String hashHex(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
