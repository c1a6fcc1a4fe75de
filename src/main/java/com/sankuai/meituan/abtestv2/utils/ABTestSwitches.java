/*
 * Holds SDK switches parsed from cached config text. init replaces the whole parsed object, and
 * each getter reads from it with a default. Before init, or when the text is missing or not valid
 * JSON, the getters return their defaults: locks on, 3 retries, manual upload off.
 */
package com.sankuai.meituan.abtestv2.utils;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

/** A/B SDK switches from Horn config key "abtestv2_switches" (read by init). */
public class ABTestSwitches {
    public static final String HORN_KEY = "abtestv2_switches";
    private static volatile JSONObject config = new JSONObject();

    public static void init() {
        String text = Horn.accessCache(HORN_KEY);
        try {
            config = text == null ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            config = new JSONObject();
        }
    }

    public static boolean isProcessLockEnabled() {
        return config.optBoolean("processLock", true);
    }

    public static boolean isUpdateLockEnabled() {
        return config.optBoolean("updateLock", true);
    }

    public static int getLockRetryCount() {
        return config.optInt("lockRetryCount", 3);
    }

    public static boolean isManualUploadEnabled() {
        return config.optBoolean("manualUpload", false);
    }
}
