/*
 * Adapts an underlying location SDK to the IMTLocationManager interface, turning its MtLocation
 * results into MTLocation objects for callers. One shared master locator is built lazily from the
 * auth key and a context and is passed to every loader the privacy LoaderFactory creates.
 * Continuous and one-shot requests build string-valued LoaderParams, start a Loader and keep it,
 * with its listener, under the request key so a repeated request restarts the same loader.
 * Observer-scene requests skip loaders and attach a passive listener to the master locator
 * instead. removeMTLocationUpdates undoes both kinds of registration, matching by listener
 * identity.
 */
package com.sankuai.meituan.location.old;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.LoaderParams;
import com.meituan.android.common.locate.LocationManager;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MasterLocatorFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.LoaderParamsImpl;
import com.meituan.android.privacy.locate.DnsResult;
import com.meituan.android.privacy.locate.LoaderFactory;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.autolocate.AutoLocateMTLocationListener;
import com.sankuai.meituan.location.core.config.LocateRequestConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.CoordinateUtils;
import com.sankuai.meituan.location.core.utils.LocationUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

/**
 * Normally reached through instance(); init(Context) should run before location requests, because
 * both request methods return without locating while context is null.
 */
public class OldMTLocationManager implements IMTLocationManager {
    /**
     * Lazily created singleton, assigned inside instance() under a class lock.
     */
    public static OldMTLocationManager manager = null;
    /**
     * Process-wide watcher on the master locator that feeds every location it gets to
     * InnerMTLocationManager; created at most once while it stays non-null.
     */
    public static MtLocationInfo.MtLocationInfoListener locationInfoListener;
    public android.content.Context context;
    public LocationManager masterLocator;
    /**
     * Guards init so that only the first call stores the context and builds the master locator.
     */
    public static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Holds the auth key used when the master locator is built; an empty value makes
     * initMasterLoader read one through LocationUtils.getLocAuthkey.
     */
    public static volatile String AUTH_KEY = "";
    /**
     * Keyed by request, these three maps hold the state that removeMTLocationUpdates later walks;
     * ConcurrentHashMap lets requests and removals come from different threads.
     */
    public Map<MTLocationRequest, android.support.v4.content.Loader<MtLocation>> loaderMap;
    public Map<MTLocationRequest, MTLocationListener> locationListenerMap;
    /**
     * Holds only observer-scene requests, mapping each to the passive listener it attached to
     * masterLocator so it can be detached later.
     */
    public Map<MTLocationRequest, MtLocationInfo.MtLocationInfoListener> passiveLocationListenerMap;


    public OldMTLocationManager() {
        loaderMap = new ConcurrentHashMap<MTLocationRequest, android.support.v4.content.Loader<MtLocation>>();
        locationListenerMap = new ConcurrentHashMap<MTLocationRequest, MTLocationListener>();
        passiveLocationListenerMap = new ConcurrentHashMap<>();
    }

    /**
     * Called only after masterLocator is created; the null check keeps the static watcher from
     * being added twice.
     */
    private void addLocationWatchListener() {
        if (locationInfoListener == null) {
            locationInfoListener = new MtLocationInfo.MtLocationInfoListener() {
                @Override
                public boolean onLocationGot(MtLocationInfo location) {
                    // Returning false from the callback is the value every listener in this class
                    // hands back to the master locator.
                    InnerMTLocationManager.updateNewLastLocation(new OldMTLocation(location.location, true));
                    return false;
                }
            };
            masterLocator.addListener(locationInfoListener, true);
        }
    }

