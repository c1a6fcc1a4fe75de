/*
 * Wraps the Android network location provider as a shared locator. It registers for updates on its
 * own handler thread, filters each fix and forwards it to the listener set by DeviceLocator under
 * the network provider name. The inherited isRunning flag stops onStart from registering twice and
 * stops onStop from unregistering when nothing is registered.
 */
package com.sankuai.meituan.location.core.locator;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;

public class NLPLocator extends AbstractLocator implements android.location.LocationListener {
    public static volatile NLPLocator instance;
    public NamedHandlerThread mInnerThread;
    public Handler mInnerHandler;
    public LocationManagerProxy locationManager;


    public static NLPLocator getInstance() {
        if (instance == null) {
            synchronized (NLPLocator.class) {
                if (instance == null) {
                    instance = new NLPLocator();
                }
            }
        }
        return instance;
    }

    /**
     * The handler is created only in the branch that starts the thread, using that thread's
     * Looper, so network callbacks run there rather than on the caller's thread.
     */
    public NLPLocator() {
        locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
        if (null == mInnerThread) {
            mInnerThread = new NamedHandlerThread("on_nlp_location_changed");
        }
        if (!mInnerThread.isAlive()) {
            mInnerThread.start();
            if (null == mInnerHandler) {
                mInnerHandler = new Handler(mInnerThread.getLooper());
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LocateLog.log(Log.DEBUG, "NLPLocator onLocationChanged");
        // Fixes with a NaN latitude or longitude are dropped. The timestamp passed on is the
        // current wall-clock time, not the fix's own time, and the provider name goes through
        // LocationUtils.getUTF8Str.
        if (location != null && !Double.isNaN(location.getLatitude()) && !Double.isNaN(location.getLongitude())) {
            if (locationListener != null) {
                // A listener failure is reported rather than thrown back into the LocationManager
                // callback.
                try {
                    locationListener.onLocationChanged(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), location.getSpeed(),
                            System.currentTimeMillis(), location.getBearing(), LocationUtils.getUTF8Str(LocationManager.NETWORK_PROVIDER));
                } catch (Throwable e) {
                    LocateLog.reportException(getClass().getName(), e);
                }
            }
        }

    }

    @Override
    public int onStart() {
        if (!isRunning) {
            // If the network provider is disabled, nothing is registered and isRunning stays
            // false, so a later onStart tries again; the NLP type code is returned either way.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                try {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, DeviceLocator.nativeGetMinNlpTime(), DeviceLocator.nativeGetMinNlpDistance(), this, mInnerHandler.getLooper());
                    // Set only after the request succeeds, so a registration that throws leaves
                    // the locator startable.
                    isRunning = true;
                } catch (Throwable e) {
                    LocateLog.log(Log.DEBUG, "NLPLocator onStart" + e.getLocalizedMessage(), true);
                    LocateLog.reportException(getClass().getName(), e);
                }
            }
        }

        return LocatorType.NLP.getType();
    }

    @Override
    public void onStop() {
        if (!isRunning) return;
        LocateLog.log(Log.DEBUG, "NLPLocator onStop");
        try {
            if (null != locationManager) {
                locationManager.removeUpdates(this);
            }
            // If removeUpdates throws, isRunning stays true and the next onStop tries the removal
            // again.
            isRunning = false;
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
