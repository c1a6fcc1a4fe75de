/*
 * Hands out one MRNContainerConfigProvider per bundle name. It creates the provider on the first
 * request and returns the same one for later requests. Entries are never removed.
 */
package com.meituan.android.mrn.container;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One container config provider per bundle, made on first ask and kept.
 */
public class MRNContainerConfigManager {

    private static final MRNContainerConfigManager INSTANCE = new MRNContainerConfigManager();

    private final Map<String, MRNContainerConfigProvider> providers = new HashMap<>();

    public static MRNContainerConfigManager getInstance() {
        return INSTANCE;
    }

    /** The bundle's provider, or null when no bundle is named. */
    public synchronized MRNContainerConfigProvider getConfigProvider(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        MRNContainerConfigProvider provider = providers.get(bundleName);
        if (provider == null) {
            provider = new MRNContainerConfigProvider(bundleName);
            providers.put(bundleName, provider);
        }
        return provider;
    }
}
