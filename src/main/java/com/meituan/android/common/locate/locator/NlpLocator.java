/*
 * Runs the platform network location provider as one locator source. Each fix has its coordinates
 * converted and its extras filled in, and then goes to a geo request, to the listeners and to the
 * locate controller as a point. getInstance creates a single shared instance lazily; its
 * constructor starts a named handler thread for callbacks and, when permission and the location
 * switch are on, seeds lastLocation from the system's cached network fix. start checks
 * isNlpEnabled, which also refreshes onlyFirstPoint, and then registers for updates;
 * onLocationChanged schedules stop after the first fix while onlyFirstPoint holds. lastLocation
 * backs getCachedLocation, and fallbackLocation is dispatched when handling a fix throws.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCache;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.LocateLog2;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.reporter.CollectSwitch;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.reporter.LocatorPreferences;
import com.meituan.android.common.locate.reporter.StrategyConfig;
import com.meituan.android.common.locate.util.CoordinateUtils2;
import com.meituan.android.common.locate.util.LocateExecutors;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtils;
import com.meituan.android.common.locate.util.TaskDispatcher;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.core.collect.CollectorManager;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;

public class NlpLocator extends BaseLocator implements LocationListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile NlpLocator instance;

    public Handler handler;

    public NamedHandlerThread handlerThread;

    public Context context;

    public LocationManagerProxy locationManager;

    public LocateController locateController;

    /**
     * The latest converted network fix, or the system's cached fix from the constructor;
     * getCachedLocation reads it.
     */
    public MtLocation lastLocation;

    /**
     * 为true时收到第一个点后即停止nlp定位
     */
    public boolean onlyFirstPoint = true;

    /**
     * 本次nlp启动的时间
     */
    public long startTime = 0;

    /**
     * 是否为本次nlp启动后的第一个点
     */
    public boolean firstNlp = true;

    /**
     * Prebuilt location whose extras hold step 1 and type 6; it is dispatched with code 7 when
     * onLocationChanged fails.
     */
    public Location fallbackLocation;

    public NlpLocator(Context ctx) {
        this.fallbackLocation = createDefaultLocation();
        context = ctx;

        locationManager = Privacy.createLocationManager(ContextProvider2.getContext(), "pt-c140c5921e4d3392");

        locateController = LocateController.getInstance();

        // The field is always null on a fresh instance, so each constructor creates and starts the
        // thread and builds the handler on its looper.
        if (handlerThread == null) {
            handlerThread = new NamedHandlerThread(
                    "on_nlp_location_changed");
        }
        if (!handlerThread.isAlive()) {
            handlerThread.start();
            if (handler == null) {
                handler = new Handler(handlerThread.getThreadLooper());
            }
        }
        if (PermissionUtils.hasLocationPermission(ctx) &&
                PermissionUtils.isLocationSwitchOn(ctx)) {
            try {
                // Lets getCachedLocation answer before any live update arrives; gpslat and gpslng
                // keep the raw coordinates before convertCoordinate rewrites them, and any
                // exception here leaves lastLocation null.
                MtLocation systemLocation = LocationCache.getInstance(ctx).getLastKnownLocation("network");
                if (systemLocation != null) {
                    systemLocation.setFrom("system_cache");
                    if (systemLocation.getExtras() == null) {
                        systemLocation.setExtras(new Bundle());
                    }
                    Bundle extras = systemLocation.getExtras();
                    extras.putString("from", "system_cache");
                    extras.putDouble("gpslat", systemLocation.getLatitude());
                    extras.putDouble("gpslng", systemLocation.getLongitude());
                    CoordinateUtils2.convertCoordinate(systemLocation,systemLocation.getLatitude(), systemLocation.getLongitude());
                    GeoRequester.getInstance().requestGeo(systemLocation, extras, ctx, false);
                    lastLocation = systemLocation;
                }
            } catch (Exception e) {
            }
        }
    }

    public static NlpLocator getInstance(Context appContext) {
        if (instance == null) {
            synchronized (Locator2.class) {
                // The second null check under the lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new NlpLocator(appContext);
                }
            }
        }
        return instance;
    }

    @Override
    public int start() {
        // Returns 6 whether or not updates were requested.
        boolean isNlpEnabled = isNlpEnabled();
        LocateLog2.log("NLPLocator start ENABLE_NLP_DEFAULT_STRATEGY isNlpEnabled: " + isNlpEnabled);
        if (isNlpEnabled) {
            // Reset on every start, so the next fix is tagged isfirstnlp and carries this start's
            // time as nlpstarttime.
            startTime = System.currentTimeMillis();
            firstNlp = true;
            requestNetworkLocation();
        }
        return 6;
    }

    @Override
    public void forceRequest() {

    }

    @Override
    public void stop() {
        try {
            LogUtils.log("NLPLocator 清空 handlerThread  Looper");
            // Only unregisters the listener; the handler thread keeps running, so a later start
            // can register on the same looper again.
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            LocateLog2.logLevel("NLPLocator  stop exception = " + e.getMessage(), 3);
        }
    }

    public final void requestNetworkLocation() {
        // The defaults are a 30000 ms minimum interval and a 0 m minimum distance when the
        // preferences lack these keys.
        long nlpMinTime = LocatorPreferences.getPreferences().getLong("nlpMinTime",30000);
        float nlpMinDistance = LocatorPreferences.getPreferences().getFloat("nlpMinDistance",0);
        LocateLog2.log("NLPLocator  start request nlpMinTime: " + nlpMinTime + " nlpMinDistance: " + nlpMinDistance);
        // When the network provider is off, nothing is registered, but start still returns 6.
        if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            LocateLog2.logLevel("NLPLocator  start request NETWORK_PROVIDER", 3);
            try {
                // Callbacks run on the shared LocateExecutors looper when shouldUseFakeMainThread
                // is true, and otherwise on the dedicated handler thread.
                locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, nlpMinTime, nlpMinDistance, this,
                        shouldUseFakeMainThread() ? LocateExecutors.getInstance().getLooper() : handler.getLooper());
            } catch (Exception e) {
                LocateLog2.logLevel("NLPLocator  start request NETWORK_PROVIDER exception = " + e.getMessage(), 3);
            }
        }
    }

    /**
     * Runs on TaskDispatcher and builds an NlpPoint: time, coordinates and accuracy come from
     * location, while the address text and poi come from loc. Nothing is added when
     * locateController is null.
     */
    public final void reportLocation(Location location, MtLocation loc) {
        if (locateController != null) {
            location = new MtLocation(location);
            String address = loc.getMtAddress() == null ? null : loc.getMtAddress().getAddressText();
            LocatePoint nlpPoint = new LocatePoint.NlpPoint(location.getTime(), location.getLatitude(),
                    location.getLongitude(), location.getAccuracy(), address);
            if (StrategyConfig.getInstance().enableAltitude) {
                // The rounded long is divided as an integer, so the result drops the fraction.
                // Example: 123.46 gives round(1234.6) = 1235, then 1235 / 10 = 123.
                nlpPoint.setAltitude(Math.round(location.getAltitude() * 10d) / 10);
            }
            String poi = extractPoi(loc.getExtras());
            if (!TextUtils.isEmpty(poi)) {
                nlpPoint.poi = poi;
            }
            locateController.addPoint(nlpPoint);
        }
    }

    /**
     * True when the thread or handler is missing, the thread has died, or the enableNlpThread
     * setting is off.
     */
    public final boolean shouldUseFakeMainThread(){
        boolean result = (handlerThread == null || handler == null || !handlerThread.isAlive() ||
                !LocateConfig.getInstance().enableNlpThread);

        LocateLog2.logLevel("NLPLocator useFakeMainThread: " + result, Log.VERBOSE);

        return result;
    }

    public final Location createDefaultLocation() {
        Location defaultLocation = new Location("nlpdefault");
        Bundle bundle = new Bundle();
        bundle.putInt("step", 1);
        bundle.putInt("type", 6);
        defaultLocation.setExtras(bundle);
        return defaultLocation;
    }

    public MtLocation getCachedLocation() {
        // Returns a new MtLocation built from lastLocation only when its coordinates are valid,
        // NLP is enabled and the fix is either under 120000 ms old or permission and the location
        // switch are both on; calling isNlpEnabled also refreshes onlyFirstPoint.
        if (lastLocation == null) {
            return null;
        }
        MtLocation cachedNlpLocation = new MtLocation(lastLocation);
        boolean isValidLocation = LocationUtils.isValidLatLon(cachedNlpLocation);
        boolean isInTime = System.currentTimeMillis() - cachedNlpLocation.getTime() < 120000;
        if (PermissionUtils.hasLocationPermission(context) &&
                PermissionUtils.isLocationSwitchOn(context)) {
            // With permission and the location switch on, the age check is skipped. Example: a fix
            // 200000 ms old is still returned.
            isInTime = true;
        }
        boolean isNlpEnabled = isNlpEnabled();

        if (isValidLocation && isInTime && isNlpEnabled) {
            LocateLog2.log("NLPLocator NLPLocator getCachedLocation: " + cachedNlpLocation.toString());
            return cachedNlpLocation;
        }

        LocateLog2.log("NLPLocator getCachedLocation isValidLocation: " + isValidLocation + " isInTime: " + isInTime + " isNlpEnabled: " + isNlpEnabled);
        return null;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Unregistering is posted to the executor, and this first fix is still handled below.
        if (onlyFirstPoint) {
            LocateExecutors.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
        }
        try {
            // When collection is on, the platform fix is tagged locationType nlp in its own extras
            // and passed to the collector before any provider check.
            if (location != null && CollectSwitch.getInstance(context).isNlpCollectEnabled()) {
                Bundle bundle;
                if (location.getExtras() == null) {
                    bundle = new Bundle();
                } else {
                    bundle = location.getExtras();
                }
                bundle.putString("locationType", "nlp");
                location.setExtras(bundle);
                CollectorManager.getInstance().onLocationChanged(location);
            }
            MtLocation loc = new MtLocation(location);
            LocateLog2.logLevel("NLPLocator receive new Location " + LocationUtils.isValidLatLon(loc), Log.VERBOSE);
            // Fixes from other providers are dropped after collection, so they never reach the geo
            // request, the dispatch or lastLocation.
            if (!android.location.LocationManager.NETWORK_PROVIDER.equals(loc.getProvider())) {
                LogUtils.log("NLPLocator location got provider is " + loc.getProvider());
                return;
            }
            // convertCoordinate rewrites loc's coordinates; the raw values are kept below as
            // gpslat and gpslng from the original location.
            CoordinateUtils2.convertCoordinate(loc,loc.getLatitude(), loc.getLongitude());
            loc.setProvider(loc.getProvider());
            loc.setStatusCode(0);
            // The time is replaced with the wall-clock receive time, which the 120000 ms age check
            // in getCachedLocation compares against.
            loc.setTime(System.currentTimeMillis());
            if (loc.getExtras() == null) {
                loc.setExtras(new Bundle());
            }

            loc.setFrom(android.location.LocationManager.NETWORK_PROVIDER);
            Bundle extras = loc.getExtras();
            extras.putString("locationType",
                        android.location.LocationManager.NETWORK_PROVIDER);
            extras.putString("from", android.location.LocationManager.NETWORK_PROVIDER);
            extras.putDouble("gpslat", location.getLatitude());
            extras.putDouble("gpslng", location.getLongitude());
            LogUtils.log("NLPLocator System nlp coordinates: " + extras.getDouble("gpslat") + " " + extras.getDouble("gpslng"));
            extras.putInt("step", 1);
            extras.putInt("type", 6);
            extras.putLong("time_got_location", System.currentTimeMillis());
            // Only the first fix after each start gets isfirstnlp.
            if (firstNlp) {
                firstNlp = false;
                extras.putInt("isfirstnlp", 1);
            }
            extras.putLong("nlpstarttime", startTime);
            GeoRequester.getInstance().requestGeo(loc, extras,
                        ContextProvider2.getContext(), false);
            LocateLog2.logLocation(loc, "NLPLocator ", null, Log.DEBUG);
            // Dispatch depends on the callback switch, but lastLocation and the controller point
            // are updated either way.
            if (CollectSwitch.getInstance(context).isNlpCallbackEnabled()) {
                dispatchLocation(loc);
            }
            lastLocation = loc;
            final MtLocation mtLocation = loc;
            // The controller point is built off this callback thread, through TaskDispatcher.
            TaskDispatcher.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    reportLocation(location, mtLocation);
                }
            });
        } catch (Exception e) {
            LocateLog2.logLevel("NLPLocator onLocationChanged:: Exception = " + e.getMessage(), 3);
            // Any exception while handling the fix dispatches fallbackLocation with code 7
            // instead.
            dispatchLocation(new MtLocation(fallbackLocation, 7));
        }
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * 判断是否启用nlp定位
     */
    public boolean isNlpEnabled() {
        // True only when the preference switch (default true), NLP permission and the enabled
        // network provider all hold. If the preferences are null, the switch counts as off but
        // onlyFirstPoint stays true, and every call rewrites onlyFirstPoint.
        SharedPreferences preferences = LocatorPreferences.getPreferences();

        boolean isHornOpen = preferences != null && preferences.getBoolean("enable_nlp_default_strategy", true);

        boolean isPermissionOpen = PermissionUtils.isNlpPermitted(context);

        boolean isProviderEnabled = locationManager != null && locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        onlyFirstPoint = preferences == null || preferences.getBoolean("enable_nlp_only_first_point_strategy", true);

        LocateLog2.logLevel("NLPLocator isHornOpen: " + isHornOpen + " isProviderEnabled: " + isProviderEnabled
                + " isHornOnlyFirstPointOpen: " + onlyFirstPoint, 1);
        return isHornOpen && isPermissionOpen && isProviderEnabled;
    }

}
