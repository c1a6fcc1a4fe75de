/*
 * Parses page color strings into Android ARGB ints, falling back to a default for anything
 * unparseable.
 */
package com.meituan.msi.util;

import android.graphics.Color;
import android.text.TextUtils;

/** Colors written by pages: "#RGB", "#RRGGBB", "#RRGGBBAA" (CSS order, alpha last) or Android names. */
public class ColorUtils {

    /** The color, or black when the text is not a color. */
    public static int parseColor(String color) {
        return parseColor(color, Color.BLACK);
    }

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String c = color.trim();
        try {
            if (c.startsWith("#")) {
                String hex = c.substring(1);
                if (hex.length() == 3) {
                    // The short form doubles each digit: "#F00" becomes "FF0000".
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
                }
                if (hex.length() == 6) {
                    // Six digits get full opacity: "FF0000" becomes 0xFFFF0000.
                    return (int) (0xFF000000L | Long.parseLong(hex, 16));
                }
                if (hex.length() == 8) {
                    long rgba = Long.parseLong(hex, 16);
                    // Alpha moves from the end to the front: "#11223344" becomes 0x44112233.
                    return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
                }
                return defaultColor;
            }
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

}
