/*
 * Parses trimmed text as an int or long, giving back the caller's default instead of throwing when
 * the text is null, empty or not a number.
 */
package com.sankuai.common.utils;

/** Number parsing that falls back to a default instead of throwing. */
public class NumberUtils {
    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            // Range matters here: "3000000000" overflows int and yields def, though parseLong
            // below accepts it.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
