/*
 * Answers data-prefetch keys that name a longitude or latitude by choosing among three sources: a
 * freshly requested location, the last known location, and a cached location with an age limit.
 * canPrefetch accepts the eight LOCATION_KEYS. fetch resolves six of them, and fetchWithConfig
 * resolves the two cache_first keys, which also need per-URL settings. The actual and last
 * locations are kept in fields that later calls reuse, and the volatile flags stop a completed
 * load from running again. Any getter that needs the actual location can block its calling thread
 * for up to 30 seconds while requestActualLocation waits for the listener.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.msc.common.utils.LocationUtils;
import com.meituan.msc.common.utils.TraceUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchUrlHandler;
import com.meituan.msc.modules.api.map.LocationListener;
import com.meituan.msc.modules.api.map.MapView;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.provider.LocationParam;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocationPrefetcher extends PrefetchUrlHandler {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4159254081920883713L);
    }

    /**
     * Keys this handler accepts: the first six go through fetch and the two cache_first keys go
     * through fetchWithConfig.
     */
    public static String[] LOCATION_KEYS = {
            "location.longitude",
            "location.latitude",
            "actual_location.longitude",
            "actual_location.latitude",
            "last_location.longitude",
            "last_location.latitude",
            "cache_first_location.longitude",
            "cache_first_location.latitude",
    };
    /**
     * Defaults to a fresh LocationConfig, so sceneToken and type can still be read when the
     * constructor gets null.
     */
    public DataPrefetchConfig.LocationConfig config = new DataPrefetchConfig.LocationConfig();
    /**
     * Set once loadLastLocation finishes, whether or not a location was found, so an empty result
     * is not looked up again.
     */
    public volatile boolean lastLocationLoaded = false;
    public MsiLocation lastLocation;
    /**
     * Set only after a request reaches the wait step. The early returns for missing permission,
     * engine or loader leave it false, so the next getter call tries again.
     */
    public volatile boolean actualLocationRequested = false;
    /**
     * Stays null when the request failed, timed out or got no location. The getters then return
     * null or fall back to the last location.
     */
    public MsiLocation actualLocation;
    public AppRuntime engine;

    public LocationPrefetcher(DataPrefetchConfig.LocationConfig config, AppRuntime engine) {
        if (config != null) {
            this.config = config;
        }
        this.engine = engine;
    }

    @Override
    public Object fetchWithConfig(String url, PrefetchURLConfig urlConfig) {
        // Only the cache-first keys use the per-URL config; any other key yields null here and is
        // left to fetch.
        if (TextUtils.equals(url, "cache_first_location.longitude")) {
            return getCachedLongitude(urlConfig);
        }
        if (TextUtils.equals(url, "cache_first_location.latitude")) {
            return getCachedLatitude(urlConfig);
        }
        return null;
    }

    @Override
    public boolean canPrefetch(String url) {
        // Exact string match against LOCATION_KEYS, so a null or differently cased key is
        // rejected.
        for (String it : LOCATION_KEYS) {
            if (TextUtils.equals(it, url)) {
                return true;
            }
        }
        return false;
    }

    public final void requestActualLocation() {
        if (actualLocationRequested) {
            return;
        }
        // Permission is checked before any loader exists, so a denied scene returns at once
        // without waiting and can be retried later.
        boolean auth = LocationUtils.hasLocationPermission(MSCEnvHelper.getContext(), config.sceneToken);
        if (!auth) {
            MSCLogger.info("MSCDynamicDataPrefetch", "auth denied before request location");
            return;
        }
        String type = config.type;
        // An empty type falls back to wgs84 for this request only; config.type is left unchanged
        // and is still what the cache lookups use.
        if (TextUtils.isEmpty(type)) {
            type = "wgs84";
        }
        LocationParam locationParam = new LocationParam();
        locationParam.token = config.sceneToken;
        locationParam.loaderType = LocationParam.LoaderType.normal;
        // The loader needs the engine's top activity, so without an engine no request can start.
        if (engine == null) {
            return;
        }
        Activity activity = engine.getContainerManager().getTopActivity();
        MapView locationLoader = MSCEnvHelper.getILocationLoaderProvider().createLocationLoader(activity, locationParam);
        if (locationLoader == null) {
            MSCLogger.info("MSCDynamicDataPrefetch", "location failed, locationLoader is null");
            return;
        }
        TraceUtils.beginSection("DataPrefetchGetActualLocation");
        // The latch turns the asynchronous listener into a blocking call: the code below waits
        // until the callback counts down or the time limit passes.
        final CountDownLatch latch = new CountDownLatch(1);
        MSCLogger.info("MSCDynamicDataPrefetch", "startLocation type: " + type + " sceneToken: " + locationParam.token);
        locationLoader.startLocation(new LocationListener() {
            @Override
            public void onLocationResult(int code, MsiLocation location, String errorMsg) {
                TraceUtils.endSection("DataPrefetchGetActualLocation");
                // Updates are stopped on the first result; only one reading is used per request.
                locationLoader.stopLocation();
                if (code == 0) {
                    if (location == null) {
                        return;
                    }
                    actualLocation = location;
                } else {
                    // Permission is checked again so that a failure caused by permission being
                    // revoked during the request logs a fixed message instead of the loader's
                    // error text.
                    boolean authAfter = LocationUtils.hasLocationPermission(MSCEnvHelper.getContext(), config.sceneToken);
                    String msg = authAfter ? errorMsg : "auth denied after request location";
                    MSCLogger.info("MSCDynamicDataPrefetch", msg);
                }
                latch.countDown();
            }
        }, type);
        try {
            // Waits at most 30 seconds. The boolean result is ignored, so a timeout simply leaves
            // actualLocation null.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            MSCLogger.info("MSCDynamicDataPrefetch", "getLocation timeout");
            TraceUtils.endSection("DataPrefetchGetActualLocation");
        }
        // Marked after the wait whatever the outcome, so a failed or timed-out request is not
        // repeated by later getters.
        actualLocationRequested = true;
    }

    public final Double getActualLatitude() {
        requestActualLocation();
        if (actualLocation != null) {
            return actualLocation.latitude;
        }
        return null;
    }

    public final Double getActualLongitude() {
        requestActualLocation();
        if (actualLocation != null) {
            return actualLocation.longitude;
        }
        return null;
    }

    public final void loadLastLocation() {
        if (lastLocationLoaded) {
            return;
        }
        TraceUtils.beginSection("DataPrefetchGetLastLocation");
        // A rollback switch picks the source: either the shared location cache for this scene and
        // type, or the privacy locate module's last location, copied into an MsiLocation that
        // carries only longitude and latitude.
        if (MSCHornRollbackConfig.isLastLocationFromCache()) {
            MsiLocation locationResult = LocationUtils.getCachedLocation(config.sceneToken, config.type);
            if (locationResult != null) {
                lastLocation = locationResult;
            }
        } else {
            MtLocation locationResult = com.meituan.android.privacy.locate.DnsResult.getInstance().getLastLocation(config.sceneToken, MSCEnvHelper.getContext());
            if (locationResult != null) {
                lastLocation = new MsiLocation();
                lastLocation.longitude = locationResult.getLongitude();
                lastLocation.latitude = locationResult.getLatitude();
            }
        }
        lastLocationLoaded = true;
        TraceUtils.endSection("DataPrefetchGetLastLocation");
    }

    public final Double getLastLatitude() {
        loadLastLocation();
        if (lastLocation != null) {
            return lastLocation.latitude;
        }
        return null;
    }

    public final Double getLastLongitude() {
        loadLastLocation();
        if (lastLocation != null) {
            return lastLocation.longitude;
        }
        return null;
    }

    /**
     * Prefers the actual location and loads the last known one only when no actual location
     * arrived. Both steps run at most once, so repeated calls return the stored values.
     */
    public final Double getLatitude() {
        requestActualLocation();
        if (actualLocation == null) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.latitude;
            }
            return null;
        }
        return actualLocation.latitude;
    }

    /**
     * Returns the cached latitude while it is young enough, otherwise the actual one. The age
     * limit comes from the per-URL config, then the prefetcher config, then -1. Example: a cache
     * entry written 10,000 ms ago fails a 5,000 ms limit and getActualLatitude runs; with a 60,000
     * ms limit the cached value is returned.
     */
    public final Double getCachedLatitude(PrefetchURLConfig config) {
        MsiLocation location = LocationUtils.getCachedLocation(this.config.sceneToken, this.config.type);
        if (location != null) {
            Long maxAge = config.cacheLocationValidTime;
            if (maxAge == null) {
                maxAge = this.config.cacheLocationValidTime;
            }
            if (maxAge == null) {
                maxAge = -1L;
            }
            // Age is the current millisecond clock minus location.time. A limit of 0, or any
            // negative limit other than -1, lets no entry pass, so those settings always fall
            // back.
            Long currentTime = System.currentTimeMillis();
            // a max age of -1 means the cached location never expires
            if (currentTime - location.time < maxAge || maxAge == -1) {
                return location.latitude;
            }
        } else {
            // A missing cache and an expired cache both end in the actual-location request, which
            // may block.
            return getActualLatitude();
        }
        return getActualLatitude();
    }

    /**
     * Same fallback order as getLatitude, returning longitude.
     */
    public final Double getLongitude() {
        requestActualLocation();
        if (actualLocation == null) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.longitude;
            }
            return null;
        }
        return actualLocation.longitude;
    }

    /**
     * Same freshness rule as getCachedLatitude. Each call reads the cache separately, so a
     * longitude and latitude fetched one after the other may come from different cache entries.
     */
    public final Double getCachedLongitude(PrefetchURLConfig config) {
        MsiLocation location = LocationUtils.getCachedLocation(this.config.sceneToken, this.config.type);
        if (location != null) {
            Long maxAge = config.cacheLocationValidTime;
            if (maxAge == null) {
                maxAge = this.config.cacheLocationValidTime;
            }
            if (maxAge == null) {
                maxAge = -1L;
            }
            Long currentTime = System.currentTimeMillis();
            // a max age of -1 means the cached location never expires
            if (currentTime - location.time < maxAge || maxAge == -1) {
                return location.longitude;
            }
        } else {
            return getActualLongitude();
        }
        return getActualLongitude();
    }

    @Override
    public Double fetch(String url) {
        // Each getter loads its source at most once after a completed attempt, so asking for
        // longitude and then latitude reuses one location request.
        if (TextUtils.equals(url, "location.longitude")) {
            return getLongitude();
        }
        if (TextUtils.equals(url, "location.latitude")) {
            return getLatitude();
        }
        if (TextUtils.equals(url, "actual_location.longitude")) {
            return getActualLongitude();
        }
        if (TextUtils.equals(url, "actual_location.latitude")) {
            return getActualLatitude();
        }
        if (TextUtils.equals(url, "last_location.longitude")) {
            return getLastLongitude();
        }
        if (TextUtils.equals(url, "last_location.latitude")) {
            return getLastLatitude();
        }
        return null;
    }

}
