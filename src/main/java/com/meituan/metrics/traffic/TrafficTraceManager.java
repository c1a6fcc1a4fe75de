/*
 * Watches the app's network traffic in each process, feeds it to a set of named traffic traces,
 * and raises traffic alarms when set thresholds are crossed. init wires the singleton to persisted
 * storage, config thresholds, the trace map and the listener registry, and it must run before any
 * callback is handled. Each onNetStat turns day totals into growth since the last snapshot and
 * passes that growth to a process-start window (P0), a rolling ten-minute window (P1) and, in
 * background, a background mobile-traffic total. Counters that must be seen across processes or
 * restarts live in a CIPStorageCenter channel, and traces are saved on a 30 s timer and whenever a
 * big jump or an alarm occurs. Foreground and background switches start and stop that timer,
 * record switch times and reset the background count.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StringSerializer;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.android.common.metricx.utils.ProcessStateUtils;
import com.meituan.android.common.metricx.helpers.ThreadHelper;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.traffic.listener.ListenerRegistry;
import com.meituan.metrics.traffic.listener.NetStatListener;
import com.meituan.metrics.traffic.report.TrafficReportUtil;
import com.meituan.metrics.traffic.trace.BaseTrafficTrace;
import com.meituan.metrics.traffic.trace.BusinessDetailTrafficTrace;
import com.meituan.metrics.traffic.trace.DownloadReceiver;
import com.meituan.metrics.traffic.trace.FilteredTrafficTrace;
import com.meituan.metrics.traffic.trace.GenericTrafficTrace;
import com.meituan.metrics.traffic.trace.MTWebviewSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.MtLiveSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.PageStackTrace;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.SysSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.TraceStateRecorder;
import com.meituan.metrics.traffic.trace.UriDetailTrafficTrace;
import com.meituan.metrics.util.MetricsStats;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton registered as a traffic listener and as an app foreground/background listener. Every
 * callback exits early until init has set enabled, because the callbacks use storage and context,
 * which init assigns.
 */
public class TrafficTraceManager implements NetStatListener, AppStateHelper.ForegroundListener, AppStateHelper.BackgroundListener {
    public Context context;

    /**
     * Static and set by init from the current process name, so it is null until init has run.
     */
    public static String TAG;
    /**
     * Shared by every caller of this class, keyed by trace name; initTraces only fills it while it
     * is empty, so existing traces are never replaced unless cleanResetTrace clears the map first.
     */
    public static final ConcurrentHashMap<String, GenericTrafficTrace> traceMap = new ConcurrentHashMap<>();

    /**
     * Day totals from the previous callback, used as the baseline for growth; while it is null the
     * first callback counts zero growth and only sets the baseline.
     */
    public MetricsStats lastSnapshot;

    // p0高流量上报阈值单位，byte，负表示不开启
    public static volatile long p0Threshold = -1L;
    // p1高流量上报阈值单位，byte，负表示不开启
    public static volatile long p1Threshold = -1L;
    // 完成一个不调包流量trace统计阈值，默认10M
    public static volatile long saveThreshold = 10 * 1024 * 1024L;
    // 后台流量告警阈值
    public long bgThreshold = -1L;
    /**
     * Cached copy of the persisted "is_bg_mobile_start_counting" flag; it is read again from
     * storage before each use, so this field is never the source of truth.
     */
    public boolean bgMobileCounting = false;
    // 自定义业务及通道的流量trace配置
    public static volatile Map<String, Set<String>> customTrafficConfig = null;


    /**
     * Traffic used since this cold start of the main process: the main process adds each growth to
     * these and persists them, and other processes only read back the persisted values.
     */
    public long coldStartRx = 0L;
    public long coldStartTx = 0L;

    /**
     * Assigned in init, or lazily in getLastColdStartDate; most methods use it without a null
     * check, which is why init has to come first.
     */
    public CIPStorageCenter storage;
    public boolean isMainProcess;

    // 当前进程启动时间
    public long processStartTime = -1L;
    /**
     * Start of the current ten-minute P1 window in epoch millis; it is reset when a window closes,
     * and the byte counters below are kept only in memory for this process.
     */
    public long tenMinuteStartTime;
    /**
     * In-memory caches of the persisted start-window byte counts; a zero value is treated as not
     * yet loaded and is read again from storage.
     */
    public long processStartTx = 0;
    public long processStartRx = 0;
    public long tenMinuteTxBytes;
    public long tenMinuteRxBytes;
    /**
     * The cold-start date from the previous main-process launch until init replaces it with today;
     * the cross-day check in handleTracePipeline compares today's date with it.
     */
    public String lastColdStartDate;

    /**
     * Window lengths in minutes, compared with elapsed seconds after multiplying by 60, so 10
     * means 600 s.
     */
    public int processWindowMinutes = 10;
    public int tenMinuteWindowMinutes = 10;
    public static volatile boolean enabled = false;

    /**
     * Created eagerly; it holds no context until init is called on it.
     */
    public static final TrafficTraceManager INSTANCE = new TrafficTraceManager();
    /**
     * Reschedules itself every 30 s once started; onBackground removes it, init posts the first
     * run after 10 s, and onForeground posts it again after 30 s.
     */
    public Runnable saveTraceTask = new Runnable() {
        @Override
        public void run() {
            TrafficStats2.saveTraces(getTraceMap());
            LogUtils2.logDebug(getTag(), "saveTraceTask 保存一次trace");
            ThreadHelper.getInstance().getHandler().postDelayed(this, 30000);
        }
    };


    /**
     * Reads and writes the persisted foreground and background switch-time lists as JSON arrays of
     * epoch millis; a parse failure is logged and an empty list is returned, while a null result
     * from Gson is passed through, which is why the callers check for null.
     */
    public StringSerializer<List<Long>> timeListSerializer = new StringSerializer<List<Long>>() {
        @Override
        public List<Long> deserializeFromString(String s) {
            List<Long> timeList = new ArrayList<>();
            try {
                timeList = new Gson().fromJson(s, new TypeToken<List<Long>>() {
                }.getType());
            } catch (Throwable e) {
                LogUtils2.logError(getTag(), "timeListSerializer error:", e.getLocalizedMessage());
            }
            return timeList;
        }

        @Override
        public String serializeAsString(List<Long> list) {
            return new Gson().toJson(list);
        }
    };

