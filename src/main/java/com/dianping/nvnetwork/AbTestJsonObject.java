/*
 * A JSONObject that, when its source has a "sharkABTest" key and the test has expired or the
 * running app version is not listed, serves fallback values for selected keys. The constructor
 * sets the state fields once. isAbTestActive combines them, and the four overridden getters check
 * it on every call to choose between key, key_old and the default. Other inherited getters read
 * keys unchanged.
 */
package com.dianping.nvnetwork;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.nvnetwork.util.NetLog;
import com.meituan.android.paladin.PaladinFacade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestJsonObject extends JSONObject {
    static {
        PaladinFacade.recordId(-4231290574034503731L);
    }

    public long abTestExpires;
    public boolean abTestEnabled;
    public boolean versionValid;
    public long loadTime;

    public AbTestJsonObject(@NonNull String source) throws JSONException {
        super(source);
        abTestEnabled = false;
        loadTime = System.currentTimeMillis();
        versionValid = false;
        // The assignment sits inside the condition. Without the marker key the flags stay false
        // and abTestExpires stays 0, so no fallback ever applies. A missing sharkABTestExpires
        // becomes Long.MAX_VALUE, which leaves only a version mismatch to activate the test.
        if (abTestEnabled = super.has("sharkABTest")) {
            abTestExpires = super.optLong("sharkABTestExpires", Long.MAX_VALUE);
            try {
                JSONArray versions = super.optJSONArray("sharkABTestClientVersion");
                // With a list, the version is valid only if some entry equals
                // NVGlobal.appVersion(). No list, or any exception while reading it, counts as
                // valid.
                if (versions != null) {
                    for (int i = 0; i < versions.length(); ++i) {
                        if (versions.getString(i).equals(NVGlobal.appVersion())) {
                            versionValid = true;
                            break;
                        }
                    }
                } else {
                    versionValid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                NetLog.log("isVersionValid has some error: " + e.getMessage());
                versionValid = true;
            }
        }
    }

    // When true, keys fall back to their "_old" values or to the default if marked "_invalid".
    public final boolean isAbTestActive() {
        // Compares loadTime rather than the current clock, so the result is fixed at construction.
        // Example: versions ["1.0"] and app version "2.0" give versionValid false, so
        // optInt("timeout", 0) on {"timeout":5,"timeout_old":3} returns 3.
        return abTestEnabled && (loadTime > abTestExpires || !versionValid);
    }

    @Override
    public int optInt(@Nullable String key, int defaultValue) {
        if (isAbTestActive()) {
            // _old wins over _invalid when both exist, and every overridden getter checks them in
            // this order.
            if (super.has(key + "_old"))
                return super.optInt(key + "_old", defaultValue);
            if (super.has(key + "_invalid"))
                return defaultValue;
        }
        return super.optInt(key, defaultValue);
    }

    @Override
    public long optLong(@Nullable String key, long defaultValue) {
        if (isAbTestActive()) {
            if (super.has(key + "_old"))
                return super.optLong(key + "_old", defaultValue);
            if (super.has(key + "_invalid"))
                return defaultValue;
        }
        return super.optLong(key, defaultValue);
    }

    @Override
    public boolean optBoolean(@Nullable String key, boolean defaultValue) {
        if (isAbTestActive()) {
            if (super.has(key + "_old"))
                return super.optBoolean(key + "_old", defaultValue);
            if (super.has(key + "_invalid"))
                return defaultValue;
        }
        return super.optBoolean(key, defaultValue);
    }

    @Nullable
    @Override
    public JSONArray optJSONArray(@Nullable String key) {
        if (isAbTestActive()) {
            if (super.has(key + "_old"))
                return super.optJSONArray(key + "_old");
            if (super.has(key + "_invalid"))
                return null;
        }
        return super.optJSONArray(key);
    }
}
