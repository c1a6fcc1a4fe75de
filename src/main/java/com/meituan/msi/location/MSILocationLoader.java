/*
 * Wraps a platform Loader of MtLocation and turns its results into MsiLocation objects for a
 * LocationCallback. create builds a fresh instance and calls startLoading, which packs the
 * LocationParam into a LoadConfig, picks a loader in createLocationLoader by param.loaderType, and
 * registers a completion listener. start then stores the token and callback and sets the loader
 * running; each completed load goes through notifyResult, which supplies a default message for
 * known status codes and converts the location with toMsiLocation before invoking the callback.
 * stop clears the callback, releases the loader and, for background loaders, destroys the
 * lifecycle held in LifecycleHolder.
 */
package com.meituan.msi.location;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfig;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.android.privacy.locate.PrivacyLocationCache;
import com.meituan.android.privacy.locate.lifecycle.LifecycleReadyListener;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycle;
import com.meituan.android.singleton.SingletonHolder;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.location.MsiLocationLoaderCreator;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.LocationParam;
import com.meituan.msi.util.AuthUtils;
import com.meituan.msi.util.MsiSettings;
import com.sankuai.meituan.dev.customLocation.CustomLocationState;

import java.util.List;

public class MSILocationLoader implements LocationLoader, MsiLocationLoaderCreator {
    /**
     * Set by start; toMsiLocation uses it to convert coordinates for location_api requests, while
     * the token stored in each result comes from param.token instead.
     */
    public String token;
    /**
     * Stays null when startLoading could not create a loader, and becomes null again after stop;
     * start reports status 5 in that case.
     */
    public Loader<MtLocation> locationLoader;
    /**
     * Volatile because notifyResult reads it without the lock, while start and stop write it under
     * synchronization.
     */
    public volatile LocationCallback callback;
    /**
     * Set only for instant_background loaders; it holds the lifecycle handed back once that
     * lifecycle is ready.
     */
    public LifecycleHolder lifecycleHolder;

    static {
        PaladinFacade.recordId(1490685821754389865L);
    }

    public MSILocationLoader() {
        locationLoader = null;
        callback = null;
    }

    @Override
    @NonNull
    public LocationLoader create(@NonNull Activity activity, @NonNull LocationParam param) {
        // The receiver's own state is ignored; the caller gets a new, already loading instance and
        // must still call start to receive results. If no loader could be made, that instance's
        // start reports status 5.
        MSILocationLoader loader = new MSILocationLoader();
        loader.startLoading(activity, param);
        return loader;
    }

    @Override
    public synchronized void stop() {
        // The callback is cleared first, so a result arriving during teardown is logged and
        // dropped by notifyResult instead of being delivered.
        this.callback = null;
        if (locationLoader != null) {
            locationLoader.q();
            locationLoader = null;
        }
        // The lifecycle stays null until onLifecycleReady has run, so destroy is skipped if it
        // never became ready.
        if (lifecycleHolder != null && lifecycleHolder.lifecycle != null) {
            lifecycleHolder.lifecycle.onDestroy();
        }
    }

    @Override
    public synchronized void start(LocationCallback callback, String token) {
        // Token and callback are stored even when the loader is missing, so the failure below can
        // still be reported.
        this.token = token;
        this.callback = callback;
        if (locationLoader == null) {
            MsiLog.log("locationLoader is null");
            if (callback != null) {
                // Reports through the argument rather than the field, with an explicit message, so
                // notifyResult's status-name table does not apply.
                callback.onLocationResult(5, null, "locationLoader is null");
            }
            return;
        }

        if (!locationLoader.i()) {
            locationLoader.p();
        }
    }


    /**
     * 填充geo信息
     *
     * @param location  出参
     * @param mtLocation 入参
     */
    public final void fillGeoInfo(MsiLocation location, MtLocation mtLocation) {
        // A null source leaves the output untouched; otherwise address, adCode, city, POIs,
        // district and detail address are all taken from LocationUtils2.
        if (mtLocation == null) {
            MsiLog.log("geo info is null");
            return;
        }
        LocationUtils2.fillAddress(mtLocation, location);
        location.adCode = LocationUtils2.getAdCode(mtLocation);
        location.cityName = LocationUtils2.getCityName(mtLocation);
        List<MsiLocation.PoiInfo> poiInfos = LocationUtils2.getPois(mtLocation);
        // The summary is built from the same list assigned to pois, so the two always agree.
        location.poiSummary = LocationUtils2.getPoiSummary(poiInfos);
        location.pois = poiInfos;
        location.districtName = LocationUtils2.getDistrictName(mtLocation);
        location.detailAddress = LocationUtils2.getDetailAddress(mtLocation);
    }