    /**
     * Tells the caller that no loader could be created by sending a non-cached failure location,
     * so the request still gets exactly one answer.
     */
    private void failedCreateLoader(@NonNull final MTLocationListener locationListener, @Nullable Looper looper) {
        // With no looper, or when already on the looper's thread, the listener is called
        // synchronously; otherwise the callback is posted so it runs on the caller's chosen
        // thread.
        if (looper == null || Thread.currentThread() == looper.getThread()) {
            locationListener.onMTLocationChanged(new MTLocation(new OldMTLocation(new MtLocation("", 9), false)));
        } else {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    locationListener.onMTLocationChanged(new MTLocation(new OldMTLocation(new MtLocation("", 9), false)));
                }
            });
        }
    }

    /**
     * Synchronized so concurrent init and getMasterLocator calls build at most one master locator;
     * any failure is reported and leaves masterLocator null, to be retried on the next
     * getMasterLocator call.
     */
    private synchronized void initMasterLoader(android.content.Context context) {
        try {
            // Keeps the first stored context; a later call, such as the one from getMasterLocator,
            // does not replace it.
            if (this.context == null) {
                this.context = context;
            }

            if (masterLocator == null) {
                MasterLocatorFactory masterLocatorFactory = new MasterLocatorFactoryImpl();
                if (TextUtils.isEmpty(AUTH_KEY)) {
                    AUTH_KEY = LocationUtils.getLocAuthkey(context);
                }
                // Built with the application context, a null OkHttpClient and the resolved auth
                // key, so setAuthKey only affects a locator that has not yet been created.
                masterLocator = masterLocatorFactory.createMasterLocator(context.getApplicationContext(), (OkHttpClient) null, AUTH_KEY, 1);
                // The watcher is attached right after creation, so every master locator built here
                // reports into InnerMTLocationManager.
                addLocationWatchListener();

            }
        } catch (Throwable e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }


    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * locked check stops two threads that both saw null from creating two instances.
     */
    public static OldMTLocationManager instance() {
        if (manager == null) {
            synchronized (OldMTLocationManager.class) {
                if (manager == null) {
                    manager = new OldMTLocationManager();
                }
            }
        }
        return manager;
    }

    @Override
    public void init(@NonNull android.content.Context context) {
        // A second call returns at once and keeps the first context.
        if (inited.get()) {
            return;
        }
        this.context = context;
        initMasterLoader(context);

        // The flag is set even when initMasterLoader failed inside its own catch, so a later init
        // does not retry; getMasterLocator is the remaining retry path.
        inited.set(true);
    }

    @Override
    public void setAuthKey(@NonNull String authKey) {
        AUTH_KEY = authKey;
    }

    /**
     * Routes each request by listener type and scene: auto-locate listeners go to the one-shot
     * path, observer scenes get a passive listener, and every other scene gets a continuous
     * Loader.
     */
    @Override
    public void requestMTLocationUpdates(@NonNull MTLocationRequest mtLocationRequest, @NonNull MTLocationListener mtLocationListener, Looper looper) {
        if (mtLocationRequest == null) {
            return;
        }
        if (mtLocationListener instanceof AutoLocateMTLocationListener) {
            requestSingleMTLocationUpdate(mtLocationRequest, mtLocationListener, looper);
            return;
        }
        try {
            // Observer scene: no loader is created; the listener only receives locations the
            // master locator produces for other requests.
            if (mtLocationRequest.getLocationScene() == MTLocationRequest.LocationScene.OBSERVER.getScene()) {
                // A request already present as a key is ignored, so registering twice does not
                // attach a second passive listener.
                if (locationListenerMap.containsKey(mtLocationRequest)) {
                    return;
                }
                locationListenerMap.put(mtLocationRequest, mtLocationListener);
                // When the master locator is not yet built, the listener is still recorded but
                // gets no callbacks, and no passive entry exists for removal to detach.
                if (null != masterLocator) {
                    MtLocationInfo.MtLocationInfoListener mtLocationInfoListener = new MtLocationInfo.MtLocationInfoListener() {
                        @Override
                        public boolean onLocationGot(MtLocationInfo location) {
                            if (location != null && location.location != null) {
                                mtLocationListener.onMTLocationChanged(new MTLocation(new OldMTLocation(location.location, true)));
                            }
                            return false;
                        }
                    };
                    masterLocator.addListener(mtLocationInfoListener, true);
                    passiveLocationListenerMap.put(mtLocationRequest, mtLocationInfoListener);
                }
                return;
            }
            // A request that already has a loader restarts that loader; results keep going to the
            // listener registered when the loader was created, not to the listener in this call.
            if (loaderMap.containsKey(mtLocationRequest)) {
                android.support.v4.content.Loader<MtLocation> loader = loaderMap.get(mtLocationRequest);
                if (loader != null) {
                    loader.startLoading();
                    return;
                }
            }
            // All loader settings are passed as strings; cache, GPS wait and timeout come from
            // LocateRequestConfig for the request's privacy token, while the minimum time and
            // distance come from the request itself.
            LoaderParams locationLoaderParam = new LoaderParamsImpl();
            locationLoaderParam.put("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getCacheValidTime(mtLocationRequest.getPrivacyToken())));
            locationLoaderParam.put("gpsFixFirstWait", String.valueOf(LocateRequestConfig.getInstance().getGpsWaitTime(mtLocationRequest.getPrivacyToken())));
            locationLoaderParam.put("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getTimeout(mtLocationRequest.getPrivacyToken())));
            locationLoaderParam.put("gpsMinTime", String.valueOf(mtLocationRequest.getMinTimeInterval()));
            locationLoaderParam.put("gpsMinDistance", String.valueOf(mtLocationRequest.getMinDistanceInterval()));
            locationLoaderParam.put("business_id", String.valueOf(mtLocationRequest.getPrivacyToken()));
            locationLoaderParam.put("gpsMinDataTakeEffect", "TRUE");
            locationLoaderParam.put("isGearsResultNeedBearingForce", "TRUE");
            locationLoaderParam.put("need_address", mtLocationRequest.isNeedExtraInfo() ? "TRUE" : "FALSE");
            com.meituan.android.common.locate.strategy.LocateMode locateMode = com.meituan.android.common.locate.strategy.LocateMode.instant;
            // Scene 0 uses instant mode plus the high-accuracy location_mode entry, scene 1 uses
            // navi_instant, and any other scene keeps the instant default without that entry.
            switch (mtLocationRequest.getLocationScene()) {
                case 0:
                    locateMode = com.meituan.android.common.locate.strategy.LocateMode.instant;
                    locationLoaderParam.put("location_mode", "Hight_Accuracy");
                    break;
                case 1:
                    locateMode = com.meituan.android.common.locate.strategy.LocateMode.navi_instant;
                    break;
            }
            if (context == null) {
                LocateLog.log(Log.ERROR, "Context 为空，无法发起定位更新！", true);
                return;
            }
            // The loader is created through the privacy-aware factory using the request's token
            // and the shared master locator, which getMasterLocator builds on demand.
            Loader locationLoader = LoaderFactory.create(null, mtLocationRequest.getPrivacyToken(), getMasterLocator()).createLoader(context, locateMode, locationLoaderParam, looper);
            // A null loader means creation was refused; the caller still gets the failure callback
            // instead of silence.
            if (locationLoader == null) {
                LocateLog.log(Log.ERROR, "loader 为 null，隐私创建 Loader 失败", true);
                failedCreateLoader(mtLocationListener, looper);
                return;
            }

            // Each completed load is wrapped with the request's need-extra-info flag and forwarded
            // to the listener.
            locationLoader.registerListener(locationLoader.getId(), new Loader.OnLoadCompleteListener<MtLocation>() {
                @Override
                public void onLoadComplete(Loader<MtLocation> loader, MtLocation data) {
                    if (mtLocationListener != null) {
                        mtLocationListener.onMTLocationChanged(new MTLocation(new OldMTLocation(data, mtLocationRequest.isNeedExtraInfo())));
                    }
                }
            });

            // The loader and listener are stored before startLoading so removeMTLocationUpdates
            // can find and stop them.
            if (mtLocationListener != null) {
                loaderMap.put(mtLocationRequest, locationLoader);
                locationListenerMap.put(mtLocationRequest, mtLocationListener);
            }
            locationLoader.startLoading();

        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }

    }

    /**
     * Detaches every request registered with this exact listener object (matched by reference, not
     * equals), so one listener used for several requests is removed from all of them.
     */
    @Override
    public void removeMTLocationUpdates(@NonNull MTLocationListener mtLocationListener) {
        try {
            // A null listener or an empty registry is a no-op.
            if (null == mtLocationListener || locationListenerMap.isEmpty()) {
                return;
            }

            Set<MTLocationRequest> loaderSet = locationListenerMap.keySet();
            Iterator<MTLocationRequest> it = loaderSet.iterator();
            while (it.hasNext()) {
                MTLocationRequest locationLoaderKey = it.next();
                MTLocationListener locationListener = locationListenerMap.get(locationLoaderKey);
                if (locationListener == null || locationListener != mtLocationListener) {
                    continue;
                }
                // Observer requests are undone by detaching their passive listener; all other
                // requests own a loader, which is removed from loaderMap and stopped.
                if (locationLoaderKey.getLocationScene() == MTLocationRequest.LocationScene.OBSERVER.getScene()) {
                    MtLocationInfo.MtLocationInfoListener mtLocationInfoListener = passiveLocationListenerMap.remove(locationLoaderKey);
                    if (mtLocationInfoListener != null) {
                        masterLocator.removeListener(mtLocationInfoListener);
                    }
                } else {
                    Loader<MtLocation> loader = loaderMap.remove(locationLoaderKey);
                    if (loader != null) {
                        loader.stopLoading();
                    }
                }
                // Removing through the key-set iterator deletes the request from
                // locationListenerMap; ConcurrentHashMap's weakly consistent iterator allows this
                // during iteration.
                it.remove();
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    /**
     * Reads the current location for the token from DnsResult using the ContextProvider context;
     * on no result or an exception it returns an MTLocation wrapping null, never null itself.
     */
    @Override
    public MTLocation getMTLocation(String privacyToken) {
        try {
            MtLocation location = DnsResult.getInstance().getLocation(privacyToken, ContextProvider.getContext());
            if (location != null) {
                return new MTLocation(new OldMTLocation(location, true));
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        return new MTLocation(null);

    }


    /**
     * Same wrapping as getMTLocation but asks DnsResult for the last known location, preferring
     * the context stored by init and falling back to ContextProvider.
     */
    @Override
    public MTLocation getLastMTorSystemLocation(String privacyToken) {

        try {
            MtLocation location = DnsResult.getInstance().getLastLocation(privacyToken, context != null ? context : ContextProvider.getContext());
            if (location != null) {
                return new MTLocation(new OldMTLocation(location, true));
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        return new MTLocation(null);
    }


    /**
     * One-shot request in normal mode; shares the loader reuse, storage and failure handling of
     * the continuous path, but derives cache and timeout differently for auto-locate listeners.
     */
    @Override
    public void requestSingleMTLocationUpdate(@NonNull MTLocationRequest mtLocationRequest, @NonNull MTLocationListener mtLocationListener, Looper looper) {
        if (mtLocationRequest == null) {
            return;
        }
        try {
            // As in the continuous path, an existing loader for this request is restarted and the
            // new listener is not attached.
            if (loaderMap.containsKey(mtLocationRequest)) {
                android.support.v4.content.Loader<MtLocation> loader = loaderMap.get(mtLocationRequest);
                if (loader != null) {
                    loader.startLoading();
                    return;
                }
            }

            com.meituan.android.common.locate.strategy.LocateMode locateMode = com.meituan.android.common.locate.strategy.LocateMode.normal;
            LoaderParams locationLoaderParams = new LoaderParamsImpl();
            // Auto-locate listeners use the auto cache time and auto timeout and also pass their
            // fast-locate flag (upper-cased to TRUE or FALSE) and decision id.
            if (mtLocationListener instanceof AutoLocateMTLocationListener) {
                locationLoaderParams.put("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getAutoCacheTime()));
                locationLoaderParams.put("force_fast_location", String.valueOf(((AutoLocateMTLocationListener) mtLocationListener).needFastLocate()).toUpperCase());
                locationLoaderParams.put("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getAutoTimeout()));
                locationLoaderParams.put("decision_id", ((AutoLocateMTLocationListener) mtLocationListener).getDecisionId());
            } else {
                locationLoaderParams.put("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getCacheValidTime(mtLocationRequest.getPrivacyToken())));
            }
            locationLoaderParams.put("gpsFixFirstWait", String.valueOf(LocateRequestConfig.getInstance().getGpsWaitTime(mtLocationRequest.getPrivacyToken())));
            int timeOutConfig = LocateRequestConfig.getInstance().getTimeout(mtLocationRequest.getPrivacyToken());
            // For other listeners the configured timeout wins unless it equals 60000 ms, which
            // defers to the request's own timeout; for example, a config of 60000 with a request
            // timeout of 15000 sends 15000, while a config of 30000 sends 30000.
            if (mtLocationListener instanceof AutoLocateMTLocationListener) {
                // The auto-locate timeout set above is kept.
            } else if (timeOutConfig == 60 * 1000) {
                locationLoaderParams.put("locationTimeout", String.valueOf(mtLocationRequest.getTimeout()));
            } else {
                locationLoaderParams.put("locationTimeout", String.valueOf(timeOutConfig));
            }
            locationLoaderParams.put("business_id", String.valueOf(mtLocationRequest.getPrivacyToken()));
            locationLoaderParams.put("isGearsResultNeedBearingForce", "TRUE");
            locationLoaderParams.put("need_address", mtLocationRequest.isNeedExtraInfo() ? "TRUE" : "FALSE");

            // Only scene 0 adds the high-accuracy location_mode entry; the mode itself stays
            // normal for every scene.
            switch (mtLocationRequest.getLocationScene()) {
                case 0:
                    locationLoaderParams.put("location_mode", "Hight_Accuracy");
                default:
                    break;
            }

            if (context == null) {
                LocateLog.log(Log.ERROR, "Context 为空，无法发起定位！", true);
                return;
            }
            Loader<MtLocation> locationLoader = LoaderFactory.create(null, mtLocationRequest.getPrivacyToken(), getMasterLocator()).createLoader(context, locateMode, locationLoaderParams, looper);
            if (locationLoader == null) {
                LocateLog.log(Log.ERROR, "loader 为 null，隐私创建 Loader 失败", true);
                failedCreateLoader(mtLocationListener, looper);
                return;
            }

            locationLoader.registerListener(locationLoader.getId(), new Loader.OnLoadCompleteListener<MtLocation>() {
                @Override
                public void onLoadComplete(Loader<MtLocation> loader, MtLocation data) {
                    if (mtLocationListener != null) {
                        mtLocationListener.onMTLocationChanged(new MTLocation(new OldMTLocation(data, mtLocationRequest.isNeedExtraInfo())));
                    }
                }
            });
            // Stored before the loader starts so a later removal can stop it.
            if (mtLocationListener != null) {
                loaderMap.put(mtLocationRequest, locationLoader);
                locationListenerMap.put(mtLocationRequest, mtLocationListener);
            }
            locationLoader.startLoading();
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }

    }

    /**
     * Only the two listed channels change the SDK channel; any other value leaves it as it was,
     * while the uuid is always passed on.
     */
    @Override
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        if (channel == LocationConstants.CHANNEL.MEITUAN) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.Channel.MEITUAN);
        } else if (channel == LocationConstants.CHANNEL.DIANPING) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.Channel.DIANPING);
        }
        com.meituan.android.common.locate.util.LocationUtils.setUuid(uuid);
    }

    /**
     * Same channel handling as setUUID, then passes the user id on.
     */
    @Override
    public void setUserID(@NonNull LocationConstants.CHANNEL channel, @NonNull String userID) {
        if (channel == LocationConstants.CHANNEL.MEITUAN) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.Channel.MEITUAN);
        } else if (channel == LocationConstants.CHANNEL.DIANPING) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.Channel.DIANPING);
        }
        com.meituan.android.common.locate.util.LocationUtils.setUserid(userID);
    }

    /**
     * Meters between two latitude/longitude points from the SDK helper; an exception gives 0.
     */
    @Override
    public long distance(double lat1, double lng1, double lat2, double lng2) {
        double distance = 0;
        try {
            distance = com.meituan.android.common.locate.util.LocationUtils.meterDistanceBetweenPoints(lat1, lng1, lat2, lng2);
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
            return 0;
        }

        // The cast truncates toward zero, so 1234.9 m becomes 1234.
        return (long) distance;
    }


    @Override
    public void setLanguage(String language) {
        com.meituan.android.common.locate.util.LocationUtils.setLanguage(language);
    }

    /**
     * Delegates with no business parameters, so the non-random branch uses the parameterless gzip
     * fingerprint.
     */
    @Override
    public String locationFingerprint(String privacyToken, boolean isRandomCompute) {
        return locationFingerprint(privacyToken, isRandomCompute, null);
    }

    /**
     * Chooses the cached fingerprint when isRandomCompute is true, otherwise a gzip fingerprint
     * with or without the business map; an exception leaves the initial value.
     */
    @Override
    public String locationFingerprint(@NonNull String privacyToken, boolean isRandomCompute, Map<String, String> bizParamsMap) {
        String fingerprint = "";
        try {
            if (isRandomCompute) {
                fingerprint = com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintCache();
            } else {
                if (bizParamsMap != null) {
                    fingerprint = com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintWithGzip(bizParamsMap);
                } else {
                    fingerprint = com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintWithGzip();
                }
            }

        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        return fingerprint;
    }

    /**
     * Converts through CoordinateUtils without any state of this manager.
     */
    @Override
    public Coordinate coordinateConvert(double lat, double lng, @NonNull MTLocation.CoordinateType coordinateType) {
        return CoordinateUtils.coordinateConvert(lat, lng, coordinateType);
    }

    /**
     * Detaches the static watcher from the master locator when this instance is collected; the
     * static reference itself stays set, so addLocationWatchListener would not attach it again.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            if (masterLocator != null && locationInfoListener != null) {
                masterLocator.removeListener(locationInfoListener);
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        super.finalize();
    }

    /**
     * Builds the master locator on first use from the ContextProvider context when init has not
     * done so; may still return null if creation fails.
     */
    public LocationManager getMasterLocator() {
        if (masterLocator == null) {
            initMasterLoader(ContextProvider.getContext());
        }
        return masterLocator;
    }

}
