package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a bundle's local path for a list of acceptable versions: cache first, then a
 * worker-thread lookup and fetch from the network and preset sources.
 */
public class RecceOfflineResourceProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Handler mainHandler;
    public static final DownloadOptions defaultChannel;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-201550220696200386L);
        mainHandler = new Handler(Looper.getMainLooper());
        defaultChannel = DownloadOptions.Horn;
    }

    /**
     * Every outcome also emits a request-start report and exactly one fail or success report on
     * this path; when no cache hit is found, the result comes asynchronously from
     * resolveInWorkerThread.
     */
    public static void getRecceResourcePath(final Context context, final String str, RecceOfflineBundleInfo recceOfflineBundleInfo, final OfflineLoadCallback offlineLoadListener) {
        Object[] objArr = {context, str, recceOfflineBundleInfo, offlineLoadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is installed the whole method is replaced by the dispatched one and nothing
        // below runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9087492)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9087492);
            return;
        }
        Log.d("RecceOfflineFileSV", "getRecceResourcePath start recceOfflineBundleInfo is " + recceOfflineBundleInfo);
        if (recceOfflineBundleInfo != null) {
            // The start report is sent before any validation so that each of the fail reports
            // below has a matching start.
            OfflineReporter.reportRequestStart(context, str, recceOfflineBundleInfo.getOriginVersion(), defaultChannel);
        } else {
            OfflineReporter.reportRequestStart(context, str, "", defaultChannel);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // With no listener there is nobody to deliver a path to, so the request is only reported
        // as failed.
        if (offlineLoadListener == null) {
            if (recceOfflineBundleInfo != null) {
                OfflineReporter.reportRequestFail(context, str, recceOfflineBundleInfo.getOriginVersion(), defaultChannel);
                return;
            } else {
                OfflineReporter.reportRequestFail(context, str, "", defaultChannel);
                return;
            }
        } else if (recceOfflineBundleInfo == null) {
            postFailure(offlineLoadListener, "recceOfflineBundleInfo is null");
            OfflineReporter.reportRequestFail(context, str, "", defaultChannel);
            return;
        } else {
            // Versions are tried in list order; an empty or null list cannot match anything, so it
            // fails early.
            List<String> version = recceOfflineBundleInfo.getVersion(context);
            if (version == null || version.size() == 0) {
                postFailure(offlineLoadListener, "versions is null");
                OfflineReporter.reportRequestFail(context, str, "", defaultChannel);
                return;
            }
            RecceOfflineFile findCachedResource = findCachedResource(context, str, version);
            // Defaults to NET_CACHE; it is overwritten only when the cached file is an
            // AssetOfflineFile.
            FetchTypes.ConfigCallback configCallback = FetchTypes.ConfigCallback.NET_CACHE;
            if (findCachedResource != null) {
                String path = findCachedResource.getPath(context);
                // A cache hit with an empty path is treated as a miss and falls through to the
                // worker-thread lookup.
                if (!TextUtils.isEmpty(path)) {
                    if (findCachedResource instanceof RecceOfflineFile2) {
                        configCallback = FetchTypes.ConfigCallback.NET_CACHE;
                    } else if (findCachedResource instanceof AssetOfflineFile) {
                        configCallback = FetchTypes.ConfigCallback.PRESET_CACHE;
                    }
                    Log.d("RecceOfflineFileSV", "getRecceResourcePath cache success " + findCachedResource);
                    // The listener is notified before reporting, so a slow reporter does not delay
                    // the caller.
                    postSuccess(offlineLoadListener, path, findCachedResource.getVersion(), configCallback);
                    if (findCachedResource instanceof AssetOfflineFile) {
                        OfflineReporter.reportPresetCacheSuccess(context, str, findCachedResource.getVersion(), currentTimeMillis, defaultChannel);
                        return;
                    } else {
                        OfflineReporter.reportCacheSuccess(context, str, findCachedResource.getVersion(), currentTimeMillis, defaultChannel);
                        return;
                    }
                }
            }
            // currentTimeMillis is passed on so later reports measure from the original request
            // start.
            resolveInWorkerThread(context, str, recceOfflineBundleInfo, currentTimeMillis, offlineLoadListener);
        }
    }

    /**
     * Runs the lookup off the main thread: from the main thread it goes to a Jarvis executor,
     * otherwise it runs inline on the caller's thread.
     */
    public static void resolveInWorkerThread(final Context context, final String str, final RecceOfflineBundleInfo recceOfflineBundleInfo, final long j, final OfflineLoadCallback offlineLoadListener) {
        Object[] objArr = {context, str, recceOfflineBundleInfo, Long.valueOf(j), offlineLoadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 553964)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 553964);
            return;
        }
        Log.d("RecceOfflineFileSV", "getRecceResourcePathInWorkerThread start");
        final Runnable create = BundleInfoRunnable.create(recceOfflineBundleInfo, context, str, offlineLoadListener, j);
        if (isMainThread()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voidArr) {
                    create.run();
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor(), new Void[0]);
        } else {
            create.run();
        }
    }

    /**
     * Worker-side resolution: first the broader local lookup, then fetching from remote and preset
     * sources according to the bundle mode.
     */
    public static void resolveRecceResourcePath(RecceOfflineBundleInfo recceOfflineBundleInfo, final Context context, final String str, final OfflineLoadCallback offlineLoadListener, long j) {
        Object[] objArr = {recceOfflineBundleInfo, context, str, offlineLoadListener, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10519499)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10519499);
            return;
        }
        // Assumes recceOfflineBundleInfo is not null and returns at least one version; the caller
        // checks this before getting here.
        final List<String> version = recceOfflineBundleInfo.getVersion(context);
        // Unlike findCachedResource this also considers provided files and checks validity against
        // the context, so it can find files the cache pass skipped.
        RecceOfflineFile findLocalResource = findLocalResource(context, str, recceOfflineBundleInfo.getVersion(context));
        if (findLocalResource != null) {
            FetchTypes.ConfigCallback configCallback = FetchTypes.ConfigCallback.NET;
            if (findLocalResource instanceof RecceOfflineFile2) {
                configCallback = FetchTypes.ConfigCallback.NET;
            } else if (findLocalResource instanceof AssetOfflineFile) {
                configCallback = FetchTypes.ConfigCallback.PRESET;
            }
            Log.d("RecceOfflineFileSV", "getRecceResourcePathInWorkerThread recceOfflineFile is " + findLocalResource);
            postSuccess(offlineLoadListener, findLocalResource.getPath(context), findLocalResource.getVersion(), configCallback);
            if (findLocalResource instanceof AssetOfflineFile) {
                OfflineReporter.reportPresetCacheSuccess(context, str, findLocalResource.getVersion(), j, defaultChannel);
                return;
            }
            OfflineReporter.reportCacheSuccess(context, str, findLocalResource.getVersion(), j, defaultChannel);
            return;
        }
        // moment the remote and preset fetching starts, reported with the results
        final long fetchStartTime = System.currentTimeMillis();
        // In "cache_only" mode nothing is fetched from the remote source; only preset copies and
        // the preset list are tried.
        if (TextUtils.equals(recceOfflineBundleInfo.getMode(), "cache_only")) {
            final InternalResourceReadyCallback internalResourceReadyCallback = new InternalResourceReadyCallback(context, str, offlineLoadListener, j, DownloadOptions.Horn);
            internalResourceReadyCallback.setReportEnabled(true);
            // The preset copy and the preset fetch both report into the same callback, so
            // whichever answers is forwarded through it.
            internalResourceReadyCallback.reportCompletion();
            final long j2 = j;
            OfflineLoadCallback offlineLoadListener2 = new OfflineLoadCallback() {
                @Override
                public void onError(String str2) {
                    internalResourceReadyCallback.onError(str2);
                    OfflineReporter.reportPreparePresetFail(context, str, getDefaultChannel());
                }

                @Override
                public void onLoaded(String str2, String str3, FetchTypes.ConfigCallback configCallback2) {
                    internalResourceReadyCallback.onLoaded(str2, str3, configCallback2);
                    OfflineReporter.reportPreparePresetSuccess(context, str, str3, j2, fetchStartTime, getDefaultChannel());
                }
            };
            // Order here is copy first, then the preset list; the other branch starts the remote
            // fetch first.
            PresetOfflineHelper.copySpecifiedVersions(context, str, version, offlineLoadListener2);
            fetchPresetFromDdd(context, str, version, offlineLoadListener2);
        } else {
            // Only the first, most preferred version is requested from the network; the preset
            // paths still try the whole list.
            final String str2 = version.get(0);
            final InternalResourceReadyCallback internalResourceReadyCallback2 = new InternalResourceReadyCallback(context, str, offlineLoadListener, j, DownloadOptions.Horn);
            // Three sources report into this callback (remote fetch, preset fetch, preset copy),
            // which matches the threshold of 3 errors set here.
            internalResourceReadyCallback2.setErrorThreshold(3);
            internalResourceReadyCallback2.setReportEnabled(true);
            internalResourceReadyCallback2.reportCompletion();
            final long j3 = j;
            OfflineLoadCallback offlineLoadListener3 = new OfflineLoadCallback() {
                @Override
                public void onError(String str3) {
                    internalResourceReadyCallback2.onError(str3);
                    OfflineReporter.reportPrepareRemoteFail(context, str, getDefaultChannel());
                }

                @Override
                public void onLoaded(String str3, String str4, FetchTypes.ConfigCallback configCallback2) {
                    internalResourceReadyCallback2.onLoaded(str3, str4, configCallback2);
                    OfflineReporter.reportPrepareRemoteSuccess(context, str, str4, j3, fetchStartTime, getDefaultChannel());
                }
            };
            // Aliases so the preset listener shares the same callback as the remote one; the
            // sources race into a single result.
            final InternalResourceReadyCallback internalResourceReadyCallback3 = internalResourceReadyCallback2;
            final long j4 = j;
            OfflineLoadCallback offlineLoadListener4 = new OfflineLoadCallback() {
                @Override
                public void onError(String str3) {
                    internalResourceReadyCallback3.onError(str3);
                    OfflineReporter.reportPreparePresetFail(context, str, getDefaultChannel());
                }

                @Override
                public void onLoaded(String str3, String str4, FetchTypes.ConfigCallback configCallback2) {
                    internalResourceReadyCallback3.onLoaded(str3, str4, configCallback2);
                    OfflineReporter.reportPreparePresetSuccess(context, str, str4, j4, fetchStartTime, getDefaultChannel());
                }
            };
            fetchSpecifiedFromNet(context, str, str2, offlineLoadListener3);
            fetchPresetFromDdd(context, str, version, offlineLoadListener4);
            PresetOfflineHelper.copySpecifiedVersions(context, str, version, offlineLoadListener4);
        }
    }

    /**
     * Returns the first file that matches a version in list order and is available; list order
     * outranks the order of the stored files.
     */
    public static RecceOfflineFile findCachedResource(Context context, String str, List<String> list) {
        Object[] objArr = {context, str, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14907766)) {
            return (RecceOfflineFile) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14907766);
        } else if (list == null || list.size() == 0) {
            return null;
        } else {
            List<RecceOfflineFile> offlineResources = RecceOfflineFileUtil.getOfflineResources(context, str);
            // Assumes getOfflineResources never returns null; only the empty case is handled.
            if (offlineResources.size() == 0) {
                return null;
            }
            for (String str2 : list) {
                for (RecceOfflineFile recceOfflineFile : offlineResources) {
                    if (TextUtils.equals(recceOfflineFile.getVersion(), str2) && recceOfflineFile.isAvailable()) {
                        return recceOfflineFile;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Looks up versions across three sources in a fixed priority: downloaded, then preset, then
     * provided. The first valid match for the earliest listed version wins.
     */
    public static RecceOfflineFile findLocalResource(Context context, String str, List<String> list) {
        Object[] objArr = {context, str, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4332374)) {
            return (RecceOfflineFile) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4332374);
        } else if (list == null || list.size() == 0) {
            return null;
        } else {
            // collects the downloaded, preset and provided files into one list
            List localResources = new ArrayList<>();
            List<RecceOfflineFile2> netFiles = OfflineFileStore.safeGetLocalOfflineVersions(context, str);
            if (netFiles != null && netFiles.size() > 0) {
                localResources.addAll(netFiles);
            }
            List<AssetOfflineFile> presetFiles = AssetOfflineFile.getPresetFiles(context, str);
            if (presetFiles != null && presetFiles.size() > 0) {
                localResources.addAll(presetFiles);
            }
            List<RecceOfflineFileDiva> providedFiles = RecceOfflineFileRegistry.listAvailable(str);
            if (providedFiles != null && providedFiles.size() > 0) {
                localResources.addAll(providedFiles);
            }
            if (localResources.size() == 0) {
                return null;
            }
            for (String str2 : list) {
                for (RecceOfflineFile recceOfflineFile : (List<RecceOfflineFile>) localResources) {
                    if (TextUtils.equals(recceOfflineFile.getVersion(), str2) && recceOfflineFile.isUsable(context)) {
                        return recceOfflineFile;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Requests exactly one version of the bundle from the loader; the listener may be null and
     * every callback checks it.
     */
    public static void fetchSpecifiedFromNet(Context context, final String str, final String str2, final OfflineLoadCallback offlineLoadListener) {
        Object[] objArr = {context, str, str2, offlineLoadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9519845)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9519845);
            return;
        }
        com.meituan.met.mercury.load.core.ResourceLoaderRegistry.getLoader("jinrong_wasai").loadSpecifiedVersion(str, str2, new DDLoadParams(0), new com.meituan.met.mercury.load.core.LoadCallback() {
            @Override
            public void onFail(Exception exc) {
                Log.d("RecceOfflineFileSV", exc.getMessage(), exc);
                OfflineLoadCallback offlineLoadListener2 = offlineLoadListener;
                if (offlineLoadListener2 != null) {
                    offlineLoadListener2.onError("fetchSpecifiedFromNet: onFail " + exc.getMessage());
                }
            }

            @Override
            public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable DDResource dDResource) {
                // A success whose version differs from the requested one is reported as an error,
                // as is a missing version or path.
                if (dDResource != null && !TextUtils.isEmpty(dDResource.getVersion()) && !TextUtils.isEmpty(dDResource.getLocalPath()) && TextUtils.equals(str2, dDResource.getVersion())) {
                    Log.d("RecceOfflineFileSV", "fetchSpecifiedFromNet onSuccess: name is " + dDResource.getName() + " version is " + dDResource.getVersion());
                    OfflineLoadCallback offlineLoadListener2 = offlineLoadListener;
                    if (offlineLoadListener2 != null) {
                        offlineLoadListener2.onLoaded(dDResource.getLocalPath(), dDResource.getVersion(), FetchTypes.ConfigCallback.NET);
                        return;
                    }
                    return;
                }
                Log.d("RecceOfflineFileSV", "fetchSpecifiedFromNet onSuccess: ddResource is null");
                OfflineLoadCallback offlineLoadListener3 = offlineLoadListener;
                if (offlineLoadListener3 != null) {
                    offlineLoadListener3.onError("fetchSpecifiedFromNet: ddResource is null");
                }
            }
        });
    }

    /**
     * Reads the loader's preset list and forwards the first entry matching this bundle's name and
     * one of the versions.
     */
    public static void fetchPresetFromDdd(Context context, final String str, final List<String> list, final OfflineLoadCallback offlineLoadListener) {
        Object[] objArr = {context, str, list, offlineLoadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9173884)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9173884);
            return;
        }
        com.meituan.met.mercury.load.core.DDLoader h = com.meituan.met.mercury.load.core.ResourceLoaderRegistry.getLoader("jinrong_wasai");
        // makes sure the listener is notified only once
        final boolean[] zArr = new boolean[1];
        zArr[0] = false;
        h.fetchPresetResources(new com.meituan.met.mercury.load.core.ResourceListCallback() {
            @Override
            public void onFail(Exception exc) {
                Log.e("RecceOfflineFileSV", "fetchPresetFileFromDDD: onFail " + exc.getMessage());
                OfflineLoadCallback offlineLoadListener2 = offlineLoadListener;
                if (offlineLoadListener2 != null && !zArr[0]) {
                    zArr[0] = true;
                    offlineLoadListener2.onError(exc.getMessage());
                }
            }

            @Override
            public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable List<DDResource> list2) {
                Log.d("RecceOfflineFileSV", "fetchPresetFileFromDDD onSuccess " + list2);
                if (list2 == null || list2.size() == 0) {
                    OfflineLoadCallback offlineLoadListener2 = offlineLoadListener;
                    if (offlineLoadListener2 != null && !zArr[0]) {
                        zArr[0] = true;
                        offlineLoadListener2.onError("fetchPresetFileFromDDD: 不存在预置包");
                        return;
                    }
                    return;
                }
                // The break only leaves the inner loop, but the flag stops later versions from
                // notifying again. If no entry matches, the listener gets an error.
                for (String str2 : list) {
                    for (DDResource dDResource : list2) {
                        if (dDResource != null && TextUtils.equals(str, dDResource.getName()) && TextUtils.equals(str2, dDResource.getVersion()) && !TextUtils.isEmpty(dDResource.getVersion())) {
                            OfflineLoadCallback offlineLoadListener3 = offlineLoadListener;
                            if (offlineLoadListener3 != null && !zArr[0]) {
                                zArr[0] = true;
                                offlineLoadListener3.onLoaded(dDResource.getLocalPath(), dDResource.getVersion(), FetchTypes.ConfigCallback.PRESET);
                            }
                            break;
                        }
                    }
                }
                OfflineLoadCallback offlineLoadListener4 = offlineLoadListener;
                if (offlineLoadListener4 != null && !zArr[0]) {
                    zArr[0] = true;
                    offlineLoadListener4.onError("fetchPresetFileFromDDD: no matching preset");
                }
            }
        });
    }

    public static boolean isMainThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6164040)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6164040)).booleanValue();
        }
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Calls the listener directly on the current thread with no null check; callers must pass a
     * listener.
     */
    public static void invokeFailure(OfflineLoadCallback offlineLoadListener, String str) {
        Object[] objArr = {offlineLoadListener, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9773271)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9773271);
        } else {
            offlineLoadListener.onError(str);
        }
    }

    public static void invokeSuccess(OfflineLoadCallback offlineLoadListener, String str, String str2, FetchTypes.ConfigCallback configCallback) {
        Object[] objArr = {offlineLoadListener, str, str2, configCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11953993)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11953993);
        } else {
            offlineLoadListener.onLoaded(str, str2, configCallback);
        }
    }

    /**
     * Null listeners are ignored; off the main thread the callback is posted so listeners always
     * see it on the main thread.
     */
    public static void postFailure(OfflineLoadCallback offlineLoadListener, String str) {
        Object[] objArr = {offlineLoadListener, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10716302)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10716302);
        } else if (offlineLoadListener == null) {
        } else {
            if (isMainThread()) {
                offlineLoadListener.onError(str);
            } else {
                mainHandler.post(BundleNameRunnable.create(offlineLoadListener, str));
            }
        }
    }

    /**
     * Same threading rule as postFailure: callback runs on the main thread, synchronously when
     * already there.
     */
    public static void postSuccess(OfflineLoadCallback offlineLoadListener, String str, String str2, FetchTypes.ConfigCallback configCallback) {
        Object[] objArr = {offlineLoadListener, str, str2, configCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12475468)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12475468);
        } else if (offlineLoadListener == null) {
        } else {
            if (isMainThread()) {
                offlineLoadListener.onLoaded(str, str2, configCallback);
            } else {
                mainHandler.post(EntryRunnable.create(offlineLoadListener, str, str2, configCallback));
            }
        }
    }

    /**
     * Channel used in every report from this class; it is always Horn as set in the static
     * initializer.
     */
    public static DownloadOptions getDefaultChannel() {
        return defaultChannel;
    }
}
