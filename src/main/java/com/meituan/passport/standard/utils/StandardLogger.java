/*
 * Writes warnings to Logan under one fixed tag, joining the three message parts with commas after
 * a constant prefix.
 */
package com.meituan.passport.standard.utils;

import com.dianping.networklog.Logan;

public class StandardLogger {
    public static final String[] logTags = {"Passport-standard"};

    public static void logWarn(String string1, String string2, String string3) {
        Logan.w("Passport-standard, " + string1 + ", " + string2 + ", " + string3, 57, logTags);
    }
}
