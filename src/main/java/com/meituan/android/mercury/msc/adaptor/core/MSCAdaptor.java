/*
 * Static facade that forwards app settings to one registered provider and returns "", 0 or false
 * while none is set. Each provider read of the init parameter is also saved to local storage, so
 * reads made before registration return the last saved value.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import android.support.annotation.WorkerThread;

import com.meituan.met.mercury.load.core.StorageUtils;

public class MSCAdaptor {

    /**
     * Set once by setProvider; volatile so a registration on one thread is seen by the others.
     */
    public static volatile MSCAdaptorProvider sProvider;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1446987118248156423L);
    }

    /**
     * Returns the provider's value and caches it; falls back to the cached value when no provider is set.
     */
    @WorkerThread
    public static String getInitAppParameter() {
        String backEndPreloadParams = "";
        if (sProvider == null) {
            backEndPreloadParams = StorageUtils.getStorage("msc_adaptor").getString("INIT_APP_PARAMETER", "");
        } else {
            backEndPreloadParams = sProvider.getInitAppParameter();
            // Overwrites the saved copy on every call, even when the provider returns an empty
            // string.
            StorageUtils.getStorage("msc_adaptor").setString("INIT_APP_PARAMETER", backEndPreloadParams);
        }
        return backEndPreloadParams;
    }

    public static String getAppKey() {
        return sProvider != null ? sProvider.getAppKey() : "";
    }

    public static int getAppVersionCode() {
        return sProvider == null ? 0 : sProvider.getAppVersionCode();
    }

    public static boolean isDebug() {
        return sProvider == null ? false : sProvider.isDebug();
    }

    public static boolean isEnabled() {
        return sProvider == null ? false : sProvider.isEnabled();
    }

    public static void setProvider(MSCAdaptorProvider provider) {
        if (provider == null) {
            return;
        }

        // The first non-null provider wins, and later calls never replace it.
        if (sProvider == null) {
            sProvider = provider;
        }
    }
}
