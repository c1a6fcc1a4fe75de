/*
 * AppConfig that layers locally set fields over a fallback AppConfig. String and int getters with
 * a local field return it when set and otherwise ask fallback. What counts as unset varies: null
 * for some strings, null or empty for others, and -1 for the ints. App id, org id, language type,
 * the multilingual flag and both SSO values always come from fallback. setUuid and setFp, from
 * DeviceInfoSetter, fill the uuid and fp overrides.
 */
package com.meituan.epassport.base;

import android.text.TextUtils;

/**
 * An AppConfig which allows specific properties to be overridden.
 */
public class OverridableAppConfig implements AppConfig, DeviceInfoSetter {

    /**
     * Getters dereference it whenever the local value is unset, and the pass-through getters
     * always do.
     */
    public AppConfig fallback;

    public boolean logDebug = false;
    public String appVersion;
    public String channel;
    public String fp;
    public String uuid;
    public String appKey;
    /**
     * -1 marks the value as unset, so -1 itself cannot be an override. For example, bgSource = 3
     * returns 3, while bgSource = -1 returns fallback.getBgSource().
     */
    public int bgSource = -1;
    public String bizServicePhone;
    public String bizLine;
    public int partType = -1;
    public String languageEnv;
    public String interCodeEnv;

    public OverridableAppConfig(AppConfig fallback) {
        this.fallback = fallback;
    }

    /**
     * Only null falls through here, so an empty appKey is returned as is.
     */
    @Override
    public String getAppKey() {
        if (appKey != null) {
            return appKey;
        } else {
            return fallback.getAppKey();
        }
    }

    @Override
    public String getAppVersion() {
        if (appVersion != null) {
            return appVersion;
        } else {
            return fallback.getAppVersion();
        }
    }

    @Override
    public int getBgSource() {
        if (bgSource != -1) {
            return bgSource;
        } else {
            return fallback.getBgSource();
        }
    }

    @Override
    public String getBizLine() {
        // Empty counts as unset here, so bizLine = "" falls through to fallback, whereas
        // getBizServicePhone returns an empty override as is.
        if (!TextUtils.isEmpty(bizLine)) {
            return bizLine;
        } else {
            return fallback.getBizLine();
        }
    }

    @Override
    public String getBizServicePhone() {
        if (bizServicePhone != null) {
            return bizServicePhone;
        } else {
            return fallback.getBizServicePhone();
        }
    }

    @Override
    public String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        } else {
            return fallback.getChannel();
        }
    }

    @Override
    public String getFp() {
        if (!TextUtils.isEmpty(fp)) {
            return fp;
        } else {
            return fallback.getFp();
        }
    }

    @Override
    public String getInterCodeEnv() {
        if (interCodeEnv != null) {
            return interCodeEnv;
        } else {
            // A set override wins, even when empty. Otherwise an empty or null fallback value
            // becomes "zh-Hans".
            return TextUtils.isEmpty(fallback.getInterCodeEnv()) ? "zh-Hans" : fallback.getInterCodeEnv();
        }
    }

    @Override
    public String getLanguageEnv() {
        if (languageEnv != null) {
            return languageEnv;
        } else {
            return TextUtils.isEmpty(fallback.getLanguageEnv()) ? "zh-Hans" : fallback.getLanguageEnv();
        }
    }

    @Override
    public boolean getLogDebug() {
        if (!logDebug) {
            return logDebug;
        } else {
            return fallback.getLogDebug();
        }
    }

    @Override
    public int getPartType() {
        if (partType != -1) {
            return partType;
        } else {
            return fallback.getPartType();
        }
    }

    /**
     * An empty uuid falls through, so setUuid("") brings back the fallback value.
     */
    @Override
    public String getUUID() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        } else {
            return fallback.getUUID();
        }
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void setFp(String fp) {
        this.fp = fp;
    }

    @Override
    public String getAppid() {
        return fallback.getAppid();
    }

    @Override
    public String getOrgId() {
        return fallback.getOrgId();
    }

    @Override
    public String getLanguageType() {
        return fallback.getLanguageType();
    }

    @Override
    public boolean getMultilingualEnabled() {
        return fallback.getMultilingualEnabled();
    }

    @Override
    public int getSsoHostAppId() {
        return fallback.getSsoHostAppId();
    }

    @Override
    public String getSsoTitle() {
        return fallback.getSsoTitle();
    }
}