    /**
     * Same map as getTraces, returned with a raw type for static callers such as the save task.
     */
    public static ConcurrentHashMap getTraceMap() {
        return traceMap;
    }

    public static String getTag() {
        return TAG;
    }

    public static TrafficTraceManager getInstance() {
        return INSTANCE;
    }

    public ConcurrentHashMap<String, GenericTrafficTrace> getTraces() {
        return traceMap;
    }

    /** Starts (or stops) the traces: each takes the traffic records while on. */
    public void setTraceEnabled(boolean enable) {
        // Fills the map first, so enabling before init still finds traces to switch.
        initTraces();
        for (GenericTrafficTrace trace : traceMap.values()) {
            // Traces already in the requested state are skipped, so a trace is never added to the
            // registry twice and onStart or onStop is never repeated.
            if (trace.isEnabled() == enable) {
                continue;
            }
            trace.setEnabled(enable);
            if (enable) {
                ListenerRegistry.getInstance().addListener(trace);
                trace.onStart();
            } else {
                ListenerRegistry.getInstance().removeListener(trace);
                trace.onStop();
            }
        }
    }

    public void saveTrace() {
        TrafficStats2.saveTraces(traceMap);
    }

    /** Drops what the traces hold, saved copy included, and starts them again empty (off). */
    public void cleanResetTrace() {
        // Listeners are removed before the map is cleared, because otherwise the registry would
        // keep feeding traces that the map no longer holds.
        for (GenericTrafficTrace trace : traceMap.values()) {
            ListenerRegistry.getInstance().removeListener(trace);
        }
        traceMap.clear();
        initTraces();
        TrafficStats2.saveTraces(traceMap);
    }

    /**
     * 系统流量实时回调
     */
    @Override
    public void onNetStat(MetricsStats metricsStats, boolean isBackground) {
        if (!enabled) {
            return;
        }
        // The main pipeline runs for every callback in either state, and the background pipeline
        // is added only while the app is in background.
        handleTracePipeline(metricsStats);
        if (isBackground) {
            handleBgTracePipeline(metricsStats);
        } else {
            // 切前台后重置后台流量数据
            resetBgMobileData("onSysTrafficChanged");
            LogUtils2.logDebug(TAG, "onSysTrafficChanged 当前为前台，不处理后台移动流量");
        }
    }

    /**
     * 跨天清理业务trace数据
     */
    public void clearDateData(String date) {
        // The map is rebuilt if it is empty so that every trace still receives onTagChanged for
        // the date being dropped.
        if (traceMap.isEmpty()) {
            initTraces();
        }
        for (GenericTrafficTrace trafficTrace : traceMap.values()) {
            trafficTrace.onTagChanged(date);
        }

        // Removes stored keys that contain the date and usage entries under the
        // "metrics_trace_config_" prefix, both through TrafficRemoveChannelConfig.
        TrafficRemoveChannelConfig.getInstance().removeKeysContaining(storage, date);
        TrafficRemoveChannelConfig.getInstance().clearUsageWithPrefix(context, "metrics_trace_config_");

        // 清理前后台时间列表
        List<Long> foregroundTimeList = storage.getObject("foreground_time_list", timeListSerializer, new ArrayList<Long>());
        removeTimesBeforeDate(foregroundTimeList, date);
        List<Long> backgroundTimeList = storage.getObject("background_time_list", timeListSerializer, new ArrayList<Long>());
        removeTimesBeforeDate(backgroundTimeList, date);
        storage.setObject("foreground_time_list", foregroundTimeList, timeListSerializer);
        storage.setObject("background_time_list", backgroundTimeList, timeListSerializer);
    }

    /**
     * 应用切换到前台后调用
     * 1. 记录切前台时间
     */
    @Override
    public void onForeground() {
        if (!enabled) {
            return;
        }

        // 切前台后重新启动定时保存trace任务
        ThreadHelper.getInstance().getHandler().removeCallbacks(saveTraceTask);
        ThreadHelper.getInstance().getHandler().postDelayed(saveTraceTask, 30000);

        // This flag pairs with onBackground: a foreground time is recorded only when the flag is
        // true and then sets it to false, and a background time only when it is false and all
        // processes are in background, so the two lists alternate. It defaults to true, so the
        // first foreground on fresh storage is recorded.
        if (storage.getBoolean("is_last_all_bg", true)) {
            // 首次切前台时会执行此处，记录本次为最近一次切前台事件
            storage.setBoolean("is_last_all_bg", false);
            List<Long> foregroundTimeList = storage.getObject("foreground_time_list", timeListSerializer, new ArrayList<Long>());
            // Returning here also skips the background reset below.
            if (foregroundTimeList == null) {
                return;
            }
            foregroundTimeList.add(System.currentTimeMillis());
            storage.setObject("foreground_time_list", foregroundTimeList, timeListSerializer);
            LogUtils2.logDebugArgs(TAG, "onForeground 记录本次切前台时间，foregroundTimeList:", foregroundTimeList);
        } else {
            LogUtils2.logDebug(TAG, "onForeground 上次不是所有进程都在后台，不记录本次切前台时间");
        }

        // 切前台后重置后台流量数据
        resetBgMobileData("onForeground");
    }

    /**
     * 应用切换到后台后调用
     * 1. 记录切后台时间
     */
    @Override
    public void onBackground() {
        if (!enabled) {
            return;
        }

        // 切后台后停止定时保存trace任务
        ThreadHelper.getInstance().getHandler().removeCallbacks(saveTraceTask);

        boolean lastAllBg = storage.getBoolean("is_last_all_bg", true);
        // A background switch counts only when the previous recorded switch was to foreground and
        // no process of the app is still in foreground, so moving one of several processes to
        // background records nothing.
        if (!lastAllBg && ProcessStateUtils.isAllProcessesInBackground(context)) {
            // 当前全切后台但上次不是全切后台，说明是最近一次切后台动作，记录本次为最近一次切后台事件
            storage.setBoolean("is_last_all_bg", true);
            List<Long> backgroundTimeList = storage.getObject("background_time_list", timeListSerializer, new ArrayList<Long>());

            if (backgroundTimeList == null) {
                return;
            }
            backgroundTimeList.add(System.currentTimeMillis());
            storage.setObject("background_time_list", backgroundTimeList, timeListSerializer);
            LogUtils2.logDebugArgs(TAG, "onBackground 记录本次切后台时间，backgroundTimeList:", backgroundTimeList);
        } else {
            LogUtils2.logDebugArgs(TAG, "onBackground",
                    lastAllBg ? "上次没有进程切到前台" :
                            "当前非所有进程都在后台", "，本次切后台不记录");
        }
    }


