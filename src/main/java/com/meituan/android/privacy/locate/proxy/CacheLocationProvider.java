/*
 * Returns the cached location for a business id, or lets a registered custom provider override the
 * cache. getLocation does the core lookup, and both refresh methods build on it: on a null result
 * they call LocationCacheProxy.refreshLocation and then look up again. The shared lastLocation
 * field holds the latest answer and is also the input handed to a custom provider. Permission
 * filtering in getLocation follows the permissionChecked flag of the LocationProxy singleton.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.locate.LocateProviders;

public class CacheLocationProvider implements LocationProvider {

    public static volatile CacheLocationProvider instance;
    /**
     * Every lookup overwrites this, even with null, so it holds the last result rather than the
     * last cache hit.
     */
    public volatile MtLocation lastLocation;

    public CacheLocationProvider() {
    }

    public static CacheLocationProvider getInstance() {
        if (instance == null) {
            synchronized (CacheLocationProvider.class) {
                if (instance == null) {
                    instance = new CacheLocationProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public MtLocation getLocation(String bid) {
        // A registered custom provider skips both the cache and the permission check; it receives
        // the previous result, and its answer, even null, becomes the new one.
        LocateProviders.Provider cacheLocateProvider = LocateProviders.getCustomProvider();
        if (cacheLocateProvider != null) {
            lastLocation = cacheLocateProvider.provide(lastLocation);
            return lastLocation;
        }
        lastLocation = LocationCacheProxy.getInstance().getCachedLocation(bid);
        if (lastLocation == null) return lastLocation;
        // 开启权限校验时先校验定位权限
        if (LocationProxy.getInstance().isPermissionChecked()) {
            IPermissionGuard guard = Privacy.createPermissionGuard();
            if (guard == null) {
                //无权限守卫时不返回缓存
                lastLocation = null;
            } else {
                // Only a result of -13 keeps the cached value; any other result drops it and
                // clears the whole cache, so later lookups miss until a refresh fills it again.
                int result = guard.checkPermission(null, "Locate.once", "__checkOnly");
                if (result != -13) {
                    lastLocation = null;
                    LocationCacheProxy.getInstance().clearCache();
                }
            }
        }
        return lastLocation;
    }

    @Override
    public MtLocation getOrRefreshLocationAndReport(String bid, Context context) {
        LocateProviders.Provider locateProvider = LocateProviders.getCustomProvider();
        if (locateProvider != null) {
            lastLocation = locateProvider.provide(lastLocation);
            return lastLocation;
        }
        // The timestamps gathered here are passed to getLastCache; "-1" marks the refresh steps
        // that did not run.
        String strCitypackT1 = String.valueOf(System.currentTimeMillis());

        // T1 and T12 bracket this first lookup; on a miss, T5 and T6 bracket refreshLocation, and
        // T2 is taken after the second lookup.
        MtLocation location = getLocation(bid);

        String strCitypackT12 = String.valueOf(System.currentTimeMillis());
        if (location != null) {
            String strCitypackT5 = String.valueOf(-1);
            String strCitypackT6 = "-1";
            String strCitypackT2 = "-1";

            return cacheLocation(bid, context, location, strCitypackT1, strCitypackT12,
                    strCitypackT5, strCitypackT6, strCitypackT2);
        } else {
            String strCitypackT5 = String.valueOf(System.currentTimeMillis());
            LocationCacheProxy.getInstance().refreshLocation(context);
            String strCitypackT6 = String.valueOf(System.currentTimeMillis());

            // This can still be null after the refresh; it is passed to getLastCache anyway, and
            // the caller gets that call's result, not this value.
            MtLocation cityLocation = getLocation(bid);

            String strCitypackT2 = String.valueOf(System.currentTimeMillis());
            return cacheLocation(bid, context, cityLocation, strCitypackT1, strCitypackT12,
                    strCitypackT5, strCitypackT6, strCitypackT2);
        }
    }

    @Override
    public MtLocation getOrRefreshLocation(String bid, Context context) {
        MtLocation location = getLocation(bid);
        if (location != null) {
            return location;
        }
        LocationCacheProxy.getInstance().refreshLocation(context);

        // When a custom provider is registered, getLocation delegates to it, so a null from it
        // triggers a cache refresh whose data this second call still ignores.
        return getLocation(bid);
    }


    public final MtLocation cacheLocation(String bid, Context context, MtLocation location, String strCitypackT1,
                                          String strCitypackT12, String strCitypackT5, String strCitypackT6,
                                          String strCitypackT2) {
        return LocationCacheProxy.getInstance().getLastCache(bid, context, location, strCitypackT1, strCitypackT12, strCitypackT5, strCitypackT6, strCitypackT2);
    }
}
