/*
 * Fixed-result helpers that ignore their arguments: each reports false, an empty string or 0, and
 * applyUri does nothing.
 */
package com.meituan.android.mrn.config;

import android.net.Uri;

public final class DefaultHelper {

    public static boolean isEnabled(ConfigView configView) {
        return false;
    }

    public static String getDefaultValue(ConfigView configView) {
        return "";
    }

    public static int getDefaultInt(ConfigView configView) {
        return 0;
    }

    public static void applyUri(ConfigView configView, Uri uri) {
    }
}
