/*
 * Parses numbers that pages send as text, returning the caller's default for null, empty or
 * malformed text instead of throwing.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

/** Numbers written by pages as text (font weights, sizes); the default when the text is no number. */
public class FontWeightUtils {
    public static float parseFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 12 " gives 12, while "12px" fails to
            // parse and gives the default.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
