/*
 * onStartLoading either posts a fresh cached fix, or registers the listener with the master
 * locator and arms the timeout. The listener only posts each fix to this loader's handler, where
 * onFix either holds a network fix or passes it to finish. finish records the result, cancels the
 * timeout and, outside the continuous modes, unregisters. onStopLoading clears the listener, both
 * timers and any held fix.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoaderParams;
import com.meituan.android.common.locate.LocationManager;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.strategy.LocateMode;

/**
 * A location request on the master locator. Normal mode delivers one result (a cached fix younger than
 * cacheValidTime, else the next fix, else a failure after locationTimeout) and stops; the instant modes
 * keep delivering fixes until stopped. Network fixes are held back for gpsFixFirstWait ms in favour of GPS.
 * Results arrive on the given looper (main looper when none).
 */
public class MtLocationLoader extends Loader<MtLocation> {
    /** statusCode of a request that got no fix in time */
    public static final int STATUS_TIMEOUT = 1;

    private final LocationManager master;
    private final String token;
    private final LocateMode mode;
    private final LoaderParams params;
    private final Handler handler;
    /**
     * Whether a result was delivered since the last start. Once true, waiting for GPS ends, and
     * outside the continuous modes further fixes are ignored.
     */
    private boolean gotResult;
    private long startTime;
    /**
     * The newest network fix held while waiting for GPS, or null when nothing is held.
     */
    private MtLocation pending;

    private final MtLocationInfo.MtLocationInfoListener listener = new MtLocationInfo.MtLocationInfoListener() {
        @Override
        public boolean onLocationGot(final MtLocationInfo info) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFix(info.location);
                }
            });
            // Always false, so the master locator never drops this listener; it is removed only in
            // finish and onStopLoading.
            return false;
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!gotResult && isStarted()) {
                MtLocation failed = new MtLocation("", STATUS_TIMEOUT);
                failed.setFrom("timeout");
                finish(failed);
            }
        }
    };

    private final Runnable releasePending = new Runnable() {
        @Override
        public void run() {
            // Does nothing if a delivered fix already cleared pending or the loader has stopped.
            if (pending != null && isStarted()) {
                MtLocation p = pending;
                pending = null;
                finish(p);
            }
        }
    };

    public MtLocationLoader(Context context, LocationManager master, String token, LocateMode mode,
                            LoaderParams params, Looper looper) {
        super(context);
        this.master = master;
        this.token = token;
        // A missing mode falls back to normal and missing params to an empty set, so every setting
        // takes its getLong default: cacheValidTime 0 turns the cache off, gpsFixFirstWait 0 turns
        // holding off, and locationTimeout is 60000.
        this.mode = mode == null ? LocateMode.normal : mode;
        this.params = params == null ? new LoaderParamsImpl() : params;
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    protected void onStartLoading() {
        LoadAction.hasStartLoading = true;
        gotResult = false;
        pending = null;
        startTime = System.currentTimeMillis();
        if (!mode.isContinuous()) {
            // Example: cacheValidTime 30000 with a fix 10000 ms old delivers a copy without
            // touching the providers, while a fix 40000 ms old goes on to a request.
            long cacheValid = LoaderParamsImpl.getLong(params, "cacheValidTime", 0);
            MtLocation cached = master.getLastLocation();
            if (cached != null && cacheValid > 0 && System.currentTimeMillis() - cached.getTime() <= cacheValid) {
                final MtLocation copy = new MtLocation(cached);
                // Posted rather than delivered here, so this result arrives on the handler's
                // looper like all others.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(copy);
                    }
                });
                return;
            }
        }
        boolean started = master.requestLocation(token, LoaderParamsImpl.getLong(params, "gpsMinTime", 1000),
                LoaderParamsImpl.getLong(params, "gpsMinDistance", 0), listener);
        // With no provider running, the failure is reported at once instead of after the timeout.
        long wait = started ? Math.max(1, LoaderParamsImpl.getLong(params, "locationTimeout", 60000)) : 0;
        // With providers running and locationTimeout set to 0 or below, wait becomes 1, so the
        // failure fires almost at once unless a fix comes first.
        handler.postDelayed(timeout, wait);
    }

    @Override
    protected void onStopLoading() {
        // If this was the last active listener, the master locator also stops its providers.
        master.removeListener(listener);
        handler.removeCallbacks(timeout);
        handler.removeCallbacks(releasePending);
        pending = null;
    }

    private void onFix(MtLocation location) {
        // Ignores fixes after a stop, and any fix after the single result of a non-continuous
        // mode.
        if (!isStarted() || location == null || (gotResult && !mode.isContinuous())) {
            return;
        }
        // Example: gpsFixFirstWait 3000 with a start at t=0. A network fix at t=1000 is held with
        // left 2000. A GPS fix at t=1500 would be delivered and drop the held fix; otherwise, at
        // t=3000, the newest held network fix is delivered.
        long wait = LoaderParamsImpl.getLong(params, "gpsFixFirstWait", 0);
        long left = startTime + wait - System.currentTimeMillis();
        if (!gotResult && !"gps".equals(location.getFrom()) && left > 0) {
            if (pending == null) {
                // Posted only for the first held fix, so newer network fixes replace pending
                // without moving the deadline.
                handler.postDelayed(releasePending, left);
            }
            pending = location;
            return;
        }
        // A deliverable fix cancels the release and drops any held fix.
        handler.removeCallbacks(releasePending);
        pending = null;
        // Each result is a fresh copy, so the object shared with the master locator's other
        // listeners is not handed on.
        finish(new MtLocation(location));
    }

    private void finish(MtLocation result) {
        gotResult = true;
        handler.removeCallbacks(timeout);
        if (!mode.isContinuous()) {
            // The continuous modes keep the listener and go on delivering every fix.
            master.removeListener(listener);
        }
        deliverResult(result);
    }
}
