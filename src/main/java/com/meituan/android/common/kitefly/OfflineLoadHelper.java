/*
 * Reads offline-log settings from the cached Horn value and parses it again on every getter call,
 * so each read follows the newest cached config.
 */
package com.meituan.android.common.kitefly;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

/** Offline log settings from Horn config key "babel_offline_config": on/off, sample rate (per SAMPLE_RATE_BASE), size cap. */
public class OfflineLoadHelper {
    public static final String HORN_KEY = "babel_offline_config";
    private static final OfflineLoadHelper INSTANCE = new OfflineLoadHelper();

    public static OfflineLoadHelper getInstance() {
        return INSTANCE;
    }

    private JSONObject config() {
        String text = Horn.accessCache(HORN_KEY);
        try {
            // A missing or unparsable value yields an empty object, so every getter falls back to
            // its default.
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public boolean isEnabled() {
        return config().optBoolean("enable", true);
    }

    public int getSampleRate() {
        // Defaults to the whole base. For example, 2500 means 2500 of 10000, a quarter.
        return config().optInt("sampleRate", OfflinePackage.SAMPLE_RATE_BASE);
    }

    public long getMaxLogSize() {
        return config().optLong("maxLogSize", 1000);
    }
}
