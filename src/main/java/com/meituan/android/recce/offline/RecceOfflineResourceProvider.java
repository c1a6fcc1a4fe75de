/*
 * Resolves a local file path and version for a bundle and delivers them to an OfflineLoadCallback,
 * reporting request start, success and failure through OfflineReporter on the Horn channel.
 * getRecceResourcePath first checks cached files on the calling thread. On a miss it calls
 * resolveInWorkerThread, which runs a BundleInfoRunnable off the main thread.
 * resolveRecceResourcePath searches downloaded, preset and registry-provided files, and if none
 * fits it starts network and preset fetches that report into one InternalResourceReadyCallback.
 * Candidate versions are always tried in the order the bundle info lists them. postSuccess and
 * postFailure move results onto the main thread through the shared mainHandler, while the fetch
 * helpers call their listeners directly from the loader's callbacks.
 */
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

public class RecceOfflineResourceProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so postSuccess and postFailure can deliver results on the UI
     * thread when they are called from a worker thread.
     */
    public static final Handler mainHandler;
    /**
     * Channel passed to every OfflineReporter call in this class; the anonymous listeners read it
     * through getDefaultChannel.
     */
    public static final DownloadOptions defaultChannel;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-201550220696200386L);
        mainHandler = new Handler(Looper.getMainLooper());
        defaultChannel = DownloadOptions.Horn;
    }

    /**
     * Entry point for a lookup. It reports the request start, checks the inputs, and answers at
     * once from a cached file when one exists; otherwise it hands off to resolveInWorkerThread.
     * The start time taken here is passed down so later success reports measure from this call.
     */
    public static void getRecceResourcePath(final Context context, final String bundleName, RecceOfflineBundleInfo recceOfflineBundleInfo, final OfflineLoadCallback offlineLoadListener) {
        Object[] objArr = {context, bundleName, recceOfflineBundleInfo, offlineLoadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the call is dispatched to the patch and
        // the body below is skipped; every method here that starts this way behaves the same.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9087492)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9087492);
            return;
        }
        Log.d("RecceOfflineFileSV", "getRecceResourcePath start recceOfflineBundleInfo is " + recceOfflineBundleInfo);
        // The origin version is reported when bundle info is present; otherwise an empty version
        // string is reported.
        if (recceOfflineBundleInfo != null) {
            OfflineReporter.reportRequestStart(context, bundleName, recceOfflineBundleInfo.getOriginVersion(), defaultChannel);
        } else {
            OfflineReporter.reportRequestStart(context, bundleName, "", defaultChannel);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // With no listener there is nothing to deliver a result to, so only a failure report is
        // sent, and no failure is posted.
        if (offlineLoadListener == null) {
            if (recceOfflineBundleInfo != null) {
                OfflineReporter.reportRequestFail(context, bundleName, recceOfflineBundleInfo.getOriginVersion(), defaultChannel);
                return;
            } else {
                OfflineReporter.reportRequestFail(context, bundleName, "", defaultChannel);
                return;
            }
        } else if (recceOfflineBundleInfo == null) {
            postFailure(offlineLoadListener, "recceOfflineBundleInfo is null");
            OfflineReporter.reportRequestFail(context, bundleName, "", defaultChannel);
            return;
        } else {
            List<String> version = recceOfflineBundleInfo.getVersion(context);
            // A null or empty version list cannot match any file, so the request fails here before
            // any disk lookup.
            if (version == null || version.size() == 0) {
                postFailure(offlineLoadListener, "versions is null");
                OfflineReporter.reportRequestFail(context, bundleName, "", defaultChannel);
                return;
            }
            // Looks only at files from RecceOfflineFileUtil that pass isAvailable, in version-list
            // order; see findCachedResource.
            RecceOfflineFile findCachedResource = findCachedResource(context, bundleName, version);
            FetchTypes.ConfigCallback configCallback = FetchTypes.ConfigCallback.NET_CACHE;
            if (findCachedResource != null) {
                String path = findCachedResource.getPath(context);
                // A cached file with an empty path counts as a miss and falls through to the
                // worker path below.
                if (!TextUtils.isEmpty(path)) {
                    // Downloaded files are tagged NET_CACHE and bundled asset files PRESET_CACHE;
                    // any other file type keeps the NET_CACHE default.
                    if (findCachedResource instanceof RecceOfflineFile2) {
                        configCallback = FetchTypes.ConfigCallback.NET_CACHE;
                    } else if (findCachedResource instanceof AssetOfflineFile) {
                        configCallback = FetchTypes.ConfigCallback.PRESET_CACHE;
                    }
                    Log.d("RecceOfflineFileSV", "getRecceResourcePath cache success " + findCachedResource);
                    // The listener is notified before the report is sent, so the report does not
                    // delay the result.
                    postSuccess(offlineLoadListener, path, findCachedResource.getVersion(), configCallback);
                    if (findCachedResource instanceof AssetOfflineFile) {
                        OfflineReporter.reportPresetCacheSuccess(context, bundleName, findCachedResource.getVersion(), currentTimeMillis, defaultChannel);
                        return;
                    } else {
                        OfflineReporter.reportCacheSuccess(context, bundleName, findCachedResource.getVersion(), currentTimeMillis, defaultChannel);
                        return;
                    }
                }
            }
            // Reached when there is no cached file, or when the cached file has an empty path.
            resolveInWorkerThread(context, bundleName, recceOfflineBundleInfo, currentTimeMillis, offlineLoadListener);
        }
    }

    /**
     * Builds one runnable from the arguments. On the main thread it runs that runnable in an
     * AsyncTask on the Jarvis executor. On any other thread it runs it inline, so a caller that is
     * already in the background is not handed off a second time.
     */
    public static void resolveInWorkerThread(final Context context, final String bundleName, final RecceOfflineBundleInfo recceOfflineBundleInfo, final long startTime, final OfflineLoadCallback offlineLoadListener) {
        Object[] objArr = {context, bundleName, recceOfflineBundleInfo, Long.valueOf(startTime), offlineLoadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 553964)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 553964);
            return;
        }
        Log.d("RecceOfflineFileSV", "getRecceResourcePathInWorkerThread start");
        final Runnable create = BundleInfoRunnable.create(recceOfflineBundleInfo, context, bundleName, offlineLoadListener, startTime);
        // Keeps the runnable's work off the UI thread. When the caller is already a worker thread,
        // this check avoids a needless hop.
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
     * Runs off the main thread. recceOfflineBundleInfo must be non-null because it is dereferenced
     * at once. In the non-cache_only branch the version list must be non-empty, because its first
     * element is read. A local hit is delivered at once. On a miss, the fetches are started and
     * all report into one InternalResourceReadyCallback built on the caller's listener and the
     * original start time.
     */
    public static void resolveRecceResourcePath(RecceOfflineBundleInfo recceOfflineBundleInfo, final Context context, final String bundleName, final OfflineLoadCallback offlineLoadListener, long startTime) {
        Object[] objArr = {recceOfflineBundleInfo, context, bundleName, offlineLoadListener, Long.valueOf(startTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10519499)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10519499);
            return;
        }
        final List<String> version = recceOfflineBundleInfo.getVersion(context);
        // Unlike findCachedResource, this search also covers preset asset files and
        // registry-provided files and checks isUsable(context), so it can succeed where the cache
        // check on the calling thread failed.
        RecceOfflineFile findLocalResource = findLocalResource(context, bundleName, recceOfflineBundleInfo.getVersion(context));
        if (findLocalResource != null) {
            // Downloaded files map to NET and asset files to PRESET; any other type, such as a
            // registry-provided file, keeps NET.
            FetchTypes.ConfigCallback configCallback = FetchTypes.ConfigCallback.NET;
            if (findLocalResource instanceof RecceOfflineFile2) {
                configCallback = FetchTypes.ConfigCallback.NET;
            } else if (findLocalResource instanceof AssetOfflineFile) {
                configCallback = FetchTypes.ConfigCallback.PRESET;
            }
            Log.d("RecceOfflineFileSV", "getRecceResourcePathInWorkerThread recceOfflineFile is " + findLocalResource);
            // postSuccess switches to the main thread, because this method normally runs on a
            // worker.
            postSuccess(offlineLoadListener, findLocalResource.getPath(context), findLocalResource.getVersion(), configCallback);
            // Asset hits are reported as preset-cache successes and every other hit as a cache
            // success, both measured from the original start time.
            if (findLocalResource instanceof AssetOfflineFile) {
                OfflineReporter.reportPresetCacheSuccess(context, bundleName, findLocalResource.getVersion(), startTime, defaultChannel);
                return;
            }
            OfflineReporter.reportCacheSuccess(context, bundleName, findLocalResource.getVersion(), startTime, defaultChannel);
            return;
        }
        // moment the remote and preset fetching starts, reported with the results
        final long fetchStartTime = System.currentTimeMillis();
        // In cache_only mode nothing is requested from the network. Only the two preset sources
        // are tried, and both report through the same presetListener.
        if (TextUtils.equals(recceOfflineBundleInfo.getMode(), "cache_only")) {
            // The aggregating callback is created and configured before any fetch starts, so no
            // early result can reach it unconfigured.
            final InternalResourceReadyCallback internalResourceReadyCallback = new InternalResourceReadyCallback(context, bundleName, offlineLoadListener, startTime, DownloadOptions.Horn);
            internalResourceReadyCallback.setReportEnabled(true);
            internalResourceReadyCallback.reportCompletion();
            final long startTimeForPreset = startTime;
            // Forwards each result to the aggregating callback and then reports the preset outcome
            // with both the request start and fetch start times.
            OfflineLoadCallback presetListener = new OfflineLoadCallback() {
                @Override
                public void onError(String errorMessage) {
                    internalResourceReadyCallback.onError(errorMessage);
                    OfflineReporter.reportPreparePresetFail(context, bundleName, getDefaultChannel());
                }

                @Override
                public void onLoaded(String path, String loadedVersion, FetchTypes.ConfigCallback configCallback) {
                    internalResourceReadyCallback.onLoaded(path, loadedVersion, configCallback);
                    OfflineReporter.reportPreparePresetSuccess(context, bundleName, loadedVersion, startTimeForPreset, fetchStartTime, getDefaultChannel());
                }
            };
            // The preset copy is started before the DDD preset lookup here, which is the reverse
            // of the order in the other branch.
            PresetOfflineHelper.copySpecifiedVersions(context, bundleName, version, presetListener);
            fetchPresetFromDdd(context, bundleName, version, presetListener);
        } else {
            // Only the first, most preferred version is requested from the network; the preset
            // sources below search the whole list.
            final String firstVersion = version.get(0);
            final InternalResourceReadyCallback internalResourceReadyCallback = new InternalResourceReadyCallback(context, bundleName, offlineLoadListener, startTime, DownloadOptions.Horn);
            // Set to 3, the same number of fetches started below that report into this callback:
            // the network fetch, the DDD preset lookup and the preset copy.
            internalResourceReadyCallback.setErrorThreshold(3);
            internalResourceReadyCallback.setReportEnabled(true);
            internalResourceReadyCallback.reportCompletion();
            final long startTimeForRemote = startTime;
            // Wraps the shared callback so that each remote outcome is also reported as a remote
            // prepare success or failure.
            OfflineLoadCallback remoteListener = new OfflineLoadCallback() {
                @Override
                public void onError(String errorMessage) {
                    internalResourceReadyCallback.onError(errorMessage);
                    OfflineReporter.reportPrepareRemoteFail(context, bundleName, getDefaultChannel());
                }

                @Override
                public void onLoaded(String path, String loadedVersion, FetchTypes.ConfigCallback configCallback) {
                    internalResourceReadyCallback.onLoaded(path, loadedVersion, configCallback);
                    OfflineReporter.reportPrepareRemoteSuccess(context, bundleName, loadedVersion, startTimeForRemote, fetchStartTime, getDefaultChannel());
                }
            };
            // Same object as internalResourceReadyCallback, so remote and preset results meet in
            // one aggregator.
            final InternalResourceReadyCallback presetResourceReadyCallback = internalResourceReadyCallback;
            final long startTimeForPreset = startTime;
            OfflineLoadCallback presetListener = new OfflineLoadCallback() {
                @Override
                public void onError(String errorMessage) {
                    presetResourceReadyCallback.onError(errorMessage);
                    OfflineReporter.reportPreparePresetFail(context, bundleName, getDefaultChannel());
                }

                @Override
                public void onLoaded(String path, String loadedVersion, FetchTypes.ConfigCallback configCallback) {
                    presetResourceReadyCallback.onLoaded(path, loadedVersion, configCallback);
                    OfflineReporter.reportPreparePresetSuccess(context, bundleName, loadedVersion, startTimeForPreset, fetchStartTime, getDefaultChannel());
                }
            };
            // All three fetches start without waiting on each other; their listeners may fire in
            // any order and on loader threads.
            fetchSpecifiedFromNet(context, bundleName, firstVersion, remoteListener);
            fetchPresetFromDdd(context, bundleName, version, presetListener);
            PresetOfflineHelper.copySpecifiedVersions(context, bundleName, version, presetListener);
        }
    }

    /**
     * Returns the first file that matches, scanning by requested version first and by stored file
     * second, so list order sets the priority. For example, with the list ["2.0", "1.0"] and
     * available files for both versions, 2.0 is returned even if 1.0 is stored first. A null or
     * empty list, or no stored files, gives null.
     */
    public static RecceOfflineFile findCachedResource(Context context, String bundleName, List<String> list) {
        Object[] objArr = {context, bundleName, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14907766)) {
            return (RecceOfflineFile) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14907766);
        } else if (list == null || list.size() == 0) {
            return null;
        } else {
            List<RecceOfflineFile> offlineResources = RecceOfflineFileUtil.getOfflineResources(context, bundleName);
            if (offlineResources.size() == 0) {
                return null;
            }
            for (String version : list) {
                for (RecceOfflineFile recceOfflineFile : offlineResources) {
                    // A file whose version matches but that fails isAvailable is skipped, and the
                    // search goes on to the next file and then the next version.
                    if (TextUtils.equals(recceOfflineFile.getVersion(), version) && recceOfflineFile.isAvailable()) {
                        return recceOfflineFile;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Same priority rule as findCachedResource, but the candidates come from three sources and are
     * checked with isUsable(context). When two files share the preferred version, source order
     * decides: downloaded first, then preset assets, then registry-provided files. A null or empty
     * list, or no candidates at all, gives null.
     */
    public static RecceOfflineFile findLocalResource(Context context, String bundleName, List<String> list) {
        Object[] objArr = {context, bundleName, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4332374)) {
            return (RecceOfflineFile) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4332374);
        } else if (list == null || list.size() == 0) {
            return null;
        } else {
            // collects the downloaded, preset and provided files into one list
            List localResources = new ArrayList<>();
            // Each source may return null or an empty list; either is skipped rather than treated
            // as an error.
            List<RecceOfflineFile2> netFiles = OfflineFileStore.safeGetLocalOfflineVersions(context, bundleName);
            if (netFiles != null && netFiles.size() > 0) {
                localResources.addAll(netFiles);
            }
            List<AssetOfflineFile> presetFiles = AssetOfflineFile.getPresetFiles(context, bundleName);
            if (presetFiles != null && presetFiles.size() > 0) {
                localResources.addAll(presetFiles);
            }
            List<RecceOfflineFileDiva> providedFiles = RecceOfflineFileRegistry.listAvailable(bundleName);
            if (providedFiles != null && providedFiles.size() > 0) {
                localResources.addAll(providedFiles);
            }
            if (localResources.size() == 0) {
                return null;
            }
            for (String version : list) {
                for (RecceOfflineFile recceOfflineFile : (List<RecceOfflineFile>) localResources) {
                    if (TextUtils.equals(recceOfflineFile.getVersion(), version) && recceOfflineFile.isUsable(context)) {
                        return recceOfflineFile;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Asks the loader for exactly one version and converts its callback into OfflineLoadCallback
     * calls. A null listener is tolerated: results are then only logged.
     */
    public static void fetchSpecifiedFromNet(Context context, final String bundleName, final String version, final OfflineLoadCallback offlineLoadListener) {
        Object[] objArr = {context, bundleName, version, offlineLoadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9519845)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9519845);
            return;
        }
        com.meituan.met.mercury.load.core.ResourceLoaderRegistry.getLoader("jinrong_wasai").loadSpecifiedVersion(bundleName, version, new DDLoadParams(0), new com.meituan.met.mercury.load.core.LoadCallback() {
            @Override
            public void onFail(Exception exc) {
                Log.d("RecceOfflineFileSV", exc.getMessage(), exc);
                OfflineLoadCallback listener = offlineLoadListener;
                if (listener != null) {
                    listener.onError("fetchSpecifiedFromNet: onFail " + exc.getMessage());
                }
            }

            @Override
            public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable DDResource dDResource) {
                // A success counts only if the resource, its version and its local path are all
                // present and the version equals the one requested. For example, asking for 1.2
                // and receiving 1.3 takes the error branch below.
                if (dDResource != null && !TextUtils.isEmpty(dDResource.getVersion()) && !TextUtils.isEmpty(dDResource.getLocalPath()) && TextUtils.equals(version, dDResource.getVersion())) {
                    Log.d("RecceOfflineFileSV", "fetchSpecifiedFromNet onSuccess: name is " + dDResource.getName() + " version is " + dDResource.getVersion());
                    OfflineLoadCallback listener = offlineLoadListener;
                    if (listener != null) {
                        listener.onLoaded(dDResource.getLocalPath(), dDResource.getVersion(), FetchTypes.ConfigCallback.NET);
                        return;
                    }
                    return;
                }
                Log.d("RecceOfflineFileSV", "fetchSpecifiedFromNet onSuccess: ddResource is null");
                OfflineLoadCallback listener = offlineLoadListener;
                if (listener != null) {
                    listener.onError("fetchSpecifiedFromNet: ddResource is null");
                }
            }
        });
    }

    /**
     * Fetches all preset resources from the loader and picks the first requested version, in list
     * order, that has a resource with this bundle name. The one-element array is a mutable flag
     * that the anonymous callback can change, so onFail and onSuccess together notify the listener
     * at most once.
     */
    public static void fetchPresetFromDdd(Context context, final String bundleName, final List<String> list, final OfflineLoadCallback offlineLoadListener) {
        Object[] objArr = {context, bundleName, list, offlineLoadListener};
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
                OfflineLoadCallback listener = offlineLoadListener;
                if (listener != null && !zArr[0]) {
                    zArr[0] = true;
                    listener.onError(exc.getMessage());
                }
            }

            @Override
            public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable List<DDResource> resources) {
                Log.d("RecceOfflineFileSV", "fetchPresetFileFromDDD onSuccess " + resources);
                // A null or empty resource list is an error, with no attempt to match.
                if (resources == null || resources.size() == 0) {
                    OfflineLoadCallback listener = offlineLoadListener;
                    if (listener != null && !zArr[0]) {
                        zArr[0] = true;
                        listener.onError("fetchPresetFileFromDDD: 不存在预置包");
                        return;
                    }
                    return;
                }
                // The break only leaves the inner loop, but the flag stops later versions from
                // notifying again. If no entry matches, the listener gets an error.
                for (String version : list) {
                    for (DDResource dDResource : resources) {
                        // The name, the version and a non-empty version must all match; the local
                        // path is passed on as given.
                        if (dDResource != null && TextUtils.equals(bundleName, dDResource.getName()) && TextUtils.equals(version, dDResource.getVersion()) && !TextUtils.isEmpty(dDResource.getVersion())) {
                            OfflineLoadCallback listener = offlineLoadListener;
                            if (listener != null && !zArr[0]) {
                                zArr[0] = true;
                                listener.onLoaded(dDResource.getLocalPath(), dDResource.getVersion(), FetchTypes.ConfigCallback.PRESET);
                            }
                            break;
                        }
                    }
                }
                // Reached after the loop in every case; the flag turns this into a no-op when a
                // match was already delivered, so an error is sent only when no entry matched.
                OfflineLoadCallback listener = offlineLoadListener;
                if (listener != null && !zArr[0]) {
                    zArr[0] = true;
                    listener.onError("fetchPresetFileFromDDD: no matching preset");
                }
            }
        });
    }

    /**
     * Compares the main looper with the current thread's looper. A thread without a looper gets
     * null from myLooper, so it counts as not main.
     */
    public static boolean isMainThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6164040)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6164040)).booleanValue();
        }
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Calls onError directly on the current thread; unlike postFailure, it has no null check and
     * no thread switch, so the listener must be non-null.
     */
    public static void invokeFailure(OfflineLoadCallback offlineLoadListener, String errorMessage) {
        Object[] objArr = {offlineLoadListener, errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9773271)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9773271);
        } else {
            offlineLoadListener.onError(errorMessage);
        }
    }

    /**
     * Calls onLoaded directly on the current thread, with the same non-null requirement and no
     * thread switch, unlike postSuccess.
     */
    public static void invokeSuccess(OfflineLoadCallback offlineLoadListener, String path, String version, FetchTypes.ConfigCallback configCallback) {
        Object[] objArr = {offlineLoadListener, path, version, configCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11953993)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11953993);
        } else {
            offlineLoadListener.onLoaded(path, version, configCallback);
        }
    }

    /**
     * A null listener is ignored silently. On the main thread onError runs immediately; otherwise
     * a BundleNameRunnable built from the listener and message is posted to mainHandler, so
     * delivery happens after the current call returns.
     */
    public static void postFailure(OfflineLoadCallback offlineLoadListener, String errorMessage) {
        Object[] objArr = {offlineLoadListener, errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10716302)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10716302);
        } else if (offlineLoadListener == null) {
        } else {
            if (isMainThread()) {
                offlineLoadListener.onError(errorMessage);
            } else {
                mainHandler.post(BundleNameRunnable.create(offlineLoadListener, errorMessage));
            }
        }
    }

    /**
     * Same delivery rule as postFailure: a null listener is ignored, on the main thread onLoaded
     * runs immediately, and from any other thread an EntryRunnable carrying the path, version and
     * type is posted to mainHandler.
     */
    public static void postSuccess(OfflineLoadCallback offlineLoadListener, String path, String version, FetchTypes.ConfigCallback configCallback) {
        Object[] objArr = {offlineLoadListener, path, version, configCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12475468)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12475468);
        } else if (offlineLoadListener == null) {
        } else {
            if (isMainThread()) {
                offlineLoadListener.onLoaded(path, version, configCallback);
            } else {
                mainHandler.post(EntryRunnable.create(offlineLoadListener, path, version, configCallback));
            }
        }
    }

    /**
     * Lets the anonymous listeners in resolveRecceResourcePath report on the same channel as the
     * rest of this class.
     */
    public static DownloadOptions getDefaultChannel() {
        return defaultChannel;
    }
}
