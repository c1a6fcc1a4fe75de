/*
 * Parses trimmed text as a long, turning null or unparsable input into null.
 */
package com.sankuai.meituan.mapsdk.mt.util;

/** Number parsing that gives null instead of throwing. */
public final class NumberParser {
    private NumberParser() {
    }

    public static Long parseLong(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Trimming lets " 42 " give 42; "4.2" or a value beyond long range gives null.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
