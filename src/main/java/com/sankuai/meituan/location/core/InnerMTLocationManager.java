/*
 * Loads the native location engine and routes location requests, fingerprints, user identity,
 * cached locations, distance and coordinate conversion to it. A lazily created singleton keeps two
 * concurrent maps keyed by request: one holds the LocationClient that drives updates, the other
 * holds the caller's listener, so removal can find requests by listener. init must load the shared
 * library through DynLoader2 before it sets the auth key and marks the manager ready, and the
 * identity setters call init themselves while that has not happened. Calls into native code are
 * guarded by NativeChecker.check with a per-method tag, and most string arguments are turned from
 * null or empty into "" before they cross. Every method body first offers its call to PatchProxy,
 * which can take it over and skip the rest of the body.
 */
package com.sankuai.meituan.location.core;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.autolocate.AutoLocateMTLocationListener;
import com.sankuai.meituan.location.core.config.APISwitchConfig;
import com.sankuai.meituan.location.core.config.LocateRequestConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.lifecycle.LocateLifecycleControl;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.CoordinateUtils;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.location.old.OldMTLocation;
import com.sankuai.meituan.mapfoundation.soloader.DynLoaderCallback;
import com.sankuai.meituan.mapfoundation.soloader.DynLoader2;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The engine state (inited, soLoaded, soLoadTime, AUTH_KEY) is static, so it is shared by the
 * singleton and by any other instance. Only the two request maps belong to an instance.
 */
