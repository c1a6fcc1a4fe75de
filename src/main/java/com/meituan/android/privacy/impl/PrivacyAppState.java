/*
 * Holds one volatile flag set by onForeground and onBackground. It starts false, so the app reads
 * as in the background until the first onForeground call.
 */
package com.meituan.android.privacy.impl;

/** Whether the app is in the foreground, as told by the activity switch callbacks. */
public class PrivacyAppState {
    private static volatile boolean foreground;

    public static void onBackground() {
        foreground = false;
    }

    public static void onForeground() {
        foreground = true;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
