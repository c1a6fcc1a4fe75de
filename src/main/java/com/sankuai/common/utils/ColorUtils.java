/*
 * Parses a colour string through Color.parseColor, adding a leading "#" when missing, and returns
 * the default for null, blank or unparseable input.
 */
package com.sankuai.common.utils;

import android.graphics.Color;

/** Colour parsing that falls back to a default colour. */
public class ColorUtils {
    public static int parseColor(String color, int def) {
        if (color == null || color.trim().isEmpty()) {
            return def;
        }
        String c = color.trim();
        // "ff0000" and " ff0000 " both become "#ff0000".
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
