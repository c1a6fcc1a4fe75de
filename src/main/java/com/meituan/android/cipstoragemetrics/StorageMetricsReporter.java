/*
 * Measures the app's, the device's and each storage channel's disk use, sends the figures as
 * metric events, and then trims oversized key-value stores. init builds the singleton, registers
 * it for app lifecycle callbacks and starts the cleaners. A run starts from reportDaily or from
 * the app going to the background; both share the stored metricsTimestamp and the cached enable
 * flag. Each run goes through report: collectBaseInfo fills the static reportInfo map, reportAll
 * sends the app, device and sampled channel events with that map attached, reportInfo is cleared,
 * and trimMMKV then uses the overSizeChannels list that reportChannels filled.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPSRuntime;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ChannelUsage;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.DioCleaner;
import com.meituan.android.cipstorage.FileCleaner;
import com.meituan.android.cipstorage.MrnMultiVersionCleaner;
import com.meituan.android.cipstorage.StorageGoalOpt;
import com.meituan.android.cipstorage.utils.CipsFileUtils;
import com.meituan.android.cipstorage.utils.CipsLogger2;
import com.meituan.android.common.babel.BabelEventReporter;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.MRNUtils;
import com.sankuai.meituan.Lifecycle.ActivityLifecycleDispatcher;
import com.sankuai.meituan.Lifecycle.ForegroundListener;
import com.sankuai.meituan.Lifecycle.LifecycleManager;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageMetricsReporter implements ForegroundListener {
    /**
     * Drawn once when the class loads, in [0, 1), so the channel sampling decision in
     * shouldReportChannels stays the same for the whole process.
     */
    public static final double randomSample = Math.random();
    /**
     * Channel names for which reportWithDetail and reportChannels attach an
     * "autoCleanABTestKey_<name>" entry.
     */
    public static final String[] abTestChannels = new String[]{"MRN", "MSC", "KNB", "MGC", "MACH"};
    public static StorageMetricsReporter instance;
    public static Context appContext;
    /**
     * Stays null until the first isEnabled call, which stores the config value for the rest of the
     * process.
     */
    public static Boolean cachedEnabled = null;
    public static CIPStorageCenter storageCenter;
    /**
     * Holds the shared base fields for one run: collectBaseInfo creates it, every report in
     * reportAll copies or attaches it, and resetReportInfo sets it back to null.
     */
    public static Map<String, Object> reportInfo;
    public static ExtraInfoProvider extraInfoProvider;
    /**
     * Set to true on the upload thread started by reportAppStorage once the log upload call
     * returns; reportStorageDetail reads it.
     */
    public static boolean loganReported=false;

    public String bizId;

    public StorageMetricsReporter(Context context, String bizId) {
        // Keeps the application context rather than the caller's context, because the static field
        // outlives any single screen.
        appContext = context.getApplicationContext();
        this.bizId = bizId;
    }

    /**
     * Reads the config store only once; later changes to the report switch are not seen until the
     * process restarts.
     */
    public static boolean isEnabled() {
        if (cachedEnabled == null) {
            cachedEnabled = CIPSRuntime.configStore.isReportEnabled();
        }

        return cachedEnabled;
    }

    public static double getAppSizeMb() {
        // Converts total bytes to MB with 1024 * 1024; for example 524288000 bytes gives 500.0.
        return CipsPaths.getAppStats(appContext).totalSize * 1.0 / (1024 * 1024);
    }

    /**
     * Drops every underscore-separated segment in which digits are more than half the characters,
     * then joins the rest with "_". For example "abc_12345_x1" becomes "abc_x1": "12345" has 5
     * digits (10 > 5) and is dropped, while "x1" has 1 digit (2 > 2 is false) and is kept.
     */
    public static String normalizeKey(String key) {
        String[] elements = key.split("_");
        StringBuilder sb = new StringBuilder();
        boolean init = true;
        for (String s : elements) {
            int length = s.length();
            int count = 0;
            for (int i = 0; i < length; i++) {
                char ch = s.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    count++;
                }
            }

            // The comparison is strict, so exactly half digits is kept, and an empty segment (0 >
            // 0) is kept as well.
            if (count * 2 > length) { // 数字占比过半的片段视为数字，跳过
                continue;
            }
            // The init flag keeps a separator from being written before the first kept segment, so
            // there is no leading "_" even when the first segment is dropped.
            if (!init) {
                sb.append("_");
            } else {
                init = false;
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static void init(Context context, String bizId) {
        // The metrics store is opened first, because reportDaily and onBackground read
        // metricsTimestamp from it.
        storageCenter = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
        // The lifecycle manager is attached before getInstance so that the dispatcher exists when
        // listeners are added.
        LifecycleManager.attach(context);
        ActivityLifecycleDispatcher appLifecycle = LifecycleManager.getInstance();
        appLifecycle.addListener(new ActivityStateListener(context));
        instance = new StorageMetricsReporter(context, bizId);
        StorageMetricsConfig.initConfig(context);
        CIPSStrategy.initLruCleanManager();
        // The I/O cleaner is started only on API 26 (O) and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DioCleaner.startDioClean(context);
        }
        MrnMultiVersionCleaner.scheduleClean(context, 10000L);
        FileCleaner.scheduleClean(context);
        StorageGoalOpt.startOptimization(context);
        // The reporter itself is registered only after the cleaners are scheduled, so onBackground
        // can't fire before they are set up.
        appLifecycle.addListener(instance);
        CIPSStrategy.runAutoClean();
        CipsLogger2.getInstance().log("FileMetrics", "init");
    }

    /**
     * Runs the report on the caller's thread, with afterIdleTask set to true. It fires when no
     * timestamp has been stored yet or when at least 86400000 ms (24 h) have passed. The timestamp
     * is written before the report, so a report that fails is not retried within the day.
     */
    public static void reportDaily() {
        if (instance == null || !isEnabled()) {
            return;
        }
        long lastTimestamp = storageCenter.getLong("metricsTimestamp", 0L);
        long now = System.currentTimeMillis();
        if (0L == lastTimestamp || (now - lastTimestamp >= 24 * 60 * 60 * 1000L)) {
            storageCenter.setLong("metricsTimestamp", now);
            instance.report(true);
        }
    }

    @VisibleForTesting
    public Map<String, Object> sortByValueDesc(Map<String, Object> map) {
        List<Map.Entry<String, Object>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                final Object value1 = o1.getValue();
                final Object value2 = o2.getValue();

                // Non-Double values are parsed from their string form, with 0 passed as the
                // fallback; for example the values 1.5, "3" and 0.2 come out as 3, 1.5, 0.2.
                double sz1 = value1 instanceof Double
                        ? (double) value1 : MRNUtils.parseDouble(String.valueOf(value1), 0);
                double sz2 = value2 instanceof Double
                        ? (double) value2 : MRNUtils.parseDouble(String.valueOf(value2), 0);
                // The arguments are swapped (sz2 before sz1) to give a descending order.
                return Double.compare(sz2, sz1);
            }
        });

        Map<String, Object> newMap = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : list) {
            newMap.put(entry.getKey(), entry.getValue());
        }
        return newMap;
    }

    /**
     * Opens the channel's store and trims it for the given storage area, logging the file length
     * and the used size before and after so the effect can be seen.
     */
    public final void trimChannel(String channel, CIPStorageConfig registry) {
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(appContext, channel);
        String path = cipStorageCenter.getKVFile(registry).getAbsolutePath();
        File file = new File(path);
        CipsLogger2.getInstance().log("FileMetrics", "trimMMKV beforeTrim channel:", channel, "fileSize:", file.length(), "used:", cipStorageCenter.getKVFileUsedSize(registry));
        cipStorageCenter.trim(registry);
        CipsLogger2.getInstance().log("FileMetrics", "trimMMKV afterTrim channel:", channel, "fileSize:", file.length(), "used:", cipStorageCenter.getKVFileUsedSize(registry));
    }

    @VisibleForTesting
    public void trimMMKV() {
        // Nothing is trimmed unless trimming is switched on and the configured channel list has at
        // least one entry.
        if (!StorageMetricsConfig.trimMMKVEnable || StorageMetricsConfig.trimMMKVChannelList == null || StorageMetricsConfig.trimMMKVChannelList.isEmpty()) {
            CipsLogger2.getInstance().log("FileMetrics", "trimMMKV failed, trimMMKVEnable:", StorageMetricsConfig.trimMMKVEnable, "trimMMKVChannelList:", StorageMetricsConfig.trimMMKVChannelList);
            return;
        }
        for (String channel : StorageMetricsConfig.trimMMKVChannelList) {
            // "all" is a marker, not a channel; it switched on the oversize collection in
            // reportChannels.
            if (!TextUtils.equals(channel, "all")) {
                trimChannel(channel, CIPStorageConfig.ALL);
            }
        }
        if (CollectionUtils.isEmpty(overSizeChannels)) {
            return;
        }
        // Trims the channels collected by reportChannels because their key-value size was over 2
        // MB.
        for (Pair<String, ChannelUsage> p : overSizeChannels) {
            String channel = p.first;
            if (StorageMetricsConfig.trimMMKVChannelList.contains(channel)) {
                // 前面已单独trim过
                continue;
            }

            // 超过2MB的存储区分别trim
            ChannelUsage channelUsage = p.second;
            // Each area is checked against 2 * 1024 * 1024 = 2097152 bytes. For example a channel
            // with 3 MB of internal files and 1 MB of external cache is trimmed only for
            // INTERNAL_FILE.
            if (channelUsage.internalFileSize > 2 * 1024 * 1024L) {
                trimChannel(channel, CIPStorageConfig.INTERNAL_FILE);
            }
            if (channelUsage.internalCacheSize > 2 * 1024 * 1024L) {
                trimChannel(channel, CIPStorageConfig.INTERNAL_CACHE);
            }
            if (channelUsage.externalFileSize > 2 * 1024 * 1024L) {
                trimChannel(channel, CIPStorageConfig.EXTERNAL_FILE);
            }
            if (channelUsage.externalCacheSize > 2 * 1024 * 1024L) {
                trimChannel(channel, CIPStorageConfig.EXTERNAL_CACHE);
            }
        }
        // The list is cleared so that the next run starts from a new scan.
        overSizeChannels.clear();
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        // The file cleaner runs on every background event, even when reporting is switched off.
        FileCleaner.cleanOnStart(appContext);
        if (!isEnabled()) {
            return;
        }
        long lastTimestamp = storageCenter.getLong("metricsTimestamp", 0L);
        long now = System.currentTimeMillis();
        // Shares metricsTimestamp with reportDaily, so whichever path runs first within a 24-hour
        // window blocks the other.
        if (lastTimestamp > 0 && now - lastTimestamp < 24 * 60 * 60 * 1000L) {
            // less than a day
            return;
        }

        // The timestamp is stored before the thread starts, so further background events in the
        // same day don't start a second report.
        storageCenter.setLong("metricsTimestamp", now);
        Jarvis.newThread("mtplatform_cipsMetrics", new Runnable() {
            @Override
            public void run() {
                // Runs with afterIdleTask set to false, which reaches the report as
                // isAfterIdleTask.
                StorageMetricsReporter.this.report(false);
            }
        }).start();

    }

    /**
     * Adds val (in MB) into the entry for key, so channels whose names normalize to the same key
     * are summed. Values of 0.01 MB or less are skipped, so tiny channels never appear. For
     * example 0.5 and then 0.3 under one key gives 0.8.
     */
    public final void accumulate(String key, double val, Map<String, Object> map) {
        if (val > 0.01) {
            Object cur = map.get(key);
            if (cur != null) {
                double n = cur instanceof Double
                        ? (double) cur : MRNUtils.parseDouble(String.valueOf(cur), 0);
                map.put(key, n + val);
            } else {
                map.put(key, val);
            }
        }
    }

    /**
     * Treats each direct child of a download directory as its own pseudo-channel named "ddd::"
     * plus its normalized name, and records its size as internal or external cache. The size is
     * assigned, not added, to the field for that side.
     */
    public final void collectDdloadDir(File dir, Map<String, ChannelUsage> map, boolean external) {
        File[] files = dir.listFiles();
        if (null == files || files.length < 1) {
            return;
        }

        for (File f : files) {
            String name = "ddd::" + normalizeKey(f.getName());
            long sz = CipsPaths.getDirSize(f, null);
            ChannelUsage item = map.get(name);
            if (null == item) {
                item = new ChannelUsage();
                map.put(name, item);
            }

            if (external) {
                item.externalCacheSize = sz;
            } else {
                item.internalCacheSize = sz;
            }
        }
    }

    /**
     * Splits the "ddload" channel into its child directories. Its combined cache size goes to
     * typeMap as "ddTotal", and each child is fed through collectChannel like an ordinary channel.
     */
    public final void collectDdload(ChannelUsage usage, Map<String, Object> typeMap, HashMap<String, Object> storageMap, HashMap<String, Object> cacheMap, HashMap<String, Object> totalMap) {
        Map<String, ChannelUsage> multi = new HashMap<>();
        typeMap.put("ddTotal", usage.externalCacheSize + usage.internalCacheSize);

        // Internal sizes are scanned first and external second into the same map, so a child found
        // on both sides ends up with both cache fields set.
        collectDdloadDir(CIPStorageCenter.requestFilePath(appContext, "ddload", null, CIPStorageConfig.INTERNAL_CACHE), multi, false);
        collectDdloadDir(CIPStorageCenter.requestFilePath(appContext, "ddload", null, CIPStorageConfig.EXTERNAL_CACHE), multi, true);

        for (Map.Entry<String, ChannelUsage> entry : multi.entrySet()) {
            collectChannel(entry.getValue(), entry.getKey(), storageMap, cacheMap, totalMap);
        }

    }

    @VisibleForTesting
    public void collectChannel(ChannelUsage usage, String channel, Map<String, Object> storageMap, Map<String, Object> cacheMap, Map<String, Object> totalMap) {
        final double storage =
                (usage.internalCacheSize + usage.internalFileSize) * 1.0 / (1024 * 1024);
        final double cache = (usage.externalCacheSize + usage.externalFileSize) * 1.0 / (1024 * 1024);

        final double total = storage + cache + usage.otherSize * 1.0 / (1024 * 1024);

        // The channel name is normalized, so numbered variants of one channel add into a single
        // key.
        final String channelName = normalizeKey(channel);
        accumulate(channelName, storage, storageMap);
        accumulate(channelName, cache, cacheMap);
        accumulate(channelName, total, totalMap);
    }

    // 基本信息
    public final void collectBaseInfo(boolean afterIdleTask) {
        // A new map is created on each run, so values from an earlier run never carry over.
        reportInfo = new HashMap<>();
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(appContext, "mtplatform_cipsMetrics");
        reportInfo.put("active_days", storageCenter.getInteger("active_days", 0));
        reportInfo.put("device_total", CipsPaths.getDeviceTotalSize());
        reportInfo.put("device_available", CipsPaths.getDeviceAvailableSize());
        reportInfo.put("days_since_first_use", storageCenter.getLong("days_since_first_use", 0L));
        reportInfo.put("isAfterIdleTask", afterIdleTask); // 是否空闲时任务
        reportInfo.put("goalOptStatus", StorageGoalOpt.optStatus); // 空间优化状态

        // 上次记录的值
        int lfls_l_ly = storageCenter.getInteger("lfls_l", -1);
        if (lfls_l_ly >= 0) {
            reportInfo.put("lfls_l", lfls_l_ly);
        }
        int lfls_trans_l_ly = storageCenter.getInteger("lfls_trans_l", -1);
        if (lfls_trans_l_ly >= 0) {
            reportInfo.put("lfls_trans_l", lfls_trans_l_ly);
        }
        int lfls_l = CIPSStrategy.isLowFrequency() ? 1 : 0;
        reportInfo.put("lfls", lfls_l);
        storageCenter.setInteger("lfls_l", lfls_l);

        int lfls_trans_l = CIPSStrategy.getLowFreqTransLevel();
        reportInfo.put("lfls_trans", lfls_trans_l);
        storageCenter.setInteger("lfls_trans_l", lfls_trans_l);

        // The key is added only when storage is low; it is absent rather than 0 otherwise.
        if (CIPSStrategy.isLowStorage()) {
            reportInfo.put("isLowStorage", 1);
        }
        reportInfo.put("userStorageType", CIPSStrategy.getUserTypeLevel());

        boolean hfhs = false;
        StorageMetricsConfig.ActiveConfig activeConfig = StorageMetricsConfig.getActiveConfig();
        if (activeConfig.enabled) {
            int days = storageCenter.getInteger("group_lunch_days", 0);
            reportInfo.put("group_lunch_days", days);
            reportInfo.put("active_frequency_record", storageCenter.getLong("active_frequency_record", 0L));
            reportInfo.put("active_frequency_timestamp", storageCenter.getLong("active_frequency_timestamp", 0L));
            int gameCount = ActiveGameCounter.count(appContext);
            reportInfo.put("active_game_count", gameCount);
            // All three conditions must hold. For example, with minStorageRatio 0.2 on a 128 GB
            // device, at least 25.6 GB must be free besides the launch-day and game-count
            // minimums.
            hfhs = days >= activeConfig.minLunchDays
                    && gameCount >= activeConfig.minGameCount
                    && CipsPaths.getDeviceAvailableSize() >= CipsPaths.getDeviceTotalSize() * activeConfig.minStorageRatio
            ;

            reportInfo.put("hfhs", hfhs ? 1 : 0);
        }

        // An empty user id is reported as the number 0, so the field is always present.
        String userId = TalmeTiaProxy.INSTANCE.getService("user").get("userId", "");
        if (!TextUtils.isEmpty(userId)) {
            reportInfo.put("user_id", userId);
        } else {
            reportInfo.put("user_id", 0);
        }

        String configVersion = storageCenter.getString("config_version", "");
        if (!TextUtils.isEmpty(configVersion)) {
            reportInfo.put("test_config_version", configVersion);
        }

        // The app's total storage size is added only on API 26 (O) and later, and only when the
        // stats call returns a value.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CipsPaths.StorageStats stats = CipsPaths.getAppStats(appContext);
            if (stats != null) {
                reportInfo.put("app_storage_data", stats.totalSize);
            }
        }
        // The horn group is computed from the fixed bucket tag and the uuid suffix, and is
        // reported under a key built from that tag.
        String customBucketTag = "H373416704";
        reportInfo.put("horn_group_" + customBucketTag, CipsFileUtils.getHornGroup(customBucketTag, BaseConfig.uuidSuffix));
        // The provider's entries are merged last, so they replace any base field with the same
        // key.
        ExtraInfoProvider provider = extraInfoProvider;
        if (provider != null) {
            //业务线特化基础信息
            Map<String, Object> specialMap = provider.provide();
            if (specialMap != null) {
                reportInfo.putAll(specialMap);
            }
        }
    }

    /**
     * App and device storage are always sent; the costly per-channel scan runs only for the
     * sampled share of processes.
     */
    public final void reportAll() {
        reportAppStorage();
        reportDeviceStorage();
        if (shouldReportChannels()) {
            reportChannels();
        }

    }

    // 总体
    public final void reportAppStorage() {
        HashMap<String, Object> data = new HashMap();
        // The app stats are read without the flag, so the size reported for storage.app is their
        // totalSize.
        CipsPaths.StorageStats ss = CipsPaths.getAppStatsDetail(appContext, false);
        data.put("internal-cache", ss.cacheSize);
        if (ss.codeSize > 0) {
            data.put("internal-code", ss.codeSize);
        }
        final long userDataSize = ss.totalSize;
        long lastTotal = storageCenter.getLong("storage.app.last", -1L);
        // The previous total and its time are attached only after an earlier run has stored a
        // positive value.
        if (lastTotal > 0) {
            data.put("storage.app.last", lastTotal);
            data.put("last_ts", storageCenter.getLong("last_ts", -1L));
        }

        reportWithDetail("storage.app", "all", "total", data, userDataSize, reportInfo);
        // total_size is written only while it is zero or unset, so it keeps the size from the
        // first run.
        if (storageCenter.getDouble("total_size", 0.0d) <= 0) {
            storageCenter.setDouble("total_size", userDataSize);
        }
        storageCenter.setLong("storage.app.last", userDataSize);
        storageCenter.setLong("last_ts", System.currentTimeMillis());
        // Over 500 MB while the user is low-frequency, and with the config switch on, the current
        // day's log is uploaded on a separate thread.
        if (userDataSize * 1.0 / (1024 * 1024) > 500 && CIPSStrategy.isLowFrequency()) {
            boolean enableLoganReport = CIPSRuntime.configStore.getBooleanValue("enableLoganReport", Boolean.FALSE).booleanValue();
            if (enableLoganReport) {
                Jarvis.newThread("logan_report", new Runnable() {
                    @Override
                    public void run() {
                        Logan.s(new String[]{new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))},
                                BaseConfig.uuidSuffix, "low_activity_users_report");
                        loganReported=true;
                    }
                }).start();
            }
        }
        // Above the configured MB threshold on API 26 (O) or later, the largest files are
        // collected. The value is in MB rounded to two decimals: 524812288 bytes is 500.5 MB,
        // times 100 is 50050, rounded and divided by 100 gives 500.5.
        if (userDataSize * 1.0 / (1024 * 1024) > StorageMetricsConfig.thresholdMb
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //计算占用空间最大项
            double bytes = Math.round(userDataSize * 100.0 / (1024 * 1024)) / 100.0;
            reportStorageDetail(bytes);
        }
    }
    public static boolean shouldReportChannels() {
        // Compares the per-process random draw with the configured rate; a rate of 0.3 lets about
        // 30% of processes send channel sizes.
        return randomSample <= StorageMetricsConfig.getSampleRate();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void reportStorageDetail(double total_size) {
        // Uses the config store's general switch, which is separate from the report switch cached
        // in isEnabled.
        if(!isEnabledByConfig()){
            return;
        }

        // Walks the parent of the files directory, which is the app's data directory, leaving out
        // the configured names.
        Path path = appContext.getFilesDir().getParentFile().toPath();
        DirectorySizeCalculator.FileInfo result = DirectorySizeCalculator.calculate(path, StorageMetricsConfig.excludedNames);
        // 可能外部存储也存在大文件，拿一下
        File extFilesDir = appContext.getExternalFilesDir(null);
        if (extFilesDir != null) {
            Path extPath = extFilesDir.getParentFile().toPath();
            DirectorySizeCalculator.FileInfo extResult = DirectorySizeCalculator.calculate(extPath, StorageMetricsConfig.excludedNames);
            // The external tree adds to the origin size, and its top entry is added as a second
            // file entry named "external".
            result.addOriginSize(extResult.getOriginSize());
            if (!extResult.getFiles().isEmpty()) {
                extResult.getFiles().get(0).setName("external");
                result.addFile(extResult.getFiles().get(0));
            }
        }
        // Nothing is reported when the internal scan found no entries and no external entry was
        // added.
        if (result.getFiles().isEmpty()) {
            return;
        }
        result.getFiles().get(0).setName("internal");

        String formatDesc = new Gson().toJson(result);
        HashMap<String, Object> optional = new LinkedHashMap<String, Object>();
        optional.put("total_size", total_size);
        if(loganReported){ // 标识是否Logan 成功上报
            optional.put("loganReported", true);
        }
        // The base fields are merged after total_size and loganReported, so a base field with the
        // same key would replace them.
        optional.putAll(reportInfo);
        Map<String, String> failMsg = DirectorySizeCalculator.getFailMessages();
        // Any per-path failures recorded during the walk go along; an empty string stands for
        // none.
        optional.put("failMsg", failMsg.isEmpty() ? "" : failMsg);
        String tag = "cips.largestoragedetail";
        // Low-frequency users are reported under a separate tag so they can be counted apart.
        if (CIPSStrategy.isLowFrequency()) {
            tag = "cips.lfls.largestoragedetail";
        }
        BabelLogger.report(new Log.Builder((String) null).reportChannel("metrics-meituan-android").tag(tag).value((double) result.getSize()).details(formatDesc).lv4LocalStatus(true).optional(optional).build());
    }

    public static boolean isEnabledByConfig(){
        return CIPSRuntime.configStore.getEnabled();
    }

    public final void reportChannels() {
        // CIPSStorage
        HashMap<String, Object> totalMap = new HashMap();
        HashMap<String, Object> cacheMap = new HashMap();
        HashMap<String, Object> storageMap = new HashMap();
        HashMap<String, Object> ddloadMap = new HashMap();
        long tstart = System.currentTimeMillis();
        CipsLogger2.getInstance().log("FileMetrics", "reportCIPSStorage，开始计算各频道存储，timestamp:", tstart);
        long kvTotalSize = 0L;
        int channelCount = 0;
        long totalStorage = 0L;
        long totalCache = 0L;
        long total = 0L;
        // Oversize channels are collected only when trimming is on and the list contains "all";
        // trimMMKV trims them after the reports.
        boolean oversize = StorageMetricsConfig.trimMMKVEnable && !CollectionUtils.isEmpty(StorageMetricsConfig.trimMMKVChannelList)
                && StorageMetricsConfig.trimMMKVChannelList.contains("all");
        // Every channel adds to the overall totals and the count, including "ddload", whose
        // children are also broken out into the maps.
        for (Map.Entry<String, ChannelUsage> entry : CIPStorageCenter.scanChannelUsage(appContext,true,false).entrySet()) {
            ChannelUsage usage = entry.getValue();
            long storage = usage.internalCacheSize + usage.internalFileSize;
            long cache = usage.externalCacheSize + usage.externalFileSize;
            totalStorage += storage;
            totalCache += cache;
            total += storage + cache + usage.otherSize;
            kvTotalSize += usage.kvSize;
            channelCount++;

            String channelName = entry.getKey();
            if ("ddload".equals(channelName)) {
                collectDdload(usage, ddloadMap, storageMap, cacheMap, totalMap);
            } else {
                collectChannel(usage, channelName, storageMap, cacheMap, totalMap);
            }

            // The threshold is the channel's key-value size, while trimMMKV later decides per
            // storage area from the area sizes.
            if (oversize && usage.kvSize > 2 * 1024 * 1024L) {
                if (overSizeChannels == null) {
                    overSizeChannels = new ArrayList<>();
                }
                overSizeChannels.add(new Pair<>(channelName, usage));
            }
        }

        // 额外配置目录的大小
        Map<String, String> extraDirs = StorageMetricsConfig.getExtraPaths();
        if (extraDirs != null) {
            for (Map.Entry<String, String> entry : extraDirs.entrySet()) {
                String p = entry.getKey();
                File f = new File(entry.getValue());
                if (f.exists()) {
                    long size = CipsPaths.getDirSize(f, null);
                    if (size * 1.0 / 1024 / 1024 > 0.01) {
                        totalMap.put(p, size * 1.0 / 1024 / 1024);
                    }
                }
            }
        }

        // Copies reportInfo so that the added fields don't change the shared map.
        Map<String, Object> optional = new HashMap<>(reportInfo);
        for (String instance : abTestChannels) {
            optional.put("autoCleanABTestKey_" + instance, CIPSStrategy.getAbTestKeyOf(instance));
        }
        optional.put("reportTimeStamp", System.currentTimeMillis());
        optional.put("channel_count", channelCount);
        optional.put("kv_total_size", kvTotalSize);
        CipsLogger2.getInstance().log("FileMetrics", "reportCIPSStorage typeMap:", optional, "，分频道存储计算耗费时间:", System.currentTimeMillis() - tstart);


        // The same optional map is used for all three events; only "type" changes between calls.
        optional.put("type", "storage");
        reportMetric("cips.channel.size", totalStorage, optional, storageMap);

        optional.put("type", "cache");
        reportMetric("cips.channel.size", totalCache, optional, cacheMap);

        optional.put("type", "total");
        // sort desc
        totalMap = (HashMap<String, Object>) sortByValueDesc(totalMap);
        reportMetric("cips.channel.size", total, optional, totalMap);
    }

    public final void reportDeviceStorage() {
        // One detail map is cleared and reused for the total and available events.
        HashMap<String, Object> deviceData = new HashMap<String, Object>();
        long total = CipsPaths.getDeviceTotalSize();
        deviceData.put("internal", total);
        reportWithDetail("storage.device", "all", "total", deviceData, total, reportInfo);
        deviceData.clear();
        long available = CipsPaths.getDeviceAvailableSize();
        deviceData.put("internal", available);
        reportWithDetail("storage.device", "all", "available", deviceData, available, reportInfo);

        // installed
        try {
            Map<String, Object> optional = new HashMap<>();
            IPermissionGuard iPermissionGuard = Privacy.createPermissionGuard();
            if (iPermissionGuard != null) {
                // The permission checks go in only when a guard could be created.
                optional.put("sd-w", iPermissionGuard.checkPermission(appContext, "Storage.write", "__checkOnly"));
                optional.put("sd-r", iPermissionGuard.checkPermission(appContext, "Storage.read", "__checkOnly"));
            }
            // The installed size is the size of the directory that holds the APK; without a parent
            // directory it is 0.
            File f = new File(appContext.getPackageResourcePath());
            final File apkFile = f.getParentFile();
            long installedSize = apkFile != null ? CipsPaths.getDirSize(apkFile, null) : 0;

            optional.putAll(reportInfo);

            reportSimple("storage.installed", installedSize, optional);
        } catch (Throwable e) {
        }
    }

    /**
     * type, purpose and the timestamp are put first, so fields with the same key in optional
     * replace them, and the A/B keys written last replace both.
     */
    public final void reportWithDetail(String tag, String type, String purpose, Map<String, Object> details, long val, Map<String, Object> optional) {
        Map<String, Object> tagMap = new HashMap();
        tagMap.put("type", type);
        tagMap.put("purpose", purpose); // define in code, eg. total-used or available
        tagMap.put("reportTimeStamp", System.currentTimeMillis());
        tagMap.putAll(optional);

        for (String instance : abTestChannels) {
            tagMap.put("autoCleanABTestKey_" + instance, CIPSStrategy.getAbTestKeyOf(instance));
        }
        CipsLogger2.getInstance().log("FileMetrics", "reportWithDetail type:", tag, "option:", tagMap);
        BabelEventReporter.reportEvent("metrics_general", this.bizId, tag, (double) val, details, (Map) null, tagMap);
    }

    public final void reportSimple(String tag, long val, Map<String, Object> option) {
        BabelEventReporter.reportEvent("metrics_general", this.bizId, tag, (double) val, (Map) null, (Map) null, option);
    }

    /**
     * The event's detail slot receives option (the per-channel sizes in reportChannels), while
     * details fills the tag slot.
     */
    public final void reportMetric(String tag, long val, Map<String, Object> details, Map<String, Object> option) {
        BabelEventReporter.reportEvent("metrics_general", this.bizId, tag, (double) val, option, (Map) null, details);
    }

    /**
     * Each stage has its own try, so a failure while collecting base info still lets the reports
     * run with whatever reportInfo holds. A failure in reportAll skips resetReportInfo and
     * trimMMKV.
     */
    public final void report(boolean afterIdleTask) {
        try {
            collectBaseInfo(afterIdleTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            reportAll();
            resetReportInfo();

            // Trimming runs after the reports, so the sizes sent are the ones from before
            // trimming.
            trimMMKV();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    public final void resetReportInfo() {
        reportInfo = null;

    }

    /**
     * Filled by reportChannels with channels whose key-value size is over 2 MB, and emptied by
     * trimMMKV; it stays null until the first oversize channel is found.
     */
    public List<Pair<String, ChannelUsage>> overSizeChannels;

    /**
     * Lets a caller add its own fields to every run's base info; a null result adds nothing.
     */
    public interface ExtraInfoProvider {
        Map<String,Object> provide();
    }

    public static void setExtraInfoProvider(ExtraInfoProvider provider) {
        extraInfoProvider = provider;
    }
}
