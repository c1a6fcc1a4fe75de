/*
 * Routes requests for a business id's offline bundle to one of several loaders and reports the
 * outcome through the OfflineLoadCallback passed in. loadBundle tries, in order, a listener
 * registered in loadersByBusinessId, a bundle described by the reference version string, and
 * finally loadFromNetwork, which picks its path by whether RecceOfflineHornManager already holds
 * an entry for the business. The other methods enter the same steps more narrowly: a fixed
 * version, a Horn-enabled check, or warming the Horn config early. Every method except
 * getEmptyCallback first asks PatchProxy for a registered redirect and, if one exists, dispatches
 * to it and skips its own body.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;

public class OfflineBundleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-business listeners keyed by business id; created in the static initializer and read only
     * through getLoader.
     */
    public static final HashMap<String, OfflineConfigListener> loadersByBusinessId;

    public static void loadBundle(
            Context context,
            String businessId,
            String refVersion,
            OfflineLoadCallback callback) {
        Object[] params = { context, businessId, refVersion, callback };
        // A registered redirect replaces the whole method: the dispatch runs and the body below is
        // skipped.
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 205417)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 205417);
            return;
        }

        // A registered listener takes precedence, so refVersion is ignored whenever one exists for
        // the business.
        OfflineConfigListener listener = getLoader(businessId);
        if (listener != null) {
            listener.onOfflineConfig(context, businessId, callback);
        } else if (TextUtils.isEmpty(refVersion)) {
            loadFromNetwork(context, businessId, callback);
        } else {
            // refVersion is parsed as config text; a null parse result or a bundle whose version
            // check fails falls back to the network route, just like a missing refVersion.
            RecceOfflineBundleInfo bundle = HornConfigHelper.parseConfig(
                    context,
                    refVersion,
                    new TypeToken<RecceOfflineBundleInfo>() {
                    });
            if (bundle == null) {
                loadFromNetwork(context, businessId, callback);
            } else if (!bundle.isVersionValid(context)) {
                loadFromNetwork(context, businessId, callback);
            } else {
                loadWithBundleInfo(context, businessId, bundle, callback);
            }
        }
    }

    public static void loadBundleByVersion(
            Context context,
            String businessId,
            String version,
            OfflineLoadCallback callback) {
        Object[] params = { context, businessId, version, callback };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 5402331)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 5402331);
            return;
        }

        // A null context is reported through onError instead of being passed on.
        if (context == null) {
            callback.onError("context is null");
        } else {
            // The version alone is wrapped in a RecceOfflineBundleInfo, skipping the parsing and
            // validity check that loadBundle applies.
            RecceOfflineBundleInfo bundle = new RecceOfflineBundleInfo(version);
            loadWithBundleInfo(context, businessId, bundle, callback);
        }
    }

    public static void loadFromNetwork(
            Context context,
            String businessId,
            OfflineLoadCallback callback) {
        Object[] params = { context, businessId, callback };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7284235)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7284235);
            return;
        }

        // With no business entry, the fetch and a Horn config request both start and share one
        // InternalResourceReadyCallback; with an entry, only the Horn request runs and
        // PresetCompletionCallback receives the caller's callback directly.
        if (RecceOfflineHornManager.getInstance().getBusiness(businessId) == null) {
            // The start time is taken here, before either request below is issued.
            InternalResourceReadyCallback internalResourceCallback =
                    new InternalResourceReadyCallback(
                            context,
                            businessId,
                            callback,
                            System.currentTimeMillis(),
                            null);
            internalResourceCallback.setReportEnabled(false);
            internalResourceCallback.reportCompletion();
            FetchTypes.fetch(context, businessId, internalResourceCallback);
            // The same callback instance is also handed to the Horn request via
            // CacheCompletionCallback, so both requests report into it.
            RecceOfflineHornManager.getInstance()
                    .getOfflineHornConfig(
                            context,
                            businessId,
                            CacheCompletionCallback.create(businessId, context, internalResourceCallback));
        } else {
            RecceOfflineHornManager.getInstance()
                    .getOfflineHornConfig(
                            context,
                            businessId,
                            PresetCompletionCallback.create(businessId, context, callback));
        }
    }

    public static void fetchByHornConfig(
            String businessId, Context context, InternalResourceReadyCallback internalResourceReadyCallback,
            boolean preloadedHorn) {
        Object[] params = { businessId, context, internalResourceReadyCallback,
                new Byte(preloadedHorn ? (byte) 1 : (byte) 0) };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 12937537)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 12937537);
            return;
        }
        // Resources are fetched with the application context only when Horn enables the business;
        // otherwise onError is called and nothing is fetched.
        if (RecceOfflineHornManager.getInstance().isBusinessEnabled(businessId)) {
            OfflineResourceManager.getRecceResource(context.getApplicationContext(), businessId,
                    internalResourceReadyCallback);
        } else {
            internalResourceReadyCallback.onError("没有拉取到 Horn 配置");
        }
    }

    public static void dispatchRequest(
            String businessId,
            Context context,
            OfflineLoadCallback callback,
            boolean preloadedHorn) {
        Object[] params = { businessId, context, callback, new Byte(preloadedHorn ? (byte) 1 : (byte) 0) };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 12190138)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 12190138);
            return;
        }

        // Unlike fetchByHornConfig, a business Horn does not enable is not an error here: the
        // request falls back to FetchTypes.fetch with the original context.
        if (RecceOfflineHornManager.getInstance().isBusinessEnabled(businessId)) {
            OfflineResourceManager.getRecceResource(context.getApplicationContext(), businessId, callback);
        } else {
            FetchTypes.fetch(context, businessId, callback);
        }
    }

    public static void preloadOfflineData(Context context) {
        Object[] params = { context };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7251146)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7251146);
            return;
        }

        // On the main thread the Horn fetch moves to a Jarvis executor and this method returns
        // before it finishes; on any other thread it runs inline and blocks the caller.
        if (ThreadUtils2.isMainThread()) {
            (new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    RecceOfflineHornManager.getInstance().fetchHornConfig(context);
                    return null;
                }
            }).executeOnExecutor(Jarvis.obtainExecutor(), new Void[0]);
        } else {
            RecceOfflineHornManager.getInstance().fetchHornConfig(context);
        }
    }

    /**
     * Always returns null, so callers must cope with no callback.
     */
    public static BundleLoadCallback getEmptyCallback() {
        return null;
    }

    public static OfflineConfigListener getLoader(String businessId) {
        Object[] params = { businessId };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7400889)) {
            return (OfflineConfigListener) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7400889);
        }

        // Null when no listener is registered, which lets loadBundle go on to its other routes.
        return loadersByBusinessId.get(businessId);
    }

    public static void loadWithBundleInfo(
            Context context,
            String businessId,
            RecceOfflineBundleInfo bundleInfo,
            OfflineLoadCallback callback) {
        Object[] params = { context, businessId, bundleInfo, callback };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7013503)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7013503);
            return;
        }

        // Both loadBundle and loadBundleByVersion end in this single hand-off for a specific
        // bundle.
        RecceOfflineResourceProvider.getRecceResourcePath(context, businessId, bundleInfo, callback);
    }

    /**
     * Holds only the redirect field; getEmptyCallback is typed with it but returns null.
     */
    public abstract static class BundleLoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    static {
        PaladinFacade.recordId(-272658973163294757L);
        loadersByBusinessId = new HashMap<>();
    }
}
