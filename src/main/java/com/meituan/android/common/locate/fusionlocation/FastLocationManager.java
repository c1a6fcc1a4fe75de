/*
 * Gathers quick location fixes from several sources and picks one to hand to listeners. The
 * sources are the system's last known GPS and network fixes, the holder's cached fix, and fixes
 * pushed in through submitLocation. Each fix becomes a FusionPoint that is funnelled onto one
 * handler thread into dispatchResult. dispatchResult keeps the latest point per source type, has
 * SingleFusionRankerManager rank all of them, stores the winner in resultLocation, and notifies
 * listeners when the triggering point is fresh and accurate enough. attach must supply a context
 * before init builds the location manager and handler thread; refresh then runs init followed by
 * reset, which restarts the per-source timings and the cache lookups.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationHolder;
import com.meituan.android.common.locate.fusionlocation.bean.FusionPoint;
import com.meituan.android.common.locate.locator.FusionLocator;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.CoordinateUtils2;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.LocationManagerProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Used as a process-wide singleton through getInstance; the listener list and dispatch logic are
 * only touched from the handler thread on the paths shown here.
 */
public class FastLocationManager {

    /**
     * Caller-supplied start stamp from addListener, read against SystemClock.elapsedRealtime(); 0
     * means none was given and makes firstTimeLoader record -2.
     */
    public long startTimeMs;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source type codes; they key pendingResults, so each source holds at most one pending point,
     * and getPointKind maps them to point kinds.
     */
    private static final int SYSTEM_CACHE_GPS = 6;
    private static final int SYSTEM_CACHE_NLP = 7;
    private static final int MT_CACHE = 1;
    private static final int MASTER_GPS = 2;
    private static final int MASTER_GEARS = 3;
    private static final int MASTER_NLP = 4;
    private static final int FAST_GEARS = 5;
    /**
     * One shared map handed to every listener callback; notifyListener overwrites its timing keys
     * before each call, so listeners see the same instance each time.
     */
    public Map<String, String> extras = new HashMap<>();
    /**
     * Per-source timings: -1 before anything happens, ms since startTime on an accepted fix, or
     * the negated validate code (e.g. -3 for bad accuracy) on a rejected one.
     */
    public volatile AtomicLong fastGearsTime = new AtomicLong(-1);
    public volatile AtomicLong masterNlpTime = new AtomicLong(-1);
    public volatile AtomicLong masterGearsTime = new AtomicLong(-1);
    public volatile AtomicLong masterGpsTime = new AtomicLong(-1);
    public volatile AtomicLong fromCacheTime = new AtomicLong(-1);
    public volatile AtomicLong fromMtCacheTime = new AtomicLong(-1);
    public volatile AtomicLong lastNlpTime = new AtomicLong(-1);
    public volatile AtomicLong lastGpsTime = new AtomicLong(-1);
    public volatile AtomicLong firstTime = new AtomicLong(-1);
    public volatile AtomicLong firstTimeLoader = new AtomicLong(-1);
    public volatile AtomicLong fusionTime = new AtomicLong(-1);
    public volatile AtomicLong initTime = new AtomicLong(-1);
    /**
     * Set when ranking yields no usable location; errorLocationType keeps the source type whose
     * dispatch caused it.
     */
    public volatile AtomicBoolean errorLocation = new AtomicBoolean();
    public volatile AtomicInteger errorLocationType = new AtomicInteger(-1);

    /**
     * elapsedRealtime of the last notify; addListenerNow replays resultLocation to new listeners
     * only within 100 ms of it.
     */
    public volatile AtomicLong lastAcceptTime = new AtomicLong();
    /**
     * elapsedRealtime when reset last ran; the base of every timing above and of refresh's 1000 ms
     * throttle.
     */
    public volatile AtomicLong startTime = new AtomicLong();

    /**
     * Latest point per source type; reset does not clear it, so points from earlier rounds stay
     * candidates for ranking.
     */
    public ConcurrentHashMap<Integer, FusionPoint> pendingResults =
            new ConcurrentHashMap<>();

