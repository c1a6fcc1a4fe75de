/*
 * Walks the first length bytes as UTF-8 sequences. Each lead byte fixes how many continuation
 * bytes (10xxxxxx) must follow, and the first bad lead byte or missing or wrong continuation
 * returns "GBK". A length of zero or pure ASCII gives "UTF-8".
 */
package com.sankuai.meituan.location.collector.utils;

/**
 * Tells the charset of raw text bytes (a wifi SSID): UTF-8 when they form valid UTF-8, else GBK.
 */
public class CharsetUtils {

    public static String detectEncode(byte[] bytes, int length) {
        int i = 0;
        while (i < length) {
            int b = bytes[i] & 0xFF;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                follow = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                follow = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                follow = 3;
            } else {
                return "GBK";
            }
            for (int k = 1; k <= follow; k++) {
                // Example: C4 E3 fails because E3 is not 10xxxxxx; a sequence cut short by length
                // fails the same way.
                if (i + k >= length || (bytes[i + k] & 0xC0) != 0x80) {
                    return "GBK";
                }
            }
            i += follow + 1;
        }
        return "UTF-8";
    }
}
