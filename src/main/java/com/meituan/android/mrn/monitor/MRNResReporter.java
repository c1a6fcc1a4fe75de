/*
 * Collects MRN bundle resource events (downloads, fetch hits, deletions, tag downloads, preset
 * use, unzip time, storage spread, code cache size) and sends them as Babel logs on the
 * "prism-report-mrn" channel, and also removes bundles from disk when storage cleanup is switched
 * on. Most report methods check a remote config switch, then build an options map from
 * LoadTask.createOptions() and either log at once or buffer through addLog, which sends a batch
 * once more than 20 logs are held; flushLogs sends whatever is left. Many report methods hand
 * their work to the executor owned by the shared instance, so fields such as lastTag,
 * bizAccessNames and deleteBundleNames are read and written from pool threads. The two name sets
 * are loaded lazily from preferences as JSON and written back after each change. reportWbrCleanup
 * runs cleanup in order: same-name version pruning, threshold-based LRU removal between two
 * storage reports, code cache size, then the collected business access list.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.common.MRNPreferences;
import com.meituan.android.mrn.codecache.CodeCacheInfo;
import com.meituan.android.mrn.codecache.CodeCacheWriter;
import com.meituan.android.mrn.config.horn.ResReportHornConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleRegistry;
import com.meituan.android.mrn.engine.MRNBundleStorageInfo;
import com.meituan.android.mrn.update.BundleDownloadType;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.android.mrn.utils.BundleVersionUtil;
import com.meituan.android.mrn.utils.collection.KeyValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * MRN资源数据PV/LV上报：包括MRN资源包的下载、加载、分布、清理以及MRN资源相关的代码缓存上报等
 */
public class MRNResReporter {
    /**
     * Consulted at the start of each method of this class; when PatchProxy reports support for
     * that method's id, the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag for FLog output from the report runnables; the storage cleanup paths log under
     * "reportWBR" instead.
     */
    public static final String TAG = "t";
    /**
     * Created lazily by getInstance and not assigned anywhere else in this class.
     */
    public static MRNResReporter instance;
    /**
     * Created once in the constructor; the Runnables submitted by the report methods run here, so
     * their field reads and writes happen off the caller's thread.
     */
    public ExecutorService executor;
    /**
     * Logs buffered by addLog; they are sent as one batch and cleared once more than 20 are held,
     * or when flushLogs runs.
     */
    public volatile List<Log> logs;
    /**
     * Set on the first "homepage" tag seen in reportTagDownload, so that lastTag only changes on
     * that first occurrence.
     */
    public boolean homepageTagged;
    /**
     * Sent as lastTag with each package fetch report; starts as "default" and becomes "homepage"
     * once that tag has been reported.
     */
    public String lastTag;

    /**
     * Business names seen in package fetches since the last reportBizAccess; loaded lazily from
     * the "bizAccessList" preference and written back as JSON after each change.
     */
    public Set<String> bizAccessNames;
    /**
     * Names of asset-inner bundles that were deleted, kept under the "assertBundleDeleteList"
     * preference so reportPresetPackage can flag a preset whose copy was removed earlier.
     */
    public Set<String> deleteBundleNames;

