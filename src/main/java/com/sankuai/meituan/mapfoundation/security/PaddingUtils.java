/*
 * Right-pads strings, normalizes hashes to 32 characters with swapped halves, and Base64-encodes
 * bytes. The two pad methods hand off to each other: padRight passes runs over 8192 to
 * padRightWith, which calls back only for one-character pads of at most 8192, so they never loop.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Arrays;

public final class PaddingUtils {

    public static String padRight(final String str, final int size, final char padChar) {
        if (str == null) {
            return null;
        }
        final int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (pads > 8192) {
            return padRightWith(str, size, String.valueOf(padChar));
        }
        final char[] padding = new char[pads];
        Arrays.fill(padding, padChar);
        return str.concat(new String(padding));
    }

    public static String padRightWith(final String str, final int size, final String padStr) {
        if (str == null) {
            return null;
        }
        String pad = padStr;
        if (TextUtils.isEmpty(pad)) {
            // A null or empty pad string counts as a single space.
            pad = " ";
        }
        final int padLen = pad.length();
        final int strLen = str.length();
        final int pads = size - strLen;
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (padLen == 1 && pads <= 8192) {
            return padRight(str, size, pad.charAt(0));
        }

        if (pads == padLen) {
            return str.concat(pad);
        } else if (pads < padLen) {
            // Only the front of the pad is used: padRightWith("ab", 4, "xyz") gives "abxy".
            return str.concat(pad.substring(0, pads));
        } else {
            final char[] padding = new char[pads];
            final char[] padChars = pad.toCharArray();
            for (int i = 0; i < pads; i++) {
                // The pad repeats cyclically: padRightWith("ab", 7, "xyz") needs 5 characters and
                // gives "abxyzxy".
                padding[i] = padChars[i % padLen];
            }
            return str.concat(new String(padding));
        }
    }

    /**
     * Pads or truncates the hash to 32 chars and swaps its two halves.
     *
     * @param hash hash string to normalize
     * @return normalized hash string, or "" for empty input
     */
    public static String normalizeHash32(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return "";
        }

        // 如果长度不足32位，在尾部追加"0"
        int len = hash.length();
        if (len < 32) {
            // For example "abc" becomes "abc" followed by 29 zeros before the swap.
            hash = padRight(hash, 32, '0');
        } else if (len > 32) {
            // 如果长度大于32位，截取
            hash = hash.substring(0, 32);
        }

        // The last 16 characters move to the front: "0123456789abcdefGHIJKLMNOPQRSTUV" becomes
        // "GHIJKLMNOPQRSTUV0123456789abcdef".
        return hash.substring(16) + hash.substring(0, 16);
    }

    public static String encodeBase64(byte[] value) {
        String data = null;
        if (value != null) {
            // NO_WRAP keeps the output free of line breaks; null input gives null.
            data = Base64.encodeToString(value, Base64.NO_WRAP);
        }
        return data;
    }
}
