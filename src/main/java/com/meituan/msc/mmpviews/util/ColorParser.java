/*
 * Delegates to ColorUtils.parseColor with -1 as the fallback for unparseable text.
 */
package com.meituan.msc.mmpviews.util;

import com.meituan.msi.util.ColorUtils;

/** Colors written by pages; -1 when the text is not a color. */
public class ColorParser {
    public static int parseColor(String color) {
        return ColorUtils.parseColor(color, -1);
    }
}
