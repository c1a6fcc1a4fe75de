/*
 * Resolves a local path and version of an offline bundle for a business id: it prefers a usable
 * cached or preset file, and otherwise downloads through the resource loader registered under
 * "jinrong_wasai", with a timeout. getRecceResource checks the cache on the calling thread, then
 * runs loadResource, on a background executor when called from the main thread. loadResource
 * retries the cache, then starts fetchRemoteResource and the preset copy side by side, and both
 * feed one wrapped listener. fetchRemoteResource lets three outcomes race (the download result, a
 * pending FileCallback keyed by business id, and a delayed timeout runnable), and a shared
 * one-element boolean array lets only the first reach the listener. updateFromHorn prunes local
 * files, reports which versions are cached and, when enabled, prefetches whitelist versions not
 * yet on disk.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class OfflineResourceManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1867677809170323144L);
    }

    /**
     * Fixed source tag passed to every reporter call in this class, including through
     * getOfflineSource.
     */
    public static final DownloadOptions offlineSource = DownloadOptions.Horn;
    /**
     * Handler bound to the main looper; it carries the download timeout runnable and the callbacks
     * that worker threads hand to the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one waiting FileCallback per business id: a second put for the same id replaces the
     * first. Entries are added in fetchRemoteResource and removed when onFetchCallback accepts a
     * file or onBatchFetchDone runs. The map is concurrent because loader callbacks and worker
     * threads touch it.
     */
    public static final ConcurrentHashMap<String, FileCallback> pendingCallbacks =
            new ConcurrentHashMap<>();

    /**
     * Receives a saved offline file for a business id through dispatchPending.
     */
    public interface FileCallback {
        void onFileReady(RecceOfflineFile file);
    }

    /**
     * Looks among the loader's preset resources for one whose name equals businessId. It keeps
     * only entries with a non-null resource, a non-empty version and a non-empty local path. The
     * survivors are ranked against targetVersion, and the first is saved via handleDownloaded. No
     * survivors, or a loader failure, gives onResult(false).
     */
    public static void fetchCompleteBundle(
            Context context,
            String businessId,
            String targetVersion,
            ResultCallback resultCallback) {
        // When PatchProxy reports a redirect for this method id, the call is forwarded with the
        // same arguments and the body below is skipped. The same guard opens nearly every method
        // in this class.
        if (PatchProxy.isSupport(
                new Object[]{context, businessId, targetVersion, resultCallback},
                null,
                changeQuickRedirect,
                15965076)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, businessId, targetVersion, resultCallback},
                    null,
                    changeQuickRedirect,
                    15965076);
            return;
        }
        com.meituan.met.mercury.load.core.ResourceLoaderRegistry.getLoader("jinrong_wasai")
                .fetchPresetResources(
                        new com.meituan.met.mercury.load.core.ResourceListCallback() {
                            @Override
                            public void onSuccess(@Nullable List<DDResource> ddResources) {
                                if (ddResources == null || ddResources.size() == 0) {
                                    return;
                                }
                                // Name matching uses TextUtils.equals, so a null businessId
                                // matches only a resource whose name is also null.
                                List<DDResource> validResources = new ArrayList<>();
                                for (DDResource resource : ddResources) {
                                    if (resource == null) {
                                        continue;
                                    }
                                    if (TextUtils.isEmpty(resource.getVersion())) {
                                        continue;
                                    }
                                    if (TextUtils.isEmpty(resource.getLocalPath())) {
                                        continue;
                                    }
                                    if (!TextUtils.equals(businessId, resource.getName())) {
                                        continue;
                                    }
                                    validResources.add(resource);
                                }
                                // The order comes from sortDDResources with targetVersion, so
                                // index 0 is whatever that helper ranks first, not the raw loader
                                // order.
                                List<DDResource> sortedResources =
                                        RecceOfflineFileUtil.sortDDResources(
                                                validResources, targetVersion);
                                if (sortedResources.size() == 0) {
                                    if (resultCallback != null) {
                                        resultCallback.onResult(false);
                                    }
                                    return;
                                }
                                DDResource topmostResource = sortedResources.get(0);
                                handleDownloaded(context, topmostResource, resultCallback);
                            }

                            @Override
                            public void onFail(Exception e) {
                                if (resultCallback != null) {
                                    resultCallback.onResult(false);
                                }
                            }
                        });
    }

    /**
     * Starts two lookups for the same bundle, the preset list and a direct load of targetVersion,
     * and merges their answers into one result for resultCallback.
     */
    public static void fetchOfflineResource(
            final Context context,
            final String businessId,
            final String targetVersion,
            final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(
                new Object[]{context, businessId, targetVersion, resultCallback},
                null,
                changeQuickRedirect,
                9121562)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, businessId, targetVersion, resultCallback},
                    null,
                    changeQuickRedirect,
                    9121562);
            return;
        }
        // 创建联合回调
        final ResultCallback combinedCallback =
                new ResultCallback() {
                    // Counts false results. The outer callback hears false only on the call that
                    // makes this exactly 2, meaning both lookups failed.
                    public final AtomicInteger failCount = new AtomicInteger(0);
                    // Set by the first true result, so a second success is not forwarded. Example:
                    // false then true gives one true; true then false gives only the true, since
                    // failCount stops at 1.
                    public final AtomicBoolean succeeded = new AtomicBoolean(false);

                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            // success
                            if (!succeeded.getAndSet(true) && resultCallback != null) {
                                resultCallback.onResult(true);
                            }
                        } else {
                            // fail
                            if (failCount.incrementAndGet() == 2 && resultCallback != null) {
                                resultCallback.onResult(false);
                            }
                        }
                    }
                };
        // Both lookups share combinedCallback, so they may finish in either order and on any
        // thread; the atomics keep the merge consistent.
        fetchCompleteBundle(context, businessId, targetVersion, combinedCallback);
        fetchByName(context, businessId, targetVersion, combinedCallback);
    }

    /**
     * Asks the loader for exactly this businessId and version. A loader failure or a null resource
     * reports false, and a returned resource is saved through handleDownloaded.
     */
    public static void fetchByName(
            final Context context,
            final String businessId,
            final String version,
            final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(
                new Object[]{context, businessId, version, resultCallback},
                null,
                changeQuickRedirect,
                1082695)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, businessId, version, resultCallback},
                    null,
                    changeQuickRedirect,
                    1082695);
            return;
        }
        // DDLoadParams(0) is passed unchanged here and in batchFetch.
        com.meituan.met.mercury.load.core.ResourceLoaderRegistry.getLoader("jinrong_wasai")
                .loadSpecifiedVersion(
                        businessId,
                        version,
                        new DDLoadParams(0),
                        new com.meituan.met.mercury.load.core.LoadCallback() {

                            @Override
                            public void onFail(Exception e) {
                                Log.d("RecceOfflineManagerTag", e.getMessage(), e);
                                if (resultCallback != null) {
                                    resultCallback.onResult(false);
                                }
                            }

                            @Override
                            public void onSuccess(@Nullable DDResource ddResource) {
                                if (ddResource == null) {
                                    if (resultCallback != null) {
                                        resultCallback.onResult(false);
                                    }
                                    return;
                                }
                                handleDownloaded(context, ddResource, resultCallback);
                            }
                        });
    }

    /**
     * Saves a downloaded resource into local offline storage and reports the save's outcome to
     * resultCallback through FileCheckCallbackAdapter. A null resource, or one with an empty name
     * or local path, reports false without touching storage.
     */
    public static void handleDownloaded(
            Context context,
            @Nullable DDResource ddResource,
            final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(
                new Object[]{context, ddResource, resultCallback},
                null,
                changeQuickRedirect,
                1490218)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, ddResource, resultCallback},
                    null,
                    changeQuickRedirect,
                    1490218);
            return;
        }
        if (ddResource == null
                || TextUtils.isEmpty(ddResource.getName())
                || TextUtils.isEmpty(ddResource.getLocalPath())) {
            if (resultCallback != null) {
                resultCallback.onResult(false);
            }
            return;
        }
        String businessId = ddResource.getName();
        String version = ddResource.getVersion();
        String localPath = ddResource.getLocalPath();
        Log.i("RecceOfflineManagerTag", "onDownLoadOfflineSuccess，businessId is " + businessId + "， version is " + version);
        // false is passed as saveOffline's delete flag, so the downloaded source path is handed
        // over without asking the store to remove it.
        boolean deleteAfter = false;
        // The resource's md5 is passed along with its path, name and version, so the store gets
        // the digest together with the file it describes.
        OfflineFileStore.saveOffline(
                context,
                localPath,
                businessId,
                version,
                ddResource.getMd5(),
                deleteAfter,
                FileCheckCallbackAdapter.create(context, resultCallback));
    }

    /**
     * Same save as handleDownloaded, but it has no caller-supplied callback. The store's answer
     * goes to ContextCallback built from context and businessId. Invalid input simply returns.
     */
    public static void onDownloadOffline(Context context, @Nullable DDResource ddResource) {
        if (PatchProxy.isSupport(
                new Object[]{context, ddResource}, null, changeQuickRedirect, 6531254)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, ddResource}, null, changeQuickRedirect, 6531254);
            return;
        }
        if (ddResource == null
                || TextUtils.isEmpty(ddResource.getName())
                || TextUtils.isEmpty(ddResource.getLocalPath())) {
            return;
        }
        String businessId = ddResource.getName();
        String version = ddResource.getVersion();
        String localPath = ddResource.getLocalPath();

        Log.i("RecceOfflineManagerTag", "onDownLoadOfflineSuccess，businessId is " + businessId + "， version is " + version);
        boolean deleteAfter = false;

        OfflineFileStore.saveOffline(
                context,
                localPath,
                businessId,
                version,
                ddResource.getMd5(),
                deleteAfter,
                ContextCallback.create(context, businessId));
    }

    /**
     * Entry for a business config bean: it reports the start of a prefetch, stamps startTime, and
     * runs prefetchBusiness on a Jarvis executor when called on the main thread, or inline
     * otherwise. A null bean does nothing, and nothing is reported.
     */
    public static void updateFromHorn(final Context context, RecceOfflineHornBusinessBean bean) {
        if (PatchProxy.isSupport(
                new Object[]{context, bean}, null, changeQuickRedirect, 2877416)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, bean}, null, changeQuickRedirect, 2877416);
            return;
        }
        if (bean == null) {
            return;
        }

        OfflinePrefetchReporter.reportRequestStart(
                context, bean.getBundleName(), bean.getWhiteList(), DownloadOptions.Horn);
        // Taken before any thread switch, so the later reports measure from this call rather than
        // from when the background task starts.
        final long startTime = System.currentTimeMillis();

        if (isMainThread()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    prefetchBusiness(
                            context, bean.getBundleName(), bean, startTime);
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            prefetchBusiness(context, bean.getBundleName(), bean, startTime);
        }
    }

    /**
     * Maintains one business's local bundles in a fixed order: read what is on disk, trim it to
     * the bean's limits, report which versions are cached, optionally batch-download missing
     * whitelist versions, then copy the preset bundle. Each step runs on the calling thread; the
     * download step itself finishes asynchronously.
     */
    public static void prefetchBusiness(
            final Context context,
            final String businessId,
            final RecceOfflineHornBusinessBean bean,
            final long startTime) {
        if (PatchProxy.isSupport(
                new Object[]{context, businessId, bean, startTime},
                null,
                changeQuickRedirect,
                4065655)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, businessId, bean, startTime},
                    null,
                    changeQuickRedirect,
                    4065655);
            return;
        }

        if (bean == null) {
            return;
        }

        // Filled only in the prefetch step; left empty when prefetch is disabled or building the
        // list throws.
        final List<ResourceNameVersion> resourceNameVersions = new ArrayList<>();

        /* 一、获取当前businessId的RecceOfflineFile */
        final List<RecceOfflineFile2> localFilesAll =
                OfflineFileStore.safeGetLocalOfflineVersions(context, businessId);
        // Downloaded files and preset assets are merged into one list so that a single sort ranks
        // both kinds together.
        final List<RecceOfflineFile> recceOfflineFiles = new ArrayList<>();

        /* 二、控制当前businessId下的离线包大小 */
        List<RecceOfflineFile2> confirmedRecceOfflineFiles =
                OfflineFileStore.deleteLocalOfflineFiles(
                        context,
                        localFilesAll,
                        bean.getWhiteList(),
                        bean.getDefaultVersion(),
                        bean.getOfflineCount());
        // deleteLocalOfflineFiles receives the full local list and returns the files it keeps.
        // Only those survivors, not localFilesAll, go on to be ranked and reported.
        if (confirmedRecceOfflineFiles != null && confirmedRecceOfflineFiles.size() > 0) {
            recceOfflineFiles.addAll(confirmedRecceOfflineFiles);
        }
        List<AssetOfflineFile> presetFiles = AssetOfflineFile.getPresetFiles(context, businessId);
        if (presetFiles != null && presetFiles.size() > 0) {
            recceOfflineFiles.addAll(presetFiles);
        }
        /* 三、控制下载优先级 */
        List<String> successVersions = new ArrayList<>();
        if (recceOfflineFiles.size() > 0) {
            List<RecceOfflineFile> sortedFiles =
                    RecceOfflineFileUtil.sortRecceOfflineFilesByBean(
                            recceOfflineFiles, bean);
            for (RecceOfflineFile file : sortedFiles) {
                // isUsable is called for its side effects only; its result is ignored, and every
                // sorted version is reported as a cache success whatever it returns.
                file.isUsable(context);
                successVersions.add(file.getVersion());
            }
        }

        OfflinePrefetchReporter.reportCacheSuccess(
                context, businessId, successVersions, startTime, DownloadOptions.Horn);

        /* 四、prefetchResource: rebuild resourceNameRevisions */
        if (bean.isEnablePrefetch()) {
            try {
                // The delta is computed from localFilesAll, the list read before trimming, so
                // versions the trim step removed are not requested again in this run.
                List<String> deltaVersions =
                        getDeltaVersions(localFilesAll, bean.getWhiteList());
                List<ResourceNameVersion> nativeOfflineNameVersions =
                        buildNameVersions(businessId, deltaVersions);
                resourceNameVersions.addAll(nativeOfflineNameVersions);
            } catch (Exception e) {
                Log.d("RecceOfflineManagerTag", e.getMessage(), e);
            }
            /* 五、prefetchResource: prefetchByBatch */
            Log.d(
                    "RecceOfflineManagerTag",
                    "prefetchResource: resourceNameVersions is " + resourceNameVersions);
            // An empty list skips the batch download and its reporting entirely, so no
            // prepare-start event is sent.
            if (resourceNameVersions.size() != 0) {
                List<String> versions = new ArrayList<>();
                for (ResourceNameVersion nameVersion : resourceNameVersions) {
                    versions.add(nameVersion.getVersion());
                }

                OfflinePrefetchReporter.reportPrepareStart(
                        context, businessId, versions, DownloadOptions.Horn);
                final long prepareStartTime = System.currentTimeMillis();
                // Each per-resource success is reported with its own version against both
                // startTime and prepareStartTime. Errors carry no version, hence the null.
                batchFetch(
                        context,
                        resourceNameVersions,
                        new OfflineLoadCallback() {
                            @Override
                            public void onError(String s) {
                                OfflinePrefetchReporter.reportPrepareFail(
                                        context, businessId, null, s, DownloadOptions.Horn);
                            }

                            @Override
                            public void onLoaded(
                                    String localPath,
                                    String version,
                                    FetchTypes.ConfigCallback callback) {
                                OfflinePrefetchReporter.reportPrepareSuccessForVersion(
                                        context,
                                        businessId,
                                        version,
                                        startTime,
                                        prepareStartTime,
                                        DownloadOptions.Horn);
                            }
                        });
            }
        }

        /* 六、prefetchResource: copyPresetOffline */
        PresetOfflineHelper.copyPresetOffline(
                context, businessId, bean.getDefaultVersion(), null);
    }


    /**
     * Returns the highest-ranked file, per the bean's ordering, that reports isAvailable and
     * resolves to a non-empty path, or null when none does. Unlike tryUseCache it tests
     * isAvailable rather than isUsable.
     */
    @Nullable
    public static RecceOfflineFile findValidFile(
            Context context,
            RecceOfflineHornBusinessBean bean,
            List<RecceOfflineFile> recceOfflineFilesAvailable) {
        if (PatchProxy.isSupport(
                new Object[]{context, bean, recceOfflineFilesAvailable},
                null,
                changeQuickRedirect,
                6386621)) {
            // The redirected result is cast back to the declared return type; the value-returning
            // methods below follow the same pattern.
            return (RecceOfflineFile)
                    PatchProxy.accessDispatch(
                            new Object[]{context, bean, recceOfflineFilesAvailable},
                            null,
                            changeQuickRedirect,
                            6386621);
        }
        if (recceOfflineFilesAvailable == null
                || recceOfflineFilesAvailable.size() == 0) {
            return null;
        }

        List<RecceOfflineFile> sortedFiles =
                RecceOfflineFileUtil.sortRecceOfflineFilesByBean(
                        recceOfflineFilesAvailable, bean);
        for (RecceOfflineFile file : sortedFiles) {
            if (file.isAvailable() && !TextUtils.isEmpty((file.getPath(context)))) {
                return file;
            }
        }
        return null;
    }

    /**
     * Loads several name/version pairs in one loader call. Each resource the loader reports is
     * passed to the listener with LATEST_NET and then saved locally through onDownloadOffline. A
     * null resource or a failure becomes listener.onError.
     */
    public static void batchFetch(
            final Context context,
            final List<ResourceNameVersion> resourceNameVersions,
            final OfflineLoadCallback listener) {
        if (PatchProxy.isSupport(
                new Object[]{context, resourceNameVersions, listener},
                null,
                changeQuickRedirect,
                2256615)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, resourceNameVersions, listener},
                    null,
                    changeQuickRedirect,
                    2256615);
            return;
        }
        // The loader is obtained before the empty check, so the registry lookup happens even when
        // nothing is requested.
        com.meituan.met.mercury.load.core.DDLoader loader =
                com.meituan.met.mercury.load.core.ResourceLoaderRegistry.getLoader("jinrong_wasai");
        if (resourceNameVersions == null || resourceNameVersions.size() == 0) {
            return;
        }
        loader.batchLoad(
                resourceNameVersions,
                new DDLoadParams(0),
                new com.meituan.met.mercury.load.core.LoadCallback() {

                    @Override
                    public void onFail(Exception exception) {
                        Log.d("RecceOfflineManagerTag", exception.getMessage(), exception);
                        listener.onError("batchFetchResource: " + exception.getMessage());
                    }

                    @Override
                    public void onSuccess(@Nullable DDResource ddResource) {
                        if (ddResource == null) {
                            listener.onError("ddResource 为空");
                            return;
                        }
                        // The listener hears about the file before the save starts, so the path it
                        // gets is the loader's downloaded location, not the stored copy.
                        listener.onLoaded(
                                ddResource.getLocalPath(),
                                ddResource.getVersion(),
                                FetchTypes.ConfigCallback.LATEST_NET);
                        onDownloadOffline(context, ddResource);
                    }
                });
    }

    /**
     * Public lookup of a usable bundle for businessId. A cache hit on the calling thread answers
     * at once; otherwise the slower loadResource path runs off the main thread. An empty
     * businessId fails with "businessId is null" and reports a request failure.
     */
    public static void getRecceResource(
            Context context, String businessId, OfflineLoadCallback listener) {
        if (PatchProxy.isSupport(
                new Object[]{context, businessId, listener},
                null,
                changeQuickRedirect,
                2611384)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, businessId, listener},
                    null,
                    changeQuickRedirect,
                    2611384);
            return;
        }
        OfflineBundleManager.getEmptyCallback();
        final long startTime = System.currentTimeMillis();
        DownloadOptions source = OfflineResourceManager.offlineSource;

        OfflineReporter.reportRequestStart(context, businessId, "", source);

        if (TextUtils.isEmpty(businessId)) {
            failWith(listener, "businessId is null");
            OfflineReporter.reportRequestFail(context, businessId, "", source);
            return;
        }

        // Contains whitelist downloads first, then preset assets; findValidFile re-sorts them, so
        // this order only breaks ties the sort leaves.
        List<RecceOfflineFile> localFiles = getLocalFiles(context, businessId);

        /* 获取磁盘缓存 */
        RecceOfflineHornBusinessBean bean =
                RecceOfflineHornManager.getInstance()
                        .getBusiness(businessId);
        // When the bean is missing or has the cache disabled, this fast path is skipped and
        // loadResource decides everything, including the "horn_null" failure.
        if (bean != null && !bean.isDisableCache()) {
            RecceOfflineFile validFile =
                    findValidFile(context, bean, localFiles);
            if (validFile != null) {
                FetchTypes.ConfigCallback callback;
                // A RecceOfflineFile2 counts as a network-downloaded cache; any other
                // RecceOfflineFile, such as a preset asset, counts as a preset cache.
                if (validFile instanceof RecceOfflineFile2) {
                    callback = FetchTypes.ConfigCallback.NET_CACHE;
                } else {
                    callback = FetchTypes.ConfigCallback.PRESET_CACHE;
                }

                // A fresh flag is used because this is the only notification on this path; the
                // flag still matters when the call is posted to the main thread.
                notifySuccessOnce(
                        new boolean[]{false},
                        listener,
                        validFile.getPath(context),
                        validFile.getVersion(),
                        callback);
                // Cache success is reported only when a listener was supplied.
                if (listener != null) {
                    if (callback == FetchTypes.ConfigCallback.NET_CACHE) {
                        OfflineReporter.reportCacheSuccess(
                                context,
                                businessId,
                                validFile.getVersion(),
                                startTime,
                                source);
                    } else {
                        OfflineReporter.reportPresetCacheSuccess(
                                context,
                                businessId,
                                validFile.getVersion(),
                                startTime,
                                source);
                    }
                }
                return;
            }
        }

        // Disk reads and downloads in loadResource must not run on the main thread, so a
        // main-thread caller is moved onto the Jarvis executor.
        if (isMainThread()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    loadResource(context, businessId, listener, startTime);
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            loadResource(context, businessId, listener, startTime);
        }
    }


    /**
     * Network path for one business. It first checks whether any whitelist version is already
     * stored and usable. If not, it either fails at once (downgrade mode) or starts a download
     * raced against bean.getTimeOut(). Whichever of download callback, batch completion or timeout
     * sets the shared flag first is the only outcome the listener sees.
     */
    public static void fetchRemoteResource(
            final Context context,
            final String businessId,
            final RecceOfflineHornBusinessBean bean,
            final OfflineLoadCallback listener,
            final long startTime) {
        if (PatchProxy.isSupport(
                new Object[]{context, businessId, bean, listener, startTime},
                null,
                changeQuickRedirect,
                12954280)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, businessId, bean, listener, startTime},
                    null,
                    changeQuickRedirect,
                    12954280);
            return;
        }

        if (bean == null) {
            failWith(listener, "horn_null");
            Log.d("RecceOfflineManagerTag", "getRecceResourcePathInWorkerThread，recceOfflineHornBusinessBean is null");
            return;
        }
        List<RecceOfflineFile> downloadedRecceOfflineFiles =
                OfflineFileStore.getOfflineFilesByVersions(
                        context, businessId, bean.getWhiteList());
        // Whitelist versions not found in storage leave this list empty, and the request fails as
        // "white_list_null" without trying a download.
        if (downloadedRecceOfflineFiles == null || downloadedRecceOfflineFiles.size() == 0) {
            // cannot find downloaded offline in local storage from whiteList
            failWith(listener, "white_list_null");
            Log.d("RecceOfflineManagerTag", "getRecceResourcePathInWorkerThread，whiteList is empty");
        } else {
            // 排序下载文件列表
            final List<RecceOfflineFile> sortedFiles =
                    RecceOfflineFileUtil.sortRecceOfflineFilesByBean(
                            downloadedRecceOfflineFiles, bean);
            Log.i("RecceOfflineManagerTag", "排好序后的白名单列表 " + sortedFiles);
            for (RecceOfflineFile file : sortedFiles) {
                // The first usable file in sorted order wins and the method returns. With
                // whitelist versions ranked, say, 2.0 then 1.9, a usable 2.0 is served even if 1.9
                // is also usable.
                if (file.isUsable(context)) {
                    Log.i("RecceOfflineManagerTag", "getRecceResourcePathInMainThread，find cached offline，recceOfflineFile is " + file);

                    // succeed: use local cache
                    succeedWith(
                            listener,
                            file.getPath(context),
                            file.getVersion(),
                            FetchTypes.ConfigCallback.NET_CACHE);
                    return;
                }
            }
            // With downgrade enabled, a missing usable cache fails straight away instead of
            // waiting on the network.
            if (bean.isDowngradeWhenNoOffline()) {
                Log.i("RecceOfflineManagerTag", "offline cache not found, execute downgrade");
                // failed: downgrade
                failWith(listener, "remote_no_cache");
            } else {
                // download
                Log.i("RecceOfflineManagerTag", "start to fetch remote offline");
                // Shared by the timeout runnable, the pending FileCallback and the load callback.
                // notifySuccessOnce and notifyFailOnce test and set it only on the main thread;
                // from other threads they post a task to mainHandler.
                final boolean[] notified = new boolean[]{false};
                // 下载超时
                final Runnable runnableRefuseDownload =
                        CompletionRunnable.create(notified, listener);
                // 发送Runnable对象，延时时间到了以后，调用runnableRefuseDownload的run()方法
                mainHandler.postDelayed(runnableRefuseDownload, bean.getTimeOut());
                // Registered before fetchOfflineResource so that a file saved during the fetch can
                // reach onFetchCallback through dispatchPending.
                pendingCallbacks.put(
                        businessId,
                        PackageCompletionListener.create(
                                sortedFiles, context, businessId, runnableRefuseDownload, notified, listener));
                fetchOfflineResource(
                        context,
                        businessId,
                        sortedFiles.get(0).getVersion(),
                        ResourceLoadCallback.create(
                                runnableRefuseDownload,
                                businessId,
                                notified,
                                listener,
                                sortedFiles,
                                context));
            }
        }
    }

    /**
     * Slow lookup, run off the main thread. It retries the cache twice: first all whitelist and
     * preset files, then every stored version not ranked above the whitelist's first version. Only
     * then does it start the remote download and the preset copy together.
     */
    public static void loadResource(
            final Context context,
            final String businessId,
            final OfflineLoadCallback listener,
            final long startTime) {
        if (PatchProxy.isSupport(
                new Object[]{context, businessId, listener, startTime},
                null,
                changeQuickRedirect,
                12584007)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, businessId, listener, startTime},
                    null,
                    changeQuickRedirect,
                    12584007);
            return;
        }
        // Its return value is not used.
        OfflineBundleManager.getEmptyCallback();
        RecceOfflineHornBusinessBean bean =
                RecceOfflineHornManager.getInstance().getBusiness(businessId);
        // Without a bean there is no whitelist, timeout or default version, so the request fails
        // as "horn_null" and neither download nor preset copy is tried.
        if (bean == null) {
            failWith(listener, "horn_null");
            return;
        }

        /* 一、获取磁盘缓存 */
        if (!bean.isDisableCache()) {
            List<RecceOfflineFile> offlineFiles = getLocalFiles(context, businessId);
            List<RecceOfflineFile> sortedFiles =
                    RecceOfflineFileUtil.sortRecceOfflineFilesByBean(
                            offlineFiles,
                            RecceOfflineHornManager.getInstance()
                                    .getBusiness(businessId));

            // First pass: a usable whitelisted or preset file answers the request and ends the
            // method.
            if (tryUseCache(context, businessId, sortedFiles, listener, startTime)) {
                return;
            }
            // 排除高于白名单最高版本的本地离线包后再查找
            List<RecceOfflineFile2> recceOfflineFilesAvailable =
                    OfflineFileStore.safeGetLocalOfflineVersions(
                            context, businessId);
            if (recceOfflineFilesAvailable != null && recceOfflineFilesAvailable.size() > 0) {
                List<String> whiteList = bean.getWhiteList();
                String highestWhiteListVersion = "";
                // Sorts the bean's own list in place, and index 0 of the sorted list is taken as
                // the upper bound. An empty whitelist leaves the bound empty, and the loop below
                // then removes nothing.
                Collections.sort(whiteList, StringComparator.getInstance());
                if (whiteList.size() > 0) {
                    highestWhiteListVersion = whiteList.get(0);
                }
                Iterator<RecceOfflineFile2> iterator =
                        recceOfflineFilesAvailable.iterator();
                // Drops stored versions that compareVersion ranks above the bound. With bound
                // 1.2.0 and stored 1.3.0, 1.2.0 and 1.1.0, only 1.3.0 is removed. The remaining
                // list is tried in its stored order, without re-sorting.
                while (iterator.hasNext() && !TextUtils.isEmpty(highestWhiteListVersion)) {
                    RecceOfflineFile next = iterator.next();
                    if (RecceOfflineFileUtil.compareVersion(next.getVersion(), highestWhiteListVersion) > 0) {
                        iterator.remove();
                    }
                }
                if (tryUseCache(context, businessId, recceOfflineFilesAvailable, listener, startTime)) {
                    return;
                }
            }
        }

        final long prepareStartTime = System.currentTimeMillis();
        // One wrapper receives both the remote and the preset results below, so the two sources
        // share its completion handling and reporting.
        final InternalResourceReadyCallback wrappedListener =
                new InternalResourceReadyCallback(
                        context,
                        businessId,
                        listener,
                        startTime,
                        OfflineResourceManager.offlineSource);
        wrappedListener.setReportEnabled(true);
        wrappedListener.reportCompletion();

        /* 二、获取远端资源 */
        fetchRemoteResource(context,
                businessId,
                bean,
                new OfflineLoadCallback() {
                    @Override
                    public void onError(String s) {
                        wrappedListener.onError(s);

                        OfflineReporter.reportPrepareRemoteFail(context, businessId, getOfflineSource());
                    }

                    @Override
                    public void onLoaded(String localPath, String version, FetchTypes.ConfigCallback callback) {
                        wrappedListener.onLoaded(localPath, version, callback);

                        OfflineReporter.reportPrepareRemoteSuccess(
                                context, businessId, version, startTime, prepareStartTime, getOfflineSource());
                    }
                }, startTime);

        /* 三、获取预制资源 */
        PresetOfflineHelper.copyWithParam(
                context,
                businessId,
                bean.getDefaultVersion(),
                new OfflineLoadCallback() {
                    @Override
                    public void onError(String s) {
                        wrappedListener.onError(s);
                        OfflineReporter.reportPreparePresetFail(context, businessId, getOfflineSource());
                    }

                    @Override
                    public void onLoaded(String localPath, String version, FetchTypes.ConfigCallback callback) {
                        wrappedListener.onLoaded(localPath, version, callback);

                        OfflineReporter.reportPreparePresetSuccess(
                                context,  businessId, version, startTime, prepareStartTime, getOfflineSource());
                    }
                });
    }

    // 返回白名单中本地尚未缓存的版本
    public static List<String> getDeltaVersions(
            List<RecceOfflineFile2> localRecceOfflineFiles, List<String> whiteList) {
        if (PatchProxy.isSupport(
                new Object[]{localRecceOfflineFiles, whiteList}, null, changeQuickRedirect, 5022346)) {
            return (List)
                    PatchProxy.accessDispatch(
                            new Object[]{localRecceOfflineFiles, whiteList},
                            null,
                            changeQuickRedirect,
                            5022346);
        }
        Log.d("RecceOfflineManagerTag", "getDeltaVersions: localRecceOfflineFiles.size is "
                + (localRecceOfflineFiles != null ? localRecceOfflineFiles.size() : 0)
                + " whiteList.size is "
                + (whiteList != null ? whiteList.size() : 0));
        if (localRecceOfflineFiles == null || localRecceOfflineFiles.size() == 0) {
            return whiteList;
        }
        List<String> localVersions = new ArrayList<>();
        for (RecceOfflineFile2 file : localRecceOfflineFiles) {
            localVersions.add(file.getVersion());
        }
        if (whiteList != null && whiteList.size() != 0) {
            List<String> deltaVersions = new ArrayList<>();
            for (String version : whiteList) {
                if (!localVersions.contains(version)) {
                    deltaVersions.add(version);
                }
            }
            return deltaVersions;
        }
        return null;
    }

    /**
     * Pairs businessId with each version in order, one entry per version, duplicates included. A
     * null or empty list yields a new empty list, never null.
     */
    public static List<ResourceNameVersion> buildNameVersions(
            String businessId, List<String> serverVersions) {
        if (PatchProxy.isSupport(
                new Object[]{businessId, serverVersions}, null, changeQuickRedirect, 6746487)) {
            return (List)
                    PatchProxy.accessDispatch(
                            new Object[]{businessId, serverVersions},
                            null,
                            changeQuickRedirect,
                            6746487);
        }

        List<ResourceNameVersion> resourceNameVersions = new ArrayList<>();
        if (serverVersions == null || serverVersions.size() == 0) {
            return resourceNameVersions;
        }
        for (String version : serverVersions) {
            resourceNameVersions.add(
                    new ResourceNameVersion.Builder().name(businessId).version(version).build());
        }
        return resourceNameVersions;
    }

    /**
     * Gathers candidates for one business: downloaded files for the bean's whitelist, when a bean
     * exists, followed by preset assets. Either part may be missing, and the result is never null.
     */
    public static List<RecceOfflineFile> getLocalFiles(
            Context context, String businessId) {
        if (PatchProxy.isSupport(
                new Object[]{context, businessId}, null, changeQuickRedirect, 14105041)) {
            return (List)
                    PatchProxy.accessDispatch(
                            new Object[]{context, businessId},
                            null,
                            changeQuickRedirect,
                            14105041);
        }
        List<RecceOfflineFile> offlineFiles = new ArrayList<>();

        /** 白名单下的离线包 */
        RecceOfflineHornBusinessBean bean =
                RecceOfflineHornManager.getInstance().getBusiness(businessId);
        if (bean != null) {
            List<RecceOfflineFile> downloadedRecceOfflineFiles =
                    OfflineFileStore.getOfflineFilesByVersions(
                            context, businessId, bean.getWhiteList());
            if (downloadedRecceOfflineFiles != null && downloadedRecceOfflineFiles.size() > 0) {
                offlineFiles.addAll(downloadedRecceOfflineFiles);
            }
        }

        /** 预制列表下的离线包 */
        List<AssetOfflineFile> offlineAssetFiles =
                AssetOfflineFile.getPresetFiles(context, businessId);
        if (offlineAssetFiles != null && offlineAssetFiles.size() > 0) {
            offlineFiles.addAll(offlineAssetFiles);
        }

        return offlineFiles;
    }

    /**
     * Only when checkOffline is true and file is non-null does it verify the file, without
     * deleting on failure, and hand the outcome to RecceSingleLoadTask for businessId; otherwise
     * it does nothing.
     */
    public static void batchDownload(
            final Context context,
            final String businessId,
            final RecceOfflineFile file,
            boolean checkOffline) {
        if (PatchProxy.isSupport(
                new Object[]{
                        context, businessId, file, new Byte(checkOffline ? (byte) 1 : (byte) 0)
                },
                null,
                changeQuickRedirect,
                7520151)) {
            PatchProxy.accessDispatch(
                    new Object[]{
                            context, businessId, file, new Byte(checkOffline ? (byte) 1 : (byte) 0)
                    },
                    null,
                    changeQuickRedirect,
                    7520151);
            return;
        }
        final boolean deleteAfterFailedToCheck = false;
        if (checkOffline && file != null) {
            file.checkAvailable(
                    context,
                    deleteAfterFailedToCheck,
                    RecceSingleLoadTask.create(businessId));
        }
    }

    /**
     * Every caller in this class passes the operation's success through this boolean.
     */
    public interface ResultCallback {
        void onResult(boolean notified);
    }

    /**
     * Forwards success to a non-null callback.
     */
    public static void notifyResult(
            ResultCallback callback, boolean success, RecceOfflineFile file) {
        if (PatchProxy.isSupport(
                new Object[]{callback, new Byte(success ? (byte) 1 : (byte) 0), file},
                null,
                changeQuickRedirect,
                2317775)) {
            PatchProxy.accessDispatch(
                    new Object[]{callback, new Byte(success ? (byte) 1 : (byte) 0), file},
                    null,
                    changeQuickRedirect,
                    2317775);
            return;
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }

    /**
     * With checkOffline true and a file present, the callback's answer comes from the file's
     * availability check, through OfflineFileCallbackAdapter. Otherwise it is told false right
     * away.
     */
    public static void deliverResult(
            Context context,
            ResultCallback resultCallback,
            RecceOfflineFile file,
            boolean checkOffline) {
        if (PatchProxy.isSupport(
                new Object[]{context, resultCallback, file, new Byte(checkOffline ? (byte) 1 : (byte) 0)},
                null,
                changeQuickRedirect,
                7522547)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, resultCallback, file, new Byte(checkOffline ? (byte) 1 : (byte) 0)},
                    null,
                    changeQuickRedirect,
                    7522547);
            return;
        }
        if (checkOffline && file != null) {
            file.checkAvailable(context, false, OfflineFileCallbackAdapter.create(resultCallback));
        } else if (resultCallback != null) {
            resultCallback.onResult(false);
        }
    }

    /**
     * Called with a saved file for businessId. Only a successful save reaches the waiting
     * FileCallback; a failure does nothing here and leaves the race to the timeout or to the other
     * callbacks. The entry stays in the map until onFetchCallback accepts a file or
     * onBatchFetchDone runs.
     */
    public static void dispatchPending(
            String businessId, boolean success, RecceOfflineFile offlineFile) {
        if (PatchProxy.isSupport(
                new Object[]{
                        businessId, new Byte(success ? (byte) 1 : (byte) 0), offlineFile
                },
                null,
                changeQuickRedirect,
                6188622)) {
            PatchProxy.accessDispatch(
                    new Object[]{
                            businessId, new Byte(success ? (byte) 1 : (byte) 0), offlineFile
                    },
                    null,
                    changeQuickRedirect,
                    6188622);
            return;
        }
        if (success) {
            FileCallback callback = pendingCallbacks.get(businessId);
            if (callback != null) {
                callback.onFileReady(offlineFile);
            }
        }
    }

    /**
     * Delivers at most one result per flag. On the main thread it checks and sets flag[0] before
     * calling onLoaded; from another thread it posts a CallbackTask to mainHandler with the same
     * flag.
     */
    public static void notifySuccessOnce(
            boolean[] flag,
            OfflineLoadCallback listener,
            final String localPath,
            final String version,
            final FetchTypes.ConfigCallback callback) {
        if (PatchProxy.isSupport(
                new Object[]{flag, listener, localPath, version, callback},
                null,
                changeQuickRedirect,
                7988699)) {
            PatchProxy.accessDispatch(
                    new Object[]{flag, listener, localPath, version, callback},
                    null,
                    changeQuickRedirect,
                    7988699);
            return;
        }
        if (isMainThread()) {
            // MainThread
            if (flag[0]) {
                return;
            }
            flag[0] = true;
            listener.onLoaded(localPath, version, callback);
            return;
        }
        mainHandler.post(
                CallbackTask.create(flag, listener, localPath, version, callback));
    }

    /**
     * Failure counterpart of notifySuccessOnce, sharing the same flag so a success and a failure
     * for one request exclude each other on the main thread.
     */
    public static void notifyFailOnce(
            boolean[] flag, OfflineLoadCallback listener, final String errorMessage) {
        if (PatchProxy.isSupport(
                new Object[]{flag, listener, errorMessage},
                null,
                changeQuickRedirect,
                10562143)) {
            PatchProxy.accessDispatch(
                    new Object[]{flag, listener, errorMessage},
                    null,
                    changeQuickRedirect,
                    10562143);
            return;
        }
        if (isMainThread()) {
            // MainThread
            if (flag[0]) {
                return;
            }
            flag[0] = true;
            listener.onError(errorMessage);
            return;
        }
        mainHandler.post(ResourceTask.create(flag, listener, errorMessage));
    }

    /**
     * A new flag per call means this never suppresses anything: each failWith reaches the listener
     * once, directly or via mainHandler.
     */
    public static void failWith(OfflineLoadCallback listener, String errorMessage) {
        if (PatchProxy.isSupport(
                new Object[]{listener, errorMessage}, null, changeQuickRedirect, 7286035)) {
            PatchProxy.accessDispatch(
                    new Object[]{listener, errorMessage}, null, changeQuickRedirect, 7286035);
            return;
        }
        notifyFailOnce(new boolean[]{false}, listener, errorMessage);
    }

    /**
     * Like failWith, with a new flag per call, so each call delivers one onLoaded.
     */
    public static void succeedWith(
            OfflineLoadCallback listener,
            String localPath,
            String version,
            FetchTypes.ConfigCallback callback) {
        if (PatchProxy.isSupport(
                new Object[]{listener, localPath, version, callback},
                null,
                changeQuickRedirect,
                14427098)) {
            PatchProxy.accessDispatch(
                    new Object[]{listener, localPath, version, callback},
                    null,
                    changeQuickRedirect,
                    14427098);
            return;
        }
        notifySuccessOnce(new boolean[]{false}, listener, localPath, version, callback);
    }

    /**
     * Same check-and-set as notifySuccessOnce, but it runs on the caller's thread with no hand-off
     * to the main thread.
     */
    public static void successOnce(
            boolean[] flag,
            OfflineLoadCallback listener,
            String localPath,
            String version,
            FetchTypes.ConfigCallback callback) {
        if (PatchProxy.isSupport(
                new Object[]{flag, listener, localPath, version, callback},
                null,
                changeQuickRedirect,
                4601942)) {
            PatchProxy.accessDispatch(
                    new Object[]{flag, listener, localPath, version, callback},
                    null,
                    changeQuickRedirect,
                    4601942);
            return;
        }
        if (flag[0]) {
            return;
        }
        flag[0] = true;
        listener.onLoaded(localPath, version, callback);
    }

    /**
     * Shares the flag of the request, so a timeout that fires after a success has already set it
     * is dropped.
     */
    public static void onFetchTimeout(boolean[] flag, OfflineLoadCallback listener) {
        if (PatchProxy.isSupport(
                new Object[]{flag, listener}, null, changeQuickRedirect, 4947115)) {
            PatchProxy.accessDispatch(
                    new Object[]{flag, listener}, null, changeQuickRedirect, 4947115);
            return;
        }
        Log.i("RecceOfflineManagerTag", "fetch offline timeout");
        notifyFailOnce(flag, listener, "recce_get_resource_timeout");
    }

    /**
     * Same check-and-set as notifyFailOnce, run on the caller's thread.
     */
    public static void failOnce(
            boolean[] flag, OfflineLoadCallback listener, String errorMessage) {
        if (PatchProxy.isSupport(
                new Object[]{flag, listener, errorMessage},
                null,
                changeQuickRedirect,
                7612364)) {
            PatchProxy.accessDispatch(
                    new Object[]{flag, listener, errorMessage},
                    null,
                    changeQuickRedirect,
                    7612364);
            return;
        }
        if (flag[0]) {
            return;
        }
        flag[0] = true;
        listener.onError(errorMessage);
    }

    /**
     * Handles a file offered through the pending callback. It is accepted only if it is non-null,
     * one of the candidate files (by equals) and usable. Acceptance cancels the timeout, clears
     * the pending entry and reports success as NET. A rejected file is only logged, leaving the
     * timeout armed.
     */
    public static void onFetchCallback(
            final List<RecceOfflineFile> files,
            final Context context,
            final String businessId,
            final Runnable runnableRefuseDownload,
            final boolean[] isRefuseListener,
            final OfflineLoadCallback listener,
            RecceOfflineFile recceOfflineFile) {
        if (PatchProxy.isSupport(
                new Object[]{
                        files,
                        context,
                        businessId,
                        runnableRefuseDownload,
                        isRefuseListener,
                        listener,
                        recceOfflineFile
                },
                null,
                changeQuickRedirect,
                1037823)) {
            PatchProxy.accessDispatch(
                    new Object[]{
                            files,
                            context,
                            businessId,
                            runnableRefuseDownload,
                            isRefuseListener,
                            listener,
                            recceOfflineFile
                    },
                    null,
                    changeQuickRedirect,
                    1037823);
            return;
        }
        Log.i("RecceOfflineManagerTag", "fetch offline callback");
        if (recceOfflineFile != null && files.contains(recceOfflineFile)
                && recceOfflineFile.isUsable(context)) {
            Log.i("RecceOfflineManagerTag", "fetch offline callback success, businessId is " + businessId
                    + ", version is " + recceOfflineFile.getVersion());
            // Cancelling before notifying keeps the timeout from firing afterward; even if it did,
            // the shared flag would drop its failure.
            mainHandler.removeCallbacks(runnableRefuseDownload);
            pendingCallbacks.remove(businessId);
            notifySuccessOnce(
                    isRefuseListener,
                    listener,
                    recceOfflineFile.getPath(context),
                    recceOfflineFile.getVersion(),
                    FetchTypes.ConfigCallback.NET);
        } else {
            Log.i("RecceOfflineManagerTag", "fetch offline callback fail, businessId is " + businessId
                    + ", version is " + (recceOfflineFile != null ? recceOfflineFile.getVersion() : null));
        }
    }

    /**
     * Ends a download attempt either way: it cancels the timeout and clears the pending entry
     * first. It then reports the first prefetched file as a NET success when hasLocalOffline is
     * true, or fails with "recce_fetch_from_ddd_error".
     */
    public static void onBatchFetchDone(
            Runnable runnableRefuseDownload,
            String businessId,
            boolean[] isRefuseListener,
            OfflineLoadCallback listener,
            List<RecceOfflineFile> prefetchFiles,
            Context context,
            boolean hasLocalOffline) {
        if (PatchProxy.isSupport(
                new Object[]{
                        runnableRefuseDownload,
                        businessId,
                        isRefuseListener,
                        listener,
                        prefetchFiles,
                        context,
                        new Byte(hasLocalOffline ? (byte) 1 : (byte) 0)
                },
                null,
                changeQuickRedirect,
                2875549)) {
            PatchProxy.accessDispatch(
                    new Object[]{
                            runnableRefuseDownload,
                            businessId,
                            isRefuseListener,
                            listener,
                            prefetchFiles,
                            context,
                            new Byte(hasLocalOffline ? (byte) 1 : (byte) 0)
                    },
                    null,
                    changeQuickRedirect,
                    2875549);
            return;
        }
        mainHandler.removeCallbacks(runnableRefuseDownload);
        pendingCallbacks.remove(businessId);
        // When hasLocalOffline is true, prefetchFiles must be non-empty, because index 0 is read
        // with no check.
        if (hasLocalOffline) {
            notifySuccessOnce(
                    isRefuseListener,
                    listener,
                    prefetchFiles.get(0).getPath(context),
                    prefetchFiles.get(0).getVersion(),
                    FetchTypes.ConfigCallback.NET);
        } else {
            Log.i("RecceOfflineManagerTag", "getRecceResourcePathInWorkerThread failed");
            notifyFailOnce(
                    isRefuseListener, listener, "recce_fetch_from_ddd_error");
        }
    }

    /**
     * Serves the first usable file in the given order and returns true; the caller must stop
     * there. It returns false for a null or empty list or when none is usable. It reports
     * NET_CACHE for RecceOfflineFile2 and PRESET_CACHE for other files, and sends the matching
     * report only when a listener exists.
     */
    public static boolean tryUseCache(
            Context context,
            String businessId,
            List<? extends RecceOfflineFile> sortedFiles,
            OfflineLoadCallback listener,
            long startTime) {
        if (PatchProxy.isSupport(
                new Object[]{context, businessId, sortedFiles, listener, startTime},
                null,
                changeQuickRedirect,
                12629588)) {
            return (Boolean)
                    PatchProxy.accessDispatch(
                            new Object[]{context, businessId, sortedFiles, listener, startTime},
                            null,
                            changeQuickRedirect,
                            12629588);
        }
        OfflineBundleManager.getEmptyCallback();
        if (sortedFiles != null && sortedFiles.size() > 0) {
            for (RecceOfflineFile file : sortedFiles) {
                if (file.isUsable(context)) {
                    FetchTypes.ConfigCallback callback;
                    if (file instanceof RecceOfflineFile2) {
                        callback = FetchTypes.ConfigCallback.NET_CACHE;
                    } else {
                        callback = FetchTypes.ConfigCallback.PRESET_CACHE;
                    }
                    succeedWith(
                            listener, file.getPath(context), file.getVersion(), callback);
                    if (listener != null) {
                        if (callback == FetchTypes.ConfigCallback.NET_CACHE) {
                            OfflineReporter.reportCacheSuccess(
                                    context,
                                    businessId,
                                    file.getVersion(),
                                    startTime,
                                    offlineSource);
                        } else {
                            OfflineReporter.reportPresetCacheSuccess(
                                    context,
                                    businessId,
                                    file.getVersion(),
                                    startTime,
                                    offlineSource);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the current thread's looper is the main one; a thread with no looper gets null and
     * so counts as off the main thread.
     */
    public static boolean isMainThread() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 5943570)) {
            return (Boolean)
                    PatchProxy.accessDispatch(
                            new Object[]{}, null, changeQuickRedirect, 5943570);
        }
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Calls the utility with the arguments swapped, so the sign is reversed: where the utility
     * returns a positive value for (a, b), this returns the utility's result for (b, a).
     */
    public static int compareVersion(String first, String second) {
        if (PatchProxy.isSupport(
                new Object[]{first, second}, null, changeQuickRedirect, 10990043)) {
            return (Integer)
                    PatchProxy.accessDispatch(
                            new Object[]{first, second}, null, changeQuickRedirect, 10990043);
        }
        return RecceOfflineFileUtil.compareVersion(second, first);
    }

    /** Forgets the business's cached list of local files, so the next lookup reads them again. */
    public static void clearBusiness(Context context, String businessId) {
        // Locks on the shared map itself so this removal does not interleave with other code that
        // synchronizes on the same object.
        synchronized (OfflineFileStore.localFilesByBusinessId) {
            OfflineFileStore.localFilesByBusinessId.remove(businessId);
        }
    }

    public static DownloadOptions getOfflineSource() {
        return offlineSource;
    }
}