    public MRNResReporter() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2434560)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2434560);
            return;
        }
        // Report threads of this pool are named from "mrn-res-report".
        executor = Jarvis.newCachedThreadPool("mrn-res-report");
        logs = new LinkedList<>();
        lastTag = "default";
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers get one reporter;
     * later calls return the cached instance without taking the lock.
     */
    public static MRNResReporter getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2482774)) {
            return (MRNResReporter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2482774);
        }
        if (instance == null) {
            synchronized (MRNResReporter.class) {
                if (instance == null) {
                    instance = new MRNResReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 获取BundleName，Version等参数
     *
     * @param bundle MRN Bundle
     * @return 参数表
     */
    public final Map<String, Object> buildBundleParams(MRNBundle bundle) {
        Object[] args = {bundle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9631379)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9631379);
        }
        // Starting from LoadTask.createOptions() gives each report the common load options; a null
        // bundle gets those options back without bundle_name or bundle_version, and some callers
        // still send that report.
        Map<String, Object> options = LoadTask.createOptions();
        if (bundle == null) {
            return options;
        }
        options.put("bundle_name", bundle.name);
        options.put("bundle_version", bundle.version);
        return options;
    }

    /**
     * Synchronized so the first load from preferences happens once; a missing or empty preference,
     * or JSON that parses to null, leaves an empty HashSet, so the result is never null and
     * callers can add to it directly.
     */
    public final synchronized Set<String> getBizAccessNames() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11827972)) {
            return (Set<String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11827972);
        }
        if (bizAccessNames == null) {
            String json = MRNPreferences.getString(AppContextHolder.getContext(), "bizAccessList", "");
            if (!TextUtils.isEmpty(json)) {
                bizAccessNames = new Gson().fromJson(json, new TypeToken<Set<String>>() {
                }.getType());
            }
            if (bizAccessNames == null) {
                bizAccessNames = new HashSet<>();
            }
        }
        return bizAccessNames;
    }

    public void reportBizAccess() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14374074)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14374074);
            return;
        }
        if (!isEnabled()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Sends every business name gathered by reportPackageFetch as one MRNBizAccess log
                // whose value is the set size, for example three distinct biz values give value 3.
                Map<String, Object> options = LoadTask.createOptions();
                if (bizAccessNames == null) {
                    bizAccessNames = getBizAccessNames();
                }
                options.put("bizNames", bizAccessNames.toArray());
                Log.Builder builder = new Log.Builder("")
                        .tag("MRNBizAccess")
                        .optional(options)
                        .reportChannel("prism-report-mrn")
                        .value(bizAccessNames.size())
                        .lv4LocalStatus(true);
                // Logged at once through BabelLogger.log, not through the addLog buffer.
                BabelLogger.log(builder.build());
                // The set is replaced with an empty one and that empty JSON is saved, so the next
                // run reports only names gathered after this one.
                bizAccessNames = new HashSet<>();
                FLog.d(TAG, "bizAccessList, size:%s", String.valueOf(bizAccessNames.size()));
                String json = new Gson().toJson(bizAccessNames);
                MRNPreferences.putString(AppContextHolder.getContext(), "bizAccessList", json);
            }
        });
    }

    /**
     * 上报Bundle下载时机
     *
     * @param bundle      下载下来的bundle
     * @param packageSize bundle的包大小
     * @param diffUpdate  增量标志位
     */
    public void reportBundleDownload(final MRNBundle bundle, final long packageSize, final boolean diffUpdate) {
        Object[] args = {bundle, packageSize, Byte.valueOf(diffUpdate ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13422761)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13422761);
            return;
        }
        // Download info is recorded before the report switch is checked, so recordDownloadInfo
        // runs even when reporting is off; it checks its own switch.
        recordDownloadInfo(bundle, packageSize, diffUpdate);

        if (!isEnabled()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> options = buildBundleParams(bundle);

                // A null bundle produces no log at all here, unlike the delete, fetch and preset
                // reports.
                if (bundle != null) {
                    options.put("diffUpdate", diffUpdate ? 1 : 0);
                    options.put("packageSize", packageSize);

                    BundleDownloadType type;
                    // Maps the source type to a download timing: DOWNLOAD_TAG_OTHER is folded into
                    // DOWNLOAD_TAG_HOMEPAGE, remote and async-update keep their own value, and
                    // every other source is reported as DOWNLOAD_OTHER.
                    switch (bundle.bundleSourceType) {
                        case DOWNLOAD_TAG_OTHER:
                        case DOWNLOAD_TAG_HOMEPAGE:
                            type = BundleDownloadType.DOWNLOAD_TAG_HOMEPAGE;
                            break;
                        case DOWNLOAD_REMOTE:
                        case DOWNLOAD_ASYNC_UPDATE:
                            type = bundle.bundleSourceType;
                            break;
                        default:
                            type = BundleDownloadType.DOWNLOAD_OTHER;
                            break;
                    }
                    options.put("downloadTiming", type.getValue());
                    FLog.i(TAG, "MRNBundleDownloadTiming, bundleName:%s, bundleType:%s", bundle.name, type.getValue());
                    Log.Builder builder = new Log.Builder("")
                            .tag("MRNBundleDownloadTiming")
                            .optional(options)
                            .reportChannel("prism-report-mrn")
                            .value(1L)
                            .lv4LocalStatus(true);
                    // Buffered; it reaches the logger once the buffer holds more than 20 logs or
                    // flushLogs runs.
                    addLog(builder.build());
                }

            }
        });
    }

    public final synchronized Set<String> getDeleteBundleNames() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1770593)) {
            return (Set<String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1770593);
        }
        // Same lazy load as getBizAccessNames, but from the "assertBundleDeleteList" preference;
        // the result is never null.
        if (deleteBundleNames == null) {
            String json = MRNPreferences.getString(AppContextHolder.getContext(), "assertBundleDeleteList", "");
            if (!TextUtils.isEmpty(json)) {
                deleteBundleNames = new Gson().fromJson(json, new TypeToken<Set<String>>() {
                }.getType());
            }
            if (deleteBundleNames == null) {
                deleteBundleNames = new HashSet<>();
            }
        }
        return deleteBundleNames;
    }

    /**
     * 上报包删除情况
     *
     * @param bundle 被删除的MRNBundle包
     * @param reason 删除原因
     */
    public void reportPackageDelete(final MRNBundle bundle, final String reason) {
        Object[] args = {bundle, reason};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3052650)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3052650);

            return;
        }
        if (!isEnabled()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> options = buildBundleParams(bundle);
                // With a null bundle only the common options, without a name, are sent.
                if (bundle != null) {
                    options.put("packageSource", bundle.bundleSourceType.getValue());
                    options.put("reason", reason);
                    options.put("used", bundle.isUsed);
                    // Only bundles with isAssetInner set are remembered, and the whole set is
                    // saved each time, so reportPresetPackage can later mark that preset as
                    // deleted.
                    if (bundle.isAssetInner) {
                        if (deleteBundleNames == null) {
                            deleteBundleNames = getDeleteBundleNames();
                        }
                        deleteBundleNames.add(bundle.name);
                        String json = new Gson().toJson(deleteBundleNames);
                        MRNPreferences.putString(AppContextHolder.getContext(), "assertBundleDeleteList", json);
                    }
                    FLog.w(TAG, "MRNPackageDelete, bundleName:%s, reason:%s, used:%s", bundle.name, reason, bundle.isUsed ? "true" : "false");
                }
                Log.Builder builder = new Log.Builder("")
                        .tag("MRNPackageDelete")
                        .optional(options)
                        .reportChannel("prism-report-mrn")
                        .value(1L)
                        .lv4LocalStatus(true);
                addLog(builder.build());
            }
        });
    }

    /**
     * 上报包是否命中
     *
     * @param bundle  待判断是否命中的MRNBundle
     * @param success 是否命中
     */
    public void reportPackageFetch(final MRNBundle bundle, final boolean success) {
        Object[] args = {bundle, Byte.valueOf(success ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15716396)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15716396);

            return;
        }
        // Uses the fetch-specific switch rather than isEnabled, so fetch reports are governed
        // separately from the other reports.
        if (!ResReportHornConfig.INSTANCE.isFetchReportEnabled()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // A null bundle is always counted as a miss with value 0, whatever success says.
                boolean realSuccess = success;

                Map<String, Object> options = buildBundleParams(bundle);

                if (bundle == null) {
                    realSuccess = false;
                } else {
                    String packageSource = bundle.bundleSourceType.getValue();
                    options.put("packageSource", packageSource);
                    options.put("lastTag", lastTag);
                    // isFirstUsed is 1 while this bundle object has not yet been marked used; the
                    // flag is set after logging, so only the first fetch of a bundle object
                    // reports 1.
                    options.put("isFirstUsed", bundle.isUsed ? 0 : 1);

                    if (bizAccessNames == null) {
                        bizAccessNames = getBizAccessNames();
                    }
                    // Each fetch adds the bundle's biz to the access set and saves it, which feeds
                    // the next reportBizAccess.
                    bizAccessNames.add(bundle.biz);
                    String json = new Gson().toJson(bizAccessNames);
                    MRNPreferences.putString(AppContextHolder.getContext(), "bizAccessList", json);
                    FLog.i(TAG, "MRNPackageFetch, bundleName:%s, sourceType:%s", bundle.name, packageSource);
                }
                Log.Builder builder = new Log.Builder("")
                        .tag("MRNPackageFetch")
                        .optional(options)
                        .reportChannel("prism-report-mrn")
                        .value(realSuccess ? 1L : 0L)
                        .lv4LocalStatus(true);
                BabelLogger.log(builder.build());

                // Runs after the log is built, so this report still carries the old source and
                // first-use flag; later fetches of the same object report DOWNLOAD_LOCAL and
                // isFirstUsed 0.
                if (bundle != null) {
                    bundle.bundleSourceType = BundleDownloadType.DOWNLOAD_LOCAL;
                    bundle.isUsed = true;
                }

            }
        });
    }

    public void reportPackageFetchIfNeeded(MRNBundle bundle, boolean success, boolean shouldReport) {
        Object[] args = {bundle, Byte.valueOf(success ? (byte) 1 : (byte) 0), Byte.valueOf(shouldReport ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12879045)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12879045);
        } else {
            // reportPackageFetch runs only when shouldReport is true; success is passed through
            // unchanged.
            if (shouldReport) {
                reportPackageFetch(bundle, success);
            }
        }
    }

    /**
     * 上报MRN的TagName
     *
     * @param tags tag名称集合
     */
    public void reportTagDownload(final ArrayList<String> tags) {
        Object[] args = {tags};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13139684)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13139684);
            return;
        }
        if (!isEnabled()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // One MRNTagDownload log per tag, in list order; an empty list produces no logs.
                for (String tag : tags) {
                    final Map<String, Object> options = LoadTask.createOptions();
                    options.put("tagName", tag);
                    FLog.d(TAG, "MRNTagDownload, tagName:%s", tag);
                    // Only the first "homepage" tag ever seen sets lastTag; homepageTagged stays
                    // true afterwards, so this path sets lastTag at most once.
                    if (TextUtils.equals(tag, "homepage")) {
                        if (!homepageTagged) {
                            lastTag = tag;
                        }
                        homepageTagged = true;
                    }
                    Log.Builder builder = new Log.Builder("")
                            .tag("MRNTagDownload")
                            .optional(options)
                            .reportChannel("prism-report-mrn")
                            .value(1L)
                            .lv4LocalStatus(true);
                    addLog(builder.build());
                }
            }
        });
    }

    /**
     * 上报内置包使用情况
     *
     * @param bundle MRNBundle包
     */
    public void reportPresetPackage(final MRNBundle bundle) {
        Object[] args = {bundle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 977948)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 977948);
            return;
        }
        if (!isEnabled()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> options = buildBundleParams(bundle);
                if (bundle != null) {
                    // newUser is the inverse of the registry's old-user check.
                    boolean isNewUser = !MRNBundleRegistry.getInstance().isOldUser();
                    options.put("newUser", isNewUser ? 1 : 0);
                    if (deleteBundleNames == null) {
                        deleteBundleNames = getDeleteBundleNames();
                    }
                    // deleted is 1 when reportPackageDelete earlier recorded this name as a
                    // deleted asset-inner bundle.
                    boolean isDeleted = deleteBundleNames.contains(bundle.name);
                    options.put("deleted", isDeleted ? 1 : 0);
                    FLog.w(TAG, "MRNUsePresetPackage, bundleName:%s, newUser:%s, deleted:%s", bundle.name, isNewUser ? "true" : "false", isDeleted ? "true" : "false");
                }
                Log.Builder builder = new Log.Builder("")
                        .tag("MRNUsePresetPackage")
                        .optional(options)
                        .reportChannel("prism-report-mrn")
                        .value(1L)
                        .lv4LocalStatus(true);
                // Sent with logDirectly rather than log or the addLog buffer.
                BabelLogger.logDirectly(builder.build());
            }
        });
    }

    /**
     * 上报解压缩耗时
     *
     * @param duration 耗时
     */
    public void reportUnzip(final long duration) {
        Object[] args = {duration};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11077254)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11077254);
            return;
        }
        if (!isEnabled()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> options = LoadTask.createOptions();
                FLog.d(TAG, "MRNZipPackageUnzip, time:%s", String.valueOf(duration));
                // The duration itself is the log value; the options carry only the common fields.
                Log.Builder builder = new Log.Builder("")
                        .tag("MRNZipPackageUnzip")
                        .optional(options)
                        .reportChannel("prism-report-mrn")
                        .value(duration)
                        .lv4LocalStatus(true);
                addLog(builder.build());
            }
        });
    }

    // 计算bundle的存储空间大小
    public final long bundleSize(String name) {
        Object[] args = {name};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5773391)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5773391);
        }
        // Size of the directory the registry maps to this name; bundleSizeOf passes names of the
        // form name_version.
        File file = MRNBundleRegistry.getInstance().getBundleDir(name);
        return BundleUtils.getFileSize(file);
    }

    public int dayIndex(long time) {
        Object[] args = {time};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7859498)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7859498);
        }
        // Whole days since time, truncated by integer division: 47 hours gives 1.
        int days = (int) ((System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24));
        if (days <= 1) { //days为0代表当天，为1代表一天前，都计入列表的第一个位置
            return 0;
        }
        // Days 2 to 7 map to slots 1 to 6 and anything older is capped at slot 6, e.g. 3 days
        // gives 2 and 30 days gives 6; a negative difference falls into slot 0, so the result
        // always indexes the seven-slot arrays in reportStorageSpace.
        return Math.min(days, 7) - 1;
    }

    /**
     * 按最近活跃天数分别上报使用过和未使用过的MRN包占用空间
     *
     * @param bundles      MRNBundle列表
     * @param storageInfos 以包完整名为键的存储信息
     */
    public void reportStorageSpace(List<MRNBundle> bundles, KeyValueMap<String, MRNBundleStorageInfo> storageInfos) {
        Object[] args = {bundles, storageInfos};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11900517)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11900517);
            return;
        }
        if (!isEnabled()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Seven buckets by days since last activity, one array for used bundles and one
                // for unused; slot i is reported as days = i + 1.
                long[] usedBundleSize = new long[7];
                long[] unusedBundleSize = new long[7];
                for (MRNBundle bundle : bundles) {
                    String completeName = bundle.getCompleteName();
                    MRNBundleStorageInfo info;
                    // Caller-supplied storage info keyed by complete name is preferred; otherwise
                    // the info is read from the bundle itself.
                    if (storageInfos.containsKey(completeName)) {
                        info = storageInfos.get(completeName);
                    } else {
                        info = MRNBundleStorageInfo.getBundleStorageInfo(bundle);
                    }
                    boolean isUsed = bundle.isUsed;
                    File file;
                    // Zip bundles are measured by their zip file, other bundles by their bundle
                    // path.
                    if (bundle.isZipBundle()) {
                        file = new File(bundle.mZipFilePath);
                    } else {
                        file = new File(bundle.getBundlePath());
                    }
                    if (isUsed) {    // 使用过的包
                        usedBundleSize[dayIndex(info.lastActiveTime)] += BundleUtils.getFileSize(file);
                    } else {    // 未使用过的包
                        unusedBundleSize[dayIndex(info.lastActiveTime)] += BundleUtils.getFileSize(file);
                    }
                }
                // Both arrays send every slot, empty ones included, so each run buffers 14 logs.
                for (int i = 0; i < 7; i++) {
                    final Map<String, Object> options = LoadTask.createOptions();
                    options.put("days", i + 1);
                    Log.Builder builder = new Log.Builder("")
                            .tag("MRNUsedPackageStorageSpace")
                            .optional(options)
                            .reportChannel("prism-report-mrn")
                            .value(usedBundleSize[i])
                            .lv4LocalStatus(true);
                    addLog(builder.build());

                    Log.Builder builder1 = new Log.Builder("")
                            .tag("MRNUnusedPackageStorageSpace")
                            .optional(options)
                            .reportChannel("prism-report-mrn")
                            .value(unusedBundleSize[i])
                            .lv4LocalStatus(true);
                    addLog(builder1.build());
                }
            }
        });
    }

    /**
     * 上报预加载情况
     *
     * @param type       类型
     * @param from       来源
     * @param preloadKey 预加载的key
     */
    public void reportPredownload(String type, String from, List<String> preloadKey) {
        Object[] args = {type, from, preloadKey};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13077370)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13077370);

            return;
        }
        if (!isEnabled()) {
            return;
        }
        // Runs on the caller's thread and logs at once, without the executor or the buffer.
        Map<String, Object> options = LoadTask.createOptions();
        options.put("type", type);
        options.put("from", from);
        // The key list is attached only when it is non-empty.
        if (preloadKey != null && preloadKey.size() > 0) {
            options.put("preload_info", preloadKey);
        }

        Log.Builder builder = new Log.Builder("")
                .tag("MRNBundlePredownload")
                .optional(options)
                .reportChannel("prism-report-mrn")
                .value(0L)
                .lv4LocalStatus(true);
        BabelLogger.log(builder.build());

        FLog.i("reportWBR", "tag:reportPreloadUsage; options" + options.toString());
    }

    // 按最近使用时间从新到旧排序
    public static final Comparator<BundleUsage> usageComparator = new Comparator<BundleUsage>() {
        @Override
        public int compare(BundleUsage usage0, BundleUsage usage1) {
            // Arguments are swapped so the larger lastUsedTime sorts first: times 200 and 100
            // order as 200, 100; cleanLru walks the sorted list from its end, oldest use first.
            return Long.compare(usage1.getLastUsedTime(), usage0.getLastUsedTime());
        }
    };

    /*
    检查是否存在同一包名的主包，发现是则上报空间占用
     */
    public void reportSameNamePackages(Map<String, List<MRNBundle>> nameBundles) {
        Object[] args = {nameBundles};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6508201)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6508201);
            return;
        }
        // First pass totals the space of every copy under names that have more than one bundle,
        // plus each dependency once, and keeps the highest version per name in remain.
        long size = 0;
        List<String> checkedDependencies = new ArrayList<>();
        Map<String, MRNBundle> remain = new HashMap<>();
        for (Map.Entry<String, List<MRNBundle>> entry : nameBundles.entrySet()) {
            List<MRNBundle> bundles = entry.getValue();
            // Names with a null list or a single bundle are neither summed nor placed in remain.
            if (bundles == null || bundles.size() <= 1) {
                continue;
            }
            for (MRNBundle bundle : bundles) {
                // 从bundles计算出需要保留的bundle
                MRNBundle orig = remain.get(bundle.name);
                // compareVersion above 0 keeps the newer copy; with equal versions the first one
                // seen stays.
                if (orig == null || BundleVersionUtil.compareVersion(bundle.version, orig.version) > 0) {
                    remain.put(bundle.name, bundle);
                }
                // 计算包占用的空间大小
                size += bundleSizeOf(bundle.name, bundle.version);
                for (MRNBundle.MRNBundleDependency dep : bundle.dependencies) {
                    // checkedDependencies is shared across all names, so a dependency reached from
                    // several bundles is counted once.
                    if (checkedDependencies.contains(dep.getCompleteName())) {
                        continue;
                    }
                    size += bundleSizeOf(dep.name, dep.version);
                    checkedDependencies.add(dep.getCompleteName());
                }
            }
        }
        // beforeCleanUp 0 carries the total over all copies; nothing is sent when the total is
        // zero. Example: name A at 1.0 (10 MB) and 2.0 (12 MB), both needing D (3 MB), gives 25 MB
        // here.
        if (size > 0) {
            Map<String, Object> options = LoadTask.createOptions();
            options.put("beforeCleanUp", String.valueOf(0));

            Log.Builder builder = new Log.Builder("")
                    .tag("MRNSameNamePackageStorage")
                    .optional(options)
                    .reportChannel("prism-report-mrn")
                    .value(size)
                    .lv4LocalStatus(true);
            BabelLogger.log(builder.build());

            FLog.i("reportWBR", "tag:MRNSameNamePackageStorage; value:" + size + "; options" + options.toString());
        }

        // Second pass resets both counters and sums only the kept highest versions and their
        // dependencies, sent as beforeCleanUp 1; the example above gives 12 + 3 = 15 MB.
        checkedDependencies = new ArrayList<>();
        size = 0L;
        for (MRNBundle bundle : remain.values()) {
            size += bundleSizeOf(bundle.name, bundle.version);
            for (MRNBundle.MRNBundleDependency dep : bundle.dependencies) {
                if (checkedDependencies.contains(dep.getCompleteName())) {
                    continue;
                }
                size += bundleSizeOf(dep.name, dep.version);
                checkedDependencies.add(dep.getCompleteName());
            }
        }

        if (size > 0) {
            Map<String, Object> options = LoadTask.createOptions();
            options.put("beforeCleanUp", String.valueOf(1));

            Log.Builder builder = new Log.Builder("")
                    .tag("MRNSameNamePackageStorage")
                    .optional(options)
                    .reportChannel("prism-report-mrn")
                    .value(size)
                    .lv4LocalStatus(true);
            BabelLogger.log(builder.build());

            FLog.i("reportWBR", "tag:MRNSameNamePackageStorage; value:" + size + "; options" + options.toString());
        }
    }

    /*
    上报WBR数据并清理MRN
     */
    public void reportWbrCleanup() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11961104)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11961104);
            return;
        }
        // 需要全部完成：MRN包体检测删除、空间上报、LRU删除
        if (!isEnabled()) {
            return;
        }
        FLog.i("reportWBR", "开始上报WBR删除数据");
        // Order matters: same-name pruning runs before cleanStorage, so LRU sizing and its reports
        // see the pruned set; pruning and storage cleanup check their own switches, and
        // reportBizAccess only submits its work to the pool.
        cleanSameNameBundles();
        cleanStorage();
        reportCodeCacheStorage();
        reportBizAccess();
    }

    // 上报存储空间大小
    public final void reportWbrStorage(final int beforeCleanUp) {
        Object[] args = {beforeCleanUp};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13320689)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13320689);
            return;
        }
        MRNBundleRegistry registry = MRNBundleRegistry.getInstance();
        Map<String, BundleUsage> usages = RecceDownloadRunnable.getInstance().getUsages();
        Map<String, MRNBundle> remain = new HashMap<>();
        List<String> checkedDependencies = new ArrayList<>();
        // Starts with each bundle of bundleType 1 keyed by name; a later bundle with the same name
        // replaces an earlier one in the map.
        for (MRNBundle bundle : registry.getAllBundles()) {
            if (bundle.bundleType == 1) {
                remain.put(bundle.name, bundle);
            }
        }

        long size = 0L;
        Map<String, String> names = new HashMap<>();
        // 使用过的
        for (Map.Entry<String, BundleUsage> u : usages.entrySet()) {
            // Names with a positive use count are summed with their dependencies as the used total
            // and then taken out of remain.
            if (u.getValue().getUseCount() > 0 && remain.containsKey(u.getKey())) {
                MRNBundle bundle = remain.get(u.getKey());
                if (bundle == null) {
                    continue;
                }
                size += bundleSizeOf(bundle.name, bundle.version);
                names.put(bundle.name, bundle.version);
                for (MRNBundle.MRNBundleDependency dep : bundle.dependencies) {
                    // checkedDependencies carries over into the unused pass, so a dependency
                    // shared with a used bundle is counted only in the used total.
                    if (checkedDependencies.contains(dep.getCompleteName())) {
                        continue;
                    }
                    size += bundleSizeOf(dep.name, dep.version);
                    checkedDependencies.add(dep.getCompleteName());
                }
                remain.remove(u.getKey());
            }
        }
        {
            Map<String, Object> options = LoadTask.createOptions();
            options.put("hasUsed", "1");
            // Used names go in as the key set itself, while the unused report below sends the key
            // set converted to a string.
            options.put("bundleNames", names.keySet());
            // beforeCleanUp is 0 or 1 as passed by cleanStorage, which calls this before and after
            // cleanLru.
            options.put("beforeCleanUp", String.valueOf(beforeCleanUp));

            Log.Builder builder = new Log.Builder("")
                    .tag("MRNWBRStorage")
                    .optional(options)
                    .reportChannel("prism-report-mrn")
                    .value(size)
                    .lv4LocalStatus(true);
            BabelLogger.log(builder.build());

            FLog.i("reportWBR", "tag:MRNWBRStorage; value:" + size + "; options" + options.toString());
        }

        // 未使用过的
        size = 0L;
        // Whatever is still in remain had no usage record or a zero use count, and makes up the
        // unused total.
        for (MRNBundle bundle : remain.values()) {
            size += bundleSizeOf(bundle.name, bundle.version);
            for (MRNBundle.MRNBundleDependency dep : bundle.dependencies) {
                if (checkedDependencies.contains(dep.getCompleteName())) {
                    continue;
                }
                size += bundleSizeOf(dep.name, dep.version);
                checkedDependencies.add(dep.getCompleteName());
            }
        }
        {
            Map<String, Object> options = LoadTask.createOptions();
            options.put("hasUsed", "0");
            options.put("bundleNames", remain.keySet().toString());
            options.put("beforeCleanUp", String.valueOf(beforeCleanUp));

            Log.Builder builder = new Log.Builder("")
                    .tag("MRNWBRStorage")
                    .optional(options)
                    .reportChannel("prism-report-mrn")
                    .value(size)
                    .lv4LocalStatus(true);
            BabelLogger.log(builder.build());

            FLog.i("reportWBR", "tag:MRNWBRStorage; value:" + size + "; options" + options.toString());
        }
    }

    // 空间大于阈值时，先删除未使用过的包，再按LRU删除使用过的包，直至空间不大于阈值
    public void cleanLru(long threshold) {
        Object[] args = {threshold};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7546125)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7546125);
            return;
        }
        File file = MRNBundleRegistry.getInstance().getBundleRootDir();
        // -1 marks a failed size read; cleanStorage only calls this with a positive threshold, so
        // a failed read gives used <= threshold and nothing is removed.
        long used = -1L;
        try {
            used = BundleUtils.getDirectorySize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FLog.i("reportWBR", "LRU清理开始-- 当前存储空间: " + used + "; 存储阈值: " + threshold);
        if (used <= threshold) {
            return;
        }
        MRNBundleRegistry registry = MRNBundleRegistry.getInstance();
        MRNBundleManager manager = MRNBundleManager.sharedInstance();

        List<MRNBundle> bundles = registry.getAllBundles();
        // Names that have usage records, newest use first.
        List<String> usages = RecceDownloadRunnable.getInstance().getSortedBundleNames(usageComparator);
        List<MRNBundle> unused = new ArrayList<>();
        Map<String, List<String>> usedDeps = new HashMap<>();
        Map<String, MRNBundle> dependencies = new HashMap<>();
        // Bundles of type 1 that have no usage record go to unused, and each of their dependencies
        // gets the bundle's name in usedDeps; bundles of other types are indexed by complete name
        // as dependency candidates.
        for (MRNBundle bundle : bundles) {
            if (bundle.bundleType == 1) {
                if (!usages.contains(bundle.name)) {
                    unused.add(bundle);
                }
                for (MRNBundle.MRNBundleDependency dep : bundle.dependencies) { // 同一个子包被多个bundle依赖
                    List<String> usedList = usedDeps.get(dep.getCompleteName());
                    // A dependency shared by several bundles collects all their names, e.g. D
                    // needed by A and B gives [A, B].
                    if (usedList == null) {
                        usedList = new ArrayList<>();
                    }
                    usedList.add(bundle.name);
                    usedDeps.put(dep.getCompleteName(), usedList);
                }
            } else {
                dependencies.put(bundle.getCompleteName(), bundle);
            }
        }
        ArrayList<MRNBundle> removes = new ArrayList<>();
        // 多余的未使用包删除
        long removeSize;
        // Unused bundles are queued first, in registry order, subtracting each freed size until
        // used drops to the threshold.
        if (unused.size() > 0) {
            for (MRNBundle bundle : unused) {
                if (bundle.bundleType == 1) {
                    removeSize = collectDeletable(removes, bundle, usedDeps, dependencies, false, -1L);
                    used -= removeSize;
                    if (used <= threshold) {
                        break;
                    }
                }
            }
        }

        // 仍然空间超标，使用LRU方案删除使用过的包
        if (used > threshold) {
            // Then walks the usage list from its end, least recently used first, queuing bundles
            // until under the threshold; names the registry no longer knows are skipped.
            for (int i = usages.size() - 1; i >= 0; i--) {
                String name = usages.get(i);
                MRNBundle bundle = registry.getBundle(name);
                if (bundle != null) {
                    BundleUsage usage = RecceDownloadRunnable.getInstance().getUsage(name);
                    removeSize = collectDeletable(removes, bundle, usedDeps, dependencies, true, usage.getLastUsedTime());
                    used -= removeSize;
                    if (used <= threshold) {
                        break;
                    }
                }
            }
        }
        //批量删除removes
        manager.removeBundlesAndInstances(removes);
    }

    public final long collectDeletable(List<MRNBundle> removes, MRNBundle parent,
                                       Map<String, List<String>> usedDeps, Map<String, MRNBundle> dependencies,
                                       boolean hasUsed, long usedTime) {
        Object[] args = {removes, parent, usedDeps, dependencies, Byte.valueOf(hasUsed ? (byte) 1 : (byte) 0), usedTime};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14726921)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14726921);
        }
        MRNBundleRegistry registry = MRNBundleRegistry.getInstance();
        long removeSize;
        // The parent is always queued with delete source overStorage, and the size of its
        // directory starts the freed total.
        parent.mDeleteSource = "overStorage";
        removes.add(parent);
        String parentName = parent.getCompleteName();
        removeSize = BundleUtils.getFileSize(registry.getBundleDir(parentName));
        if (hasUsed) {
            FLog.i("reportWBR", "LRU删除使用过的包（主包）: " + parentName + "; 使用时间: " + usedTime + "; 删除的包大小: " + removeSize);
        } else {
            FLog.i("reportWBR", "LRU删除未使用过的包（主包）: " + parentName + "; 删除的包大小: " + removeSize);
        }
        for (MRNBundle.MRNBundleDependency dep : parent.dependencies) {
            String depName = dep.getCompleteName();
            List<String> usedList = usedDeps.get(depName);
            FLog.i("reportWBR", "有子包 : " + depName + "; 子包被 " + usedList + " 使用了");
            // A dependency is queued only when the parent is its last remaining user: [A] with
            // parent A removes it, while with [A, B] A is just dropped from the list, so the
            // dependency goes when B is collected later.
            if (usedList != null && usedList.size() != 0) {
                if (usedList.size() == 1 && usedList.get(0).equals(parent.name)) {
                    MRNBundle depBundle = dependencies.get(depName);
                    // A dependency with no matching bundle in dependencies is skipped without
                    // taking the parent's name off its user list.
                    if (depBundle == null) {
                        continue;
                    }
                    depBundle.mDeleteSource = "overStorage";
                    removes.add(depBundle);
                    long depSize = BundleUtils.getFileSize(registry.getBundleDir(depBundle.getCompleteName()));
                    removeSize += depSize;
                    if (hasUsed) {
                        FLog.i("reportWBR", "LRU删除使用过的包（子包）: " + depBundle.getCompleteName() + "; 使用时间: " + usedTime + "; 删除的包大小: " + depSize);
                    } else {
                        FLog.i("reportWBR", "LRU删除未使用过的包（子包）: " + depBundle.getCompleteName() + "; 删除的包大小: " + depSize);
                    }
                }
                usedList.remove(parent.name);
            }
        }
        // Bytes freed by the parent plus any dependencies queued with it; cleanLru subtracts this
        // from its running total.
        return removeSize;
    }

    // 多版本主包中，删除低版本主包、不被最新版本主包依赖的子包
    public final void cleanSameNameBundles() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15489715)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15489715);
            return;
        }
        if (!ResReportHornConfig.INSTANCE.isSameNameCleanEnabled()) {
            return;
        }
        MRNBundleRegistry registry = MRNBundleRegistry.getInstance();
        MRNBundleManager manager = MRNBundleManager.sharedInstance();
        List<MRNBundle> bundles = registry.getAllBundles();
        // Nothing to do when the registry has no bundles.
        if (CollectionUtils.isEmpty(bundles)) {
            return;
        }
        List<MRNBundle> removes = new ArrayList<>();
        Map<String, String> names = new HashMap<>();
        Map<String, List<MRNBundle.MRNBundleDependency>> retains = new HashMap<>();
        Map<String, List<MRNBundle>> sameNameBundles = new HashMap<>();
        for (MRNBundle bundle : bundles) {
            if (bundle == null) {
                continue;
            }
            // Bundles of type 1 and the base bundle are grouped by name; names records each name's
            // highest version, and retains holds that version's dependencies.
            if ((bundle.bundleType == 1 || isBaseBundle(bundle.name))) {
                List<MRNBundle> list;
                if ((list = sameNameBundles.get(bundle.name)) == null) {
                    list = new ArrayList<>();
                    sameNameBundles.put(bundle.name, list);
                }
                list.add(bundle);
                if (BundleVersionUtil.compareVersion(bundle.version, names.get(bundle.name)) > 0) {
                    names.put(bundle.name, bundle.version);
                    retains.put(bundle.name, bundle.dependencies);
                }
            }
        }

        // 上报同一包名的主包情况
        reportSameNamePackages(sameNameBundles);

        // Union of the dependencies of each name's newest copy; a bundle of another type that is
        // not in this set is pruned, and the match relies on MRNBundleDependency equality over
        // name and version.
        Set<MRNBundle.MRNBundleDependency> allRetains = new HashSet<>();
        for (List<MRNBundle.MRNBundleDependency> rets : retains.values()) {
            allRetains.addAll(rets);
        }

        // 清理
        for (MRNBundle bundle : bundles) {
            // Locked bundles are never queued, whatever their version.
            if (bundle == null || bundle.isLocked()) {
                continue;
            }
            if (bundle.bundleType == 1 || isBaseBundle(bundle.name)) {
                // Any copy whose version differs from the recorded newest for its name is queued
                // as lowVersion, e.g. copies at 1.0 and 2.0 leave only 2.0.
                if (!TextUtils.equals(bundle.version, names.get(bundle.name))) {
                    // 低版本
                    FLog.i("reportWBR", "删除同名包（主包）: " + bundle.getCompleteName());
                    bundle.mDeleteSource = "lowVersion";
                    removes.add(bundle);
                }
            } else {
                MRNBundle.MRNBundleDependency dependency = new MRNBundle.MRNBundleDependency();
                dependency.name = bundle.name;
                dependency.version = bundle.version;
                // 清理不被主包依赖的
                if (!allRetains.contains(dependency)) {
                    FLog.i("reportWBR", "删除同名包（子包）: " + bundle.getCompleteName());

                    bundle.mDeleteSource = "lowVersion";
                    removes.add(bundle);
                }
            }
        }
        // All queued bundles are removed in one batch call.
        manager.removeBundlesAndInstances(removes);
    }

    // 开启清理且阈值有效时，上报清理前后的空间占用并按LRU清理
    public final void cleanStorage() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11339581)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11339581);
            return;
        }
        MRNBundleRegistry.getInstance();

        // Runs only when cleaning is on and the threshold is positive, so cleanLru never sees a
        // zero or negative threshold.
        if (ResReportHornConfig.INSTANCE.isCleanEnabled() && ResReportHornConfig.INSTANCE.getStorageThreshold() > 0L) {
            long threshold = ResReportHornConfig.INSTANCE.getStorageThreshold();
            // 上报清理前的空间占用
            reportWbrStorage(0);
            // 空间超标时清理至阈值
            cleanLru(threshold);
            // 上报清理后的空间占用
            reportWbrStorage(1);
        }
    }

    public final synchronized void addLog(Log log) {
        Object[] args = {log};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7572460)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7572460);
            return;
        }
        logs.add(log);
        // Sends once the buffer holds more than 20 logs, i.e. on the 21st; synchronized so
        // runnables on different pool threads do not interleave add and clear.
        if (logs.size() > 20) {
            BabelLogger.logBatch(logs);
            logs.clear();
        }
    }

    public void flushLogs() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6233443)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6233443);
            return;
        }
        // Sends whatever is buffered, even fewer than 21 logs, from a pool thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                BabelLogger.logBatch(logs);
                logs.clear();
            }
        });
    }

    public boolean isEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 348437)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 348437);
        }
        // Global switch read from remote config on each call; the fetch report, download record
        // and cleanup steps use switches of their own.
        return ResReportHornConfig.INSTANCE.isReportEnabled();
    }

    public final long bundleSizeOf(String name, String version) {
        Object[] args = {name, version};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10545687)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10545687);
        }
        // Directory name is the name and version joined by an underscore, e.g. foo and 1.2.0 give
        // foo_1.2.0.
        return bundleSize(name + "_" + version);
    }

    public final boolean isBaseBundle(String name) {
        Object[] args = {name};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1903232)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1903232);
        }
        // Case-insensitive, so RN_MRN_BASE also matches; cleanSameNameBundles treats this bundle
        // like a type-1 bundle when picking versions.
        return "rn_mrn_base".equalsIgnoreCase(name);
    }

    /**
     * 记录MRN Bundle下载信息
     */
    public CIPSStrategy.FileDownloadInfo recordDownloadInfo(MRNBundle bundle, long packageSize, boolean hasPatchUpdate) {
        Object[] args = {bundle, packageSize, Byte.valueOf(hasPatchUpdate ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6535173)) {
            return (CIPSStrategy.FileDownloadInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6535173);
        }
        // Returns null when recording is off or the bundle is null; otherwise builds a one-file
        // record of name, version and package size and hands it to CIPSStrategy before returning
        // it.
        if (!ResReportHornConfig.INSTANCE.isDownloadRecordEnabled() || bundle == null) {
            return null;
        }
        CIPSStrategy.FileDownloadInfo downloadInfo = new CIPSStrategy.FileDownloadInfo();
        downloadInfo.files = new ArrayList<>();
        CIPSStrategy.DownloadFile file = new CIPSStrategy.DownloadFile();
        file.fileName = bundle.name;
        file.fileVersion = bundle.version;
        file.size = packageSize;
        downloadInfo.files.add(file);
        CIPSStrategy.onFileDownloadCleanById(1, downloadInfo);

        FLog.d("[MRNResReporter@]reportMRNBundleDownload", "download bundle info " + downloadInfo.files);

        return downloadInfo;
    }

    // 上报CodeCache占用的磁盘空间
    public final void reportCodeCacheStorage() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14551215)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14551215);
            return;
        }
        // Value is the size of the whole code cache directory, while the names come from the cache
        // index entries, one per entry, and bundleCounts is that entry count.
        long size = BundleUtils.getFileSize(CodeCacheWriter.getInstance().getCacheDir());
        Collection<CodeCacheInfo> infos = CodeCacheWriter.getInstance().getCacheIndex().getInfos();
        List<String> bundleNames = new ArrayList<>();
        for (CodeCacheInfo info : infos) {
            bundleNames.add(info.getBundleName());
        }

        Map<String, Object> options = LoadTask.createOptions();
        options.put("bundleNames", bundleNames.toString());
        options.put("bundleCounts", bundleNames.size());

        Log.Builder builder = new Log.Builder("")
                .tag("MRNCodeCacheStorageSpace")
                .optional(options)
                .reportChannel("prism-report-mrn")
                .value(size)
                .lv4LocalStatus(true);
        BabelLogger.log(builder.build());
        FLog.i("reportWBR", "tag:MRNCodeCacheStorageSpace; value:" + size + "; options" + options.toString());
    }

    /**
     * 上报首页下载相关的MRN存储空间占用
     *
     * @param downloadCount 作为beforeDownload上报的值
     */
    public void reportHomepageDownloadStorage(final int downloadCount) {
        Object[] args = {downloadCount};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1339078)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1339078);
            return;
        }
        File file = MRNBundleRegistry.getInstance().getBundleRootDir();
        // -1 is sent as the value when the directory size cannot be read.
        long size = -1L;
        try {
            size = BundleUtils.getDirectorySize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> options = LoadTask.createOptions();
        // bundleCount counts every registered bundle; downloadCount is passed through as
        // beforeDownload, and this runs on the caller's thread without a switch check.
        options.put("bundleCount", MRNBundleRegistry.getInstance().getAllBundles().size());
        options.put("beforeDownload", downloadCount);

        Log.Builder builder = new Log.Builder("")
                .tag("MRNHomepageDownloadStorage")
                .optional(options)
                .reportChannel("prism-report-mrn")
                .value(size)
                .lv4LocalStatus(true);
        BabelLogger.log(builder.build());
        FLog.i("reportWBR", "tag:MRNHomepageDownloadStorage; value:" + size + "; options" + options.toString());
    }
}
