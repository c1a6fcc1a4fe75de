/*
 * Decides and reports storage cleanup for downloaded framework files. It holds a process-wide
 * master switch, a map of active LRU providers, a map of one-touch clean handlers and several
 * cached user classifications (low frequency, low storage). Each classification is kept in memory
 * for the process and also saved with a timestamp in the metrics store, so a stored answer is
 * reused within the same epoch day. Download callbacks add to a byte counter that can trigger an
 * active LRU clean, and clean results go to the LRU manager and to custom metric reports on
 * executor threads. LRU parameters come from bundle config, experiment config or built-in presets,
 * picked by the same classifications that also decide whether pre-download is blocked.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.utils.CIPSUtils;
import com.meituan.android.cipstorage.utils.CipsLogger;
import com.meituan.android.cipstoragemetrics.CipsPaths;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CIPSStrategy {

    /**
     * Master switch. While false, download cleaning, handler registration and clean reporting are
     * skipped, pre-download is never blocked and getLruConfig returns the largest preset.
     */
    public static boolean enabled = false;
    /**
     * Shared LRU manager. File lists from downloads and clean results are posted to it on the
     * executor. initLruCleanManager must run its init.
     */
    public static final LruCleanManager lruManager = new LruCleanManager();

    /**
     * Describes one download callback. Files are summed for the size threshold and listed, keyed
     * by name and version, in the download report.
     */
    public static class FileDownloadInfo {
        public List<DownloadFile> files;
    }

    public static class DownloadFile {
        public String fileName;
        public String fileVersion;
        /**
         * Compared in bytes against the overSize threshold, and only positive values are counted
         * in the multi-file report.
         */
        public long size;
    }

    public static class CleanedFile {
        public String fileName;
        public String fileVersion;
        public long size;
        public int fileType;
        public String filePath;
        // as the one-touch clean handlers fill them: 0 removed, 1 skipped (in use)
        public String name;
        public String version;
        public int status;
    }

    public static class CleanResult {
        public int successCount;
        public int failedCount;
        public long totalSize;
        /**
         * Summed into the one-touch total and listed per name and version in the success report.
         */
        public List<CleanedFile> removedFiles;
        /**
         * Summed as a failed size and reported separately, with type and path included in each
         * key.
         */
        public List<CleanedFile> failedFiles;
        /**
         * Sent as the "extra" metric with LRU clean reports. activeLRUClean creates it when absent
         * and adds a cips_source entry.
         */
        public Map<String, String> extra;
        // as the one-touch clean handlers fill them (maxSize in MB)
        public int maxSize;
        public long cleanedSize;
        public List<CleanedFile> cleanedFiles;
        public List<CleanedFile> skippedFiles;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSCleanFailedType {
    }

    /**
     * Receives the total bytes counted by a clean. It is called on the caller's thread when auto
     * clean is off, otherwise on a background executor thread.
     */
    public interface CleanCallback {
        void onCleaned(long cleaned);
    }

    /**
     * Configured thresholds for the low-frequency, low-storage test in isLowFreqAndStorageTrans.
     * The test applies only when enabled is true. ratio is the share of total storage that free
     * space must fall below, and activeDays is the active-day count the user must stay under.
     */
    public static class StorageState {
        public boolean enabled;
        public double ratio;
        public int activeDays;

        public StorageState(boolean enabled, double ratio, int activeDays) {
            this.enabled = enabled;
            this.ratio = ratio;
            this.activeDays = activeDays;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSFramework {
    }

    /**
     * Must run before registerOneTouchCleanHandler, because registrations made while the switch is
     * off are dropped.
     */
    public static void enable() {
        enabled = true;
    }

    public static void initLruCleanManager() {
        lruManager.init();
    }

    /**
     * Keys the provider by the decimal string of the id, so activeLRUClean, which looks up by
     * framework string, finds id 1 under "1". Ids of zero or below and null providers are ignored.
     * A second registration for the same id replaces the first.
     */
    public static void registerActiveLruProvider(int frameworkId, LruConfigProvider provider) {
        if (frameworkId > 0 && provider != null) {
            lruProviders.put(String.valueOf(frameworkId), provider);
        }
    }

    /**
     * Framework string to provider that runs an active LRU clean with a given config and returns
     * what it removed.
     */
    public static final ConcurrentHashMap<String, LruConfigProvider> lruProviders = new ConcurrentHashMap<>();

    /**
     * Checks run in this order: master switch, null info, then the over-size check for framework
     * "1", then the tracking switch. The over-size check therefore still runs when tracking is
     * off, while the LRU manager hand-off and the report need tracking on.
     */
    public static void onFileDownloadClean(@CIPSFramework final String framework, final FileDownloadInfo info) {
        if (!enabled) {
            return;
        }

        if (info == null) {
            return;
        }

        // String.valueOf(1) is "1", so only the framework passed as "1" (or id 1 through
        // onFileDownloadCleanById) feeds the download-size counter.
        if (TextUtils.equals(String.valueOf(1), framework)) {
            activeLRUCleanIfOverSize(framework, info);
        }

        if (!CIPSRuntime.configStore.isTrackingEnabled()) {
            return;
        }

        CIPSRuntime.executor.post(new Runnable() {
            @Override
            public void run() {
                lruManager.cleanFiles(framework, info);
            }
        });

        reportFileDownloadClean(framework, info);
    }

    /**
     * Builds one "cipsm.filedownload" report on a background thread. The total size is the metric
     * value and, for multi-file downloads, a JSON map of name_version to size is attached. A null
     * or empty file list sends nothing.
     */
    public static void reportFileDownloadClean(final String framework, final FileDownloadInfo info) {
        CIPSRuntime.executor.postBackground(new Runnable() {
            @Override
            public void run() {

                List<DownloadFile> files = info.files;
                if (files == null || files.isEmpty()) {
                    return;
                }

                Map<String, Object> metric = new HashMap<>();
                metric.put("framework", framework);
                metric.put("autoCleanABTestKey", getAbTestKeyOf(framework));

                JSONObject lruCleanForSuccess = null;
                long successTotalSize = 0;
                // With a single file, its size is counted even when zero or negative and no
                // per-file JSON is built, so the last report argument is null.
                if (info.files.size() == 1) {
                    DownloadFile file = info.files.get(0);
                    successTotalSize += file.size;

                    metric.put("file_name", file.fileName);
                    metric.put("file_version", file.fileVersion);

                    // The post-download bundle clean runs only on API 26 and above. A non-empty
                    // result string is recorded under postDownloadClean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 只检查指定的bundle
                        String postDownloadClean = MrnMultiVersionCleaner.cleanBundleOfType(CIPSRuntime.context, framework, file.fileName, file.fileVersion);
                        if (!TextUtils.isEmpty(postDownloadClean)) {
                            metric.put("postDownloadClean", postDownloadClean);
                        }
                    }

                } else {
                    // With several files, only files of positive size are counted. Each one gets a
                    // key from buildCleanKey with no type or path, so "a" at version "2" becomes
                    // "a_2".
                    lruCleanForSuccess = new JSONObject();

                    JSONObject postDownloadCleans = new JSONObject();

                    for (DownloadFile file : info.files) {
                        if (file.size > 0) {
                            successTotalSize += file.size;
                            try {
                                lruCleanForSuccess.put(buildCleanKey(file.fileName, file.fileVersion, -1, null), file.size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // 只检查指定的bundle
                                String postDownloadClean = MrnMultiVersionCleaner.cleanBundleOfType(CIPSRuntime.context, framework, file.fileName, file.fileVersion);
                                if (!TextUtils.isEmpty(postDownloadClean)) {
                                    try {
                                        postDownloadCleans.put(file.fileName, postDownloadClean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // Always set on the multi-file path, even when no bundle clean returned
                    // anything, in which case it is "{}".
                    metric.put("postDownloadClean", postDownloadCleans.toString());
                }

                CIPSRuntime.reportCustom("cipsm.filedownload",
                        "",
                        successTotalSize,
                        metric,
                        false, "m2",
                        lruCleanForSuccess != null ? lruCleanForSuccess.toString() : null);
            }
        });
    }

    /**
     * Both wrappers only route into onFileDownloadClean. The id variant turns the int into its
     * decimal string first.
     */
    public static void onFileDownloadCleanByName(final String framework, final FileDownloadInfo info) {
        onFileDownloadClean(framework, info);
    }

    public static void onFileDownloadCleanById(final int clientType, final FileDownloadInfo info) {
        onFileDownloadClean(String.valueOf(clientType), info);
    }

    /**
     * Adds the positive file sizes to the shared counter. It starts an active LRU clean once the
     * counter reaches the configured size in megabytes and total storage is at or above the fixed
     * threshold. The whole check runs on a background thread and reads its config each time.
     */
    public static void activeLRUCleanIfOverSize(@CIPSFramework final String framework, final FileDownloadInfo info) {
        CIPSRuntime.executor.postBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject config = CIPSRuntime.configStore.getOption("overSizeActiveLRUConfig", new JSONObject());
                // An absent or empty overSizeActiveLRUConfig, or enable false, turns the feature
                // off. Downloads are then not counted at all.
                if (config == null || config.length() <= 0) {
                    return;
                }
                boolean enable = config.optBoolean("enable", false);
                if (!enable) {
                    return;
                }
                int overSize = config.optInt("size", 50);
                // The configured size never drops below 50. For example, size 20 becomes 50, which
                // gives a threshold of 50 × 1048576 = 52,428,800 bytes.
                overSize = Math.max(overSize, 50);
                List<String> whiteList = CIPSUtils.parseList(config.optJSONArray("whitelist"));

                List<DownloadFile> files = info.files;
                if (files == null || files.isEmpty()) {
                    return;
                }

                // The counter keeps growing across downloads until a clean resets it. With a 50 MB
                // threshold, downloads of 30 MB and then 25 MB reach 55 MB on the second call.
                for (DownloadFile file : info.files) {
                    if (file.size > 0) {
                        getDownloadSizeCounter().addAndGet(file.size);
                    }
                }

                long currentDownloadSize = getDownloadSizeCounter().get();

                if (currentDownloadSize >= overSize * 1048576L) {
                    // 超标，尝试主动清理

                    double totalSize = CipsPaths.getStorageInfo(CIPSRuntime.context, false).totalSize;
                    double maxSizeForThrow = 1.1811160064E9;
                    if (totalSize >= maxSizeForThrow) {
                        // The reset succeeds only if no other thread has added to the counter
                        // since it was read. If that happens, this call skips the clean and the
                        // larger value is checked on the next download. If total storage is below
                        // the threshold, the counter is not reset and keeps growing.
                        if (getDownloadSizeCounter().compareAndSet(currentDownloadSize, 0)) {

                            // The whitelist from the over-size config is added to the framework's
                            // LRU whitelist for this clean, and the clean is tagged with source
                            // "overSize".
                            activeLRUClean(framework, "overSize", whiteList);

                            CipsLogger.getInstance().log("CIPSStrategy", "activeLRUCleanIfOverSize 触发主动清理，currentDownloadSize:", currentDownloadSize, "，totalSize:", totalSize);
                        }

                    }
                }

                CipsLogger.getInstance().log("CIPSStrategy", "activeLRUCleanIfOverSize currentDownloadSize:", getDownloadSizeCounter().get());
            }
        });

    }

    /**
     * User-triggered clean. A null callback does nothing. With auto clean off, only the web cache
     * is measured (which also deletes two webview databases) and the callback gets that size at
     * once.
     */
    public static void onActiveCleanTriggered(final CleanCallback cleanCallback) {
        if (cleanCallback == null) {
            CipsLogger.getInstance().log("CIPSStrategy", "onActiveCleanTriggered cleanCallback为空直接返回");
            return;
        }
        if (!isAutoCleanEnabled()) {
            // 依然有清理 webCache 用户缓存动作
            long cleanTotalSize = getWebCacheSize();
            cleanCallback.onCleaned(cleanTotalSize);
            CipsLogger.getInstance().log("CIPSStrategy", "onActiveCleanTriggered cleanTotalSize:", cleanTotalSize);
            return;
        }
        // Marks the process as user-cleaned and stores the time. disablePredownload then blocks
        // pre-download for this process, and for the cooling period in later processes.
        cleanStrategy = 999;
        CIPStorageCenter.instance(CIPSRuntime.context, "mtplatform_cipsMetrics").setLong("cips.user.clean.ts", System.currentTimeMillis());

        reportOneTouchClean(cleanCallback, cleanStrategy);
    }

    /** Runs the registered clean handlers in the background when automatic cleaning is on. */
    public static void runAutoClean() {
        if (!isAutoCleanEnabled() || getCleanHandlers().isEmpty()) {
            return;
        }
        reportOneTouchClean(new CleanCallback() {
            @Override
            public void onCleaned(long cleaned) {
                CipsLogger.getInstance().log("CIPSStrategy", "runAutoClean cleaned:", cleaned);
            }
        }, getCleanStrategy());
    }

    /**
     * Calls every registered handler in turn on one background thread, adds up what each removed,
     * adds the map cache and web cache sizes, sends one "cipsm.onetouchclean" report and then
     * calls the callback with the grand total.
     */
    public static void reportOneTouchClean(final CleanCallback cleanCallback, final int cleanStrategy) {
        CIPSRuntime.executor.postBackground(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> metric = new HashMap<>();
                metric.put("clean_strategy", cleanStrategy);
                long totalSize = 0;
                JSONObject eachBusinessCleanSize = new JSONObject();
                // Handlers run one after another, and a throw from one is caught so the rest still
                // run. autoCleanABTestKey is overwritten each time, so the report carries the key
                // of the handler iterated last.
                for (Map.Entry<Integer, Callable<CleanResult>> e : getCleanHandlers().entrySet()) {
                    Integer key = e.getKey();
                    metric.put("autoCleanABTestKey", getAbTestKey(key));

                    long cleanSize = 0;
                    Callable<CleanResult> value = e.getValue();
                    if (value != null) {
                        try {
                            CleanResult data = value.call();
                            // A null result or a null removedFiles counts as zero and adds no
                            // per-key entries, but the loop goes on.
                            if (data == null || data.removedFiles == null) {
                                CipsLogger.getInstance().log("CIPSStrategy", "onCleanTriggered 业务:", key, "清理失败:", data == null ? "data为空" : "data.removedFiles为空");
                            } else {
                                for (CleanedFile cleanedFile : data.removedFiles) {
                                    cleanSize += cleanedFile.size;
                                }

                                long cleanedFailedSize = 0;
                                if (data.failedFiles != null) {
                                    for (CleanedFile failedFile : data.failedFiles) {
                                        cleanedFailedSize += failedFile.size;
                                    }
                                }

                                // Per-handler entries are named "<type>_cleanSuccessSize" and
                                // "<type>_cleanFailedSize". For example, type 3 removing files of
                                // 100 and 200 bytes with one failed 50-byte file gives
                                // 3_cleanSuccessSize=300 and 3_cleanFailedSize=50.
                                eachBusinessCleanSize.put(key + "_cleanSuccessSize", cleanSize);
                                eachBusinessCleanSize.put(key + "_cleanFailedSize", cleanedFailedSize);
                            }
                        } catch (Throwable error) {
                            CipsLogger.getInstance().log("CIPSStrategy", "onCleanTriggered 业务:", key, "Error in callable call:", error);
                        }
                    } else {
                        CipsLogger.getInstance().log("CIPSStrategy", "onCleanTriggered 业务:", key, "清理失败: callable为空");
                    }
                    totalSize += cleanSize;

                    CipsLogger.getInstance().log("CIPSStrategy", "onCleanTriggered 业务:", key, "totalSize:", cleanSize);
                }

                // map
                long mapSize = MapCacheSizer.getSize();
                // cache
                long cacheSize = getCacheSize();
                try {
                    eachBusinessCleanSize.put("map_cleanSuccessSize", mapSize);
                    eachBusinessCleanSize.put("cache", cacheSize);

                    CipsLogger.getInstance().log("CIPSStrategy", "onCleanTriggered 业务: map totalSize:", mapSize, "，cache totalSize:", cacheSize);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Failed sizes are only reported, never added to the total. For example, handlers
                // removing 300 bytes, a map size of 50 and a cache of 1000 give a callback value
                // of 1350.
                totalSize += mapSize + cacheSize;

                CIPSRuntime.reportCustom("cipsm.onetouchclean",
                        "",
                        totalSize,
                        metric,
                        false, "m2",
                        eachBusinessCleanSize.toString());
                cleanCallback.onCleaned(totalSize);
            }
        });
    }

    /**
     * 0 until something runs, 4 after an LRU clean report is queued, and 999 after a user
     * one-touch clean, which later reports never overwrite.
     */
    public static int getCleanStrategy() {
        return cleanStrategy;
    }

    /**
     * Bytes counted from framework "1" downloads since the last over-size clean. It is only reset
     * by the compareAndSet in activeLRUCleanIfOverSize.
     */
    public static AtomicLong downloadSizeCounter = new AtomicLong(0);

    /**
     * Clean type to handler, run by reportOneTouchClean. Registering the same type again replaces
     * the earlier handler.
     */
    public static final ConcurrentHashMap<Integer, Callable<CleanResult>> oneTouchCleanHandlers = new ConcurrentHashMap<>();

    /**
     * Dropped silently unless enable() has already run. Accepted registrations are logged with
     * their type.
     */
    public static void registerOneTouchCleanHandler(int cleanerType, Callable<CleanResult> handler) {
        if (!enabled) {
            return;
        }
        oneTouchCleanHandlers.put(cleanerType, handler);
        Log.w(CIPSStrategy.class.getSimpleName(), "registerOneTouchCleanHandler: " + cleanerType);
    }

    public static AtomicLong getDownloadSizeCounter() {
        return downloadSizeCounter;
    }

    public static ConcurrentHashMap<Integer, Callable<CleanResult>> getCleanHandlers() {
        return oneTouchCleanHandlers;
    }

    public static String buildCleanKey(String fileName, String fileVersion, int fileType, String filePath) {

        return joinKeyParts(fileName, fileVersion, fileType, filePath);
    }

    /**
     * Joins the non-empty parts with "_". The version is added only if non-empty, the type only if
     * positive and the path only if non-empty. For example, ("a","1.0",2,"/x") gives "a_1.0_2_/x",
     * ("a","1.0",-1,null) gives "a_1.0", and an empty name with version "1.0" gives "_1.0".
     */
    public static String joinKeyParts(String fileName, String fileVersion, int fileType, String filePath) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(fileName)) {
            sb.append(fileName);
        }
        if (!TextUtils.isEmpty(fileVersion)) {
            sb.append("_");
            sb.append(fileVersion);
        }

        if (fileType > 0) {
            sb.append("_").append(fileType);
        }

        if (!TextUtils.isEmpty(filePath)) {
            sb.append("_");
            sb.append(filePath);
        }

        return sb.toString();
    }

    public static long getCacheSize() {
        return getWebCacheSize();
    }

    /**
     * 磁盘总空间大小
     */
    public static long getTotalStorageSize() {
        // Both storage sizes read StatFs on the data directory. The low-storage tests compare free
        // space from the same volume against a share of its total.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        return FileSizes.getTotalBytes(stat);
    }

    /**
     * 磁盘空余空间大小
     */
    public static long getFreeStorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        return FileSizes.getAvailableBytes(stat);
    }

    /**
     * Read from the config store on every call, with no caching.
     */
    public static boolean isAutoCleanEnabled() {
        return CIPSRuntime.configStore.isAutoClean();
    }

    /**
     * volatile because it is written from user clean calls and report paths and read from
     * pre-download checks that may run on other threads.
     */
    public static volatile int cleanStrategy = 0;

    public static int getUserTypeLevel() {
        return getUserType(null);
    }

    /**
     * Holds the userTypeEnable option, read once per process. Later changes to the option take
     * effect only after a restart.
     */
    public static volatile Boolean userTypeEnableCache = null;

    /**
     * 1:低频 + 低存储
     * 2:低频
     * 3:中频
     * 4:高频
     */
    public static int getUserType(Context context) {
        // A given context is replaced by its application context, and a null one by the runtime
        // context. With userTypeEnable off the result is only 1 or 0; with it on it is the 0 to 4
        // tier from getUserStorageType.
        context = context == null ? CIPSRuntime.context : context.getApplicationContext();
        if (userTypeEnableCache == null) {
            userTypeEnableCache = CIPSRuntime.configStore.getOption("userTypeEnable", Boolean.FALSE);
        }
        if (!userTypeEnableCache) {
            return isLowFreqAndStorage(context) ? 1 : 0;
        }

        return getUserStorageType(context);
    }

    private static final int CIPS_USER_STORAGE_TYPE_DEFAULT = 0;
    private static final int CIPS_USER_STORAGE_TYPE_ESPECIALLY_LOW = 1;
    private static final int CIPS_USER_STORAGE_TYPE_LOW = 2;
    private static final int CIPS_USER_STORAGE_TYPE_NORMAL = 3;
    private static final int CIPS_USER_STORAGE_TYPE_HIGH = 4;

    /**
     * In-memory tier for the process. Once set, it is not recomputed even after the day changes.
     */
    public static volatile Integer userStorageTypeCache = null;

    /**
     * 0： 默认值，即未使用状态
     * 1： 极低频低存储用户
     * 2： 低频用户（活跃天数<5）
     * 3： 中频用户（活跃天数5-15）
     * 4： 高频用户（活跃天数>=15）
     */
    public static int getUserStorageType(Context context) {
        // With no in-memory value, a tier stored the same epoch day is reused. Otherwise it is
        // recomputed and saved with the current time. A null context returns 0 without caching.
        if (userStorageTypeCache == null) {
            if (context == null) {
                return CIPS_USER_STORAGE_TYPE_DEFAULT;
            }
            CIPStorageCenter metricsStore = CIPStorageCenter.instance(CIPSRuntime.context, "mtplatform_cipsMetrics");

            long tmp = System.currentTimeMillis();
            long lastTimestamp = metricsStore.getLong("userStorageType_timestamp", 0);
            if (isSameDay(tmp, lastTimestamp)) {
                userStorageTypeCache = metricsStore.getInteger("userStorageType", CIPS_USER_STORAGE_TYPE_DEFAULT);
                return userStorageTypeCache;
            }

            // Tiers 2 to 4 need a recorded frequency timestamp and at least 30 days since first
            // use. Then fewer than 5 active days gives 2, 5 to 14 gives 3, and 15 or more gives 4.
            // For example, 40 days since first use with 7 active days gives 3. A missing
            // active_days (-1) falls into 2.
            if (isLowFreqAndStorage(context)) {
                userStorageTypeCache = CIPS_USER_STORAGE_TYPE_ESPECIALLY_LOW;
            } else if (metricsStore.getLong("frequency_timestamp", -1) != -1
                    && metricsStore.getLong("days_since_first_use", -1) >= 30) {
                long activeDays = metricsStore.getInteger("active_days", -1);
                if (activeDays < 5) {
                    userStorageTypeCache = CIPS_USER_STORAGE_TYPE_LOW;
                } else if (activeDays < 15) {
                    userStorageTypeCache = CIPS_USER_STORAGE_TYPE_NORMAL;
                } else {
                    userStorageTypeCache = CIPS_USER_STORAGE_TYPE_HIGH;
                }
            } else {
                userStorageTypeCache = CIPS_USER_STORAGE_TYPE_DEFAULT;
            }

            saveStateWithTimestamp(metricsStore, "userStorageType_timestamp", tmp, "userStorageType", userStorageTypeCache);
        }
        return userStorageTypeCache;
    }

    // 将周期时间戳和状态一起存储
    public static void saveStateWithTimestamp(CIPStorageCenter storage, String timestampKey, long timestamp, String stateKey, Object stateCache) {
        storage.setLong(timestampKey, timestamp);
        if (stateCache instanceof Boolean) {
            storage.setBoolean(stateKey, (Boolean) stateCache);
        } else if (stateCache instanceof Integer) {
            storage.setInteger(stateKey, (Integer) stateCache);
        }
    }

    /**
     * Compares whole days counted from the epoch in UTC, not local calendar days. For example,
     * 86,399,999 ms and 86,400,000 ms are different days. A stored timestamp of 0 matches only
     * times on the first epoch day.
     */
    public static boolean isSameDay(long currentMillis, long lastMillis) {
        long day = 1000L * 60 * 60 * 24;
        return currentMillis / day == lastMillis / day;
    }

    /**
     * Per-process cache of the very-low-frequency, low-storage test. It is also saved daily under
     * isLowFreqAndStorage.
     */
    public static volatile Boolean lowFreqStorageCache = null;

    /**
     * 极低频低存储用户
     */
    public static boolean isLowFreqAndStorage(Context context) {
        // 本函数只计算了极低频 + 低存储
        if (lowFreqStorageCache == null) {
            // A null context, or no recorded frequency timestamp, returns false without caching or
            // saving, so the test runs again on the next call.
            if (context == null) {
                return false;
            }

            CIPStorageCenter metricsStore = CIPStorageCenter.instance(CIPSRuntime.context, "mtplatform_cipsMetrics");

            long tmp = System.currentTimeMillis();
            long lastTimestamp = metricsStore.getLong("isLowFreqAndStorage_timestamp", 0);
            if (isSameDay(tmp, lastTimestamp)) {
                lowFreqStorageCache = metricsStore.getBoolean("isLowFreqAndStorage", false);
                return lowFreqStorageCache;
            }

            long firstTimestamp = metricsStore.getLong("frequency_timestamp", -1);
            if (firstTimestamp == -1) {
                return false; // 无使用频率记录
            }

            long activeDays = metricsStore.getInteger("active_days", -1);

            // The user counts as very low frequency only with 0 to 4 active days and at least 30
            // days since first use. Any other case fixes the answer as false and skips the storage
            // check.
            if (activeDays < 0 || activeDays >= 5 || metricsStore.getLong("days_since_first_use", -1) < 30) {
                // 非极低频用户
                lowFreqStorageCache = false;
            }

            if (lowFreqStorageCache == null) {
                // 检查存储是否低
                lowFreqStorageCache = getFreeStorageSize() < getTotalStorageSize() * 0.12;
            }
            // 存储结果到配置文件
            saveStateWithTimestamp(metricsStore, "isLowFreqAndStorage_timestamp", tmp, "isLowFreqAndStorage", lowFreqStorageCache);
        }
        return lowFreqStorageCache;
    }

    public static volatile Boolean lowFreqTransCache = null;

    /**
     * Configurable form of the low-frequency, low-storage test. It returns false without caching
     * while the storage state is missing or disabled, and otherwise reuses a value stored the same
     * day.
     */
    public static boolean isLowFreqAndStorageTrans() {
        if (lowFreqTransCache == null) {

            StorageState manualCleanModules = CIPSRuntime.configStore.getStorageState();
            if (manualCleanModules == null || !manualCleanModules.enabled) {
                return false;
            }

            CIPStorageCenter metricsStore = CIPStorageCenter.instance(CIPSRuntime.context, "mtplatform_cipsMetrics");

            long tmp = System.currentTimeMillis();
            long lastTimestamp = metricsStore.getLong("isLowFreqAndStorageTrans_timestamp", 0);
            if (isSameDay(tmp, lastTimestamp)) {
                lowFreqTransCache = metricsStore.getBoolean("isLowFreqAndStorageTrans", false);
                return lowFreqTransCache;
            }

            long activeDays = metricsStore.getInteger("active_days", -1);

            // Both parts must hold. For example, with a configured activeDays of 5 and a ratio of
            // 0.1, a user with 3 active days, 128 GB total and 10 GB free gives 10 < 12.8, so the
            // result is true. A missing active_days (-1) passes the first part for any configured
            // value above -1.
            lowFreqTransCache = activeDays < manualCleanModules.activeDays && getFreeStorageSize() < getTotalStorageSize() * manualCleanModules.ratio;
            // 存储结果到配置文件
            saveStateWithTimestamp(metricsStore, "isLowFreqAndStorageTrans_timestamp", tmp, "isLowFreqAndStorageTrans", lowFreqTransCache);
        }

        return lowFreqTransCache;
    }

    /** 是否为极低频低存储用户 */
    public static boolean isLowFrequency() {
        // With userTypeEnable off, this is true exactly when isLowFreqAndStorage holds. With it
        // on, it is true when the stored or computed tier is 1.
        return getUserTypeLevel() == CIPS_USER_STORAGE_TYPE_ESPECIALLY_LOW;
    }

    /**
     * getLowFreqTransLevel用于将isLowFreqAndStorageTrans转换成便于分层试验使用的参数
     * -1 配置未开启
     * 0  不满足低频和存储空间低条件
     * 1  满足低频和存储空间低条件
     */
    public static int getLowFreqTransLevel() {
        // The enabled check is repeated here, so -1 is returned without calling
        // isLowFreqAndStorageTrans.
        StorageState manualCleanModules = CIPSRuntime.configStore.getStorageState();
        if (manualCleanModules == null || !manualCleanModules.enabled) {
            return -1;
        }
        boolean lowFreqTrans = isLowFreqAndStorageTrans();
        return lowFreqTrans ? 1 : 0;
    }

    public static volatile Boolean lowStorageCache = null;

    /**
     * lowStorageSize is read in megabytes. A missing, zero or negative value returns false without
     * caching. Otherwise a value saved the same day is reused.
     */
    public static boolean isLowStorage() {
        if (lowStorageCache == null) {
            Integer freeStorageLimit = CIPSRuntime.configStore.getOption("lowStorageSize", -1);
            if (freeStorageLimit == null) {
                return false;
            }

            if (freeStorageLimit <= 0) {
                return false;
            }

            CIPStorageCenter metricsStore = CIPStorageCenter.instance(CIPSRuntime.context, "mtplatform_cipsMetrics");

            long tmp = System.currentTimeMillis();
            long lastTimestamp = metricsStore.getLong("isLowStorage_timestamp", 0);
            if (isSameDay(tmp, lastTimestamp)) {
                lowStorageCache = metricsStore.getBoolean("isLowStorage", false);
                return lowStorageCache;
            }

            // For example, lowStorageSize 500 gives 500 × 1024 × 1024 = 524,288,000 bytes, and
            // storage is low when free space is under that.
            lowStorageCache = getFreeStorageSize() < freeStorageLimit * 1024 * 1024L;

            saveStateWithTimestamp(metricsStore, "isLowStorage_timestamp", tmp, "isLowStorage", lowStorageCache);
        }

        return lowStorageCache;
    }

    /**
     * Computed once per process from the last user-clean time. Null means it has not been computed
     * yet.
     */
    public static Boolean coolingForPredownload = null;

    /**
     * Returns true to block pre-download. The checks run in order, and the first one that decides
     * wins: master switch off allows it, a user name in the scope's paths allows it, low frequency
     * or low storage blocks it, and a registered experiment policy decides on its own. After that,
     * a recent user clean blocks it, and finally the rate-limit policy decides.
     */
    public static boolean disablePredownload(int clientType, String username) {

        if (!enabled) {
            CipsLogger.getInstance().log("CIPSStrategy", "disablePredownload 存储治理总开关关闭，不控制预下载");
            return false; // 不屏蔽预下载
        }

        StorageConfig.ScopeRule scope = null;
        Map<String, StorageConfig.ScopeRule> scopeMap = CIPSRuntime.configStore.getDirectoryMap();
        if (scopeMap != null && scopeMap.size() > 0) {
            scope = scopeMap.get(String.valueOf(clientType));
            if (scope != null && scope.isEnabled()) {
                // username在白名单则允许预下载
                if (scope.getPaths().contains(username)) {
                    return false;
                }
            }
        }

        if (isLowFrequency() || isLowFreqAndStorageTrans()) {
            CipsLogger.getInstance().log("CIPSStrategy", "disablePredownload 低频低存储用户不做预下载:", username);
            return true;
        }

        if (isLowStorage()) {
            CipsLogger.getInstance().log("CIPSStrategy", "disablePredownload 低存储用户不做预下载:", username);
            return true;
        }

        // When the registry has a policy for this client type, its experiment result is returned
        // directly. The cooling and rate-limit checks are then never reached for that type.
        if (CIPSConfigRegistry.findPolicy(clientType) != null) {
            boolean disable = PredownloadPolicy.getInstance().isBlockedByExperiment(clientType, username);

            if (disable) {
                CipsLogger.getInstance().log("CIPSStrategy", "disablePredownload 存储实验命中不做预下载:", username);
            }

            return disable;
        }

        if (coolingForPredownload == null) {
            Integer coolingTimeinterval = CIPSRuntime.configStore.getOption("cooling_timeinterval_for_disble_predownload", 30);//天
            if (coolingTimeinterval == null) { // 无配置默认为30天
                coolingTimeinterval = 30;
            }
            long lastCleanTimestamp = CIPStorageCenter.instance(CIPSRuntime.context, "mtplatform_cipsMetrics").getLong("cips.user.clean.ts", 0L);
            // Blocks while the last user clean is within the interval. For example, 30 days is
            // 2,592,000,000 ms. With no clean ever recorded the stored time is 0, so the
            // difference is far larger and nothing is blocked.
            coolingForPredownload = (System.currentTimeMillis() - lastCleanTimestamp) < ((long) coolingTimeinterval) * 1000 * 60 * 60 * 24;

            if (coolingForPredownload) {
                CipsLogger.getInstance().log("CIPSStrategy", "disablePredownload 用户主动一键清理时间：", lastCleanTimestamp);
            }
        }

        // 999 means a user clean happened in this process. That blocks pre-download even though
        // coolingForPredownload may have been computed before the clean was stored.
        if (cleanStrategy == 999 || coolingForPredownload) {
            CipsLogger.getInstance().log("CIPSStrategy", "disablePredownload 用户主动一键清理不做预下载:", username, coolingForPredownload);
            return true;
        }

        // 增加预下载限频策略
        boolean disable = PredownloadPolicy.getInstance().isBlockedByLimit(scope, username);
        if (disable) {
            CipsLogger.getInstance().log("CIPSStrategy", "disablePredownload 命中预下载限频策略，不做预下载:", username);
            return true;
        }

        return false;
    }

    /**
     * Runs the registered provider for the framework with its resolved LRU config and reports the
     * result. A framework without a provider does nothing.
     */
    public static void activeLRUClean(@CIPSFramework final String framework, final String from, final List<String> appendWhiteList) {
        LruConfigProvider provider = lruProviders.get(framework);
        if (provider == null) {
            return;
        }

        // Idle-task cleans for framework "1" are skipped when total storage is below the same
        // fixed threshold used by the over-size check.
        if (TextUtils.equals(from, "idleTask")
                && TextUtils.equals(String.valueOf(1), framework)) {
            double totalSize = CipsPaths.getStorageInfo(CIPSRuntime.context, false).totalSize;
            double maxSizeForThrow = 1.1811160064E9;
            if (totalSize < maxSizeForThrow) {
                return; // 存储总量不足时空闲任务不做清理
            }
        }

        LruConfig config = getLruConfig(framework, null);
        // The extra whitelist is merged only for framework "1" and only when the config already
        // has a whitelist. The merge goes through a HashSet, so duplicates are dropped and order
        // is lost. The merged list is written into the returned config object itself.
        if (appendWhiteList != null
                && TextUtils.equals(String.valueOf(1), framework)
                && config != null && config.whitelist != null) {
            Set<String> whiteList = new HashSet<>(config.whitelist);
            whiteList.addAll(appendWhiteList);
            config.whitelist = new ArrayList<>(whiteList);
        }

        CleanResult result = provider.provide(config);

        if (result.extra == null) {
            result.extra = new HashMap<>();
        }
        // Records which trigger ran the clean, for example "activeLRUClean_overSize", in the
        // report's extra map.
        result.extra.put("cips_source", "activeLRUClean_" + from);
        reportActiveLruClean(framework, result);
    }

    public static void reportActiveLruClean(@CIPSFramework final String framework, final CleanResult result) {
        reportCleanResult(framework, result, false);
    }

    public static void reportActiveLruCleanById(final int clientType, final CleanResult result) {
        reportCleanResult(String.valueOf(clientType), result, true);
    }

    /**
     * Returns early if the master switch is off, the result is null or reporting is disabled.
     * Otherwise it hands the result to the LRU manager and sends separate success and failure
     * reports on a background thread.
     */
    public static void reportCleanResult(@CIPSFramework final String framework, final CleanResult result, final boolean byId) {
        if (!enabled) {
            return;
        }

        if (result == null) {
            return;
        }

        if (!CIPSRuntime.configStore.isReportEnabled()) {
            return;
        }

        CIPSRuntime.executor.post(new Runnable() {
            @Override
            public void run() {
                lruManager.cleanResult(framework, result);
            }
        });

        CIPSRuntime.executor.postBackground(new Runnable() {
            @Override
            public void run() {

                List<CleanedFile> removedFiles = result.removedFiles;
                if (removedFiles != null && !removedFiles.isEmpty()) {
                    JSONObject lruCleanForSuccess = new JSONObject();

                    long successTotalSize = 0;
                    // Only files of positive size are counted and keyed. Success keys use name and
                    // version only, while failure keys below also include type and path.
                    for (CleanedFile file : result.removedFiles) {
                        if (file.size > 0) {
                            successTotalSize += file.size;
                            try {
                                lruCleanForSuccess.put(buildCleanKey(file.fileName, file.fileVersion, -1, null), file.size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // clean_strategy is always 4 for these reports, whatever the field currently
                    // holds.
                    Map<String, Object> metric = new HashMap<>();
                    metric.put("framework", framework);
                    metric.put("clean_strategy", 4);
                    metric.put("autoCleanABTestKey", getAbTestKeyOf(framework));
                    if (result.extra != null) {
                        metric.put("extra", result.extra);
                    }

                    CIPSRuntime.reportCustom("cipsm.lruclean",
                            "",
                            successTotalSize,
                            metric,
                            false, "m2",
                            lruCleanForSuccess.toString());
                }

                List<CleanedFile> failedFiles = result.failedFiles;
                if (failedFiles != null && !failedFiles.isEmpty()) {
                    // 上报失败情况
                    JSONObject lruCleanForFailed = new JSONObject();

                    long failedTotalSize = 0;
                    for (CleanedFile file : result.failedFiles) {
                        if (file.size > 0) {
                            failedTotalSize += file.size;

                            try {
                                lruCleanForFailed.put(buildCleanKey(file.fileName, file.fileVersion, file.fileType, file.filePath), file.size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Map<String, Object> metric = new HashMap<>();
                    metric.put("framework", framework);
                    metric.put("clean_strategy", 4);
                    metric.put("autoCleanABTestKey", getAbTestKeyOf(framework));
                    CIPSRuntime.reportCustom("cipsm.lruclean.failed",
                            "",
                            failedTotalSize,
                            metric,
                            false, "m2",
                            lruCleanForFailed.toString());
                }

            }
        });

        // Set as soon as reporting is queued, whether or not any files were removed, unless a
        // one-touch clean has already marked the process with 999.
        if (cleanStrategy != 999) {
            cleanStrategy = 4;
        }
    }

    /**
     * String.valueOf means an int id and its string form resolve to the same A/B key; for example,
     * 4 and "4" both look up "4".
     */
    public static String getAbTestKey(@CIPSFramework int clientType) {
        return getAbTestKeyOf(String.valueOf(clientType));
    }

    public static String getAbTestKeyOf(@CIPSFramework Object type) {
        return CIPSConfigRegistry.getAbTestName(String.valueOf(type));
    }

    /**
     * Applies the registry config only in the process whose name matches the package name,
     * ignoring case, and only for one fixed package name.
     */
    public static void applyMainProcessConfig(Context context, JSONObject config) {
        String processName = ProcessUtils.getCurrentProcessName();
        String packageName = context.getPackageName();
        if (processName.equalsIgnoreCase(packageName) && packageName.equals("com.sankuai.meituan")) {
            CIPSConfigRegistry.applyConfig(config);
        }
    }

    /**
     * Adds up the internal cache directory and, when external storage is mounted, the external
     * cache directory and two webview databases. Those two databases are then deleted. Any
     * throwable stops the scan and returns the bytes counted so far.
     */
    public static long getWebCacheSize() {
        long totalSize = 0;
        try {
            File webCacheFile = CIPSRuntime.context.getCacheDir();
            long size = FileSizes.getSize(webCacheFile);
            totalSize += size;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalDir = CIPSRuntime.context.getExternalCacheDir();
                if (externalDir != null) {
                    totalSize += FileSizes.getSize(externalDir);
                }

                totalSize += FileSizes.getSize(CIPSRuntime.context.getDatabasePath("webview.db"));
                totalSize += FileSizes.getSize(CIPSRuntime.context.getDatabasePath("webviewCache.db"));

                CIPSRuntime.context.deleteDatabase("webview.db");
                CIPSRuntime.context.deleteDatabase("webviewCache.db");
            }

            return totalSize;
        } catch (Throwable ignored) {
            return totalSize;
        }
    }

    public interface LruConfigProvider {
        CleanResult provide(LruConfig config);
    }

    /**
     * LRU parameters passed to a provider. Preset values put maxSize first and duration second,
     * and the duration presets use a maxSize of 10 × 1024.
     */
    public static class LruConfig {
        public int maxSize;
        public int duration;
        /**
         * 4 is max_size_lru, 5 duration_lru, 6 duration_size_lru; any other string is parsed by
         * NumberUtils.parseInt with the current value as default.
         */
        public int strategy = 4;
        public List<String> whitelist;

        public static class PresetConfigs {

            /**
             * Used when the framework is empty or unknown, and whenever the master switch is off.
             */
            public static final LruConfig defaultConfig = new LruConfig(10 * 1024, 365);

            public static final LruConfig config1LowFreqLowStorage = new LruConfig(150, 3);
            public static final LruConfig config1LowFreq = new LruConfig(0, 1);
            public static final LruConfig[] config1Array = new LruConfig[]{config1LowFreqLowStorage, config1LowFreq};
            public static final LruConfig config2Normal = new LruConfig(70, 0);
            public static final LruConfig config2Low = new LruConfig(20, 0);
            public static final LruConfig[] config2Array = new LruConfig[]{config2Normal, config2Low};
            public static final LruConfig config3Normal = new LruConfig(80, 0);
            public static final LruConfig config3Low = new LruConfig(20, 0);
            public static final LruConfig[] config3Array = new LruConfig[]{config3Normal, config3Low};
            public static final List<String> titansxWhitelist = Arrays.asList("titansx_46c2390461a417a1798f0087e9e521ff", "titansx_67e996c17b316828199b9e5abdb8d6de", "titansx_f294b5544bc80b4144b2b3d6bab7a9a1");
            public static final LruConfig titansxNormal = new LruConfig(90, 0, titansxWhitelist);
            public static final LruConfig titansxLow = new LruConfig(20, 0, titansxWhitelist);
            public static final LruConfig[] titansxArray = new LruConfig[]{titansxNormal, titansxLow};
            public static final LruConfig config4Normal = new LruConfig(100, 0);
            public static final LruConfig config4Low = new LruConfig(70, 0);
            public static final LruConfig[] config4Array = new LruConfig[]{config4Normal, config4Low};
            public static final LruConfig config5Duration7 = new LruConfig(10 * 1024, 7, null, "duration_lru");
            public static final LruConfig config5Duration1 = new LruConfig(10 * 1024, 1, null, "duration_lru");
            public static final LruConfig[] config5Array = new LruConfig[]{config5Duration7, config5Duration1};
            public static final LruConfig config6Normal = new LruConfig(40, 0);
            public static final LruConfig config6Low = new LruConfig(30, 0);
            public static final LruConfig[] config6Array = new LruConfig[]{config6Normal, config6Low};
            public static final LruConfig config7Duration30 = new LruConfig(10 * 1024, 30, null, "duration_lru");
            public static final LruConfig config7Duration5 = new LruConfig(10 * 1024, 5, null, "duration_lru");
            public static final LruConfig[] config7Array = new LruConfig[]{config7Duration30, config7Duration5};
            public static final LruConfig config8Normal = new LruConfig(20, 0);
            public static final LruConfig config8Low = new LruConfig(10, 0);
            public static final LruConfig[] config8Array = new LruConfig[]{config8Normal, config8Low};

            /**
             * Each entry is a pair: index 0 is used for normal storage and index 1 for low
             * storage. Numeric ids and name keys share the same arrays.
             */
            public static final Map<String, LruConfig[]> configsByName = new HashMap<String, LruConfig[]>() {{
                put(String.valueOf(1), config1Array);
                put("mrn", config1Array);
                put(String.valueOf(2), config2Array);
                put("mmp", config2Array);
                put(String.valueOf(3), config3Array);
                put("msc", config3Array);
                put(String.valueOf(4), titansxArray);
                put("KNB", titansxArray);
                put("titansx", titansxArray);
                put(String.valueOf(6), config4Array);
                put("mach", config4Array);
                put(String.valueOf(5), config5Array);
                put("mgc", config5Array);
                put("map", config6Array);
                put("video", config7Array);
                put("gundam", config8Array);
            }};

            /**
             * Looks up the lowercased framework name. For example, "2" with lowStorage true
             * returns config2Low (maxSize 20, duration 0). The returned preset is a shared static
             * instance.
             */
            public static LruConfig getPresetConfig(String framework, boolean lowStorage) {
                if (TextUtils.isEmpty(framework)) {
                    return defaultConfig;
                }
                LruConfig[] configs = configsByName.get(framework.toLowerCase());
                if (configs == null) {
                    return defaultConfig;
                }

                if (lowStorage) {
                    return configs[1];
                }

                return configs[0];
            }

        }

        /**
         * The constructors without a strategy argument keep the default strategy of 4.
         */
        public LruConfig(int maxSize, int duration, List<String> whitelist) {
            this.maxSize = maxSize;
            this.duration = duration;
            this.whitelist = whitelist;
        }

        public LruConfig(int maxSize, int duration, List<String> whitelist, String strategy) {
            this(maxSize, duration, whitelist);
            if (TextUtils.equals("max_size_lru", strategy)) {
                this.strategy = 4;
            } else if (TextUtils.equals("duration_lru", strategy)) {
                this.strategy = 5;
            } else if (TextUtils.equals("duration_size_lru", strategy)) {
                this.strategy = 6;
            } else {
                this.strategy = com.sankuai.common.utils.NumberUtils.parseInt(strategy, this.strategy);
            }
        }

        /**
         * Missing maxSize or duration become 0. The JSON "strategy" overrides the passed strategy,
         * which is used only when the key is absent. A null JSON returns null.
         */
        public static LruConfig fromJson(JSONObject config, List<String> whitelist, String strategy) {
            if (config == null) {
                return null;
            }
            int maxSize = config.optInt("maxSize", 0);
            int duration = config.optInt("duration", 0);
            return new LruConfig(maxSize, duration, whitelist, config.optString("strategy", strategy));
        }

        public LruConfig(int maxSize, int duration) {
            this.maxSize = maxSize;
            this.duration = duration;
        }

        @Override
        public String toString() {
            return "maxSize:" + maxSize + ",duration:" + duration + ",strategy:" + strategy + ",whitelist:" + whitelist;
        }
    }

    public static LruConfig getDefaultLruConfig(String framework, boolean lowStorage) {
        LruConfig lruConfig = LruConfig.PresetConfigs.getPresetConfig(framework, lowStorage);
        logLruConfig(framework, "命中兜底配置", lruConfig);
        return lruConfig;
    }

    /**
     * An enabled config returns the secondary policy unless any of the three low flags holds, and
     * then the primary policy. A missing or disabled config returns null.
     */
    public static LruConfig getLruConfigByStorage(StorageConfig.BundleConfig config) {
        if (config != null && config.enabled) {
            if (!isLowFrequency() && !isLowFreqAndStorageTrans() && !isLowStorage()) {
                return config.secondaryPolicy;
            }
            return config.primaryPolicy;
        }
        return null;
    }

    /**
     * With userTypeEnable off, falls back to getLruConfigByStorage. With it on, the tier picks the
     * policy: 1 primary, 2 tertiary, 3 fallback, 4 emergency, anything else secondary. Any of
     * these can be null.
     */
    public static LruConfig getLruConfigByUserType(StorageConfig.BundleConfig config, String framework) {
        if (userTypeEnableCache == null) {
            userTypeEnableCache = CIPSRuntime.configStore.getOption("userTypeEnable", Boolean.FALSE);
        }
        if (!userTypeEnableCache) {
            CipsLogger.getInstance().log("CIPSStrategy", "getLRUConfigByUserType userTypeEnable开关未开，走原本的逻辑");
            return getLruConfigByStorage(config);
        }
        if (config != null && config.enabled) {
            switch (getUserTypeLevel()) {
                case CIPS_USER_STORAGE_TYPE_ESPECIALLY_LOW:
                    CipsLogger.getInstance().log("CIPSStrategy", "getLRUConfigByUserType dio清理业务:", framework, "低频低存储用户配置:", config.primaryPolicy);
                    return config.primaryPolicy;
                case CIPS_USER_STORAGE_TYPE_LOW:
                    CipsLogger.getInstance().log("CIPSStrategy", "getLRUConfigByUserType dio清理业务:", framework, "低频用户配置:", config.tertiaryPolicy);
                    return config.tertiaryPolicy;
                case CIPS_USER_STORAGE_TYPE_NORMAL:
                    CipsLogger.getInstance().log("CIPSStrategy", "getLRUConfigByUserType dio清理业务:", framework, "中频用户配置:", config.fallbackPolicy);
                    return config.fallbackPolicy;
                case CIPS_USER_STORAGE_TYPE_HIGH:
                    CipsLogger.getInstance().log("CIPSStrategy", "getLRUConfigByUserType dio清理业务:", framework, "高频用户配置:", config.emergencyPolicy);
                    return config.emergencyPolicy;
                default:
                    CipsLogger.getInstance().log("CIPSStrategy", "getLRUConfigByUserType dio清理业务:", framework, "正常用户配置:", config.secondaryPolicy);
                    return config.secondaryPolicy;
            }
        }
        return null;
    }

    /**
     * 清理参数支持配置参数
     */
    public static LruConfig getLruConfig(@CIPSFramework String framework, Context context) {
        // With the switch off, the largest preset is returned. The log line appears only while
        // lastLruBusiness is still empty, which in practice means only the first time.
        if (!enabled) {
            if (TextUtils.isEmpty(lastLruBusiness)) {
                CipsLogger.getInstance().log("CIPSStrategy", "getLRUConfig 存储治理总开关未开启，返回默认最大配置");
            }
            lastLruBusiness = framework;
            return LruConfig.PresetConfigs.defaultConfig;

        }

        // An enabled bundle config with the exact framework key wins. Otherwise a preset is chosen
        // from the three low flags.
        Map<String, StorageConfig.BundleConfig> configMap = CIPSRuntime.configStore.getBundleConfigs();
        if (configMap != null) {
            StorageConfig.BundleConfig config = configMap.get(framework);
            if (config != null && config.enabled) {
                return resolveLruConfig(framework, config);
            }
        }

        boolean lowStorage = isLowFrequency() || isLowFreqAndStorageTrans() || isLowStorage();
        return getDefaultLruConfig(framework, lowStorage);
    }

    public static String lastLruBusiness = null;

    /**
     * Skips the log when the same framework was the last one logged, so repeated lookups for one
     * framework log once until another framework is resolved.
     */
    public static void logLruConfig(String framework, String source, LruConfig config) {
        if (TextUtils.equals(framework, lastLruBusiness)) {
            return;
        }
        lastLruBusiness = framework;

        CipsLogger.getInstance().log("CIPSStrategy", "getLRUConfig 业务:", framework, source, config);
    }

    /**
     * Picks the policy in priority order. Low users get the primary policy. Other frameworks try
     * an experiment config from the registry, while the listed framework keys try tier 2, 3 or 4
     * policies. Everyone else gets the secondary policy. If the chosen policy is null, a preset is
     * used.
     */
    public static LruConfig resolveLruConfig(@CIPSFramework String framework, StorageConfig.BundleConfig config) {

        String source = "";
        LruConfig lruConfig = null;
        boolean isLowStorage = false;

        // The same three flags as getLruConfig. When any holds, a null primary policy leads to the
        // low-storage preset rather than to the secondary policy.
        boolean lowFreqStorage = isLowFrequency() || isLowFreqAndStorageTrans() || isLowStorage();

        if (lowFreqStorage) {
            isLowStorage = true;
            if (config.primaryPolicy != null) {
                source = "低频低存储用户LRU配置";
                lruConfig = config.primaryPolicy;
            }
        } else {

            boolean fallback = true;
            if (!("1".equals(framework) || "mrn".equals(framework) || "3".equals(framework) || "msc".equals(framework) || "mscsdk".equals(framework))) {
                LruConfig tmpConfig = CIPSConfigRegistry.findLruConfig(framework);
                if (tmpConfig != null) {
                    // The bundle's tags replace the experiment config's whitelist on the object
                    // returned by the registry.
                    tmpConfig.whitelist = config.tags;
                    lruConfig = tmpConfig;
                    source = "实验LRU配置";
                    fallback = false;
                }
            } else {
                // Tiers 2 to 4 are possible only with userTypeEnable on; otherwise the level is 0
                // or 1 and these branches fall through to the secondary policy.
                int userTypeLevel = getUserTypeLevel();
                if (userTypeLevel == CIPS_USER_STORAGE_TYPE_LOW && config.tertiaryPolicy != null) {
                    lruConfig = config.tertiaryPolicy;
                    source = "低频用户LRU配置";
                    fallback = false;
                } else if (userTypeLevel == CIPS_USER_STORAGE_TYPE_NORMAL && config.fallbackPolicy != null) {
                    lruConfig = config.fallbackPolicy;
                    source = "中频用户LRU配置";
                    fallback = false;
                } else if (userTypeLevel == CIPS_USER_STORAGE_TYPE_HIGH && config.emergencyPolicy != null) {
                    lruConfig = config.emergencyPolicy;
                    source = "高频用户LRU配置";
                    fallback = false;
                }
            }

            if (fallback && config.secondaryPolicy != null) {
                lruConfig = config.secondaryPolicy;
                source = "正常用户LRU配置";
            }
        }

        if (lruConfig != null) {
            logLruConfig(framework, source, lruConfig);

            return lruConfig;
        }

        // isLowStorage is true only on the low branch, so a normal user whose bundle has no usable
        // policy gets preset index 0.
        return getDefaultLruConfig(framework, isLowStorage);

    }

    /**
     * These overloads only adapt names and ids to getLruConfig. An int id becomes its decimal
     * string, so id 2 resolves the same as "2".
     */
    public static LruConfig getLruConfigByNameIn(String framework, Context context) {
        return getLruConfig(framework, context);
    }

    public static LruConfig getLruConfigByName(String framework) {
        return getLruConfigByNameIn(framework, null);
    }

    public static LruConfig getLruConfigById(@CIPSFramework int frameworkId) {
        return getLruConfigByIdIn(frameworkId, null);
    }

    public static LruConfig getLruConfigByIdIn(@CIPSFramework int frameworkId, Context context) {
        return CIPSStrategy.getLruConfig(String.valueOf(frameworkId), context);
    }

}
