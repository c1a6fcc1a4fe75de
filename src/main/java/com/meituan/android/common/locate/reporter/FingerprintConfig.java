/*
 * Loads the fingerprint options from the fingerprint_config preference file on the first
 * getInstance call and serves them unchanged afterwards. A missing key keeps its field default. If
 * no context exists yet, the defaults stay for the life of the process, because the instance is
 * cached either way.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.SharedPrefsUtil;

/** Fingerprint options read once from the "fingerprint_config" preferences, with their defaults. */
public class FingerprintConfig {
    private static volatile FingerprintConfig instance;
    private boolean saveCache = true;
    private boolean readyCheck = false;
    private boolean limitSize = true;
    /**
     * The default cap is 10 * 1024 = 10240, used when the preferences hold no maxSize.
     */
    private long maxSize = 10 * 1024;

    public static FingerprintConfig getInstance() {
        if (instance == null) {
            synchronized (FingerprintConfig.class) {
                if (instance == null) {
                    FingerprintConfig c = new FingerprintConfig();
                    SharedPreferences sp = SharedPrefsUtil.getSharedPreferences("fingerprint_config");
                    if (sp != null) {
                        c.saveCache = sp.getBoolean("saveCache", c.saveCache);
                        c.readyCheck = sp.getBoolean("readyCheck", c.readyCheck);
                        c.limitSize = sp.getBoolean("limitSize", c.limitSize);
                        c.maxSize = sp.getLong("maxSize", c.maxSize);
                    }
                    // The instance is published only after every field is read, so other threads
                    // never see a half-loaded config through the volatile field.
                    instance = c;
                }
            }
        }
        return instance;
    }

    public boolean isSaveCacheEnabled() {
        return saveCache;
    }

    public boolean isReadyCheckEnabled() {
        return readyCheck;
    }

    public boolean isLimitSize() {
        return limitSize;
    }

    public long getFingerprintMaxSize() {
        return maxSize;
    }
}
