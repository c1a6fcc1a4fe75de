/*
 * Keeps one boolean flag in a private SharedPreferences file: initialize sets it and isInitialized
 * reads it. With a null context both methods do nothing, and the flag reads as false.
 */
package com.meituan.android.pay.fingerprint.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local fingerprint-pay preferences; records that they were set up on this device.
 */
public final class FingerprintPrefs {
    public static final String PREFS_NAME = "mpay_fingerprint";
    public static final String KEY_INITIALIZED = "initialized";

    private FingerprintPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInitialized(Context context) {
        // Defaults to false while the key has never been written.
        return context != null && prefs(context).getBoolean(KEY_INITIALIZED, false);
    }

    public static void initialize(Context context) {
        if (context != null) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // an immediate isInitialized already returns true.
            prefs(context).edit().putBoolean(KEY_INITIALIZED, true).apply();
        }
    }
}
