// Stand-in for the Kuaishou yxcorp utility library (no registry serves it): string helpers.
package com.yxcorp.utility;

public class TextUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
}
