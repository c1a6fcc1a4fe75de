/*
 * Holds four boolean feature flags for the adaptor. Each flag starts at a default and is then
 * overwritten from the cached Horn value under "ddd_msc_adaptor_config_android". A lazily created
 * singleton backs the static getters. Later pushes only apply after registerConfigListener has
 * been called on an instance.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONObject;

public class AdaptorConfig {

    /**
     * Created on first use by getInstance, so the Horn cache is read when any static getter is
     * first called.
     */
    public static AdaptorConfig instance;
    public boolean versionCheckEnabled;

    public boolean pkgExtraParamWhenCacheEnabled;

    public boolean localMscAppsWithPkgExtraParamEnabled;

    public boolean checkAndAddPkgExtraParamEnabled;

    /**
     * These defaults stay in place when the cache is empty or the JSON fails to parse: version
     * check and the cache flag are off, and the other two are on.
     */
    public AdaptorConfig() {
        versionCheckEnabled = false;
        pkgExtraParamWhenCacheEnabled = false;
        localMscAppsWithPkgExtraParamEnabled = true;
        checkAndAddPkgExtraParamEnabled = true;

        // Only the cached value is read here, so without a cached value the defaults hold until a
        // pushed change arrives.
        String configJson = Horn.accessCache("ddd_msc_adaptor_config_android");
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        parseConfig(configJson);
    }

    public static AdaptorConfig getInstance() {
        if (instance == null) {
            synchronized (AdaptorConfig.class) {
                if (instance == null) {
                    instance = new AdaptorConfig();
                }
            }
        }
        return instance;
    }

    public final synchronized void parseConfig(String configJson) {
        // Malformed JSON throws in the JSONObject constructor before any field is assigned, so
        // every flag keeps its previous value.
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            // A key missing from the JSON resets its flag to the constructor default. For example,
            // {"enable_version_check":true} leaves pkgExtraParamWhenCacheEnabled false and the
            // other two flags true.
            versionCheckEnabled = jsonObject.optBoolean("enable_version_check", false);
            pkgExtraParamWhenCacheEnabled = jsonObject.optBoolean("enablePkgExtraParamWhenCache", false);
            localMscAppsWithPkgExtraParamEnabled = jsonObject.optBoolean("enableLocalMscAppsWithPkgExtraParam", true);
            checkAndAddPkgExtraParamEnabled = jsonObject.optBoolean("enableCheckAndAddPkgExtraParam", true);
        } catch (Throwable ignore) {
        }
    }

    /**
     * The constructor does not register, so this must be called for pushed changes to take effect.
     * Pushes that are disabled or empty are ignored and leave the current values.
     */
    public void registerConfigListener() {
        Horn.register("ddd_msc_adaptor_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean enabled, String jsonConfig) {
                if (!enabled || TextUtils.isEmpty(jsonConfig)) {
                    return;
                }
                // Updates the instance this listener was registered on, which is the singleton
                // only if registration was done through getInstance.
                updateConfig(AdaptorConfig.this, jsonConfig);
            }
        });
    }

    public static void updateConfig(AdaptorConfig instance, String configJson) {
        instance.parseConfig(configJson);
    }

    public static boolean isVersionCheckEnabled() {
        return getInstance().versionCheckEnabled;
    }

    public static boolean isPkgExtraParamWhenCacheEnabled() {
        return getInstance().pkgExtraParamWhenCacheEnabled;
    }

    public static boolean isLocalMscAppsWithPkgExtraParamEnabled() {
        return getInstance().localMscAppsWithPkgExtraParamEnabled;
    }

    public static boolean isCheckAndAddPkgExtraParamEnabled() {
        return getInstance().checkAndAddPkgExtraParamEnabled;
    }
}