public class InnerMTLocationManager implements IMTLocationManager {
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call in the class, together with the
     * method's arguments and a numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded, before any static or instance method can run.
        PaladinFacade.recordId(2057642618568013681L);
    }

    /**
     * Created lazily by instance(). Until then it is null.
     */
    public static InnerMTLocationManager manager = null;

    /**
     * Becomes true only after the library is loaded, lifecycle control is started and the auth key
     * has reached native code. While it is false, setLanguage, setUserID and setUUID call init
     * again, and setAuthKey only stores the key.
     */
    public static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Written from DynLoader2.load's return value and from its callback, and reset to false when
     * loading throws. init, loadSo and engineLoaded all read it.
     */
    public static AtomicBoolean soLoaded = new AtomicBoolean(false);
    /**
     * Stays -1 until a load attempt returns. After that it holds the milliseconds spent inside
     * DynLoader2.load, e.g. a start at 1000 and an end at 1250 store 250.
     */
    public static AtomicLong soLoadTime = new AtomicLong(-1L);
    /**
     * Read by isDebug().
     */
    public static AtomicBoolean isDebug = new AtomicBoolean(false);


    /**
     * Maps each request to the client serving it. A request equal to a stored key restarts its
     * existing client instead of building a new one. Because it is a ConcurrentHashMap, null keys
     * and values are rejected.
     */
    public Map<MTLocationRequest, LocationClient> locationClientMap;
    /**
     * Filled in step with locationClientMap under the same key. removeMTLocationUpdates walks it
     * to find every request registered with a given listener.
     */
    public Map<MTLocationRequest, MTLocationListener> locationListenerMap;

    /**
     * Library name handed to DynLoader2.load.
     */
    public static final String LIB_LOCATION_ENGINE = "location_engine";
    /**
     * Volatile, so a key written by setAuthKey on one thread is seen by init on another. When it
     * is empty, init fills it from LocationUtils.getLocAuthkey. Native code receives "unknown"
     * instead of an empty key.
     */
    public static volatile String AUTH_KEY = "";

    public static void setDebug(boolean debug) {
        Object[] objArr = {new Byte(debug ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11806317)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11806317);
        }
    }

    /**
     * Passes its twelve arguments unchanged to the native method, and only when
     * NativeChecker.check passes for this method's tag. Otherwise the call does nothing.
     */
    public static void getPrimeCacheTest(double d, double d2, long j, boolean z, double d3, double d4, long j2, boolean z2, double d5, double d6, long j3, boolean z3) {
        Object[] objArr = {new Double(d), new Double(d2), new Long(j), new Byte(z ? (byte) 1 : (byte) 0), new Double(d3), new Double(d4), new Long(j2), new Byte(z2 ? (byte) 1 : (byte) 0), new Double(d5), new Double(d6), new Long(j3), new Byte(z3 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7844085)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7844085);
        } else if (NativeChecker.check("InnerMTLocationManager#getPrimeCacheTest")) {
            nativeGetPrimeCacheTest(d, d2, j, z, d3, d4, j2, z2, d5, d6, j3, z3);
        }
    }

    /**
     * Reports only whether the library loaded. It can be true while init has not finished or has
     * failed later in its steps.
     */
    public static boolean engineLoaded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11141282)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11141282)).booleanValue();
        }
        return soLoaded.get();
    }

    /**
     * Returns -1 if no load attempt has completed, for example when the config gate in loadSo
     * refused loading.
     */
    public static long soLoadTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3913846)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3913846)).longValue();
        }
        return soLoadTime.get();
    }

    /**
     * Both maps are concurrent, so registration from one thread and removal from another can touch
     * them without an outer lock.
     */
    public InnerMTLocationManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3866941)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3866941);
            return;
        }
        this.locationClientMap = new ConcurrentHashMap<>();
        this.locationListenerMap = new ConcurrentHashMap<>();
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check, under
     * the class lock, makes two racing callers end up sharing one instance.
     */
    public static InnerMTLocationManager instance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6504764)) {
            return (InnerMTLocationManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6504764);
        }
        if (manager == null) {
            synchronized (InnerMTLocationManager.class) {
                if (manager == null) {
                    manager = new InnerMTLocationManager();
                }
            }
        }
        return manager;
    }

    /**
     * Synchronized, so two threads cannot run the load at once. Any Throwable from the load, such
     * as an UnsatisfiedLinkError, sets soLoaded to false and is reported, not rethrown.
     */
    private synchronized void loadSo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 701519)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 701519);
            return;
        }
        boolean soLoadSuccess;
        try {
            // When the switch config forbids loading, the method returns at once. soLoaded and
            // soLoadTime are left as they were, and the result log at the end is skipped.
            if (!APISwitchConfig.getInstance().canLoadSo()) {
                LocateLog.log(Log.INFO, "定位引擎 so 是否配置加载：false", true);
                return;
            }

            // An already loaded library is not loaded twice. The method then falls through to the
            // result log only.
            if (!soLoaded.get()) {
                long start = System.currentTimeMillis();
                // The callback sets soLoaded from its own flag. On success it calls init with the
                // stored context, and on failure it only logs.
                soLoadSuccess = DynLoader2.load(new DynLoaderCallback() {
                    @Override
                    public void loadCallback(final boolean flag, String s) {
                        soLoaded.set(flag);
                        if (flag) {
                            LocateLog.log(Log.INFO, "DynLoader download so succeeded! msg: " + s, true);
                            // init skips its work once inited is true, so this call has effect
                            // only if the manager is not yet ready. It relies on init having
                            // stored the context in ContextProvider first.
                            init(ContextProvider.getContext());
                        } else {
                            LocateLog.log(Log.ERROR, "DynLoader download so failed! msg: " + s, true);
                        }
                    }

                }, LIB_LOCATION_ENGINE);
                long end = System.currentTimeMillis();
                // The time covers only the DynLoader2.load call, not the callback work that runs
                // later.
                soLoadTime.set(end - start);
                // Written after load returns, so load's own result replaces any value the callback
                // set during the call. A callback that arrives later overwrites this again.
                soLoaded.set(soLoadSuccess);
            }
        } catch (final Throwable e) {
            soLoaded.set(false);
            LocateLog.log(Log.ERROR, "Failed to load native shared library. " +
                            "UnsatisfiedLinkError msg: " + e.getLocalizedMessage(),
                    true);
            LocateLog.reportException(this.getClass().getName(), e);
        }
        // Reached after a load attempt or when the library was already loaded. It is not reached
        // when the config gate returned early.
        LocateLog.log(Log.INFO, "定位引擎 so 加载结果：" + soLoaded + ", 加载时间：" + soLoadTime.get(), true);
    }

    public static boolean isDebug() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3176700)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3176700)).booleanValue();
        }
        return isDebug.get();
    }


    /**
     * Uses 5 as the second argument.
     */
    public static void triggerAutoUpdate(String queryToken) {
        Object[] objArr = {queryToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3209601)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3209601);
        } else {
            triggerAutoUpdate(queryToken, 5);
        }
    }

    /**
     * A null token becomes "" before the native call, and the int is passed unchanged. Nothing
     * happens when NativeChecker.check fails.
     */
    public static void triggerAutoUpdate(String queryToken, int i) {
        Object[] objArr = {queryToken, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5710652)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5710652);
        } else if (NativeChecker.check("InnerMTLocationManager#triggerAutoUpdate")) {
            String nonNullQueryToken = "";
            if (queryToken != null) {
                nonNullQueryToken = queryToken;
            }
            nativeTriggerAutoUpdate(nonNullQueryToken, i);
        }
    }

    /**
     * Updates are ignored unless updateTime is positive, so 0 or -1 never reach native code. A
     * null fingerprint is sent as "".
     */
    public static void updateNewGzipFingerPrintMsg(String gzipFingerPrint, long updateTime) {
        Object[] objArr = {gzipFingerPrint, new Long(updateTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8520767)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8520767);
        } else if (updateTime > 0 && NativeChecker.check("InnerMTLocationManager#updateNewGzipFingerPrintMsg")) {
            if (gzipFingerPrint == null) {
                gzipFingerPrint = "";
            }
            nativeUpdateNewGzipFingerPrintMsg(gzipFingerPrint, updateTime);
        }
    }

    /**
     * Hands both values straight to PerceptionFingerPrintUtils, with no native check and no null
     * replacement.
     */
    private static void updateOldGzipFingerPrintMsg(String gzipFingerPrint, long updateTime) {
        Object[] objArr = {gzipFingerPrint, new Long(updateTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3308439)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3308439);
        } else {
            PerceptionFingerPrintUtils.updateGzipFingerPrintMsg(gzipFingerPrint, updateTime);
        }
    }

    /**
     * Copies a location into the native cache only when it is non-null, allowUpdateNewCache() is
     * true and NativeChecker.check passes. A failure during the copy is logged and reported, never
     * rethrown.
     */
    public static void updateNewLastLocation(OldMTLocation oldMTLocation) {
        Object[] objArr = {oldMTLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4041907)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4041907);
        } else if (NativeChecker.check("InnerMTLocationManager#updateNewLastLocation")) {
            if (oldMTLocation != null) {
                if (oldMTLocation.allowUpdateNewCache()) {
                    try {
                        LocateLog.log(Log.INFO, "老版本点更新，通知新版本更新");
                        // The arguments follow nativeUpdateNewLastLocation's parameter order:
                        // from, provider and source come before gpsQuality, and enums go across as
                        // their getValue() ints. A null status code, coordinate type or indoor
                        // type throws inside the try and ends in the catch below.
                        nativeUpdateNewLastLocation(oldMTLocation.getStatusCode().getValue(), oldMTLocation.getLatitude(), oldMTLocation.getLongitude(), oldMTLocation.getCoordinateType().getValue(), oldMTLocation.getAltitude(), oldMTLocation.getBearing(), oldMTLocation.getAccuracy(), oldMTLocation.getSpeed(), oldMTLocation.getTimestamp(), oldMTLocation.getIndoorType().getValue(), oldMTLocation.getIndoorScore(), oldMTLocation.getFrom() == null ? "" : oldMTLocation.getFrom(), oldMTLocation.getProvider() == null ? "" : oldMTLocation.getProvider(), oldMTLocation.getSource() == null ? "" : oldMTLocation.getSource(), oldMTLocation.getGpsQuality(), oldMTLocation.getExtraInfo() == null ? "" : oldMTLocation.getExtraInfo(), oldMTLocation.getTraceId() == null ? "" : oldMTLocation.getTraceId());
                    } catch (Throwable e) {
                        LocateLog.log(Log.ERROR, "新版本同步老版本缓存点失败，" + e.getLocalizedMessage() + "\n" + e.getStackTrace(), true);
                        LocateLog.reportException("InnerMTLocationManager", e);
                    }
                }
            }
        }
    }

    /**
     * A null provider throws NullPointerException at the string switch. When called from
     * updateOldLastLocation, that exception lands in its catch.
     */
    private static String convertToOldProvider(String provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2399654)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2399654);
        }
        switch (provider) {
            case "mars":
                return "mars";
            case "fused":
                return "fused";
            case "gears":
                return "gears";
            case "network":
                return "network";
            default:
                return provider;
        }
    }

    /**
     * Pushes one location into LocationUtils' cache after passing the provider through
     * convertToOldProvider. Any Throwable, including one from that conversion, is reported and
     * swallowed.
     */
    private static void updateOldLastLocation(String provider, double latitude, double longitude, int statusCode, int coordinateType, double altitude, float bearing, float accuracy, float speed, long time, int indoorType, float indoorScore, String from, int gpsQuality, String source, String extraInfo, String traceId) {
        Object[] objArr = {provider, new Double(latitude), new Double(longitude), new Integer(statusCode), new Integer(coordinateType), new Double(altitude), new Float(bearing), new Float(accuracy), new Float(speed), new Long(time), new Integer(indoorType), new Float(indoorScore), from, new Integer(gpsQuality), source, extraInfo, traceId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9099793)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9099793);
            return;
        }
        try {
            // The float indoor score goes through its decimal string so the double keeps the digits
            // the float prints. For example 0.1f becomes 0.1 instead of 0.10000000149011612.
            LocationUtils.updateLocationCache(convertToOldProvider(provider), latitude, longitude, statusCode, coordinateType, altitude, bearing, accuracy, speed, time, indoorType, new BigDecimal(String.valueOf(indoorScore)).doubleValue(), from, gpsQuality, source, extraInfo, traceId);
        } catch (Throwable e) {
            LocateLog.reportException("InnerMTLocationManager", e);
        }
    }

    /**
     * Synchronized and does nothing once inited is true. The context is stored before the library
     * load so the loader callback and later self-calls of init can fetch it. If the library is not
     * loaded, or a later step throws, inited stays false and the next setter call tries again.
     */
    @Override
    public synchronized void init(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16146248)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16146248);
            return;
        }
        if (!inited.get()) {
            ContextProvider.setContext(context);
            if (!soLoaded.get()) {
                loadSo();
            }
            if (soLoaded.get()) {
                try {
                    // Lifecycle control starts only after the library is known to be loaded.
                    LocateLifecycleControl.getInstance().init();
                    // A key set through setAuthKey before init is kept. The lookup from the
                    // context runs only when AUTH_KEY is null or empty.
                    if (TextUtils.isEmpty(AUTH_KEY)) {
                        AUTH_KEY = com.sankuai.meituan.location.core.utils.LocationUtils.getLocAuthkey(context);
                    }
                    nativeSetAuthKey(TextUtils.isEmpty(AUTH_KEY) ? "unknown" : AUTH_KEY);
                    // Set last, so an exception from lifecycle control or the native call leaves
                    // the manager marked not ready.
                    inited.set(true);
                } catch (Throwable e) {
                    LocateLog.reportException(this.getClass().getName(), e);
                }
            }
        }
    }

    @Override
    public String locationFingerprint(String msg, boolean openGzip) {
        Object[] objArr = {msg, new Byte(openGzip ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8331379)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8331379);
        }
        return locationFingerprint(msg, openGzip, null);
    }

    @Override
    public String locationFingerprint(@NonNull String msg, boolean openGzip, Map<String, String> perceptMap) {
        Object[] objArr = {msg, new Byte(openGzip ? (byte) 1 : (byte) 0), perceptMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7860476)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7860476);
        }
        if (!NativeChecker.check("InnerMTLocationManager#locationFingerprint")) {
            return "";
        }
        if (openGzip) {
            String name = msg;
            if (TextUtils.isEmpty(msg)) {
                name = "";
            }
            return nativeLocationEncryptFingerprintCache(name);
        } else if (perceptMap != null) {
            String name = msg;
            if (TextUtils.isEmpty(msg)) {
                name = "";
            }
            // The map is flattened into two arrays of equal length in its iteration order, so
            // keys[i] pairs with values[i]. For example, a map iterating a=1 then b=2 gives
            // ["a","b"] and ["1","2"], and an empty map gives two zero-length arrays.
            String[] keys = new String[perceptMap.size()];
            String[] values = new String[perceptMap.size()];
            int count = 0;
            for (Map.Entry<String, String> entry : perceptMap.entrySet()) {
                keys[count] = entry.getKey();
                values[count] = entry.getValue();
                count++;
            }
            return nativeLocationFingerprintWithBabel(name, true, keys, values);
        } else {
            String name = msg;
            if (TextUtils.isEmpty(msg)) {
                name = "";
            }
            return nativeLocationFingerprint(name, true);
        }
    }

    @Override
    public void removeMTLocationUpdates(@NonNull MTLocationListener mTLocationListener) {
        Object[] objArr = {mTLocationListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16307414)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16307414);
            return;
        }
        try {
            if (!(mTLocationListener == null || this.locationClientMap.isEmpty())) {
                Iterator<MTLocationRequest> it = this.locationListenerMap.keySet().iterator();
                while (it.hasNext()) {
                    MTLocationRequest next = it.next();
                    MTLocationListener registeredListener = this.locationListenerMap.get(next);
                    // Compares by identity, not equals(), so only the very object passed at
                    // registration matches.
                    if (registeredListener != null && registeredListener == mTLocationListener) {
                        // The client is removed from its map and stopped before the listener entry
                        // goes, so no stopped client stays reachable by request.
                        LocationClient locationClient = this.locationClientMap.remove(next);
                        if (locationClient != null) {
                            locationClient.stopLocation();
                        }
                        // Removing through the keySet iterator drops the listener entry.
                        // ConcurrentHashMap's iterator supports this while the loop is running.
                        it.remove();
                    }
                }
            }
        } catch (Throwable e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    @Override
    public void requestMTLocationUpdates(@NonNull MTLocationRequest mTLocationRequest, @NonNull final MTLocationListener mTLocationListener, Looper looper) {
        Object[] objArr = {mTLocationRequest, mTLocationListener, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9339611)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9339611);
        } else if (mTLocationRequest != null) {
            if (mTLocationListener instanceof AutoLocateMTLocationListener) {
                requestSingleMTLocationUpdate(mTLocationRequest, mTLocationListener, looper);
                return;
            }
            try {
                LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates", true);
                if (this.locationClientMap.containsKey(mTLocationRequest)) {
                    LocationClient locationClient = this.locationClientMap.get(mTLocationRequest);
                    if (locationClient != null) {
                        LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates 实例已存在，直接发起定位", true);
                        locationClient.startLocation();
                        return;
                    }
                }
                // Cache validity, GPS first-wait time and timeout come from LocateRequestConfig
                // for the request's privacy token. Re-geocoding, scene and the minimum time and
                // distance between fixes come from the request itself.
                TrackingLocationOption trackingLocationOption = new TrackingLocationOption(mTLocationRequest.getPrivacyToken());
                trackingLocationOption.setCacheValidTime(LocateRequestConfig.getInstance().getCacheValidTime(mTLocationRequest.getPrivacyToken()));
                trackingLocationOption.setNeedReGeo(mTLocationRequest.isNeedExtraInfo());
                trackingLocationOption.setGpsFirstWaitTime(LocateRequestConfig.getInstance().getGpsWaitTime(mTLocationRequest.getPrivacyToken()));
                trackingLocationOption.setTimeout(LocateRequestConfig.getInstance().getTimeout(mTLocationRequest.getPrivacyToken()));
                trackingLocationOption.setLocationScene(mTLocationRequest.getLocationScene());
                trackingLocationOption.setGpsMinTimeInterval(mTLocationRequest.getMinTimeInterval());
                trackingLocationOption.setGpsMinDistanceInterval(mTLocationRequest.getMinDistanceInterval());
                // The client gets a wrapper, while the maps keep the caller's own listener object.
                // That is why removal by identity still finds the request.
                LocationClient locationClient = new LocationClient(trackingLocationOption, new MTLocationListener() {
                    @Override
                    public void onMTLocationChanged(MTLocation mTLocation) {
                        if (mTLocationListener != null) {
                            mTLocationListener.onMTLocationChanged(mTLocation);
                        }
                    }
                }, looper);
                // Entries are stored only for a non-null listener, since ConcurrentHashMap rejects
                // null values.
                if (mTLocationListener != null) {
                    this.locationClientMap.put(mTLocationRequest, locationClient);
                    this.locationListenerMap.put(mTLocationRequest, mTLocationListener);
                }
                LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates#启动定位", true);
                // Started only after the maps are updated, so a callback can already find the
                // request registered.
                locationClient.startLocation();
            } catch (Throwable e) {
                LocateLog.reportException(this.getClass().getName(), e);
            }
        }
    }

    @Override
    public void requestSingleMTLocationUpdate(@NonNull MTLocationRequest mTLocationRequest, @NonNull final MTLocationListener mTLocationListener, Looper looper) {
        Object[] objArr = {mTLocationRequest, mTLocationListener, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11576948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11576948);
        } else if (mTLocationRequest != null) {
            try {
                LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate", true);
                if (this.locationClientMap.containsKey(mTLocationRequest)) {
                    LocationClient locationClient = this.locationClientMap.get(mTLocationRequest);
                    if (locationClient != null) {
                        LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate 实例已存在，直接发起定位", true);
                        locationClient.startLocation();
                        return;
                    }
                    // Reached when the key is present but the lookup returned nothing. A fresh
                    // client is then built and replaces the entry.
                    LocateLog.log(Log.ERROR, "LocationManager#requestSignleMTLocationUpdate locationClient == null", true);
                }
                SingleLocationOption singleLocationOption = new SingleLocationOption(mTLocationRequest.getPrivacyToken());
                if (mTLocationListener instanceof AutoLocateMTLocationListener) {
                    singleLocationOption.setCacheValidTime(LocateRequestConfig.getInstance().getAutoCacheTime());
                    singleLocationOption.setForceFastLocate(((AutoLocateMTLocationListener) mTLocationListener).needFastLocate());
                    singleLocationOption.setTimeout(LocateRequestConfig.getInstance().getAutoTimeout());
                    singleLocationOption.setDecisionId(((AutoLocateMTLocationListener) mTLocationListener).getDecisionId());
                } else {
                    singleLocationOption.setCacheValidTime(LocateRequestConfig.getInstance().getCacheValidTime(mTLocationRequest.getPrivacyToken()));
                }
                singleLocationOption.setNeedReGeo(mTLocationRequest.isNeedExtraInfo());
                singleLocationOption.setGpsFirstWaitTime(LocateRequestConfig.getInstance().getGpsWaitTime(mTLocationRequest.getPrivacyToken()));
                singleLocationOption.setLocationScene(mTLocationRequest.getLocationScene());
                // Examples: a configured 60000 with a request timeout of 15000 gives 15000, while
                // a configured 30000 gives 30000 whatever the request says.
                int logTimeout = LocateRequestConfig.getInstance().getTimeout(mTLocationRequest.getPrivacyToken());
                // A configured timeout of exactly 60000 defers to the request's own timeout; any
                // other configured value overrides the request. Auto-locate keeps its own timeout.
                if (mTLocationListener instanceof AutoLocateMTLocationListener) {
                    // The auto-locate timeout set above is kept.
                } else if (logTimeout == 60000) {
                    singleLocationOption.setTimeout(mTLocationRequest.getTimeout());
                } else {
                    singleLocationOption.setTimeout(logTimeout);
                }
                // The wrapper logs each delivery before forwarding it to the caller's listener.
                LocationClient locationClient = new LocationClient(singleLocationOption, new MTLocationListener() {
                    @Override
                    public void onMTLocationChanged(MTLocation mTLocation) {
                        if (mTLocationListener != null) {
                            LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate#回调定位", true);
                            mTLocationListener.onMTLocationChanged(mTLocation);
                        }
                    }
                }, looper);
                // Stored under the request so a later call restarts this client, and
                // removeMTLocationUpdates can stop it.
                if (mTLocationListener != null) {
                    this.locationClientMap.put(mTLocationRequest, locationClient);
                    this.locationListenerMap.put(mTLocationRequest, mTLocationListener);
                }
                LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate#启动定位", true);
                locationClient.startLocation();
            } catch (Throwable e) {
                LocateLog.reportException(this.getClass().getName(), e);
            }
        }
    }

    @Override
    public void setAuthKey(@NonNull String authKey) {
        Object[] objArr = {authKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12012614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12012614);
            return;
        }
        AUTH_KEY = authKey;
        if (inited.get()) {
            nativeSetAuthKey(TextUtils.isEmpty(AUTH_KEY) ? "unknown" : AUTH_KEY);
        }
    }

    @Override
    public void setLanguage(String language) {
        Object[] objArr = {language};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7555447)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7555447);
            return;
        }
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }
        if (NativeChecker.check("InnerMTLocationManager#setLanguage")) {
            String name = language;
            if (TextUtils.isEmpty(language)) {
                name = "";
            }
            nativeSetLanguage(name);
        }
    }

    @Override
    public void setUserID(@NonNull LocationConstants.CHANNEL channel, @NonNull String userId) {
        Object[] objArr = {channel, userId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10291731)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10291731);
            return;
        }
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }
        if (NativeChecker.check("InnerMTLocationManager#setUserId")) {
            String name = "";
            if (channel != null) {
                name = channel.getUserIDChannel();
            }
            String nonNullUserId = userId;
            if (TextUtils.isEmpty(userId)) {
                nonNullUserId = "";
            }
            nativeSetUserId(name, nonNullUserId);
        }
    }

    @Override
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        Object[] objArr = {channel, uuid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4603034)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4603034);
            return;
        }
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }
        if (NativeChecker.check("InnerMTLocationManager#setUUID")) {
            String name = "";
            if (channel != null) {
                name = channel.getUuidChannel();
            }
            String nonNullUuid = uuid;
            if (TextUtils.isEmpty(uuid)) {
                nonNullUuid = "";
            }
            nativeSetUUID(name, nonNullUuid);
        }
    }

    @Override
    public MTLocation getMTLocation(String token) {
        Object[] objArr = {token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2060828)) {
            return (MTLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2060828);
        } else if (!NativeChecker.check("InnerMTLocationManager#getMTLocation")) {
            return null;
        } else {
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
            InnerMTLocation innerMTLocation = nativeLastLocation(token, false);
            if (innerMTLocation != null) {
                return new MTLocation(innerMTLocation);
            }
            return null;
        }
    }

    @Override
    public MTLocation getLastMTorSystemLocation(String token) {
        Object[] objArr = {token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1657709)) {
            return (MTLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1657709);
        } else if (!NativeChecker.check("InnerMTLocationManager#getLastMTorSystemLocation")) {
            return null;
        } else {
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
            InnerMTLocation innerMTLocation = nativeLastLocation(token, true);
            if (innerMTLocation != null) {
                return new MTLocation(innerMTLocation);
            }
            return null;
        }
    }

    @Override
    public long distance(double lat1, double lng1, double lat2, double lng2) {
        Object[] objArr = {new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10042352)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10042352)).longValue();
        } else if (NativeChecker.check("InnerMTLocationManager#distance")) {
            return nativeDistance(lat1, lng1, lat2, lng2);
        } else {
            return -1;
        }
    }

    @Override
    public Coordinate coordinateConvert(double latitude, double longitude, @NonNull MTLocation.CoordinateType coordinateType) {
        Object[] objArr = {new Double(latitude), new Double(longitude), coordinateType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13762691)) {
            return (Coordinate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13762691);
        } else if (!NativeChecker.check("InnerMTLocationManager#distance")) {
            return CoordinateUtils.coordinateConvert(latitude, longitude, coordinateType);
        } else {
            if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                if (coordinateType != null) {
                    double[] coordinateConvert = nativeCoordinateConvert(latitude, longitude, coordinateType.getValue());
                    // Elements 0 and 1 of the native result go to Coordinate in that order.
                    return new Coordinate(coordinateConvert[0], coordinateConvert[1]);
                }
            }
            return new Coordinate(Double.NaN, Double.NaN);
        }
    }

    private static native void nativeGetPrimeCacheTest(double d, double d2, long j, boolean z, double d3, double d4, long j2, boolean z2, double d5, double d6, long j3, boolean z3);

    private static native void nativeInit();

    private static native String nativeLocationEncryptFingerprintCache(String name);

    private static native String nativeLocationFingerprint(String name, boolean z);

    /**
     * keys and values are parallel arrays of equal length, built by locationFingerprint from one
     * map.
     */
    private static native String nativeLocationFingerprintWithBabel(String name, boolean z, String[] keys, String[] values);

    private static native void nativeSetAuthKey(String authKey);

    /**
     * Public, so a direct call skips the init attempt and NativeChecker.check that setLanguage
     * performs.
     */
    public static native void nativeSetLanguage(String language);

    private static native void nativeSetUUID(String channel, String uuid);

    private static native void nativeSetUserId(String channel, String userId);

    /**
     * Public, so a direct call skips the null-token replacement done in triggerAutoUpdate.
     */
    public static native void nativeTriggerAutoUpdate(String queryToken, int i);

    public static native void nativeUpdateNewGzipFingerPrintMsg(String gzipFingerPrint, long updateTime);

    /**
     * Filled by updateNewLastLocation, which passes enums as ints and null strings as "".
     */
    public static native void nativeUpdateNewLastLocation(int statusCode, double latitude, double longitude, int coordinateType, double altitude, float bearing, float accuracy, float speed, long timestamp, int indoorType, float indoorScore, String from, String provider, String source, int gpsQuality, String extraInfo, String traceId);

    /**
     * getMTLocation passes false and getLastMTorSystemLocation passes true. A null result is
     * passed to callers as null.
     */
    private static native InnerMTLocation nativeLastLocation(String token, boolean allowSystemLocation);

    private static native long nativeDistance(double lat1, double lng1, double lat2, double lng2);

    /**
     * Returns an array read at indexes 0 and 1 by coordinateConvert.
     */
    private static native double[] nativeCoordinateConvert(double latitude, double longitude, int coordinateType);
}
