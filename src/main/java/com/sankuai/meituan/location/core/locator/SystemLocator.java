/*
 * Wraps the system location manager as a singleton GPS locator. onStart registers for GPS updates,
 * the system then calls onLocationChanged on a private handler thread, and each usable fix is
 * forwarded as numbers to the listener kept by AbstractLocator. onStop removes the registration,
 * and isRunning records whether one is active, so repeated starts or stops do nothing. The update
 * interval and distance come from the native engine when NativeChecker.check returns true, and
 * from the defaults below otherwise.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;

/**
 * Requests GPS fixes from the system location manager (through the privacy proxy) and delivers
 * them, with provider name "mars", on its own handler thread.
 */
public class SystemLocator extends AbstractLocator implements android.location.LocationListener {
    public static final String PROVIDER_NAME = "mars";
    /**
     * Interval in milliseconds used when the native check fails; the 0 below means no minimum
     * distance between updates.
     */
    public static final long DEFAULT_MIN_TIME = 1000L;
    public static final float DEFAULT_MIN_DISTANCE = 0f;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile SystemLocator instance;
    public NamedHandlerThread mInnerThread;
    public Handler mInnerHandler;
    public LocationManagerProxy locationManager;

    public static SystemLocator getInstance() {
        if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new SystemLocator();
                }
            }
        }
        return instance;
    }

    /**
     * Each instance starts its own looper thread; its looper is later handed to
     * requestLocationUpdates so callbacks run there, not on the caller's thread.
     */
    public SystemLocator() {
        locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
        mInnerThread = new NamedHandlerThread("on_gps_location_changed");
        mInnerThread.start();
        mInnerHandler = new Handler(mInnerThread.getLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        LocateLog.log(Log.DEBUG, "SystemLocator onLocationChanged");
        // Null or NaN fixes are dropped silently, so listeners only ever see numeric coordinates.
        if (location == null || Double.isNaN(location.getLatitude()) || Double.isNaN(location.getLongitude())) {
            return;
        }
        // Read once into a local so a concurrent setListener(null) between the check and the call
        // cannot cause a null dereference.
        LocationListener listener = locationListener;
        if (listener == null) {
            return;
        }
        // Accuracy, speed and bearing are floats widened to double; a listener failure is reported
        // and swallowed so it never escapes into the system callback.
        try {
            listener.onLocationChanged(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(),
                    location.getSpeed(), location.getTime(), location.getBearing(), LocationUtils.getUTF8Str(PROVIDER_NAME));
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /** Requests GPS updates once while not running and the GPS provider is enabled; returns the GPS type code. */
    @Override
    public int onStart() {
        // The isRunning guard keeps a second start from registering this listener twice; with GPS
        // disabled nothing is requested and isRunning stays false, so a later start tries again.
        if (!isRunning && locationManager != null) {
            try {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    boolean engine = NativeChecker.check("SystemLocator#onStart");
                    long minTime = engine ? DeviceLocator.nativeGetMinGPSTime() : DEFAULT_MIN_TIME;
                    float minDistance = engine ? DeviceLocator.nativeGetMinGPSDistance() : DEFAULT_MIN_DISTANCE;
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this, mInnerHandler.getLooper());
                    // Set only after the request returned, so a throwing request leaves the
                    // locator stopped.
                    isRunning = true;
                }
            } catch (Throwable e) {
                LocateLog.log(Log.DEBUG, "SystemLocator onStart " + e.getLocalizedMessage(), true);
                LocateLog.reportException(getClass().getName(), e);
            }
        }
        // Returned whether or not updates were requested, so the recorded type is GPS even when
        // the provider is off.
        return LocatorType.GPS.getType();
    }

    @Override
    public void onStop() {
        // A stop before any successful start, or a second stop, does nothing.
        if (!isRunning) {
            return;
        }
        LocateLog.log(Log.DEBUG, "SystemLocator onStop");
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            // Left true when removeUpdates throws, so a later stop tries the removal again.
            isRunning = false;
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /**
     * Provider status and enable changes are ignored; only fixes reach the listener.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
