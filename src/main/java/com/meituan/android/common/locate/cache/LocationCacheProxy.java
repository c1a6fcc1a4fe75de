/*
 * Serves as the entry point to the location cache: most methods forward to the LocationCacheImpl
 * singleton, while getLastCache chooses between a cached location and the system's last known GPS
 * or network fix. That choice records wall-clock millisecond timestamps at each stage. It hands
 * them, with the caller's earlier timestamps and the three candidate locations, to reportCacheOpt,
 * which logs them on a separate thread when enable_opt_babel_report is on. The
 * LocationManagerProxy is created lazily on the first getLastCache call and then reused.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.CoordinateUtils2;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LocationCacheProxy {
    public LocationManagerProxy locationManager;

    public static volatile LocationCacheProxy instance;

    public static LocationCacheProxy getInstance() {

        if (instance == null) {
            synchronized (LocationCacheProxy.class) {
                if (instance == null) {
                    instance = new LocationCacheProxy();
                }
            }
        }
        return instance;
    }

    public static void initProvider(Context context) {
        ContextProvider2.init(context);
    }

    /**
     * Returns at once when the report is disabled; otherwise it builds and sends the record on a
     * new thread, so the caller does not wait for it. Both system locations are converted in place
     * inside that thread before they are serialized. Neither may be null, because their
     * coordinates are read first.
     */
    public final void reportCacheOpt(final String token, final MtLocation sysGps, final MtLocation sysNlp, final MtLocation mtCache, final int result,
                                final String getLocFirstStart, final String getLocFirstEnd, final String loadSpStart, final String loadSpEnd, final String getLocSecondEnd,
                                final String funStart, final String initLocManager, final String getSysGps, final String getSysNlp, final String compareStart, final String funEnd) {
        if (!LocationCacheImpl.getInstance().isEnableOptBabelReport()) {
            return;
        }
        ThreadCenter.newThread(new Runnable() {
            @Override
            public void run() {
                CoordinateUtils2.convertCoordinate(sysGps, sysGps.getLatitude(), sysGps.getLongitude());
                CoordinateUtils2.convertCoordinate(sysNlp, sysNlp.getLatitude(), sysNlp.getLongitude());
                // ConcurrentHashMap rejects null keys and values, so every value put here must be
                // non-null. That is why getLastCache starts unset timestamps as empty strings and
                // why serializeLocation returns "" for a null location.
                ConcurrentHashMap<String, Object> needMap = new ConcurrentHashMap<>();
                needMap.put("token", token);
                needMap.put("result", String.valueOf(result));
                needMap.put("getLocFirstStart", getLocFirstStart);
                needMap.put("getLocFirstEnd", getLocFirstEnd);
                needMap.put("loadSpStart", loadSpStart);
                needMap.put("loadSpEnd", loadSpEnd);
                needMap.put("getLocSecondEnd", getLocSecondEnd);
                needMap.put("funStart", funStart);
                needMap.put("initLocManager", initLocManager);
                needMap.put("getSysGps", getSysGps);
                needMap.put("getSysNlp", getSysNlp);
                needMap.put("compareStart", compareStart);
                needMap.put("funEnd", funEnd);
                needMap.put("sysGps", serializeLocation(sysGps));
                needMap.put("sysNlp", serializeLocation(sysNlp));
                needMap.put("mtCache", serializeLocation(mtCache));
                needMap.put("logType", "cacheOpt");
                LogUtils.log("LocationCacheProxyTAG reportBabel opt cache " + needMap);
                BabelLogger.log("maplocatesdksnapshot", needMap);
            }
        }, "reportGeoMatchResult").start();

    }

    public static String serializeLocation(MtLocation location) {
        return locationToJson(location);
    }

    /**
     * Builds a small JSON object holding provider, accuracy, time and coordinates under short
     * keys. It yields "" for a null location or when building the JSON fails, so the result is
     * never null.
     */
    public static String locationToJson(MtLocation mtLocation) {
        if (mtLocation == null) {
            return "";
        }
        try {
            JSONObject locationJson = new JSONObject();
            locationJson.put("type", mtLocation.getProvider());
            locationJson.put("acc", mtLocation.getAccuracy());
            locationJson.put("ts", mtLocation.getTime());
            locationJson.put("lat", mtLocation.getLatitude());
            locationJson.put("lng", mtLocation.getLongitude());
            return locationJson.toString();
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return "";
    }

    public void clearCache() {
        LocationCacheImpl.getInstance().clearLastLocation();
    }

    public MtLocation getCachedLocation(String token) {
        return LocationCacheImpl.getInstance().getLocation(token);
    }

    /**
     * Returns the cached mtLocation when result ends at 1, otherwise a converted copy of the
     * chosen system fix. When the location manager is null, the passed-in cache is returned and no
     * report is sent. An exception during the lookup or the comparison is logged, and the
     * passed-in cache is returned.
     */
    public MtLocation getLastCache(final String token, final Context context, MtLocation mtLocation, String getLocFirstStart, String getLocFirstEnd,
                                   String loadSpStart, String loadSpEnd, String getLocSecondEnd) {
        // 1: keep the cached location, 2: use the system GPS fix, 3: use the system network fix
        int result = 2;
        String funStart = String.valueOf(System.currentTimeMillis());
        String initLocManager = "";
        String getSysGps = "";
        String getSysNlp = "";
        String compareStart = "";
        String getLocEnd = "";
        MtLocation retLocation = mtLocation;
        try {
            initLocManager = String.valueOf(System.currentTimeMillis());
            // Created once and kept in the field; a null result leaves the field null, so the next
            // call tries again.
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
            }
            if (locationManager != null) {
                getSysGps = String.valueOf(System.currentTimeMillis());
                Location sysGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                getSysNlp = String.valueOf(System.currentTimeMillis());
                Location sysNlp = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                compareStart = String.valueOf(System.currentTimeMillis());
                Location sysLocation = null;
                // Picks the network fix when GPS is missing or not strictly newer, so equal
                // timestamps favour network, and result becomes 3. Example: GPS at time 1000 and
                // network at 1000 chooses network; GPS at 1001 chooses GPS, and result stays 2.
                if (sysGps == null || (sysNlp != null && sysGps.getTime() <= sysNlp.getTime())) {
                    sysLocation = sysNlp;
                    result = 3;
                } else {
                    sysLocation = sysGps;
                }
                if (sysLocation != null) {
                    // With no cached location, result stays 2 or 3, and the system fix is
                    // returned.
                    if (mtLocation != null) {
                        // A cache strictly newer than the system fix wins outright.
                        if (mtLocation.getTime() > sysLocation.getTime()) {
                            result = 1;
                        } else {
                            // An older cache still wins when it lies within
                            // getMaxDistanceThreshold of the converted system fix. With the
                            // default of 100, a cache 40 away is kept (result 1), while one 150
                            // away is replaced by the system fix.
                            MtLocation gcj02Location = new MtLocation(sysLocation);
                            CoordinateUtils2.convertCoordinate(gcj02Location, gcj02Location.getLatitude(), gcj02Location.getLongitude());
                            double distance = LocationUtils.meterDistanceBetweenPoints(mtLocation.getLatitude(), mtLocation.getLongitude(),
                                    gcj02Location.getLatitude(), gcj02Location.getLongitude());
                            if (distance < LocationCacheImpl.getInstance().getMaxDistanceThreshold()) {
                                result = 1;
                            }
                        }
                    }
                } else {
                    // With no system fix at all, the cache is kept even when mtLocation is null,
                    // so the method can return null.
                    result = 1;
                }
                getLocEnd = String.valueOf(System.currentTimeMillis());
                // reportCacheOpt converts its two system locations in place, so it receives new
                // MtLocation objects rather than the ones compared here.
                getInstance().reportCacheOpt(token, new MtLocation(sysGps), new MtLocation(sysNlp), mtLocation, result, getLocFirstStart, getLocFirstEnd,
                        loadSpStart, loadSpEnd, getLocSecondEnd, funStart, initLocManager, getSysGps, getSysNlp, compareStart, getLocEnd);
                if (result == 1) {
                    return mtLocation;
                } else {
                    // The returned system fix goes through the same coordinate conversion as the
                    // one compared against the cache above.
                    retLocation = new MtLocation(sysLocation);
                    CoordinateUtils2.convertCoordinate(retLocation, retLocation.getLatitude(), retLocation.getLongitude());
                    return retLocation;
                }

            }
        } catch (Exception e) {
            LogUtils.log("LocationCacheProxy getLastCache Exception: " + e.getLocalizedMessage());
        }

        return retLocation;
    }

    public MtLocation loadCachedLocation(Context context) {
        return LocationCacheImpl.getInstance().loadLocation(context);
    }

    /**
     * locType is passed on as the query token, so it is also the value matched against the
     * auto-update blacklist.
     */
    public MtLocation getCachedLocationByKey(String locType) {
        return LocationCacheImpl.getInstance().getLocation(locType);
    }

    public boolean isCacheEnabled() {
        return LocationCacheImpl.getInstance().isEnableLocateCache();
    }

    public boolean isPermissionCheckEnabled() {
        return LocationCacheImpl.getInstance().isPermissionCheck();
    }

    public void refreshLocation(Context context) {
        LocationCacheImpl.getInstance().refreshFromSystem(context);
    }

}
