/*
 * Process-wide singleton. init stores the application context and the local config, starts
 * app-state and page tracking and, when sampling is allowed, the samplers; it registers the Horn
 * listener only on the first call, but restarts the background-exception monitor on every call.
 * The remote config starts as RemoteConfig(null) and is replaced whole each time Horn delivers an
 * enabled, non-null result. Traffic records, custom metrics and launch reports are gated by the
 * local MetricsConfig. Launch steps build up until finishLaunch and are added to every launch
 * report.
 */
package com.meituan.metrics;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.metrics.callback.BgExceptionHornConfig;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.RemoteConfig;
import com.meituan.metrics.sampler.MetricsSampler;
import com.meituan.metrics.traffic.TrafficInterceptedManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.RecordListener;
import com.meituan.metrics.util.TimeUtil;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Core of the performance metrics SDK (task "apm.init"): keeps the app's config and the remote
 * switches, follows app state, takes traffic records and custom metrics and reports them, and
 * records the launch timeline.
 */
public class Metrics {
    /**
     * Horn key for the remote config and the log tags used for custom metrics and launch reports.
     */
    public static final String HORN_KEY = "metrics_remote_config";
    public static final String TAG_CUSTOM = "mobile.metrics.custom";
    public static final String TAG_LAUNCH = "mobile.metrics.launch";
    /**
     * Static volatile flags that any thread can read; setDebug writes debug.
     */
    public static volatile boolean debug;
    public static volatile boolean analyzeEnabled;

    private static final Metrics INSTANCE = new Metrics();

    private volatile Context context;
    private volatile MetricsConfig metricsConfig;
    /**
     * Starts non-null so getConfig has a value before Horn answers; the Horn callback swaps in a
     * whole new object and never changes the old one.
     */
    private volatile RemoteConfig config = new RemoteConfig(null);
    private volatile boolean initialized;
    private volatile boolean launchFinished;
    /**
     * LinkedHashMap keeps the steps in the order they were first recorded; every access locks on
     * the map itself.
     */
    private final Map<String, Long> launchEvents = new LinkedHashMap<>();
    /**
     * Copy-on-write lets recordTraffic iterate while listeners are added or removed on other
     * threads.
     */
    private final List<RecordListener> recordListeners = new CopyOnWriteArrayList<>();

    public static Metrics getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that concurrent calls cannot both register a Horn listener; a null ctx
     * returns without changing anything.
     */
    public synchronized Metrics init(Context ctx, MetricsConfig cfg) {
        if (ctx == null) {
            return this;
        }
        // The application context is kept so that a passed Activity is not held; ctx itself is
        // used when getApplicationContext returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        metricsConfig = cfg;
        MetricxHelper.getInstance().init(context);
        // The trackers and the sampler need an Application; any other Context skips them.
        if (context instanceof Application) {
            AppStateHelper.getInstance().init((Application) context);
            com.meituan.android.common.metricx.helpers.PageTracker.getInstance().init((Application) context);
            // The samplers (page cpu) run while the app's config allows sampling.
            if (cfg == null || cfg.isSampleEnabled()) {
                MetricsSampler.getInstance().start((Application) context);
            }
        }
        // Calling init again does not register a second Horn listener, although the other steps
        // run again.
        if (!initialized) {
            Horn.register(HORN_KEY, new HornCallback() {
                @Override
                public void onChanged(boolean enable, String result) {
                    if (enable && result != null) {
                        // The config changes only on an enabled, non-null result; a disabled
                        // answer keeps the last config.
                        config = RemoteConfig.parse(result);
                    }
                }
            });
        }
        initialized = true;
        // Background-exception and load monitors, switched by the "metrics_bg_exception" Horn config.
        BackgroundExceptionMonitor.getInstance().setConfig(new BgExceptionHornConfig());
        // Runs on every init call, not only the first.
        BackgroundExceptionMonitor.getInstance().start();
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        // Before init has stored a context, the one known to MetricxHelper is used.
        return context != null ? context : MetricxHelper.getInstance().getContext();
    }