    public void init(Context context) {
        // The order matters here: lastColdStartDate must be read before the main process
        // overwrites it, thresholds and isMainProcess must be set before initTraces and before the
        // listener is added, and the ten-minute window starts only after the listener is
        // registered.
        this.context = context;
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        TAG = "TrafficTraceManager_" + currentProcessName;
        isMainProcess = ProcessUtils.isMainProcess(context);

        storage = CIPStorageCenter.instance(context, "new_metrics_trace_config", 2);
        {
            // Reads the date stored by the previous launch; reportOver1GTrace needs this older
            // value to build the range of dates to settle.
            lastColdStartDate = getLastColdStartDate();
        }
        // Thresholds come from the config on every init and overwrite the static defaults; a
        // negative or zero value turns the matching alarm off in the methods below.
        p0Threshold = MetricsConfigManager.getInstance().getConfig().getTrafficConfig().p0Threshold;
        p1Threshold = MetricsConfigManager.getInstance().getConfig().getTrafficConfig().p1Threshold;
        bgThreshold = MetricsConfigManager.getInstance().getConfig().getTrafficConfig().bgThreshold;
        saveThreshold = MetricsConfigManager.getInstance().getConfig().getTrafficConfig().saveThreshold;
        customTrafficConfig = MetricsConfigManager.getInstance().getConfig().getTrafficConfig().customTrafficConfig;
        // Runs after isMainProcess is known, since the main-process-only traces depend on it.
        initTraces();
        LogUtils2.logInfoArgs(TAG, "init 开始抓trace，P0_ALARM_THRESHOLD:", p0Threshold, "，P1_ALARM_THRESHOLD:", p1Threshold, "，BG_ALARM_THRESHOLD:", bgThreshold, "，OVER_1G_INCREASE_THRESHOLD:", saveThreshold, "，CUSTOM_TRAFFIC_CONFIG:", customTrafficConfig);


        // 初始化过程中需要用到 isMainProcess，所以初始化需要放在注册前面
        if (isMainProcess) {
            DownloadReceiver.register();
            String currentSysDate = TimeUtil.currentSysDate();
            // Reports the previous launch's totals before the stored cold-start values, start time
            // and counters are overwritten just below; reversing the order would report the fresh
            // zeros instead.
            reportOver1GTrace(currentSysDate);
            // 更新冷启动时间
            lastColdStartDate = currentSysDate;
            storage.setString("last_cold_start_date", currentSysDate);
            // 更新主进程启动时间
            storage.setLong("main_process_start_time", System.currentTimeMillis());
            // 清零主进程冷启动流量
            storage.setLong("last_cold_start_rx", 0L);
            storage.setLong("last_cold_start_tx", 0L);

            TraceStateRecorder.getInstance().init(context);
        }

        // 开始监听流量
        enabled = true;
        ListenerRegistry.getInstance().addListener(this);
        // 标记当日已开启抓trace
        TrafficStats2.setMarked("Collect", TimeUtil.currentSysDate());
        // Loads previously saved trace data into the freshly built map.
        TrafficStats2.restoreTraces(traceMap, true);
        // 延迟启动定时保存trace任务
        ThreadHelper.getInstance().getHandler().postDelayed(saveTraceTask, 10000);

        AppStateHelper.getInstance().addForegroundListener(this);
        AppStateHelper.getInstance().addBackgroundListener(this);

        // 初始化十分钟数据
        tenMinuteStartTime = System.currentTimeMillis();
        if (shouldCurrentProcessReport("init")) {
            TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.TEN_MIN, TimeUtil.currentSysDate(), "init");
        }

        // A process started in background opens no start window; reportProcessStartTrace may still
        // adopt it later if it reaches foreground while the recorded starter is dead.
        if (!ProcessStateUtils.isProcessInForeground(context, currentProcessName)) {
            LogUtils2.logInfo(TAG, "init 当前进程启动时不在前台，不用设置启动时间，直接返回");
            return;
        }