    public List<LocationListener2> listeners = new ArrayList<>();
    /**
     * Last ranked winner, possibly a converted copy; getLocation returns it and it is null until a
     * ranking succeeds.
     */
    public volatile MtLocation resultLocation;
    public static volatile FastLocationManager instance;
    public Context context;
    public FusionLocator fusionLocator;
    public MtLocationHolder mtLocationProvider;
    /**
     * Created by init; while null, the submit, add, remove and cache-task paths do nothing.
     */
    public volatile Handler handler;
    public LocationManagerProxy locationManager;
    /**
     * Once checkAndRecord accepts an MT_CACHE fix, dispatchResult still stores new points but
     * skips ranking and notifying until reset clears this.
     */
    public volatile AtomicBoolean fromCache = new AtomicBoolean();

    /**
     * The extras map passed in is the shared extras field, refreshed with timings just before each
     * call.
     */
    public interface LocationListener2 {
        public void onLocation(MtLocation loc, Map<String, String> extras);
    }

    /**
     * Runs on its own thread started by reset and posts its result to the handler with isNewPoint
     * false, so the ranker gets no new point and acceptance uses the cache limits.
     */
    public Runnable gpsCacheTask = new Runnable() {
        @Override
        public void run() {
            if (locationManager == null) {
                return;
            }
            Location location;

            // Any exception here, such as a SecurityException without location permission, is
            // treated as having no fix.
            try {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                location = null;
            }
            if (null == location) {
                return;
            }

            MtLocation mtLocation = new MtLocation(location);
            final int isValid = validate(mtLocation);
            if (isValid != 0) {
                // Stores the negated validate code, e.g. a fix at 0,0 gives -2.
                lastGpsTime.set(-isValid);
                return;
            }
            mtLocation.setFrom("system_cache");
            lastGpsTime.set(SystemClock.elapsedRealtime() - startTime.get());
            final FusionPoint mtGpsPoint =
                    new FusionPoint(
                            mtLocation,
                            FusionPoint.PointKind.SYS_CACHE,
                            mtLocation.getFrom(),
                            "fast");
            if (handler == null) {
                return;
            }
            // Dispatch is posted so that ranking and listener calls run on the handler thread, not
            // this worker thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(SYSTEM_CACHE_GPS,
                                   mtGpsPoint,
                                   false);
                }
            });
        }
    };
    /**
     * Same flow as gpsCacheTask but for the network provider, recording lastNlpTime and using
     * source type SYSTEM_CACHE_NLP.
     */
    public Runnable nlpCacheTask = new Runnable() {
        @Override
        public void run() {
            if (locationManager == null) {
                return;
            }
            Location location;
            try {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                location = null;
            }

            if (null == location) {
                return;
            }

            MtLocation mtLocation = new MtLocation(location);
            final int isValid = validate(mtLocation);
            if (isValid != 0) {
                lastNlpTime.set(-isValid);
                return;
            }
            mtLocation.setFrom("system_cache");
            lastNlpTime.set(SystemClock.elapsedRealtime() - startTime.get());
            final FusionPoint mtNlpPoint =
                    new FusionPoint(
                            mtLocation,
                            FusionPoint.PointKind.SYS_CACHE,
                            mtLocation.getFrom(),
                            "fast");
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(SYSTEM_CACHE_NLP,
                                   mtNlpPoint,
                                   false);
                }
            });
        }
    };
    /**
     * Set on the first non-null fetch and never cleared, so mtCacheTask reads the holder only
     * until it once gets a fix.
     */
    public MtLocation mtCacheLocation;
    public Runnable mtCacheTask = new Runnable() {
        @Override
        public void run() {
            if (null == mtCacheLocation && mtLocationProvider != null) {
                MtLocation mtLocation = mtLocationProvider.getLastMtLocation();
                if (mtLocation == null) {
                    return;
                }
                mtLocation.setFrom("mt_cache");
                mtCacheLocation = mtLocation;

                // Unlike the system cache tasks, this fix is not passed through validate.
                fromMtCacheTime.set(SystemClock.elapsedRealtime() - startTime.get());
                final FusionPoint mtCachePoint =
                        new FusionPoint(
                                mtLocation,
                                FusionPoint.PointKind.SDK_CACHE,
                                mtLocation.getFrom(),
                                "fast");
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dispatched directly rather than through checkAndRecord, so this path
                        // never sets fromCache.
                        dispatchResult(MT_CACHE,
                                       mtCachePoint,
                                       false);
                    }
                });
            }
        }
    };

    public FastLocationManager() {
        // When a patch redirect is registered for this method, the call is forwarded through
        // PatchProxy and the body below is skipped; every method here begins with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13865789)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13865789);
            return;
        }
    }

    public static FastLocationManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6127770)) {
            return (FastLocationManager)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6127770);
        }
        // Double-checked locking; instance is volatile so the second thread sees the fully built
        // object.
        if (instance == null) {
            synchronized (FastLocationManager.class) {
                if (instance == null) {
                    instance = new FastLocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before init and reset, since the location manager, LocateConfig and FusionLocator
     * are all built from this context.
     */
    public void attach(Context context, MtLocationHolder provider) {
        this.context = context;
        this.mtLocationProvider = provider;
    }

    /**
     * Idempotent: the manager and handler thread are created only when still null.
     */
    public final void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 511819)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 511819);
            return;
        }
        if (locationManager == null) {
            locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        }

        if(handler == null) {
            // 串行化处理
            NamedHandlerThread thread = new NamedHandlerThread("fast_" + "location_manager");
            thread.start();
            // Every posted task, including dispatchResult, runs in order on this one thread.
            handler = new Handler(thread.getThreadLooper());
        }
    }

    /**
     * Fills outExtras with the current timings when given; the result may be null or come from an
     * earlier round.
     */
    public MtLocation getLocation(Map<String, String> outExtras) {
        if (PatchProxy.isSupport(new Object[]{outExtras}, this, changeQuickRedirect, 30163)) {
            return (MtLocation)PatchProxy.accessDispatch(new Object[]{outExtras}, this, changeQuickRedirect, 30163);
        }
        if (outExtras != null) {
            fillTimeConsuming(outExtras);
        }
        return resultLocation;
    }

    /**
     * Pushes a fix from an outside source; type selects the timing slot, the point kind and the
     * pendingResults key, and the point is ranked as new.
     */
    public void submitLocation(final MtLocation loc, final int type) {
        if (PatchProxy.isSupport(new Object[]{loc, Integer.valueOf(type)}, this, changeQuickRedirect, 7096312)) {
            PatchProxy.accessDispatch(new Object[]{loc, Integer.valueOf(type)}, this, changeQuickRedirect, 7096312);
            return;
        }
        if (handler == null || loc == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The copy is made when the task runs, so the provider and from edits in
                // checkAndRecord do not touch the caller's object.
                final MtLocation copyLoc = new MtLocation(loc);
                if (!checkAndRecord(copyLoc, type)) {
                    return;
                }
                final FusionPoint mmsPoint;
                mmsPoint = new FusionPoint(
                        copyLoc,
                        getPointKind(type),
                        copyLoc.getFrom(),
                        "");
                dispatchResult(type,
                               mmsPoint,
                               true);

            }
        });
    }

    /**
     * Runs at once when called on the handler thread; otherwise it is posted so the list is only
     * changed on that thread.
     */
    public void removeListener(final LocationListener2 listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 15115815)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 15115815);
            return;
        }
        if (handler == null) {
            return;
        }
        if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
            removeListenerNow(listener);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeListenerNow(listener);
            }
        });
    }

    /**
     * startTimeMs is recorded even if the handler is not ready yet, but the listener is then
     * dropped.
     */
    public void addListener(final LocationListener2 listener, long startTime) {
        if (PatchProxy.isSupport(new Object[]{listener, startTime}, this, changeQuickRedirect, 4373328)) {
            PatchProxy.accessDispatch(new Object[]{listener, startTime}, this, changeQuickRedirect, 4373328);
            return;
        }
        this.startTimeMs = startTime;
        if (handler == null) {
            return;
        }
        if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
            addListenerNow(listener);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                addListenerNow(listener);
            }
        });
    }

    /**
     * Duplicates are ignored. If a result was accepted less than 100 ms ago, the new listener gets
     * resultLocation at once. For example, accepted at 5000 and added at 5060 gives 60 < 100, so
     * it replays.
     */
    public final void addListenerNow(LocationListener2 listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 8015031)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 8015031);
            return;
        }
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }

        MtLocation loc = resultLocation;
        if (SystemClock.elapsedRealtime() - lastAcceptTime.get() < 100 && loc != null) {
            // Notified before being added, so this replay cannot reach the listener twice.
            notifyListener(listener, loc);
        }
        listeners.add(listener);
    }

    /**
     * Starts a new round: clears flags and timings, moves startTime, and launches the three cache
     * lookups. pendingResults, resultLocation, mtCacheLocation, lastAcceptTime and initTime are
     * kept.
     */
    public final void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14110232)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14110232);
            return;
        }
        errorLocation.set(false);
        errorLocationType.set(-1);
        firstTimeLoader.set(-1);
        fastGearsTime.set(-1);
        masterNlpTime.set(-1);
        masterGearsTime.set(-1);
        masterGpsTime.set(-1);
        fromCacheTime.set(-1);
        fromMtCacheTime.set(-1);
        lastNlpTime.set(-1);
        lastGpsTime.set(-1);
        firstTime.set(-1);
        fusionTime.set(-1);
        fromCache.set(false);

        // Set before the threads start so their timings measure from this new base.
        startTime.set(SystemClock.elapsedRealtime());
        ThreadCenter.newThread(gpsCacheTask, "get_system_last_gps_loc_thread").start();
        ThreadCenter.newThread(nlpCacheTask, "get_system_last_nlp_loc_thread").start();
        ThreadCenter.newThread(mtCacheTask, "get_cached_location_loc_thread").start();

        // The FusionLocator is built once and started again on every reset while the config
        // enables it.
        if (LocateConfig.getInstance(context).isFusionLocatorEnabled()) {
            if (fusionLocator == null) {
                fusionLocator = new FusionLocator(context);
            }
            fusionLocator.start();
        }
    }

    /**
     * Throttled: a call within 1000 ms of the last reset does nothing. For example, reset at 10000
     * and refresh at 10800 gives 800 ≤ 1000, so it is ignored.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9276567)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9276567);
            return;
        }
        if ((SystemClock.elapsedRealtime() - startTime.get() <= 1000)) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        init();
        if (handler != null) {
            if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
                reset();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }
                });
            }
        }
        // Covers init plus reset when already on the handler thread; otherwise reset is only
        // posted and not counted.
        initTime.set(SystemClock.elapsedRealtime() - start);
    }

    /**
     * Called only on the handler thread in the code shown; isNewPoint is true for submitted fixes
     * and false for cache lookups.
     */
    public final void dispatchResult(int type, FusionPoint currentPoint, boolean isNewPoint) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), currentPoint, new Byte(isNewPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11963189)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), currentPoint, new Byte(isNewPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11963189);
            return;
        }
        long startRank = System.currentTimeMillis();
        // Stored before the fromCache check, so later points remain candidates once ranking
        // resumes after reset.
        pendingResults.put(type, currentPoint);
        if (fromCache.get()) {
            return;
        }
        ConcurrentHashMap<String, String> fusionInfo = new ConcurrentHashMap<>();
        fusionInfo.put("invokeTs", String.valueOf(startRank));
        fusionInfo.put("refreshInvoke", String.valueOf(isNewPoint));
        List<FusionPoint> pendingPoints = new ArrayList<>(pendingResults.values());
        // Only a submitted point is passed as the new point; every pending point, the current one
        // included, is ranked as a candidate.
        FusionPoint rankedPoint = SingleFusionRankerManager.getInstance().rankCandidates(
                isNewPoint ? currentPoint : null,
                pendingPoints,
                startRank,
                fusionInfo);
        setSelectionBabel(rankedPoint, fusionInfo, startRank);
        // Logs the failure and returns, leaving the previous resultLocation and the listeners
        // untouched.
        if (rankedPoint == null || rankedPoint.location == null) {
            errorLocation.set(true);
            errorLocationType.set(type);
            LocateLogger.getInstance().log(fusionInfo, "QUICK-POSITION");
            return;
        }
        final MtLocation fused = rankedPoint.location;
        // For coordinate type 0, a converted copy becomes the result, and the unconverted lat/lng
        // are kept in its extras as gpslat and gpslng; the pending point itself is not changed.
        if (fused.getCoordinateType() == 0) {
            MtLocation realTimeLocation = new MtLocation(rankedPoint.location);
            CoordinateUtils2.convertCoordinate(realTimeLocation, realTimeLocation.getLatitude(), realTimeLocation.getLongitude());
            Bundle extras = realTimeLocation.getExtras();
            if (extras == null) {
                realTimeLocation.setExtras(new Bundle());
                extras = realTimeLocation.getExtras();
            }
            extras.putDouble("gpslat", rankedPoint.location.getLatitude());
            extras.putDouble("gpslng", rankedPoint.location.getLongitude());
            resultLocation = realTimeLocation;
        } else {
            resultLocation = rankedPoint.location;
        }
        // Acceptance is judged on the triggering point, and listeners receive that point's
        // location rather than resultLocation.
        boolean acceptable = isAcceptable(currentPoint, isNewPoint, fusionInfo);
        if (acceptable) {
            fusionInfo.put("allow", String.valueOf(true));
            fusionTime.set(SystemClock.elapsedRealtime() - startTime.get());
            notifyListeners(currentPoint.location);
            lastAcceptTime.set(SystemClock.elapsedRealtime());
        } else {
            fusionInfo.put("allow", String.valueOf(false));
        }
        // firstTime records the first successful ranking of the round, whether or not it was
        // accepted.
        if (firstTime.get() == -1) {
            firstTime.set(SystemClock.elapsedRealtime() - startTime.get());
        }
        if (firstTimeLoader.get() == -1) {
            // With startTimeMs 0 this records -2; otherwise it is the ms elapsed since the
            // caller's stamp.
            firstTimeLoader.set(startTimeMs == 0 ? -2 : SystemClock.elapsedRealtime() - startTimeMs);
        }
        LocateLogger.getInstance().log(fusionInfo, "QUICK-POSITION");
    }

    /**
     * Iterates a snapshot so a listener that adds or removes listeners on this thread during its
     * callback does not break the loop.
     */
    public final void notifyListeners(MtLocation resultLocation) {
        if (PatchProxy.isSupport(new Object[]{resultLocation}, this, changeQuickRedirect, 13188162)) {
            PatchProxy.accessDispatch(new Object[]{resultLocation}, this, changeQuickRedirect, 13188162);
            return;
        }
        List<LocationListener2> snapshot = new ArrayList<>(listeners);
        for (int i = 0; i < snapshot.size(); i++) {
            notifyListener(snapshot.get(i), resultLocation);
        }
    }

    /**
     * Removing an absent listener is a no-op.
     */
    public final void removeListenerNow(final LocationListener2 listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 11147613)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 11147613);
            return;
        }
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    public final void notifyListener(final LocationListener2 listener, final MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{listener, mtLocation}, this, changeQuickRedirect, 12645751)) {
            PatchProxy.accessDispatch(new Object[]{listener, mtLocation}, this, changeQuickRedirect, 12645751);
            return;
        }
        if (listener == null) {
            return;
        }
        // Refreshes the shared extras before each listener, and fusionTime_out is the ms from
        // startTime to this call.
        fillTimeConsuming(extras);
        extras.put("fusionTime_out", String.valueOf(SystemClock.elapsedRealtime() - startTime.get()));
        listener.onLocation(mtLocation, extras);
    }

    /**
     * Adds a JSON summary of the winner (location fields plus kind, score, score detail and coord)
     * under "selection". A null from LogUtils.toJson adds nothing, and if put throws, the part
     * already built is still stored.
     */
    public final void setSelectionBabel(FusionPoint rankedPoint, ConcurrentHashMap<String, String> outInfo, long startRank) {
        if (PatchProxy.isSupport(new Object[]{rankedPoint, outInfo, startRank}, this, changeQuickRedirect, 2710938)) {
            PatchProxy.accessDispatch(new Object[]{rankedPoint, outInfo, startRank}, this, changeQuickRedirect, 2710938);
            return;
        }
        if (rankedPoint == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj = LogUtils.toJson(rankedPoint.location, startRank);
            if (obj != null) {
                obj.put("pkind", rankedPoint.getKind());
                obj.put("score", rankedPoint.getScore());
                obj.put("scoreDetail", rankedPoint.getScoreDetail());
                obj.put("coord", rankedPoint.getCoord());
            }
        } catch (Exception e) {
            LogUtils.log("FastLocationManager::setSelectionBabel: " + e.getMessage());
        }
        if (obj != null) {
            outInfo.put("selection", obj.toString());
        }
    }

    /**
     * Both limits are inclusive. Age is wall-clock now minus the fix time, so a fix stamped 4000
     * ms ago passes only if 4000 is at or below the configured max age, and its accuracy is also
     * at or below the max accuracy.
     */
    public final boolean isAcceptable(FusionPoint point, boolean isNewPoint, ConcurrentHashMap<String, String> outInfo) {
        if (PatchProxy.isSupport(new Object[]{point, new Byte(isNewPoint ? (byte) 1 : (byte) 0), outInfo}, this, changeQuickRedirect, 15207100)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{point, new Byte(isNewPoint ? (byte) 1 : (byte) 0), outInfo}, this, changeQuickRedirect, 15207100);
        }
        if (point == null || point.location == null) {
            return false;
        }
        long realTimeDis = System.currentTimeMillis() - point.location.getTime();
        float curDis = point.location.getAccuracy();
        // Newly submitted points use the new-point limits, and cache points use the cache limits.
        if (isNewPoint) {
            return realTimeDis <= LocateConfig.getInstance(context).getNewPointMaxAge() && curDis <= LocateConfig.getInstance(
                    context).getNewPointMaxAccuracy();
        } else {
            return realTimeDis <= LocateConfig.getInstance(context).getCachePointMaxAge() && curDis <= LocateConfig.getInstance(
                    context).getCachePointMaxAccuracy();
        }
    }

    /**
     * Any type not listed, including codes outside 1–7, falls back to LAST_POINTS.
     */
    public final FusionPoint.PointKind getPointKind(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 15850690)) {
            return (FusionPoint.PointKind)PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 15850690);
        }
        if (Arrays.asList(MASTER_GPS, MASTER_GEARS, MASTER_NLP, FAST_GEARS)
                .contains(type)) {
            return FusionPoint.PointKind.NEW_POINT;
        }
        if (Arrays.asList(SYSTEM_CACHE_GPS, SYSTEM_CACHE_NLP)
                .contains(type)) {
            return FusionPoint.PointKind.SYS_CACHE;
        }
        if (Arrays.asList(MT_CACHE)
                .contains(type)) {
            return FusionPoint.PointKind.SDK_CACHE;
        }
        return FusionPoint.PointKind.LAST_POINTS;
    }

    /**
     * Validates and stamps the timing for this source. SYSTEM_CACHE_GPS, SYSTEM_CACHE_NLP and
     * unlisted types have no case and return true even for invalid fixes.
     */
    public final boolean checkAndRecord(MtLocation loc, int type) {
        if (PatchProxy.isSupport(new Object[]{loc, new Integer(type)}, this, changeQuickRedirect, 5609645)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{loc, new Integer(type)}, this, changeQuickRedirect, 5609645);
        }
        int isValid = validate(loc);
        switch (type) {
            case FAST_GEARS:
                if (isValid != 0) {
                    fastGearsTime.set(-isValid);
                    return false;
                }

                fastGearsTime.set(SystemClock.elapsedRealtime() - startTime.get());
                break;
            case MASTER_GPS:
                if (isValid != 0) {
                    masterGpsTime.set(-isValid);
                    return false;
                }

                // A MASTER_GPS fix is relabelled with provider "mars" and from "gps" before
                // ranking.
                loc.setProvider("mars");
                loc.setFrom(LocationManager.GPS_PROVIDER);
                masterGpsTime.set(SystemClock.elapsedRealtime() - startTime.get());
                break;
            case MASTER_GEARS:
                if (isValid != 0) {
                    masterGearsTime.set(-isValid);
                    return false;
                }

                masterGearsTime.set(SystemClock.elapsedRealtime() - startTime.get());
                break;
            case MASTER_NLP:
                if (isValid != 0) {
                    masterNlpTime.set(-isValid);
                    return false;
                }

                loc.setFrom(LocationManager.NETWORK_PROVIDER);
                masterNlpTime.set(SystemClock.elapsedRealtime() - startTime.get());
                break;
            case MT_CACHE:
                if (isValid != 0) {
                    fromCacheTime.set(-isValid);
                    return false;
                }
                loc.setFrom("cache");
                // From here on dispatchResult stops ranking until reset.
                fromCache.set(true);

                fromCacheTime.set(SystemClock.elapsedRealtime() - startTime.get());
                break;
        }
        return true;
    }

    /**
     * Returns 0 for a usable fix, 1 for null, 2 when latitude and longitude are both exactly 0,
     * and 3 when accuracy is not strictly below the configured maximum.
     */
    public final int validate(MtLocation loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, 2809655)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, 2809655);
        }
        if (loc == null) {
            LogUtils.log("isValid :location null");
            return 1;
        }
        double lat = loc.getLatitude();
        double lon = loc.getLongitude();
        if (lat == 0 && lon == 0) {
            LogUtils.log("isValid :latitude is 0 or NAN and longitude is 0 or NAN");
            return 2;
        }
        // The limit comes from ContextProvider2's context, not the one given to attach.
        final boolean isValid = loc.getAccuracy()
                < LocateConfig.getInstance(ContextProvider2.getContext()).getMaxValidAccuracy();
        if (!isValid) {
            LogUtils.log("isValid :invalid accuracy");
        }
        return isValid ? 0 : 3;
    }

    /**
     * Overwrites 14 keys in the given map, which must not be null, with the current timing and
     * error values as strings.
     */
    public final void fillTimeConsuming(Map<String, String> extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, 4851161)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, 4851161);
            return;
        }
        extras.put("fastGearsTimeConsuming", String.valueOf(fastGearsTime.get()));
        extras.put("masterNlpTimeConsuming", String.valueOf(masterNlpTime.get()));
        extras.put("masterGearsTimeConsuming", String.valueOf(masterGearsTime.get()));
        extras.put("masterGpsTimeConsuming", String.valueOf(masterGpsTime.get()));
        extras.put("fromCacheTimeConsuming", String.valueOf(fromCacheTime.get()));
        extras.put("fromMtCacheTimeConsuming", String.valueOf(fromMtCacheTime.get()));
        extras.put("lastNlpTimeConsuming", String.valueOf(lastNlpTime.get()));
        extras.put("lastGpsTimeConsuming", String.valueOf(lastGpsTime.get()));
        extras.put("firstTimeConsuming", String.valueOf(firstTime.get()));
        extras.put("fusionTimeConsuming", String.valueOf(fusionTime.get()));
        extras.put("initTimeConsuming", String.valueOf(initTime.get()));
        extras.put("isErrorLocation", String.valueOf(errorLocation.get()));
        extras.put("errorLocationType", String.valueOf(errorLocationType.get()));
        extras.put("firstTimeConsumingLoader", String.valueOf(firstTimeLoader.get()));
    }
}
