// Stand-in for the Kuaishou azeroth middleware (no registry serves it): string helpers.
package com.kwai.middleware.azeroth.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