    public final void fillExtras(MsiLocation location, MtLocation mtLocation) {
        if (mtLocation == null || mtLocation.getExtras() == null) {
            MsiLog.log("geo info is null");
            return;
        }
        Bundle extras = mtLocation.getExtras();
        if (extras == null) {
            return;
        }
        location.time = mtLocation.getTime();
        // Missing keys fall back to "unknown", and a missing indoorscore falls back to the Bundle
        // default of 0.0.
        location.fromWhere = extras.getString("fromWhere", "unknown");
        location.from = extras.getString("from", "unknown");
        location.indoorScore = extras.getDouble("indoorscore");
        location.wifiInfo = extras.getParcelableArrayList("wifiInfo");

        // Absent indoortype gives -1 and "unknown", 0 gives "outdoor", 1 gives "indoor"; any other
        // value, such as 2, leaves indoorType as it was.
        int indoortype = extras.getInt("indoortype", -1);
        switch (indoortype) {
            case -1:
                location.indoorType = "unknown";
                break;
            case 0:
                location.indoorType = "outdoor";
                break;
            case 1:
                location.indoorType = "indoor";
                break;
            default:
                break;
        }
    }

    @Nullable
    public final Loader<MtLocation> createLocationLoader(Activity activity, LocationParam param, LoadConfig mockConfig) {
        Loader<MtLocation> locationLoaderCreate = null;
        switch (param.loaderType) {
            case normal:
                MtLocationLoaderWrapper locationLoaderWrapper = MtLocationLoaderWrapper
                        .createWithActivity(activity, param.token, SingletonHolder.getInstance());

                if (locationLoaderWrapper != null) {
                    locationLoaderCreate = locationLoaderWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.normal, mockConfig);
                } else {
                    MsiLog.log("MTLocationLoader normal MtLocationLoaderWrapper is null");
                }
                MsiLog.log("Create LocationLoader Type：normal");
                break;
            case instant_forground:
                locationLoaderWrapper = MtLocationLoaderWrapper
                        .createWithActivity(activity, param.token, SingletonHolder.getInstance());
                if (locationLoaderWrapper != null) {
                    locationLoaderCreate = locationLoaderWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.timer, mockConfig);
                } else {
                    MsiLog.log("MTLocationLoader instant_forground MtLocationLoaderWrapper is null");
                }
                break;
            case instant_background:
                lifecycleHolder = new LifecycleHolder();
                locationLoaderWrapper = MtLocationLoaderWrapper.createWithLifecycle(lifecycleHolder, param.token, SingletonHolder.getInstance());
                locationLoaderCreate = locationLoaderWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.timer, mockConfig);
                break;
            case timer:
                locationLoaderWrapper = MtLocationLoaderWrapper
                        .createWithActivity(activity, param.token, SingletonHolder.getInstance());
                if (locationLoaderWrapper != null) {
                    locationLoaderCreate = locationLoaderWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.timer, mockConfig);
                }
                MsiLog.log("Create LocationLoader Type: timer");
                break;
            default:
                // An unknown loader type throws out of startLoading and therefore out of create.
                throw new IllegalStateException("Unexpected value: " + param.loaderType);
        }
        return locationLoaderCreate;
    }

    @NonNull
    public final MsiLocation toMsiLocation(@NonNull MtLocation location, LocationParam param) {
        LocationParam.Source source = param.source;
        MsiLocation result = new MsiLocation();
        // location_api 来源按 token 转换坐标
        if (source == LocationParam.Source.location_api) {
            double[] out = LocationUtils2.convertCoordinate(token, location);
            // The converted array holds longitude at index 0 and latitude at index 1.
            result.latitude = out[1];
            result.longitude = out[0];
        } else {
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
        }

        result.bearing = location.getBearing();
        result.speed = location.getSpeed();
        result.accuracy = location.getAccuracy();
        result.altitude = location.getAltitude();
        // getVerticalAccuracyMeters exists from API 26 on; older devices report 0, and
        // horizontalAccuracy is always 0.
        if (Build.VERSION.SDK_INT >= 26) {
            result.verticalAccuracy = location.getVerticalAccuracyMeters();
        } else {
            result.verticalAccuracy = 0;
        }
        result.horizontalAccuracy = 0;
        boolean hasBearing = LocationUtils2.hasBearing(location);
        result.bearingAvailable = hasBearing;
        result.provider = LocationUtils2.getProvider(location);
        result.coordType = LocationUtils2.getCoordType(location);
        result.locateType = LocationUtils2.getLocateType(location);
        result.gpsQuality = LocationUtils2.getGpsQuality(location);
        result.businessId = param.businessId;
        // A status of 0 is reported as 200, and any other code passes through unchanged, so 3
        // stays 3.
        result.statusCode = location.getStatusCode() == 0 ? 200 : location.getStatusCode();
        result.token = param.token;
        // Address and POI data are filled together if either one is requested.
        if (param.needAddress() || param.needPoi()) {
            fillGeoInfo(result, location);
        }

        if (param.needExtras()) {
            fillExtras(result, location);
        }

        return result;
    }

    public void startLoading(@NonNull Activity activity, @NonNull LocationParam param) {
        LoadConfig mockConfig = new LoadConfig();
        // Every LocationParam value goes into the config as a string, with booleans written as
        // "TRUE" or "FALSE"; both bearing flags are always forced on.
        mockConfig.put("locationTimeout", Integer.toString(param.getLocationTimeout()));
        mockConfig.put("isGearsResultNeedBearingForce", "TRUE");
        mockConfig.put("IsGearsResultNeedBearingWhenGpsLost", "TRUE");
        mockConfig.put("deliverInterval", Integer.toString(param.getDeliverInterval()));
        mockConfig.put("cacheValidTime", Integer.toString(param.getCacheValidTime()));
        mockConfig.put("gpsMinDataTakeEffect", param.isGpsMinDataTakeEffect() ? "TRUE" : "FALSE");
        mockConfig.put("gpsMinTime", Integer.toString(param.getGpsMinTime()));
        mockConfig.put("gpsMinDistance", Integer.toString(param.getGpsMinDistance()));
        String business_id = param.businessId;
        // A null business id is stored as an empty string, so the config always carries the key.
        if (business_id == null) {
            business_id = "";
        }
        mockConfig.put("business_id", business_id);
        mockConfig.put("location_mode", param.getLocationMode());
        mockConfig.put("gpsFixFirstWait", Integer.toString(param.getGpsFixFirstWait()));
        locationLoader = createLocationLoader(activity, param, mockConfig);
        // No listener is registered on failure, and a later start reports status 5.
        if (locationLoader == null) {
            MsiLog.log("MTLocationLoader locationLoader is null, token:" + param.token);
            return;
        }

        // The listener is registered under the current process id.
        locationLoader.registerListener(Process.myPid(), new Loader.OnLoadCompleteListener<MtLocation>() {
            @Override
            public void onLoadComplete(Loader<MtLocation> loaderResult, MtLocation location) {
                if (location == null) {
                    // A null result is reported as status 5 with its own message.
                    notifyResult(5, null, "location info not found", param);
                } else {
                    int code = location.getStatusCode();
                    if (code == 0) {
                        // When the custom location setting is on and its state is ready, a
                        // successful result is replaced by a copy of the cached last location for
                        // this token.
                        if (MsiSettings.getInstance().customLocationEnabled && CustomLocationState.isReady()) {
                            MtLocation customLocation = new MtLocation(PrivacyLocationCache.getInstance().getLastLocation(param.token));
                            notifyResult(0, customLocation, null, param);
                        } else {
                            notifyResult(0, location, null, param);
                        }
                    } else {
                        // Nonzero codes never carry a location. The tip is "auth denied" only when
                        // location permission is missing for the token; otherwise it stays empty,
                        // so notifyResult fills in the status name.
                        String tip = "";
                        if (!AuthUtils.hasLocationAuth(MsiEnvironment.getContext(), param.token)) {
                            tip = "auth denied";
                        }

                        notifyResult(location.getStatusCode(), null, tip, param);
                    }
                }
            }
        });
    }

    /**
     * The table is used only when the message is empty: result 3 with an empty message becomes
     * STATUS_NETWORK_ERROR, while 0 or an unlisted code keeps the empty message.
     */
    public void notifyResult(int result, @Nullable MtLocation MtLocation, String message, LocationParam param) {
        if (TextUtils.isEmpty(message)) {
            switch (result) {
                case 5:
                    message = "STATUS_SERVER_ERROR";
                    break;
                case 7:
                    message = "STATUS_CLIENT_EXCEPTION";
                    break;
                case 4:
                    message = "STATUS_JSON_ERROR";
                    break;
                case 6:
                    message = "STATUS_AUTH_FAILED";
                    break;
                case 2:
                    message = "STATUS_INVALID_PARAMETERS";
                    break;
                case 9:
                    message = "STATUS_PERMISSONS_ERROR";
                    break;
                case 10:
                    message = "STATUS_HTTP_HIJACK_RESPONSE";
                    break;
                case 3:
                    message = "STATUS_NETWORK_ERROR";
                    break;
                case 8:
                    message = "STATUS_INIT_FAILED";
                    break;
                case 1:
                    message = "STATUS_SINGLE_WIFI_WITHOUT_CELL";
                    break;
                default:
                    break;
            }
        }

        // The callback is null after stop, so late results are logged and dropped here.
        if (callback != null) {
            if (MtLocation != null) {
                // The location is converted only when there is a callback to receive it, using the
                // param captured by the listener.
                MsiLocation ccsLocation = toMsiLocation(MtLocation, param);
                callback.onLocationResult(result, ccsLocation, message);
            } else {
                callback.onLocationResult(result, null, message);
            }
        } else {
            MsiLog.log("MTLocationLoader iLocation is null");
        }
    }

    /**
     * Receives the LocateLifecycle once it is ready; stop destroys it only after this has run.
     */
    public static class LifecycleHolder implements LifecycleReadyListener {
        public LocateLifecycle lifecycle;

        @Override
        public void onLifecycleReady(@NonNull LocateLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }
    }
}
