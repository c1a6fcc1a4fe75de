/*
 * Holds one process-wide on/off flag in a volatile field; it starts off and any thread may flip
 * it.
 */
package com.sankuai.meituan.retrofit2.ext;

/** Switch for reporting the colour tag (traffic colouring) of requests. */
public final class ColorTagReporter {
    private static volatile boolean enable;

    private ColorTagReporter() {
    }

    public static void setEnable(boolean on) {
        enable = on;
    }

    public static boolean isEnable() {
        return enable;
    }
}
