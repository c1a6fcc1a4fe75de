/*
 * Loads the JSON under "locateRequest" in the "location_horn_config" preferences once, in the
 * constructor, and answers timing lookups from it. getInstance creates that single instance lazily
 * with double-checked locking. Missing preferences, an empty string or unparsable JSON leave
 * config empty, so every getter returns its default. Lookups try the token's nested object first,
 * then the top level, then the default, while the auto values read the top level only.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONObject;

/**
 * Request timing config (milliseconds): cache validity, first GPS wait and timeout, read once from
 * the "locateRequest" JSON of the stored location config. Per-token values sit under the token's
 * key and win over the top-level ones.
 */
public class LocateRequestConfig {
    public static final String CONFIG_KEY = "locateRequest";
    public static final int DEFAULT_CACHE_VALID_TIME = 30000;
    public static final int DEFAULT_GPS_WAIT_TIME = 3000;
    public static final int DEFAULT_TIMEOUT = 60000;
    public static final int DEFAULT_AUTO_CACHE_TIME = 30000;
    public static final int DEFAULT_AUTO_TIMEOUT = 10000;

    /**
     * Read from storage only when built, so config stored later is not seen by this instance.
     */
    public static volatile LocateRequestConfig instance;

    public JSONObject config = new JSONObject();

    public static LocateRequestConfig getInstance() {
        if (instance == null) {
            synchronized (LocateRequestConfig.class) {
                if (instance == null) {
                    instance = new LocateRequestConfig();
                }
            }
        }
        return instance;
    }

    public LocateRequestConfig() {
        SharedPreferences sp = LocationStorage.getSharedPreferences("location_horn_config");
        if (sp == null) {
            return;
        }
        String json = sp.getString(CONFIG_KEY, "");
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            // Assigned only after a full parse, so a failure keeps the empty object rather than a
            // partial one.
            config = new JSONObject(json);
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    private int value(String token, String key, int def) {
        // Example: with {"timeout":20000,"a":{"timeout":5000}}, getTimeout("a") is 5000 and
        // getTimeout("b") is 20000; with no timeout key anywhere the result is 60000.
        JSONObject biz = token == null ? null : config.optJSONObject(token);
        // has is checked first, so a token object without the key falls through to the top level
        // instead of returning def.
        if (biz != null && biz.has(key)) {
            return biz.optInt(key, def);
        }
        return config.optInt(key, def);
    }

    public int getCacheValidTime(String token) {
        return value(token, "cacheValidTime", DEFAULT_CACHE_VALID_TIME);
    }

    public int getGpsWaitTime(String token) {
        return value(token, "gpsWaitTime", DEFAULT_GPS_WAIT_TIME);
    }

    public int getTimeout(String token) {
        return value(token, "timeout", DEFAULT_TIMEOUT);
    }

    public int getAutoCacheTime() {
        return value(null, "autoCacheTime", DEFAULT_AUTO_CACHE_TIME);
    }

    public int getAutoTimeout() {
        return value(null, "autoTimeout", DEFAULT_AUTO_TIMEOUT);
    }
}
