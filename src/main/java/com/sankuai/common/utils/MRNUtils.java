/*
 * Parses trimmed text as a long or double, giving back the caller's default for null or unparsable
 * text instead of throwing.
 */
package com.sankuai.common.utils;

/** Number parsing that falls back to a default. */
public class MRNUtils {
    public static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            // Trimming lets " 42 " parse as 42, while text beyond the long range, such as
            // "9223372036854775808", falls back to def.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(String s, double def) {
        if (s == null) {
            return def;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
