/*
 * Keeps one process-wide volatile flag for title weight; it starts false, so titles stay bold
 * until setUseRegularWeight(true) is called.
 */
package com.meituan.msc.common.utils;

/** Weight of navigation bar titles: bold unless regular is chosen. */
public final class TitleFontUtils {
    private static volatile boolean regularWeight;

    private TitleFontUtils() {
    }

    public static boolean useRegularWeight() {
        return regularWeight;
    }

    public static void setUseRegularWeight(boolean regular) {
        regularWeight = regular;
    }
}
