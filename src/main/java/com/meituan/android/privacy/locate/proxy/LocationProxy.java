/*
 * Decides, once at first use, which reader and provider the privacy location code uses, based on
 * LocationCacheProxy's cache switch. It also holds the permission-check flag that
 * CacheLocationProvider consults.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.locate.LocateLogger;
import com.meituan.android.privacy.locate.LocationFetcher;
import com.sankuai.common.utils.ProcessUtils;

public class LocationProxy {

    public static volatile LocationProxy instance = null;

    /**
     * The constructor always replaces this initial value with the cache proxy's setting.
     */
    public boolean permissionChecked = true;
    public LocationReader reader;
    public LocationProvider provider;

    public LocationProxy() {
        boolean isHornEnabled = LocationCacheProxy.getInstance().isCacheEnabled();
        permissionChecked = LocationCacheProxy.getInstance().isPermissionCheckEnabled();
        reader = isHornEnabled ? CachedLocationReader.getInstance() : LocationFetcher.getReader();
        // With the cache switch off, the provider is null, so callers of getProvider must handle
        // null; the flag and both choices stay fixed for the singleton's lifetime.
        provider = isHornEnabled ? CacheLocationProvider.getInstance() : null;
        LocateLogger.log("isHornEnabled:" + isHornEnabled + ", permissionCheck:" + permissionChecked + " processName:" + ProcessUtils.getCurrentProcessName());
    }

    public static LocationProxy getInstance() {
        if (instance == null) {
            synchronized (LocationProxy.class) {
                if (instance == null) {
                    instance = new LocationProxy();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        // This only initializes the cache proxy; it does not create the singleton, whose
        // constructor reads the flags.
        LocationCacheProxy.initProvider(context);
    }

    public LocationProvider getProvider() {
        return provider;
    }

    public LocationReader getReader() {
        return reader;
    }

    public boolean isPermissionChecked() {
        return permissionChecked;
    }
}