    public RemoteConfig getConfig() {
        return config;
    }

    public MetricsConfig getMetricsConfig() {
        return metricsConfig;
    }

    public void setDebug(boolean enable) {
        debug = enable;
    }

    private boolean reportEnabled() {
        MetricsConfig cfg = metricsConfig;
        // Without a local config, reporting counts as enabled.
        return cfg == null || cfg.isReportEnabled();
    }

    public void addRecordListener(RecordListener listener) {
        // A listener already in the list is not added again, so it gets each record once.
        if (listener != null && !recordListeners.contains(listener)) {
            recordListeners.add(listener);
        }
    }

    public void removeRecordListener(RecordListener listener) {
        recordListeners.remove(listener);
    }

    /** Takes one traffic record: stamps its day key, adds it to the daily traffic store and hands it to the traffic listeners. */
    public void recordTraffic(TrafficRecord record) {
        if (record == null) {
            return;
        }
        // The date is set before the collection check, so even a record that is dropped carries a
        // date.
        if (record.date == null) {
            record.date = TimeUtil.currentSysDate();
        }
        MetricsConfig cfg = metricsConfig;
        // With collection off the record is neither stored nor passed to the listeners.
        if (cfg != null && !cfg.isCollectEnabled()) {
            return;
        }
        Context ctx = getContext();
        if (ctx != null) {
            // Daily totals per direction and kind, business name, and the registered traffic listeners.
            TrafficInterceptedManager.getInstance().handleNewRecord(ctx, record, 0);
        }
        // The listeners are told even when no context is available and the store step was skipped.
        for (RecordListener l : recordListeners) {
            l.onRecord(record);
        }
    }

    /** A custom metric: its fields are sent as one log. */
    public void report(Map<String, Object> fields) {
        // Nothing is sent when fields is null or reporting is off.
        if (fields == null || !reportEnabled()) {
            return;
        }
        // The same map serves as the JSON body text and as the optional fields of the log.
        BabelLogger.log(new Log.Builder(new JSONObject(fields).toString()).tag(TAG_CUSTOM).optional(fields).build());
    }

    /** Notes a launch step with the time since process start (only until the launch is finished). */
    public void recordLaunchEvent(String event) {
        // launchFinished is read without the lock, so a step that arrives after finishLaunch is
        // dropped.
        if (event == null || launchFinished) {
            return;
        }
        synchronized (launchEvents) {
            if (!launchEvents.containsKey(event)) {
                // Only the first time of each name is kept: with process start at 1000 ms and now
                // 1850 ms, "splash" stores 850, and a later "splash" is ignored.
                launchEvents.put(event, SystemClock.elapsedRealtime() - TimeUtil.processStartElapsedTimeMillis());
            }
        }
    }

    public Map<String, Long> getLaunchEvents() {
        synchronized (launchEvents) {
            // A copy is returned so callers can iterate it or change it without the lock.
            return new LinkedHashMap<>(launchEvents);
        }
    }

    /** Reports the launch: the given fields, the extra text and the launch steps so far. */
    public void reportLaunch(Map<String, Object> fields, String extra) {
        if (!reportEnabled()) {
            return;
        }
        Map<String, Object> all = new LinkedHashMap<>();
        if (fields != null) {
            all.putAll(fields);
        }
        // The steps are added after the fields, so a step name that equals a field key replaces
        // that field.
        all.putAll(getLaunchEvents());
        BabelLogger.log(new Log.Builder(extra).tag(TAG_LAUNCH).optional(all).build());
    }

    /** Ends the launch timeline; later launch steps are ignored. */
    public void finishLaunch() {
        // Recorded steps are not cleared, so reportLaunch still includes them afterwards.
        launchFinished = true;
    }

    public boolean isLaunchFinished() {
        return launchFinished;
    }
}
