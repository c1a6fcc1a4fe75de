/*
 * Runs one-off storage reduction passes whose switches come from the "storageGoalOpt" option
 * object. startOptimization first loads that object into the static config, then runs the lfls
 * pass on the caller's thread. It then schedules the normal pass ten seconds later on a separate
 * scheduler. The lfls pass sends cleanup jobs to a nine-thread pool, waits for all of them and
 * reports the size change. The normal pass only polls every five minutes until the 24-hour mark
 * after the stored metrics timestamp is under ten minutes away, then calls forceClean. Both passes
 * share the static optStatus counter and the static config.
 */
package com.meituan.android.cipstorage;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.CipsLogger2;
import com.meituan.android.cipstoragemetrics.CipsPaths;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorageGoalOpt {
    /**
     * Starts at -1. Either pass resets it to 0 when it starts. Cleanup jobs and polling ticks add
     * 1 each, and the normal-pass poller sets -10 once forceClean has run.
     */
    public static volatile int optStatus = -1;
    /**
     * Null until loadConfig runs. Both passes test it for null, but forceClean and the job bodies
     * read it directly, so loadConfig has to run first.
     */
    public static StorageGoalConfig config;
    public static ChangeQuickRedirect changeQuickRedirect;

    public StorageGoalOpt() {
    }

    /**
     * Builds a fresh StorageGoalConfig and publishes it before parsing, so a missing object,
     * "lfls" or "normal" keeps the constructor defaults. Example:
     * {"lfls":{"zombieFiles":["a","b"]}} yields enabled=true, libMgcClean=true, zombieFiles [a, b]
     * and all three normal flags false.
     */
    public static void loadConfig() {
        ChangeQuickRedirect changeQuickRedirect = StorageGoalOpt.changeQuickRedirect;
        // When PatchProxy reports a registered replacement for this method id, the call is
        // forwarded and the body below is skipped. Every method here, and the config constructor,
        // begins with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8709796)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8709796);
            return;
        }
        JSONObject storageGoalOpt = CIPSRuntime.configStore.getOption("storageGoalOpt", new JSONObject());
        StorageGoalConfig config = new StorageGoalConfig();
        StorageGoalOpt.config = config;
        if (storageGoalOpt != null) {
            JSONObject lfls = storageGoalOpt.optJSONObject("lfls");
            if (lfls != null) {
                config.enabled = lfls.optBoolean("enable", true);
                config.libMgcClean = lfls.optBoolean("libMgcClean", true);
                JSONArray zombieFilesArr = lfls.optJSONArray("zombieFiles");
                // A missing or empty array leaves zombieFiles null rather than an empty list, and
                // the lfls pass then submits no zombie-file job.
                if (zombieFilesArr != null && zombieFilesArr.length() > 0) {
                    config.zombieFiles = new ArrayList<>();
                    for (int i = 0; i < zombieFilesArr.length(); i++) {
                        config.zombieFiles.add(zombieFilesArr.optString(i));
                    }
                }
            }
            JSONObject normal = storageGoalOpt.optJSONObject("normal");
            if (normal != null) {
                // These defaults match the constructor, so a present but empty "normal" object
                // keeps all three features off.
                config.normalEnabled = normal.optBoolean("enable", false);
                config.cacheEnabled = normal.optBoolean("cache", false);
                config.activeLruEnabled = normal.optBoolean("activeLru", false);
            }
        }
    }

    /**
     * Returns true on the first running process whose name contains "MgcProcess", logging that
     * name; otherwise false. The library cleanup job skips all deletion when this is true.
     */
    public static boolean checkMgcProcessRunning(Context context) {
        ChangeQuickRedirect changeQuickRedirect = StorageGoalOpt.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8853204)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8853204)).booleanValue();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.processName != null && info.processName.contains("MgcProcess")) {
                CipsLogger2.getInstance().log("StorageGoal", "RunningAppProcesses", info.processName);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only for the hard-coded package name, when CIPSStrategy reports low frequency, and when
     * config exists with enabled set. It blocks the caller until every submitted job has finished.
     */
    public static void runLflsOptimization(final Context context) {
        ChangeQuickRedirect changeQuickRedirect = StorageGoalOpt.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 484043)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 484043);
            return;
        }
        final long st = SystemClock.elapsedRealtime();
        if (TextUtils.equals(context.getPackageName(), "com.sankuai.meituan")
                && CIPSStrategy.isLowFrequency()
                && (config != null && config.enabled)) {
            CIPStorageCenter cips = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
            long prev = cips.getLong("metricsTimestamp", 0L);
            // A zero timestamp means none is recorded, so the pass proceeds; otherwise at least 12
            // hours must have passed. Example: a timestamp 3 hours old returns here.
            if (0L != prev && System.currentTimeMillis() - prev < TimeUnit.HOURS.toMillis(12L)) {
                return;
            }
            CipsPaths.StorageStats storageStats = CipsPaths.getStorageStats(context);
            // 450 MiB is 471,859,200 bytes; a smaller or unknown total skips the pass. This size
            // is also the baseline for the reported delta.
            if (storageStats == null || storageStats.totalSize < 450L * 1024 * 1024) {
                CipsLogger2.getInstance().log("StorageGoal", "storageStats less 450M ", (null != storageStats ? storageStats.totalSize : "null"));
                return;
            }
            optStatus = 0;

            // Up to eleven jobs can be submitted (five here plus six DIO jobs), so with every
            // option on some jobs wait for a free thread among the nine.
            final ExecutorService pool = Jarvis.newFixedThreadPool("lflsStorageGoalOpt", 9);
            final List<Future<?>> submitFutureList = new ArrayList<>();
            // Written only by the library cleanup job. It is read only after every future is
            // joined, and future.get makes that write visible to this thread.
            final StringBuilder mgcStr = new StringBuilder();

            if (config.libMgcClean) {
                submitFutureList.add(pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        File dynlibDir = CipsPaths.getDataDir(context);
                        // Nothing is deleted when the data directory is unknown or a process with
                        // "MgcProcess" in its name is running.
                        if (dynlibDir == null
                                || checkMgcProcessRunning(context)) {
                            return;
                        }

                        File dir = new File(dynlibDir.getAbsolutePath() + "/files/dynlib/arm64-v8a");
                        if (!dir.exists()) {
                            return;
                        }
                        File[] files = dir.listFiles();
                        if (null == files || files.length == 0) {
                            return;
                        }

                        JSONObject mgcObj = new JSONObject();
                        for (File f : files) {
                            String fileName = f.getName();
                            // Only names containing libmgc or libnode are touched. Each size is
                            // recorded before the delete, so the report lists these files even
                            // when deletion fails. This job never increments optStatus.
                            if (fileName.contains("libmgc") || fileName.contains("libnode")) {
                                try {
                                    mgcObj.put(fileName, f.length());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                boolean deleted = f.delete();
                                CipsLogger2.getInstance().log("StorageGoal", "delete so", fileName, deleted);
                            }
                        }

                        // Appends "{}" when the directory held files but none matched, so mgcLib
                        // is still reported, as an empty object.
                        mgcStr.append(mgcObj.toString());
                    }
                }));
            }

            if (config.zombieFiles != null && config.zombieFiles.size() > 0) {
                submitFutureList.add(pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        CipsLogger2.getInstance().log("StorageGoal", "executeLflsZombieFilesClean", config.zombieFiles);
                        ZombieFileCleaner.deleteFiles(config.zombieFiles);
                        optStatus = optStatus + 1;
                    }
                }));
            }

            submitFutureList.add(pool.submit(new Runnable() {
                @Override
                public void run() {
                    // Arguments follow the order buildLruPolicy uses: capacity 10, minKeepDays 1,
                    // no whitelist, with the "max_size_lru" strategy name.
                    CIPSStrategy.LruConfig lruConfig = new CIPSStrategy.LruConfig(10, 1, null, "max_size_lru");
                    CipsLogger2.getInstance().log("StorageGoal", "executeCacheClean");
                    CacheDirCleaner.CacheDirTask cacheDirTask = new CacheDirCleaner.CacheDirTask(context.getCacheDir().getAbsolutePath(), lruConfig, null);
                    cacheDirTask.execute(true);
                    optStatus = optStatus + 1;
                }
            }));

            submitFutureList.add(pool.submit(new Runnable() {
                @Override
                public void run() {
                    CIPSStrategy.LruConfig lruConfig = new CIPSStrategy.LruConfig(10, 1, null, "max_size_lru");
                    CipsLogger2.getInstance().log("StorageGoal", "executeKwaiVideoClean");
                    // The absolute path is fixed under the hard-coded package's data directory
                    // rather than derived from the context.
                    DirectoryCleaner.cleanDirectory("/data/data/com.sankuai.meituan/files/.hodor/media_v3_scope", lruConfig);
                    optStatus = optStatus + 1;
                }
            }));

            submitFutureList.add(pool.submit(new Runnable() {
                @Override
                public void run() {
                    CIPSStrategy.LruConfig lruConfig = new CIPSStrategy.LruConfig(10, 1, null, "max_size_lru");
                    CipsLogger2.getInstance().log("StorageGoal", "executeAidataClean");
                    DirectoryCleaner.cleanDirectory("/data/data/com.sankuai.meituan/files/cips/common/aidata/assets/aidata_ai/js/debug", lruConfig);
                    optStatus = optStatus + 1;
                }
            }));

            // DIO jobs are set up only on API 26 and above. Every key gets the "duration_size_lru"
            // policy with capacity 20 and minKeepDays 1; only knb and mrn carry a whitelist.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // 执行DioClean
                FileAgeChecker dioFileIndex = new FileAgeChecker(context);
                final DioCleaner dioCleaner = new DioCleaner(context, dioFileIndex);
                final Map<String, StorageConfig.BundleConfig> dioConfigOptions = new HashMap<>();
                dioConfigOptions.put("knb", buildLruPolicy(20, 1, CIPSStrategy.LruConfig.PresetConfigs.titansxWhitelist));
                dioConfigOptions.put("mrn", buildLruPolicy(20, 1, Arrays.asList("rn_mrn_base*")));
                dioConfigOptions.put("mmp", buildLruPolicy(20, 1, null));
                dioConfigOptions.put("msc", buildLruPolicy(20, 1, null));
                dioConfigOptions.put("mgc", buildLruPolicy(20, 1, null));
                dioConfigOptions.put("mgc_dio", buildLruPolicy(20, 1, null));

                // Each key becomes its own job, so the six frameworks are cleaned in parallel.
                // Each job receives the whole option map.
                submitDioClean(pool, submitFutureList, "knb", dioCleaner, dioConfigOptions);
                submitDioClean(pool, submitFutureList, "mrn", dioCleaner, dioConfigOptions);
                submitDioClean(pool, submitFutureList, "mmp", dioCleaner, dioConfigOptions);
                submitDioClean(pool, submitFutureList, "msc", dioCleaner, dioConfigOptions);
                submitDioClean(pool, submitFutureList, "mgc", dioCleaner, dioConfigOptions);
                submitDioClean(pool, submitFutureList, "mgc_dio", dioCleaner, dioConfigOptions);
            }

            // Waits in submission order. Exceptions from a job and interruptions are caught and
            // printed, so one failed job neither stops the wait for the rest nor the report.
            for (Future<?> future : submitFutureList) {
                try {
                    future.get();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Measured after every job has returned, so the delta covers all cleanup done above.
            CipsPaths.StorageStats end = CipsPaths.collectStorageStats(context, false);

            Map<String, Object> optionMap = new HashMap<>();
            optionMap.put("total_size", end.totalSize);
            optionMap.put("before_size", storageStats.totalSize);
            // Example on API 26+ with a non-empty zombie list: 0 + 1 zombie + 1 cache + 1 video +
            // 1 aidata + 6 DIO = 10. The library job adds nothing.
            optionMap.put("goalOptStatus", optStatus);
            optionMap.put("cost", SystemClock.elapsedRealtime() - st);
            optionMap.put("startup_offset", SystemClock.elapsedRealtime() - TimeUtil.processStartElapsedTimeMillis());
            if (mgcStr.length() > 0) {
                optionMap.put("mgcLib", mgcStr.toString());
            }
            // The value is end minus before, so shrinking storage reports a negative number.
            // Example: 600 MiB down to 520 MiB reports -83,886,080.
            Log log = new Log.Builder(null)
                    .reportChannel("metrics-meituan-android")
                    .tag("cips.storageGoalOpt")
                    .value(end.totalSize - storageStats.totalSize)
                    .lv4LocalStatus(true)
                    .optional(optionMap)
                    .build();
            com.meituan.android.common.babel.BabelLogger.log(log);
        }
    }

    /**
     * Wraps an LruConfig with the "duration_size_lru" strategy name in an enabled BundleConfig.
     * The same whitelist list is passed to both objects, and null is allowed.
     */
    public static StorageConfig.BundleConfig buildLruPolicy(int capacity, int minKeepDays, List<String> whitelist) {
        ChangeQuickRedirect changeQuickRedirect = StorageGoalOpt.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(capacity), Integer.valueOf(minKeepDays), whitelist}, null, changeQuickRedirect, 3054493)) {
            return (StorageConfig.BundleConfig) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(capacity), Integer.valueOf(minKeepDays), whitelist}, null, changeQuickRedirect, 3054493);
        }
        CIPSStrategy.LruConfig dioLruOptions = new CIPSStrategy.LruConfig(capacity, minKeepDays, whitelist, "duration_size_lru");
        return new StorageConfig.BundleConfig(true, dioLruOptions, null, whitelist);
    }

    /**
     * Its frequency gate is the negation of the lfls one, and it needs normalEnabled, at least 12
     * hours since the metrics timestamp, and at least 1100 MiB (1,153,433,600 bytes). It deletes
     * nothing itself; it only starts the poller that later calls forceClean.
     */
    public static void runNormalOptimization(final Context context) {
        ChangeQuickRedirect changeQuickRedirect = StorageGoalOpt.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8301821)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8301821);
        } else if (TextUtils.equals(context.getPackageName(), "com.sankuai.meituan")
                && !CIPSStrategy.isLowFrequency()
                && (config != null && config.normalEnabled)) {
            CIPStorageCenter cips = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
            final long lastTs = cips.getLong("metricsTimestamp", 0L);
            // With no stored timestamp, lastTs is 0, so dur is the whole epoch time and always
            // clears the 12-hour threshold.
            final long dur = System.currentTimeMillis() - lastTs;
            final long threshold = TimeUnit.HOURS.toMillis(12L);
            if (dur >= threshold) {
                CipsPaths.StorageStats storageStats = CipsPaths.getStorageStats(context);
                if (storageStats == null || storageStats.totalSize < 1100L * 1024 * 1024) {
                    CipsLogger2.getInstance().log("StorageGoal", "storageStats less 1100M ", (null != storageStats ? storageStats.totalSize : "null"));
                } else {
                    CipsLogger2.getInstance().log("StorageGoal", "normalOptimization", dur, storageStats.totalSize);
                    // From here optStatus counts polling ticks, not cleanup steps.
                    optStatus = 0;

                    final ScheduledExecutorService scheduledExecutorService = Jarvis.newSingleThreadScheduledExecutor("StorageGoalOpt");
                    // The first tick comes after 5 seconds, then one every 5 minutes, all measured
                    // from the lastTs captured once above. Example: lastTs 13 hours old gives
                    // about 11 hours remaining, so roughly 130 ticks pass before remaining drops
                    // under 10 minutes and forceClean runs. With lastTs 0, remaining is hugely
                    // negative and the first tick cleans.
                    scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            // -10 means forceClean has already run for this scheduler, so any
                            // later tick returns without counting.
                            if (optStatus == -10) {
                                return;
                            }
                            // time left until a full day has passed since the last metrics timestamp
                            long remaining = TimeUnit.HOURS.toMillis(24L) - (System.currentTimeMillis() - lastTs);
                            if (remaining < TimeUnit.MINUTES.toMillis(10L)) {
                                optStatus = -10;
                                forceClean(context);
                                // Shutting down stops the periodic schedule, so forceClean runs at
                                // most once per pass.
                                scheduledExecutorService.shutdown();
                                return;
                            }
                            optStatus = optStatus + 1;
                            CipsLogger2.getInstance().log("StorageGoal", "remainingTime", remaining, optStatus);
                        }
                    }, 5000L, 300000L, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Order matters: the config must be loaded before either pass reads it. The lfls pass finishes
     * on this thread before the normal pass is even scheduled, so the two passes never overlap
     * within one call.
     */
    public static void startOptimization(final Context context) {
        ChangeQuickRedirect changeQuickRedirect = StorageGoalOpt.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2043608)) {
            loadConfig();
            runLflsOptimization(context);

            // A new single-thread scheduler is created on every call; the normal pass runs 10
            // seconds later on its thread.
            ScheduledExecutorService scheduledExecutorService = Jarvis.newSingleThreadScheduledExecutor("normalOptimization");
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    runNormalOptimization(context);
                }
            }, 10, TimeUnit.SECONDS);
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2043608);
        }
    }

    /**
     * Starts the DIO LRU task (API 26+ only) and the file LRU task, both with 0L and true. If the
     * config store exists, it then cleans the listed directories according to the loaded flags.
     */
    public static void forceClean(Context context) {
        ChangeQuickRedirect changeQuickRedirect = StorageGoalOpt.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 55075)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 55075);
            return;
        }
        CipsLogger2.getInstance().log("StorageGoal", "start force clean");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            DioCleaner.startDioLruTask(context, 0L, true);
        }
        FileCleaner.startFileLruTask(context, 0L, true);

        // 处理特定目录
        StorageConfig storageConfig = CIPSRuntime.configStore;
        if (storageConfig == null) {
            return;
        }
        // Reads the static config directly. This path is reached only from the normal-pass poller,
        // which the null-checked normal pass starts.
        if (config.cacheEnabled) {
            new CacheDirCleaner().cleanCacheDirs(storageConfig);
        }
        if (config.activeLruEnabled) {
            new DirectoryCleaner().cleanLruDirectories(storageConfig);
            // Dynamic layout cleanup needs both activeLruEnabled and API 26 or above. Directory
            // LRU cleanup needs only the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CipsLogger2.getInstance().log("StorageGoal", "start force dynamiclayout clean");
                new DynamicLayoutCleaner().cleanDynamicLayouts(storageConfig);
            }
        }
    }

    /**
     * Parsed switches: enabled, libMgcClean and zombieFiles drive the lfls pass, and the other
     * three drive the normal pass and forceClean. Defaults are lfls on and normal off.
     */
    public static class StorageGoalConfig {
        public boolean enabled;
        public boolean libMgcClean;
        public List<String> zombieFiles;

        public boolean normalEnabled;
        public boolean cacheEnabled;
        public boolean activeLruEnabled;

        public static ChangeQuickRedirect changeQuickRedirect;

        public StorageGoalConfig() {
            ChangeQuickRedirect changeQuickRedirect = StorageGoalConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4123860)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4123860);
                return;
            }
            enabled = true;
            libMgcClean = true;
            normalEnabled = false;
            cacheEnabled = false;
            activeLruEnabled = false;
        }
    }

    /**
     * Adds one future to the caller's list, so the caller's join loop also waits for this key. The
     * version check inside the job repeats the caller's, so on older API levels the job does
     * nothing and adds no count.
     */
    public static void submitDioClean(ExecutorService pool, List<Future<?>> submitFutureList, final String key, final DioCleaner dioCleaner, final Map<String, StorageConfig.BundleConfig> dioConfigOptions) {
        ChangeQuickRedirect changeQuickRedirect = StorageGoalOpt.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{pool, submitFutureList, key, dioCleaner, dioConfigOptions}, null, changeQuickRedirect, 16437550)) {
            PatchProxy.accessDispatch(new Object[]{pool, submitFutureList, key, dioCleaner, dioConfigOptions}, null, changeQuickRedirect, 16437550);
        } else {
            submitFutureList.add(pool.submit(new Runnable() {
                @Override
                public void run() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        CipsLogger2.getInstance().log("StorageGoal", "executeDioClean", key);
                        DioCleaner.cleanFramework(key, dioCleaner, dioConfigOptions);
                        optStatus = optStatus + 1;
                    }
                }
            }));
        }
    }

    /**
     * Returns null until loadConfig has run. Otherwise it returns the instance built by the most
     * recent load.
     */
    public static StorageGoalConfig getConfig() {
        return config;
    }
}
