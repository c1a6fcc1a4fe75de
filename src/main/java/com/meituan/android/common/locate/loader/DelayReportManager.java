/*
 * Gathers location fixes for one reporting round and sends them as a single log event once either
 * a computed delay after the first fix or an overall timeout has elapsed. init supplies the
 * location source and a background handler thread, and must run before start, which reads the
 * remote config, registers this object as a location listener and arms the timeout. onLocationGot
 * cancels the timeout on the first non-null fix and schedules the delayed report, whose length
 * computeDelay picks from that fix's provider and accuracy. The handler then snapshots the
 * collected fixes, reports them with a reason code, and calls stop to unregister and clear the
 * running flag. The static flags reportFinished and isRunning are shared between the listener
 * thread and the handler thread.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.LocationManager;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.locator.NlpLocator;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.locate.reporter.LocatorPreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 延时上报：收集定位结果，在延时时间或超时（默认 5s）后上报。
 */
public class DelayReportManager implements MtLocationInfo.MtLocationInfoListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static DelayReportManager instance;
    /**
     * Set true by the handler as soon as a report message runs, so fixes arriving mid-report are
     * refused; init, start and stop reset it to false.
     */
    public static final AtomicBoolean reportFinished = new AtomicBoolean(false);
    /**
     * Guards start against a second round while one is active; only stop clears it.
     */
    public static final AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Round start in epoch ms; each reported point's wait is measured from it.
     */
    public long startTime;
    public LocationManager locationManager;
    public Context context;
    /**
     * Fixes of the current round, cleared by start; copy-on-write so the handler thread can copy
     * it while the listener thread appends.
     */
    public CopyOnWriteArrayList<MtLocation> locations;
    public Handler handler;
    public long delayReportTime;        // 延时上报时间
    public long timeoutTime;            // 超时上报时间
    public float gearsAccThreshold;     // gears 定位精度阈值
    public float gpsAccThreshold;       // gps 定位精度阈值
    public float gmsAccThreshold;       // gms 定位精度阈值
    public boolean enableDelayClose;    // default false, 延时上报开关
    public boolean requireCheckInoutdoor; // default: true. 检查是否是室内
    /**
     * Codes set by computeDelay: 0 gears outdoor, 1 mars poor accuracy, 2 network, 3 invalid
     * lat/lon, 4 gears without indoor check, 5 fused poor accuracy; it stays -1 when the first fix
     * needs no delay.
     */
    public int delayMethod;             // 延时上报原因, -1 表示未设置


    /**
     * Lazily creates one shared manager, using double-checked locking on the class.
     */
    public static DelayReportManager getInstance() {
        // When PatchProxy reports a redirect for this method, the call is dispatched through it
        // and the body below is skipped; the same guard opens every guarded method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10600451)) {
            return (DelayReportManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10600451);
        }
        if (instance == null) {
            synchronized (DelayReportManager.class) {
                if (instance == null) {
                    instance = new DelayReportManager();
                }
            }
        }
        return instance;
    }

    public DelayReportManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6428868)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6428868);
            return;
        }
        // These defaults equal the fallbacks in parseConfig, so a config missing a key behaves
        // like the defaults for that key.
        startTime = System.currentTimeMillis();
        locations = new CopyOnWriteArrayList<>();
        delayReportTime = 3300;
        timeoutTime = 5000;
        gearsAccThreshold = 150f;
        gpsAccThreshold = 50f;
        gmsAccThreshold = 100f;
        enableDelayClose = false;
        requireCheckInoutdoor = true;
        delayMethod = -1;
    }


    public void init(LocationManager locationManager, Context context) {
        if (PatchProxy.isSupport(new Object[]{locationManager, context}, this, changeQuickRedirect, 5848996)) {
            PatchProxy.accessDispatch(new Object[]{locationManager, context}, this, changeQuickRedirect, 5848996);
            return;
        }
        this.locationManager = locationManager;
        this.context = context;
        reportFinished.set(false);
        // Each call starts a new handler thread; report messages are handled on it, off the
        // caller's thread.
        NamedHandlerThread handlerThread = new NamedHandlerThread("delay_report_thread");
        handlerThread.start();
        handler = new DelayReportHandler(handlerThread.getThreadLooper(), this);
    }

    /**
     * 读取配置并开始收集定位，超时后上报。
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1016327)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1016327);
            return;
        }

        if (isRunning.get()) {
            // 已经运行, 不重复开始
            return;
        }

        // An empty or absent config leaves the previous settings in place, and with only
        // constructor defaults enableDelayClose is false, so no round starts.
        SharedPreferences sp = LocatorPreferences.getPreferences();
        if (sp != null) {
            parseConfig(sp.getString("locator_delay_close", ""));
        }

        if (!enableDelayClose) {
            // 不开启
            return;
        }

        reportFinished.set(false);
        startTime = System.currentTimeMillis();
        delayMethod = -1;
        locations.clear();
        // locationManager is set only by init, so calling start before init fails here.
        locationManager.addListener(this, false, true);

        isRunning.set(true);
        if (handler != null) {
            // Drops any message left from an earlier round before arming the timeout (what=2),
            // which reports with reason 2 if no fix arrives within timeoutTime ms.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(2, timeoutTime);
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3226697)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3226697);
            return;
        }
        reportFinished.set(false);
        startTime = 0;
        delayMethod = -1;
        // After this, onLocationGot returns true without caching because isRunning is false;
        // reportFinished is reset so it does not block the next round.
        locationManager.removeListener(this);
        isRunning.set(false);
    }

    @Override
    public boolean onLocationGot(MtLocationInfo mtLocationInfo) {
        if (PatchProxy.isSupport(new Object[]{mtLocationInfo}, this, changeQuickRedirect, 15773007)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mtLocationInfo}, this, changeQuickRedirect, 15773007);
        }
        // Returns false once a report message has begun, and true otherwise, whether or not the
        // fix is kept.
        if (reportFinished.get()) {
            return false;
        }
        if (!isRunning.get()) {
            return true;
        }

        if (null == mtLocationInfo) {
            // null  don't cache
            return true;
        }

        // Any non-null fix cancels the timeout, so a round with at least one fix ends through the
        // delay message (what=1) instead.
        if (handler.hasMessages(2)) {
            // 取消超时上报
            handler.removeMessages(2);
        }

        // cache MtLocationInfo
        MtLocation mtLocation = new MtLocation(mtLocationInfo.location);
        // Only the first fix decides the delay; later fixes are appended and go into the same
        // report. Example: a first mars fix with accuracy 80 against the default 50 schedules the
        // report 3300 ms later, while accuracy 30 gives 0 and the report runs as soon as the
        // handler thread is free.
        if (locations.isEmpty()) {
            locations.add(mtLocation);
            long delayTime = computeDelay(mtLocation);
            // schedule delay report
            handler.sendEmptyMessageDelayed(1, delayTime);
        } else {
            locations.add(mtLocation);
        }
        Log.d("TAG", "onLocationGot: " + LogUtils.formatLocation(mtLocation, System.currentTimeMillis()));
        return true;
    }


    /**
     * Returns the wait in ms before reporting, 0 meaning immediate, and records in delayMethod why
     * a delay was chosen.
     */
    public final long computeDelay(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 5873890)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 5873890)).longValue();
        }
        // Invalid coordinates take the full delay whatever the provider.
        boolean isLatLonValid = com.meituan.android.common.locate.util.LocationUtils.isValidLatLon(mtLocation);
        if (!isLatLonValid) {
            // 经纬度不合法, 延时 delayReportTime 后上报
            delayMethod = 3;
            return delayReportTime;
        }
        String provider = mtLocation.getProvider();
        // Each accuracy test is strict, so a value equal to its threshold takes the delay;
        // providers not named below get no delay.
        switch (provider) {
            case "mars":
                // mars gps 精度差时延时上报
                if (mtLocation.getAccuracy() < gpsAccThreshold) {
                    return 0;
                }
                delayMethod = 1;
                return delayReportTime;
            case "fused":
                // fused 精度差时延时上报
                if (mtLocation.getAccuracy() < gmsAccThreshold) {
                    return 0;
                }
                delayMethod = 5;
                return delayReportTime;
            case "gears":
                // gears 精度差时, 按需判断是否在室内
                if (mtLocation.getAccuracy() < gearsAccThreshold)
                    return 0;

                if (!requireCheckInoutdoor) {
                    delayMethod = 4;
                    return delayReportTime;
                }

                Bundle extras = mtLocation.getExtras();
                // Missing extras count as outdoor; any nonzero indoortype counts as indoor, which
                // breaks out of the switch to a zero delay.
                boolean isIndoor = extras != null && extras.getInt("indoortype") != 0;
                // is indoor 室内
                if (!isIndoor) {
                    // 非室内, 延时上报
                    delayMethod = 0;
                    return delayReportTime;
                }
                break;
            // network fixes are delayed regardless of accuracy.
            case "network":
                delayMethod = 2;
                return delayReportTime;
        }

        // 无需延时, 立即上报
        return 0;
    }

    /**
     * reason is 1 when the delay message fired and 2 when the timeout fired.
     */
    public final void reportLocations(ArrayList<MtLocation> reportLocations, long startTime, int reason) {
        if (PatchProxy.isSupport(new Object[]{reportLocations, new Long(startTime), new Integer(reason)}, this, changeQuickRedirect, 16590367)) {
            PatchProxy.accessDispatch(new Object[]{reportLocations, new Long(startTime), new Integer(reason)}, this, changeQuickRedirect, 16590367);
            return;
        }
        // 1. cache lastNlp if exits
        if (reportLocations == null) {
            return ;
        }

        Map<String, String> values = new ConcurrentHashMap<>();
        // The cached NLP fix is appended to the caller's list and so reported as the last point;
        // the handler passes a copy, leaving the manager's list untouched.
        MtLocation lastNlp = NlpLocator.getInstance(context).getCachedLocation();
        if (lastNlp != null)
            reportLocations.add(lastNlp);

        JSONArray array = new JSONArray();
        JSONObject jsonObject = null;
        // Points that locationToJson cannot convert are skipped rather than failing the whole
        // report.
        for (MtLocation reportLocation: reportLocations) {
            if ((jsonObject = locationToJson(reportLocation, startTime)) != null) {
                array.put(jsonObject);
            }
        }

        values.put("logType", "DELAY-GPS");
        values.put("startDelayTs", String.valueOf(startTime));
        values.put("points", array.toString());
        values.put("reason", String.valueOf(reason));
        // delayMethod is read now, so it reflects this round's first fix, or -1 if that fix needed
        // no delay or the timeout fired with no fix.
        values.put("delayMethod", String.valueOf(delayMethod));
        values.put("delayTime", String.valueOf(delayReportTime));
        values.put("timeout", String.valueOf(timeoutTime));
        values.put("delayGpsAcc", String.valueOf(gpsAccThreshold));
        values.put("delayGearsAcc", String.valueOf(gearsAccThreshold));
        BabelLogger.report("maplocatesdksnapshot", values);
    }


    public static class DelayReportHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so a pending message does not keep the manager alive; if it has been collected the
         * message is dropped.
         */
        public WeakReference<DelayReportManager> delayReporter;


        public DelayReportHandler(@NonNull Looper looper, DelayReportManager delayReportManager) {
            super(looper);
            if (PatchProxy.isSupport(new Object[]{looper, delayReportManager}, this, changeQuickRedirect, 11046593)) {
                PatchProxy.accessDispatch(new Object[]{looper, delayReportManager}, this, changeQuickRedirect, 11046593);
                return;
            }
            delayReporter = new WeakReference<>(delayReportManager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 8403597)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 8403597);
                return;
            }
            // Set before the null check, so a message ends acceptance of new fixes even when the
            // manager has been collected.
            getReportFinished().set(true);
            try {
                DelayReportManager delayReportManager = delayReporter.get();
                if (delayReportManager == null) {
                    return;
                }
                // Snapshot taken here so the NLP point appended during reporting and any later
                // fixes do not touch the shared list.
                ArrayList<MtLocation> locations = new ArrayList<>(getLocations(delayReportManager));
                switch (msg.what) {
                    case 1: // 延时上报
                        doReport(delayReportManager, locations, getStartTime(delayReportManager), 1);
                        break;
                    case 2:// 超时上报
                        doReport(delayReportManager, locations, getStartTime(delayReportManager), 2);
                        break;
                    default:
                }
                // Runs after either message and after any other code, so each handled round ends
                // with the listener removed and isRunning cleared; an exception skips it and is
                // only logged.
                delayReportManager.stop();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public static JSONObject locationToJson(MtLocation location, long startTime) {
        if (PatchProxy.isSupport(new Object[]{location, new Long(startTime)}, null, changeQuickRedirect, 5124208)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{location, new Long(startTime)}, null, changeQuickRedirect, 5124208);
        }
        if (location == null)
            return null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", location.getProvider());
            // wait is fix time minus round start; for example start 1000 and fix time 3500 give
            // 2500, and a fix older than the round gives a negative value.
            jsonObject.put("wait", location.getTime() - startTime);
            jsonObject.put("acc", location.getAccuracy());
            jsonObject.put("ts", location.getTime());
            jsonObject.put("lat", location.getLatitude());
            jsonObject.put("lng", location.getLongitude());
            jsonObject.put("coordType", location.getCoordinateType());
            if (location.getProvider().equals("gears")) {
                // -2 means extras lack the indoortype key, -3 means the fix has no extras at all.
                jsonObject.put("indoorType", location.getExtras() != null ? location.getExtras().getInt("indoortype", -2) : -3);
            }
            jsonObject.put("reqId", location.getExtras() != null ? location.getExtras().getString("reqId", "") : "");
            return jsonObject;

        } catch (Exception e) {
            // Any failure while building yields null, and reportLocations then drops the point.
            LogUtils.log(e.getMessage());
        }
        return null;
    }


    /**
     * Static accessors through which the nested handler reads manager state.
     */
    public static CopyOnWriteArrayList getLocations(DelayReportManager delayReportManager) {
        return delayReportManager.locations;
    }

    public static long getStartTime(DelayReportManager delayReportManager) {
        return delayReportManager.startTime;
    }

    public static AtomicBoolean getReportFinished() {
        return reportFinished;
    }

    public static void doReport(DelayReportManager reportManager, ArrayList<MtLocation> reportLocations, long startTime, int reason) {
        reportManager.reportLocations(reportLocations, startTime, reason);
    }



    /**
     * 解析配置中心的配置文件， 如果没有下发配置文件，则延时上报不开启
     * @param json config_string
     */
    public final void parseConfig(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 6787749)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 6787749);
            return;
        }
        // An empty config returns early, leaving every field at its previous value.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // A malformed string throws here before any field is assigned, so old settings
            // survive; a valid object resets all seven fields, with missing keys taking the
            // defaults.
            JSONObject jsonObject = new JSONObject(json);
            this.delayReportTime = jsonObject.optLong("delay_report_time", 3300);
            this.timeoutTime = jsonObject.optLong("timeout_time", 5000);
            this.gearsAccThreshold = (float) jsonObject.optDouble("delay_gears_acc", 150d);
            this.gpsAccThreshold = (float) jsonObject.optDouble("delay_gps_acc", 50d);
            this.gmsAccThreshold = (float) jsonObject.optDouble("delay_gms_acc", 100d);
            // Delay reporting turns on only when the config sets enable_delay_close to true.
            this.enableDelayClose = jsonObject.optBoolean("enable_delay_close", false);
            this.requireCheckInoutdoor = jsonObject.optBoolean("require_check_inoutdoor", true);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
    }
}
