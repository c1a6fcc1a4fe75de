/*
 * Answers MRN feature-flag queries from five TalmeTiaProxy property stores, fetched once in the
 * constructor. Each getter reads a single key from one store with a fixed fallback: empty text, -1
 * or false, apart from the two URL prefix getters.
 */
package com.talmetia.android.wrapper.mrn;

import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.TalmeTiaProxy;

import com.meituan.android.paladin.PaladinFacade;

public class MrnAppConfig extends com.meituan.android.mrn.config.DefaultMRNFeatureFlags {
    static {
        PaladinFacade.recordId(4952051567291303956L);
    }

    public PropertyStore serviceConfig;
    public PropertyStore buildConfig;
    public PropertyStore deviceConfig;
    public PropertyStore knbConfig;
    public PropertyStore mrnConfig;

    /**
     * The store references are taken here and kept, and the getters query them on each call
     * instead of caching values.
     */
    public MrnAppConfig() {
        TalmeTiaProxy proxy = TalmeTiaProxy.INSTANCE;
        serviceConfig = proxy.getService("service");
        buildConfig = proxy.getService("build");
        deviceConfig = proxy.getService("device");
        knbConfig = proxy.getService("knb");
        mrnConfig = proxy.getService("mrn");
    }

    // Web container URL without a trailing slash, followed by the query key for the target URL.
    public String getWebUrlPrefix() {
        String openUrl = knbConfig.get("openURL", "imeituan://www.meituan.com/web");
        String paramKey = knbConfig.get("urlParameterKey", "url");
        return (openUrl.endsWith("/") ? openUrl.substring(0, openUrl.length() - 1) : openUrl) + "?" + paramKey + "=";
    }

    public String getPerfTokenDebug() {
        return serviceConfig.get("perfTokenDebug", "");
    }

    public String getPerfAppName() {
        return serviceConfig.get("perfAppName", "");
    }

    public String getPerfToken() {
        return serviceConfig.get("perfToken", "");
    }

    public boolean isUseTag() {
        return mrnConfig.get("useTag", false);
    }

    @Override
    public int getAppId() {
        // Both numeric values, this one and getVersionCode, fall back to -1.
        return serviceConfig.get("catAppId", -1);
    }

    @Override
    public String getAppName() {
        return serviceConfig.get("ddAppName", "");
    }

    @Override
    public String getChannel() {
        return buildConfig.get("channel", "");
    }

    @Override
    public String getUUID() {
        return deviceConfig.get("uuid", "");
    }

    @Override
    public String getVersionName() {
        return buildConfig.get("versionName", "");
    }

    @Override
    public boolean isDebug() {
        // Reads the build store's "debug" flag, not the "mrn" store that isUseTag uses.
        return buildConfig.get("debug", false);
    }

    public String getPerfAppNameDebug() {
        return serviceConfig.get("perfAppNameDebug", "");
    }

    @Override
    public int getVersionCode() {
        return buildConfig.get("versionCode", -1);
    }

    public String getAppUrlPrefix() {
        // The fallback is the literal "url", the same default as the query key in getWebUrlPrefix().
        return mrnConfig.get("appUrlPrefix", "url");
    }
}
