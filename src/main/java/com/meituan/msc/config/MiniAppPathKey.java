/*
 * Holds a typed config object that a Horn callback fills by parsing JSON with Gson. The
 * constructor first creates a default T, then either registers for pushes or reads the cache. Both
 * paths end in parseConfig, which swaps in the whole parsed object with one volatile write.
 */
package com.meituan.msc.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * A switch set of the container read from the remote config service under configKey (a JSON
 * object of T's fields); until a value is had, T's field defaults hold.
 */
public abstract class MiniAppPathKey<T> {
    public final String configKey;
    public final Class<T> configClass;
    /**
     * parseConfig replaces the whole object rather than editing its fields, so a reader that
     * copies the reference once sees a consistent set of values.
     */
    public volatile T config;

    /** listenUpdates: also take the values the service sends later (else only the cached one). */
    public MiniAppPathKey(String configKey, Class<T> configClass, boolean listenUpdates) {
        this.configKey = configKey;
        this.configClass = configClass;
        try {
            // Needs an accessible no-argument constructor, and this default instance is what
            // readers get until the callback delivers a value.
            this.config = configClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("config class needs a public no-argument constructor: " + configClass, e);
        }
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                // A callback that reports the key as disabled leaves the current values in place.
                if (enable) {
                    parseConfig(result);
                }
            }
        };
        if (listenUpdates) {
            Horn.register(configKey, callback);
        } else {
            Horn.accessCache(configKey, callback);
        }
    }

    /** The key of a page of an app in the config's lists: "msc?appid=<appId>&path=<pagePath>". */
    public static String buildPathKey(String appId, String pagePath) {
        // The parts are not encoded, so app "a1" with path "pages/x" gives
        // "msc?appid=a1&path=pages/x".
        return "msc?appid=" + appId + "&path=" + pagePath;
    }

    /** Takes the config text; a bad one keeps the current values. */
    public void parseConfig(String rawConfig) {
        if (TextUtils.isEmpty(rawConfig)) {
            return;
        }
        try {
            // Fields missing from the JSON take T's defaults from its no-argument constructor, not
            // the previously held values.
            T parsed = new Gson().fromJson(rawConfig, configClass);
            // Gson returns null for the JSON literal null, and that result is ignored.
            if (parsed != null) {
                config = parsed;
            }
        } catch (JsonParseException e) {
            MSCLogger.error("MiniAppPathKey", "bad config", configKey, e);
        }
    }
}
