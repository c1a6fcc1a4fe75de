/*
 * Turns a throwable into the text printStackTrace would print, causes included; null gives an
 * empty string.
 */
package com.sankuai.titans.protocol.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Log text helpers of the web container. */
public final class LogUtils {
    private LogUtils() {
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
