/*
 * Listeners register with a passive flag in a concurrent map. requestLocation adds an active
 * listener and starts the providers once, and removeListener stops them when no active listener is
 * left. Fixes arrive from the providers on a private "master-locator" handler thread and pass
 * through onSystemLocation, which caches each fix before fanning it out. The proxy held in system
 * doubles as the running flag: non-null means updates are on.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * The master locator: one process-wide source over Android's GPS and network providers. Active listeners
 * keep the providers running; passive ones only receive what others asked for. Every fix goes into the
 * location cache (LocationUtils) and to all listeners.
 */
public class LocationManager {
    private final Context context;
    private final OkHttpClient client;
    private final String authKey;
    private final int from;
    /** listener -> true when passive */
    private final Map<MtLocationInfo.MtLocationInfoListener, Boolean> listeners = new ConcurrentHashMap<>();
    /**
     * Non-null exactly while provider updates run; it is set and cleared only under the instance
     * lock.
     */
    private LocationManagerProxy system;
    /**
     * Created on the first request and kept, so one thread serves every later start.
     */
    private Handler handler;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onSystemLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationManager(Context context, OkHttpClient client, String authKey, int from) {
        // Keeps the application context so no Activity is held, falling back to the given context
        // when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.client = client;
        this.authKey = authKey;
        this.from = from;
    }

    public Context getContext() {
        return context;
    }

    public String getAuthKey() {
        return authKey;
    }

    /**
     * Adding a listener again overwrites its passive flag. A passive add never starts the
     * providers.
     */
    public void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean passive) {
        if (listener != null) {
            listeners.put(listener, passive);
        }
    }

    public void removeListener(MtLocationInfo.MtLocationInfoListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            // Done under the lock, so the check for remaining active listeners and the stop cannot
            // interleave with requestLocation.
            listeners.remove(listener);
            // Example: with one active and one passive listener, removing the active one leaves
            // only TRUE values, so updates stop and the passive listener gets no more fixes.
            if (!listeners.containsValue(Boolean.FALSE)) {
                stopSystemUpdates();
            }
        }
    }

    /**
     * Adds an active listener and starts the GPS and network providers under the caller's privacy token.
     * Returns false when neither provider could be started (no permission, no provider enabled).
     */
    public synchronized boolean requestLocation(String token, long minTime, float minDistance,
                                                MtLocationInfo.MtLocationInfoListener listener) {
        addListener(listener, false);
        // When updates are already running, the new listener just joins; this call's token,
        // minTime and minDistance are not applied.
        if (system != null) {
            return true;
        }
        // A proxy is created on each attempt and kept only if some provider starts.
        LocationManagerProxy proxy = Privacy.createLocationManager(context, token);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("master-locator");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        boolean started = false;
        // GPS comes first, then network; each enabled provider is started on the same listener and
        // looper.
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            if (proxy.isProviderEnabled(provider)) {
                // Negative intervals are clamped to 0, and updates arrive on the handler thread's
                // looper.
                proxy.requestLocationUpdates(provider, Math.max(0, minTime), Math.max(0, minDistance),
                        systemListener, handler.getLooper());
                started = true;
            }
        }
        if (started) {
            system = proxy;
        } else {
            // The listener stays registered, so it still gets fixes if a later request starts the
            // providers.
            LogUtils.log("master locator: no location provider available for " + token);
        }
        return started;
    }

    /** The last fix of the process (from any engine), or null. */
    public MtLocation getLastLocation() {
        return LocationUtils.getLocationCache();
    }

    private synchronized void stopSystemUpdates() {
        if (system != null) {
            system.removeUpdates(systemListener);
            system = null;
        }
    }

    /** Wraps a system fix, caches it and hands it to every listener; listeners returning true are dropped. */
    public void onSystemLocation(Location location) {
        // A fix that fails LocationUtils.isValidLatLon is dropped before it reaches the cache or
        // any listener.
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }
        MtLocation mtLocation = new MtLocation(location);
        mtLocation.setStatusCode(0);
        // Any provider other than GPS is labelled "network".
        mtLocation.setFrom(android.location.LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? "gps" : "network");
        mtLocation.setSource(String.valueOf(from));
        mtLocation.setCoordinateType(0);
        // A fix without a time is stamped with the current time, so age checks such as a loader's
        // cacheValidTime measure from now instead of from zero.
        if (mtLocation.getTime() <= 0) {
            mtLocation.setTime(System.currentTimeMillis());
        }
        // Cached before the listeners run, so a listener that reads getLastLocation sees this fix.
        LocationUtils.updateLocationCache(mtLocation);
        // One info object, and so one receivedTime, is shared by all listeners of this fix.
        MtLocationInfo info = new MtLocationInfo(mtLocation);
        // The concurrent map allows listeners to be removed during iteration. A listener added
        // meanwhile may or may not get this fix.
        for (MtLocationInfo.MtLocationInfoListener l : listeners.keySet()) {
            boolean done = false;
            try {
                done = l.onLocationGot(info);
            } catch (RuntimeException e) {
                LogUtils.log(e);
            }
            if (done) {
                // If this removes the last active listener, provider updates stop here, but
                // listeners later in this loop still get the current fix.
                removeListener(l);
            }
        }
    }
}
