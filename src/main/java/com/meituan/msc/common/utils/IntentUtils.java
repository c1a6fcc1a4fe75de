/*
 * Reads string, int and float extras from an Intent, returning null or the caller's default when
 * the intent is null or reading it throws.
 */
package com.meituan.msc.common.utils;

import android.content.Intent;

/** Intent extras read without throwing on a bad or foreign parcel. */
public final class IntentUtils {
    private IntentUtils() {
    }

    public static String getStringExtra(Intent intent, String key) {
        // Any exception raised while unparcelling the extras is swallowed and treated as a missing
        // extra.
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloatExtra(Intent intent, String key, float defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getFloatExtra(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
