/*
 * Reads the verification SDK's remote switches from the cached Horn value under HORN_KEY, through
 * one shared instance.
 */
package com.meituan.android.yoda.horn;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

/** The verification SDK's remote switches, read from the Horn config "yoda_config" (JSON object). */
public class HornConfig {
    public static final String HORN_KEY = "yoda_config";
    private static final HornConfig INSTANCE = new HornConfig();

    public static HornConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the video encoder takes its plain (downgraded) output path; off when no config is cached. */
    public boolean isDowngrade() {
        try {
            // Only the cache is read, so the answer stays false until Horn has stored a value.
            String text = Horn.accessCache(HORN_KEY);
            // Malformed JSON or any failure from Horn also yields false, so callers never see an
            // exception.
            return !TextUtils.isEmpty(text) && new JSONObject(text).optBoolean("yoda_downgrade", false);
        } catch (Exception e) {
            return false;
        }
    }
}
