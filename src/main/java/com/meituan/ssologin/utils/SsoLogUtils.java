/*
 * Hashes the text's UTF-8 bytes with Md5Util and writes each digest byte as two lower-case hex
 * digits.
 */
package com.meituan.ssologin.utils;

import java.nio.charset.StandardCharsets;

/** Digest of a string as lower-case hex MD5; empty when it cannot be computed. */
public class SsoLogUtils {

    public static String digest(String text) {
        byte[] md5 = Md5Util.md5(text.getBytes(StandardCharsets.UTF_8));
        if (md5 == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            // %02x pads to two digits and treats the byte as unsigned, so 0x0a gives "0a" and -1
            // gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