        // 初始化启动时间
        String processStartName = storage.getString("process_start_name", "");
        // A new start window is opened when the recorded starting process is dead, or when it has
        // the same name as this process (a restart of the same process); a different process that
        // is still alive keeps its window.
        if (!ProcessStateUtils.isProcessAlive(context, processStartName)) {
            resetProcessData(currentProcessName);
            LogUtils2.logInfoArgs(TAG, "init 启动时上次启动进程", processStartName, "未存活，重置进程启动流量，记录本次启动时间:", TimeUtil.formatTimeStamp(processStartTime));
        } else {
            // 如果本次启动的进程与上一次的进程一致，则重置所有数据
            if (processStartName.equals(currentProcessName)) {
                resetProcessData(currentProcessName);
                LogUtils2.logInfoArgs(TAG, "init 启动时上次启动进程与当前进程相同，重置进程启动流量，记录本次启动时间:", TimeUtil.formatTimeStamp(processStartTime));
            } else {
                LogUtils2.logInfoArgs(TAG, "init 启动时上次启动进程", processStartName, "存活，且与当前进程不同，不重置进程启动流量");
            }
        }
    }


    /**
     * 获取上次冷启动日期
     */
    public String getLastColdStartDate() {
        // A cached non-empty value wins; otherwise storage is created on demand, which needs
        // context to be set, and an empty string is returned when nothing is stored.
        if (!TextUtils.isEmpty(lastColdStartDate)) {
            return lastColdStartDate;
        }

        if (storage == null) {
            storage = CIPStorageCenter.instance(context, "new_metrics_trace_config", 2);
        }

        return storage.getString("last_cold_start_date", "");
    }


    public final void handleBgTracePipeline(MetricsStats metricsStats) {
        // A threshold of zero or below turns the background alarm off and clears its recorded
        // state on each call.
        if (bgThreshold <= 0) {
            LogUtils2.logDebugArgs(TAG, "handleBgTracePipeline 后台移动流量阈值:", bgThreshold, "小于等于0，直接返回");
            TraceStateRecorder.getInstance().removeState(context, TraceStateRecorder.TraceQuery.BACKGROUND.getKey(), "handleBgTracePipeline");
            return;
        }
        // Only one background report is made per background session; resetBgMobileData clears this
        // flag when the app comes back to foreground.
        boolean isBgTraceReported = storage.getBoolean("is_bg_trace_reported", false);
        if (isBgTraceReported) {
            LogUtils2.logDebugArgs(TAG, "handleBgTracePipeline 本次切后台的移动流量异常已上报过，直接返回。当日消耗的总上行移动流量:", metricsStats.txBgMobileBytes / (1024L * 1024L), "MB，总下行移动流量:", metricsStats.rxBgMobileBytes / (1024L * 1024L), "MB");
            return;
        }

        if (metricsStats.txBgMobileBytes <= 0 && metricsStats.rxBgMobileBytes <= 0) {
            LogUtils2.logDebugArgs(TAG, "handleBgTracePipeline 本次轮询时间内使用的后台移动流量小于等于0，直接返回。当日消耗的总上行移动流量:", metricsStats.txBgMobileBytes / (1024L * 1024L), "MB，总下行移动流量:", metricsStats.rxBgMobileBytes / (1024L * 1024L), "MB");
            return;
        }
        if (!shouldCurrentProcessReport("handleBgTracePipeline")) {
            return;
        }

        // On the first counted call of a session the start time is stored, and it later becomes
        // the start time of the reported range.
        bgMobileCounting = storage.getBoolean("is_bg_mobile_start_counting", false);
        if (!bgMobileCounting) {
            storage.setLong("bg_mobile_start_counting_time", System.currentTimeMillis());
            storage.setBoolean("is_bg_mobile_start_counting", true);
        }

        // 计算后台移动流量
        calculateBgMobileBytes(metricsStats);
    }


    public final void handleTracePipeline(MetricsStats metricsStats) {
        // Works on the day totals in MetricsStats; the growth below is what all windows
        // accumulate.
        long currentTotalBytes = metricsStats.txBytes + metricsStats.rxBytes;
        LogUtils2.logDebugArgs(TAG, "handleTracePipeline 流量变化感知，当日总流量大小:", currentTotalBytes);
        long diffTxBytes = 0L;
        long diffRxBytes = 0L;

        if (lastSnapshot != null) {
            long lastSnapshotTotalBytes = lastSnapshot.txBytes + lastSnapshot.rxBytes;
            String currentSysDate = TimeUtil.currentSysDate();
            // A day total lower than the last snapshot while today differs from the cold-start
            // date is treated as a change of day, and the new date is marked as collected.
            if (currentTotalBytes < lastSnapshotTotalBytes && !currentSysDate.equals(lastColdStartDate)) {
                LogUtils2.logInfoArgs(TAG, "handleTracePipeline 本次冷启已跨天，跨天前消耗总流量为", lastSnapshotTotalBytes / (1024L * 1024L), "MB（上行", lastSnapshot.txBytes / (1024L * 1024L), "MB，下行", lastSnapshot.rxBytes / (1024L * 1024L), "MB），本次冷启时间为:", lastColdStartDate);
                if (!TrafficStats2.isMarked("Collect", currentSysDate)) {
                    TrafficStats2.setMarked("Collect", currentSysDate);
                }
            }

            // Growth is taken per direction through TrafficStats2.diffBytes against the previous
            // snapshot.
            diffTxBytes = TrafficStats2.diffBytes(metricsStats.txBytes, lastSnapshot.txBytes);
            diffRxBytes = TrafficStats2.diffBytes(metricsStats.rxBytes, lastSnapshot.rxBytes);
            // When there is no growth, the report windows are not evaluated at all, so a window
            // can only close or report on a callback that brings new traffic (or on the first
            // callback).
            if (diffTxBytes == 0L && diffRxBytes == 0L) {
                lastSnapshot = metricsStats;
                LogUtils2.logDebugArgs(TAG, "handleTracePipeline 本次轮询总流量未增长（diff为0）直接返回，当日消耗上行总流量大小:", metricsStats.txBytes / (1024L * 1024L), "MB，当日消耗下行总流量大小:", metricsStats.rxBytes / (1024L * 1024L), "MB");
                return;
            }

            LogUtils2.logDebugArgs(TAG, "handleTracePipeline 本次轮询总流量增长，上行流量增长大小:", diffTxBytes, "，下行流量增长大小:", diffRxBytes);
        }

        lastSnapshot = metricsStats;

        // Only the main process writes the cold-start totals and end time, which reportOver1GTrace
        // reads on the next main-process launch.
        if (isMainProcess) {
            if (diffTxBytes > 0) {
                coldStartTx += diffTxBytes;
                storage.setLong("last_cold_start_tx", coldStartTx);
            }
            if (diffRxBytes > 0) {
                coldStartRx += diffRxBytes;
                storage.setLong("last_cold_start_rx", coldStartRx);
            }
            storage.setLong("main_process_end_time", System.currentTimeMillis());
        } else {
            // 非主进程从本地读取主进程的冷启动流量
            coldStartTx = storage.getLong("last_cold_start_tx", 0L);
            coldStartRx = storage.getLong("last_cold_start_rx", 0L);
        }

        // 处理完成一个不调包流量trace增量是否超过阈值
        long totalDiffBytes = diffTxBytes + diffRxBytes;
        // Example with the 10 MB default of 10485760 bytes: a 12 MB jump between two callbacks
        // saves the traces at once instead of waiting for the timer; a threshold of zero or below
        // turns this off.
        if (saveThreshold > 0 && totalDiffBytes > saveThreshold) {
            LogUtils2.logInfoArgs(TAG, "handleTracePipeline 30s内增长", totalDiffBytes / (1024L * 1024L), "MB（上行", diffTxBytes / (1024L * 1024L), "MB，下行", diffRxBytes / (1024L * 1024L),
                    "MB），超过阈值", saveThreshold / (1024L * 1024L), "MB，持久化一次。本次冷启主进程消耗总流量大小:", (coldStartTx + coldStartRx) / (1024L * 1024L), "MB（上行",
                    coldStartTx / (1024L * 1024L), "MB，下行", coldStartRx / (1024L * 1024L), "MB），当日消耗总流量大小:", currentTotalBytes / (1024L * 1024L),
                    "MB（上行", lastSnapshot.txBytes / (1024L * 1024L), "MB，下行", lastSnapshot.rxBytes / (1024L * 1024L), "MB），本次冷启时间为:", lastColdStartDate);
            TrafficStats2.saveTraces(traceMap);
        }

        // Both windows receive the same growth; the start window is checked first.
        reportProcessStartTrace(diffTxBytes, diffRxBytes);
        reportTenMinuteTrace(diffTxBytes, diffRxBytes);
    }

    /**
     * 处理大于1G进程流量数据
     *
     * @param currentSysDate 当前日期
     */
    public final void reportOver1GTrace(String currentSysDate) {
        // 主进程冷启动时，上报上次冷启超过阈值的流量数据，并清理已上报日期的流量存储
        List<String> dateList = TimeUtil.getDatesBetween(lastColdStartDate, currentSysDate);
        // A negative threshold turns the total report off, and zero lets any previous launch with
        // traffic be reported.
        long alarmThreshold = MetricsConfigManager.getInstance().getConfig().getTrafficConfig().totalThreshold;
        if (alarmThreshold < 0) {
            LogUtils2.logInfo(TAG, "reportOver1GTrace alarmThreshold配置小于0关闭该功能");
            TraceStateRecorder.getInstance().removeState(context, TraceStateRecorder.TraceQuery.PROCESS.getKey(), "reportOver1GTrace");
            // 功能关闭时不清除当前日期，清除其他日期已上报的所有数据
            for (String date : dateList) {
                if (date.equals(currentSysDate)) {
                    continue;
                }
                if (TrafficStats2.isMarked("Collect", date)) {
                    if (TrafficStats2.isMarked("mobile.traffic.daily.total", date)) {
                        LogUtils2.logInfoArgs(TAG, "reportOver1GTrace 功能关闭，", date, "mobile.traffic.daily.total", "已上报，兜底清除该日期的所有流量cip存储");
                        clearDateData(date);
                    }
                }
            }
            return;
        }

        // Totals persisted by the previous main-process launch; for example, with rx 700 MB plus
        // tx 400 MB against a 1 GB threshold, the 1100 MB total is reported.
        long lastColdStartRx = storage.getLong("last_cold_start_rx", 0L);
        long lastColdStartTx = storage.getLong("last_cold_start_tx", 0L);
        long lastColdStartTotal = lastColdStartRx + lastColdStartTx;
        if (lastColdStartTotal > alarmThreshold) {
            long startTime = storage.getLong("main_process_start_time", 0);
            long endTime = storage.getLong("main_process_end_time", 0);
            // The report needs a start time strictly before the end time and both positive,
            // otherwise it is skipped and only logged.
            if (startTime <= 0 || endTime <= 0 || startTime >= endTime) {
                LogUtils2.logInfoArgs(TAG, "reportOver1GTrace 进程启动或结束时间异常，不上报total指标，启动时间:", startTime, "，结束时间:", endTime);
            } else {
                LogUtils2.logInfoArgs(TAG, "reportOver1GTrace total指标上报，上次冷启消耗流量:", lastColdStartTotal / (1024L * 1024L), "MB，超过阈值", alarmThreshold / (1024L * 1024L), "MB");
                TrafficReportUtil.reportTrace(TraceStateRecorder.TraceQuery.PROCESS, "Total", startTime, endTime, lastColdStartRx, lastColdStartTx);
            }
        } else {
            LogUtils2.logInfoArgs(TAG, "reportOver1GTrace total指标不上报，上次冷启消耗流量:", lastColdStartTotal / (1024L * 1024L), "MB，未超过阈值", alarmThreshold / (1024L * 1024L), "MB");
        }
        // The state is updated whether or not a report was sent.
        TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.PROCESS, currentSysDate, "reportOver1GTrace");

        // 从上次冷启动日期到当天日期，处理之前保存的数据
        if (dateList.isEmpty()) {
            LogUtils2.logInfoArgs(TAG, "reportOver1GTrace 获取日期列表为空，无需清理流量cip存储，上次冷启日期:", lastColdStartDate);
            return;
        }
        // Each date from the previous cold start up to today is cleared only if collection was
        // marked for it and its daily total is marked as reported; today is always kept.
        for (String date : dateList) {
            if (TrafficStats2.isMarked("Collect", date)) {
                if (date.equals(currentSysDate)) {
                    LogUtils2.logInfoArgs(TAG, "reportOver1GTrace 不清空本次启动日期", date, "的流量cip存储");
                    continue;
                }

                if (TrafficStats2.isMarked("mobile.traffic.daily.total", date)) {
                    LogUtils2.logInfoArgs(TAG, "reportOver1GTrace", date, "mobile.traffic.daily.total", "已上报，清空该日期的所有流量cip存储");
                    clearDateData(date);
                } else {
                    LogUtils2.logInfoArgs(TAG, "reportOver1GTrace", date, "mobile.traffic.daily.total", "未上报，不清空该日期流量cip存储");
                }
            } else {
                LogUtils2.logInfoArgs(TAG, "reportOver1GTrace 该日期", date, "未开启过抓trace，无需处理流量cip存储");
            }
        }
    }

    /**
     * 进程启动后10分钟内上报
     */
    public final void reportProcessStartTrace(long diffTxBytes, long diffRxBytes) {
        if (p0Threshold <= 0) {
            LogUtils2.logDebugArgs(TAG, "reportProcessStartTrace 启动流量阈值（P0）", p0Threshold, "小于等于0，不上报直接返回");
            TraceStateRecorder.getInstance().removeState(context, TraceStateRecorder.TraceQuery.START.getKey(), "reportProcessStartTrace");
            return;
        }
        // The persisted start time is -1 once the window has closed or reported, and
        // resetProcessData sets it again when a new start window opens.
        processStartTime = storage.getLong("process_start_time", -1L);
        if (processStartTime < 0) {
            LogUtils2.logDebugArgs(TAG, "reportProcessStartTrace 进程启动时间小于0，说明已上报过或者超过", processWindowMinutes, "分钟未达阈值，不上报直接返回");
            return;
        }
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        String processStartName = storage.getString("process_start_name", "");
        // Only the process recorded as the starter accumulates; if that process has died, a
        // foreground process takes over the name and continues the same window with the persisted
        // start time and bytes.
        if (ProcessStateUtils.isProcessAlive(context, processStartName)) {
            // 上次启动的进程依旧存活
            if (!currentProcessName.equals(processStartName)) {
                LogUtils2.logDebugArgs(TAG, "reportProcessStartTrace 前台启动进程", processStartName, "存活，且不是当前进程，直接返回");
                return;
            }
        } else if (ProcessStateUtils.isProcessInForeground(context, currentProcessName)) {
            // 如果上次启动的进程已死，当前进程在前台时，需要重新设置进程名称，开始轮询
            storage.setString("process_start_name", currentProcessName);
            LogUtils2.logInfoArgs(TAG, "reportProcessStartTrace 前台启动进程", processStartName, "未存活，当前进程:", currentProcessName, "是前台进程，更新启动进程名称，继续往下执行轮询操作");
        } else {
            // 当前进程在后台时，且上次进程已死，直接结束
            LogUtils2.logInfoArgs(TAG, "reportProcessStartTrace 前台启动进程", processStartName, "未存活，当前进程:", currentProcessName, "不是前台启动进程，直接返回");
            return;
        }

        // Counts are persisted after each addition so that a process taking over continues from
        // the stored totals.
        if (processStartTx == 0L) {
            processStartTx = storage.getLong("process_start_tx", 0L);
        }
        if (processStartRx == 0L) {
            processStartRx = storage.getLong("process_start_rx", 0L);
        }
        processStartRx += diffRxBytes;
        processStartTx += diffTxBytes;

        storage.setLong("process_start_rx", processStartRx);
        storage.setLong("process_start_tx", processStartTx);

        long sysTimeNow = System.currentTimeMillis();
        long spendTime = (sysTimeNow - processStartTime) / 1000L;
        long spendTotalBytes = processStartTx + processStartRx;
        // Time is checked before bytes: with a 600 s window and a P0 threshold of 20 MB, 25 MB at
        // 300 s reports, but once 600 s have passed the window closes without a report even if the
        // total is over the threshold.
        if (spendTime >= processWindowMinutes * 60L) {
            LogUtils2.logInfoArgs(TAG, "reportProcessStartTrace 进程启动超过", processWindowMinutes, "分钟未达阈值，本次启动不再上报，本次启动消耗流量值:", spendTotalBytes / (1024L * 1024L), "MB");
            TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.START, TimeUtil.currentSysDate(), "reportProcessStartTrace");
            storage.setLong("process_start_time", -1L);
        } else if (p0Threshold > 0 && spendTotalBytes >= p0Threshold) {
            LogUtils2.logInfoArgs(TAG, "reportProcessStartTrace 进程启动流量异常上报，超过阈值:", p0Threshold / (1024L * 1024L), "MB，本次启动不再上报，本次启动消耗流量值:", spendTotalBytes / (1024L * 1024L), "MB");
            // 启动时间内的前后台数据保存一次
            TrafficStats2.saveTraces(traceMap);
            TrafficReportUtil.reportTrace(TraceStateRecorder.TraceQuery.START, "P0", processStartTime, sysTimeNow, processStartRx, processStartTx);
            TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.START, TimeUtil.currentSysDate(), "reportProcessStartTrace");
            storage.setLong("process_start_time", -1L);
        } else {
            LogUtils2.logInfoArgs(TAG, "reportProcessStartTrace 本次启动流量轮询未超过", processWindowMinutes, "分钟，当前轮询时间:", spendTime, "秒，本次启动流量:", spendTotalBytes / (1024L * 1024L), "MB，小于阈值:", p0Threshold / (1024L * 1024L), "MB，不上报继续轮询");
        }
    }


    /**
     * 前台10分钟内上报trace
     */
    public final void reportTenMinuteTrace(long diffTxBytes, long diffRxBytes) {
        if (p1Threshold <= 0) {
            LogUtils2.logDebugArgs(TAG, "reportTenMinuteTrace 10分钟流量阈值（P1）:", p1Threshold, "小于等于0，不上报直接返回");
            TraceStateRecorder.getInstance().removeState(context, TraceStateRecorder.TraceQuery.TEN_MIN.getKey(), "reportTenMinuteTrace");
            return;
        }

        // Only the elected reporting process accumulates, so traffic seen while another process
        // reports is not added here.
        if (!shouldCurrentProcessReport("reportTenMinuteTrace")) {
            return;
        }

        tenMinuteRxBytes += diffRxBytes;
        tenMinuteTxBytes += diffTxBytes;

        long sysTimeNow = System.currentTimeMillis();
        long spendTime = (sysTimeNow - tenMinuteStartTime) / 1000L;
        long spendTotalBytes = tenMinuteTxBytes + tenMinuteRxBytes;
        // The total is compared only when a window ends: with a P1 threshold of 50 MB, 60 MB
        // gathered over 600 s reports, and either way the counters restart from zero at the
        // current time.
        if (spendTime >= tenMinuteWindowMinutes * 60L) {
            if (p1Threshold > 0 && spendTotalBytes >= p1Threshold) {
                LogUtils2.logInfoArgs(TAG, "reportTenMinuteTrace 10分钟流量上报，共消耗流量:", spendTotalBytes / (1024L * 1024L), "MB，超过阈值:", p1Threshold / (1024L * 1024L), "MB");

                // 将数据保存到CIP中
                TrafficStats2.saveTraces(traceMap);
                // 上报数据
                TrafficReportUtil.reportTrace(TraceStateRecorder.TraceQuery.TEN_MIN, "P1", tenMinuteStartTime, sysTimeNow, tenMinuteRxBytes, tenMinuteTxBytes);
            } else {
                LogUtils2.logDebugArgs(TAG, "reportTenMinuteTrace 10分钟流量不上报，共消耗流量:", spendTotalBytes / (1024L * 1024L), "MB，未超过阈值:", p1Threshold / (1024L * 1024L), "MB");
            }
            // 清零，重新开始计算
            tenMinuteStartTime = sysTimeNow;
            tenMinuteRxBytes = 0L;
            tenMinuteTxBytes = 0L;
            TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.TEN_MIN, TimeUtil.currentSysDate(), "reportTenMinuteTrace");
        } else {
            LogUtils2.logDebugArgs(TAG, "reportTenMinuteTrace 本次累计轮询时间未超过", tenMinuteWindowMinutes, "分钟，当前轮询时间:", spendTime, "秒，累计消耗上行流量:", tenMinuteTxBytes / (1024L * 1024L), "MB，下行流量:", tenMinuteRxBytes / (1024L * 1024L), "MB");
        }
    }


    /**
     * 计算后台移动流量
     *
     * @param metricsStats metricsStats
     */
    public final void calculateBgMobileBytes(MetricsStats metricsStats) {
        // Persisted baselines from the previous counted call; both zero means this session has no
        // baseline yet.
        long lastBgMobileTx = storage.getLong("last_bg_mobile_tx", 0L);
        long lastBgMobileRx = storage.getLong("last_bg_mobile_rx", 0L);

        // 首次启用时，记录本次后台移动流量数值
        if (lastBgMobileTx == 0L && lastBgMobileRx == 0L) {
            storage.setLong("last_bg_mobile_tx", metricsStats.txBgMobileBytes);
            storage.setLong("last_bg_mobile_rx", metricsStats.rxBgMobileBytes);
            return;
        }

        // 计算距离上次轮询的后台移动流量增长
        long bgMobileTxDiff = TrafficStats2.diffBytes(metricsStats.txBgMobileBytes, lastBgMobileTx);
        long bgMobileRxDiff = TrafficStats2.diffBytes(metricsStats.rxBgMobileBytes, lastBgMobileRx);
        if (bgMobileTxDiff == 0L && bgMobileRxDiff == 0L) {
            LogUtils2.logDebugArgs(TAG, "calculateBgMobileBytes 本次轮询后台移动流量未增长（diff为0）直接返回，当日消耗的上行移动总流量:", metricsStats.txBgMobileBytes / (1024L * 1024L), "MB，下行移动总流量:", metricsStats.rxBgMobileBytes / (1024L * 1024L), "MB");
            return;
        }

        // The session totals are persisted, so every process that reports adds to the same running
        // sum.
        long totalBgMobileTx = storage.getLong("total_bg_mobile_tx", 0L);
        long totalBgMobileRx = storage.getLong("total_bg_mobile_rx", 0L);
        // 计算总后台移动流量
        totalBgMobileTx += bgMobileTxDiff;
        totalBgMobileRx += bgMobileRxDiff;
        storage.setLong("total_bg_mobile_tx", totalBgMobileTx);
        storage.setLong("total_bg_mobile_rx", totalBgMobileRx);
        long spendTotalBgMobileBytes = totalBgMobileTx + totalBgMobileRx;

        String logStr = "本次轮询后台移动流量增长: " + TrafficStats2.formatBytes(bgMobileTxDiff + bgMobileRxDiff) +
                "（上行 " + TrafficStats2.formatBytes(bgMobileTxDiff) +
                "，下行 " + TrafficStats2.formatBytes(bgMobileRxDiff) + "），" +
                "本次切后台消耗的总移动流量: " + TrafficStats2.formatBytes(spendTotalBgMobileBytes) +
                "（上行 " + TrafficStats2.formatBytes(totalBgMobileTx) + "，下行 " + TrafficStats2.formatBytes(totalBgMobileRx) + "）" +
                "，本日消耗的总移动流量: " + TrafficStats2.formatBytes(metricsStats.txBgMobileBytes + metricsStats.rxBgMobileBytes) + "（上行 " +
                TrafficStats2.formatBytes(metricsStats.txBgMobileBytes) + "，下行 " +
                TrafficStats2.formatBytes(metricsStats.rxBgMobileBytes) + "）。";

        // After a report the baseline is left as it was, but the reported flag stops further calls
        // until the next reset. Below the threshold the baseline moves to the current day totals,
        // so each later call adds only its own growth.
        if (bgThreshold > 0 && spendTotalBgMobileBytes >= bgThreshold) {
            LogUtils2.logInfoArgs(TAG, "calculateBgMobileBytes 后台移动流量上报，超过阈值:", bgThreshold / (1024L * 1024L), "MB。", logStr);

            // 将数据保存到CIP中
            TrafficStats2.saveTraces(traceMap);

            // 上报数据
            long startCountingTime = storage.getLong("bg_mobile_start_counting_time", 0);
            TrafficReportUtil.reportTrace(TraceStateRecorder.TraceQuery.BACKGROUND, "background", startCountingTime, System.currentTimeMillis(), totalBgMobileRx, totalBgMobileTx);
            storage.setBoolean("is_bg_trace_reported", true);
            TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.BACKGROUND, TimeUtil.currentSysDate(), "calculateBgMobileBytes");
        } else {
            // 记录当前系统移动流量计数，作为下次轮询时对比的基准
            storage.setLong("last_bg_mobile_tx", metricsStats.txBgMobileBytes);
            storage.setLong("last_bg_mobile_rx", metricsStats.rxBgMobileBytes);

            LogUtils2.logInfoArgs(TAG, "calculateBgMobileBytes", logStr, "本次切后台消耗流量小于阈值:", bgThreshold / (1024L * 1024L), "MB，不进行上报。");
        }
    }

    // 重置后台移动流量数据
    public final void resetBgMobileData(String reason) {
        // Only a session that started counting is reset; otherwise nothing changes and the state
        // is not updated.
        bgMobileCounting = storage.getBoolean("is_bg_mobile_start_counting", false);
        if (bgMobileCounting) {
            // 重置所有计数
            storage.setLong("last_bg_mobile_tx", 0L);
            storage.setLong("last_bg_mobile_rx", 0L);
            storage.setLong("total_bg_mobile_tx", 0L);
            storage.setLong("total_bg_mobile_rx", 0L);
            storage.setBoolean("is_bg_mobile_start_counting", false);
            storage.setBoolean("is_bg_trace_reported", false);
            TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.BACKGROUND, TimeUtil.currentSysDate(), reason);
            LogUtils2.logInfoArgs(TAG, reason, "resetBgMobileData 后台切换到前台，数据重置");
            return;
        }
    }

    /**
     * 移除某个日期当天及之前的时间戳
     *
     * @param timeList 时间戳列表
     * @param date     日期
     */
    public final void removeTimesBeforeDate(List<Long> timeList, String date) {
        // The end-of-day timestamp is computed again for each element; null entries are kept, and
        // a null or empty list is left as it is.
        if (timeList == null || timeList.isEmpty()) {
            return;
        }
        Iterator<Long> iterator = timeList.iterator();
        while (iterator.hasNext()) {
            Long timestamp = iterator.next();
            if (timestamp != null && timestamp <= TimeUtil.getEndOfDayTimestamp(date)) {
                iterator.remove();
            }
        }
    }

    public final void resetProcessData(String currentProcessName) {
        // Opens a new start window: the start time is set to now, the starter name is recorded and
        // both byte counts are zeroed in storage. The in-memory processStartTx and processStartRx
        // are not touched here.
        processStartTime = System.currentTimeMillis();
        storage.setLong("process_start_time", processStartTime);
        storage.setString("process_start_name", currentProcessName);
        storage.setLong("process_start_rx", 0L);
        storage.setLong("process_start_tx", 0L);
        TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.START, TimeUtil.currentSysDate(), "resetProcessData");
        TraceStateRecorder.getInstance().updateState(TraceStateRecorder.TraceQuery.BACKGROUND, TimeUtil.currentSysDate(), "resetProcessData");
    }

    public final void initBusinessTraces() {
        // For both "business" and "channel" keys, each name gets a filtered trace plus a detail
        // trace named with a "Detail" suffix, for example "pay" and "payDetail"; the second
        // constructor argument is false for business names and true for channels. Other keys are
        // ignored.
        if (customTrafficConfig == null) {
            return;
        }

        for (Map.Entry<String, Set<String>> entry : customTrafficConfig.entrySet()) {
            if ("business".equals(entry.getKey())) {
                for (String businessName : entry.getValue()) {
                    // Names already in the map are skipped, so a name configured under both keys,
                    // or one that clashes with a built-in trace, keeps the first trace created.
                    if (!traceMap.containsKey(businessName)) {
                        String detailName = businessName + "Detail";
                        traceMap.put(businessName, new FilteredTrafficTrace(businessName, false));
                        traceMap.put(detailName, new BusinessDetailTrafficTrace(detailName, businessName));
                    }
                }
            } else if ("channel".equals(entry.getKey())) {
                for (String channel : entry.getValue()) {
                    if (!traceMap.containsKey(channel)) {
                        String detailName = channel + "Detail";
                        traceMap.put(channel, new FilteredTrafficTrace(channel, true));
                        traceMap.put(detailName, new BusinessDetailTrafficTrace(detailName, channel));
                    }
                }
            }
        }
    }

    public final void initTraces() {
        // Returns without changes once any trace exists, so business traces from a newer config
        // are not added until the map is cleared.
        if (!traceMap.isEmpty()) {
            return;
        }
        // 主进程的trace
        if (isMainProcess) {
            traceMap.put("sysSummary", new SysSummaryTrafficTrace());
            traceMap.put("pageDetail", new PageTrafficTrace());
            traceMap.put("downloadManager", new FilteredTrafficTrace("downloadManager", true));
        }
        traceMap.put("URIDetail", new UriDetailTrafficTrace());

        traceMap.put("sharkSummary", new FilteredTrafficTrace("shark", true));
        traceMap.put("daxiangSummary", new FilteredTrafficTrace("IMSocket", true));
        traceMap.put("mtliveSummary", new MtLiveSummaryTrafficTrace());
        traceMap.put("pikeSummary", new FilteredTrafficTrace("pike", true));
        traceMap.put("cronetSummary", new FilteredTrafficTrace("cronetMetrics", true));
        traceMap.put("pageStack", new PageStackTrace());
        // The webview trace is keyed by its own getName value rather than by a fixed string.
        GenericTrafficTrace webview = new MTWebviewSummaryTrafficTrace();
        traceMap.put(webview.getName(), webview);
        traceMap.put("interceptedSummary", new BaseTrafficTrace("interceptedSummary", false));

        // 已有的调包trace
        traceMap.put("httpClient", new FilteredTrafficTrace("httpClient", true));
        traceMap.put("httpURLConnection", new FilteredTrafficTrace("httpURLConnection", true));
        traceMap.put("okhttp2", new FilteredTrafficTrace("okhttp2", true));
        traceMap.put("okhttp3", new FilteredTrafficTrace("okhttp3", true));

        // Business and channel traces are added last, after the built-in names, so a configured
        // name equal to a built-in key is skipped.
        initBusinessTraces();
    }

    /**
     * 是否是当前进程上报。
     * 应用策略：
     * 1. 主进程存活时应该由主进程上报
     * 2. 否则由指定进程上报
     *
     * @param reason 标志tag
     * @return boolean
     */
    public final boolean shouldCurrentProcessReport(String reason) {
        // While the main process is alive only it reports. Otherwise one process is elected
        // through storage: the first caller claims an empty slot, a live elected process keeps the
        // slot, and a dead one is replaced by the current caller.
        if (ProcessUtils.isMainProcessAlive(context)) {
            // 主进程存活，只让主进程上报。
            if (!isMainProcess) {
                LogUtils2.logDebugArgs(TAG, "shouldCurrentProcessReport 主进程存活，且当前非主进程，", reason, "直接返回");
                return false;
            }
        } else {
            // 主进程未存活，需要知道指定进程谁上报。
            String reportProcess = storage.getString("specify_report_process", "");
            String currentProcess = ProcessUtils.getCurrentProcessName(context);
            if (TextUtils.isEmpty(reportProcess)) {
                // The claiming caller returns true in the same call.
                storage.setString("specify_report_process", currentProcess);
            } else if (ProcessStateUtils.isProcessAlive(context, reportProcess)) {
                if (!currentProcess.equals(reportProcess)) {
                    LogUtils2.logDebugArgs(TAG, "shouldCurrentProcessReport 指定进程:", reportProcess, " 存活，且当前非指定进程，", reason, "直接返回");
                    return false;
                }
            } else {
                storage.setString("specify_report_process", currentProcess);
            }
        }
        return true;
    }
}
