/*
 * Keeps per-business offline-package configuration, fetched through HornConfigHelper, in one
 * static singleton. fetchHornConfig loads the bundle list, which maps each businessId to a config
 * name and carries one test-env flag. It then fetches each business config, writes its offline
 * infos to file, records the bean and enable flag in the concurrent maps, and switches that
 * business to V2 or V1 loading. getOfflineHornConfig answers from those maps or refetches one
 * business, and both its own refetch and any pending global result report through invokeOnce, so
 * the caller hears at most once. Every config fetch goes through fetchConfigWithCache, which
 * replays a stored JSON copy before the live one.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.dev.DevToolManager;
import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.met.mercury.load.core.ResourceLoaderRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecceOfflineHornManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance under the class lock; every fetch path shares the maps below
     * through this one object.
     */
    public static RecceOfflineHornManager instance;

    /**
     * Maps businessId to the latest bean delivered by either onBusinessResult or onReFetchResult;
     * getBusiness reads it.
     */
    public ConcurrentHashMap<String, RecceOfflineHornBusinessBean> businessBeans;
    /**
     * Maps businessId to the targetTestEnv that the stored bean was fetched under.
     */
    public ConcurrentHashMap<String, Boolean> testEnvFlags;
    /**
     * Maps businessId to the bean's isEnable value. The presence of a key means a config has
     * arrived (hasOfflineConfig), while the value decides enablement (isBusinessEnabled), so a
     * disabled business still counts as configured.
     */
    public ConcurrentHashMap<String, Boolean> enableFlags;
    /**
     * Maps businessId to the callback that reFetchHornConfig registers; onBusinessResult runs it
     * with true and removes it when the global fetch delivers that business.
     */
    public ConcurrentHashMap<String, HornConfigCallback> pendingCallbacks;
    private static final String TAG = "RecceOfflineHornTAG";
    /**
     * Set true only by syncEnvironment, when the ddload test_env flag is on but the config asks
     * for prod; changing the loader cannot clear that mismatch. Reset to false only when the
     * environments match.
     */
    public boolean envSwitched;

    static {
        PaladinFacade.recordId(-4637180393326719852L);
    }

    /**
     * Static guard so that fetchHornConfig starts the bundle fetch only once for the class; it is
     * set after fetchOfflineBundles returns, not before.
     */
    public static boolean fetchStarted = false;

    public RecceOfflineHornManager() {
        // Each method opens with this guard. When PatchProxy.isSupport reports a redirect for this
        // object and method id, accessDispatch runs instead and the body below is skipped, so here
        // the maps would not be created.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5030677)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5030677);
            return;
        }
        businessBeans = new ConcurrentHashMap<>();
        testEnvFlags = new ConcurrentHashMap<>();
        enableFlags = new ConcurrentHashMap<>();
        pendingCallbacks = new ConcurrentHashMap<>();
        envSwitched = false;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized RecceOfflineHornManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 3353047)) {
            return (RecceOfflineHornManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 3353047);
        }

        if (instance == null) {
            instance = new RecceOfflineHornManager();
        }
        return instance;
    }

    public void fetchHornConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7759964)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7759964);
            return;
        }
        // A second call returns here without refetching, even when it passes a different Context.
        if (fetchStarted) {
            return;
        }
        Log.d(TAG, "fetchHornConfig");
        // The bundle result goes to onBundlesFetched, then to applyBundles, then to one business
        // fetch per entry.
        fetchOfflineBundles(context, BundlesResultCallback.create(this, context));

        fetchStarted=true;
    }

    public final void fetchOfflineBundles(Context ctx, ResultCallback<RecceOfflineBundles> callback) {
        if (PatchProxy.isSupport(new Object[]{ctx, callback}, this, changeQuickRedirect, 8048698)) {
            PatchProxy.accessDispatch(new Object[]{ctx, callback}, this, changeQuickRedirect, 8048698);
            return;
        }
        Log.d(TAG, "fetchRecceOfflineBundles");
        // Cached under the storage key key_recce_offline_bundles, so callback may run first with
        // the stored copy and again with a changed live value.
        fetchConfigWithCache(ctx, "recce_offline_bundles", new TypeToken<RecceOfflineBundles>() {
        }, callback);
    }

    public final void applyBundles(Context ctx, RecceOfflineBundles bundles) {
        if (PatchProxy.isSupport(new Object[]{ctx, bundles}, this, changeQuickRedirect, 11390159)) {
            PatchProxy.accessDispatch(new Object[]{ctx, bundles}, this, changeQuickRedirect, 11390159);
            return;
        }
        // A null bundles value is ignored: nothing is synced or fetched.
        if (bundles == null) {
            return;
        }
        HashMap<String, String> bundleHornConfigNames = bundles.getBundleHornConfigNames();
        // One test-env flag covers every business in this bundle list.
        boolean targetTestEnv = bundles.isTestEnv();

        processBundleHornConfigs(ctx, bundleHornConfigNames, targetTestEnv);
    }

    /**
     * 根据Horn配置的名称，拿到真正的业务对象
     */
    public final void processBundleHornConfigs(Context application, HashMap<String, String> bundleHornConfigNames, boolean targetTestEnv) {
        if (PatchProxy.isSupport(new Object[]{application, bundleHornConfigNames, new Byte(targetTestEnv ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8097501)) {
            PatchProxy.accessDispatch(new Object[]{application, bundleHornConfigNames, new Byte(targetTestEnv ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8097501);
            return;
        }
        // Returning here also skips syncEnvironment, so an empty list never changes the loader
        // environment.
        if (bundleHornConfigNames == null || bundleHornConfigNames.size() == 0) {
            return;
        }
        // Synced once before the loop, because every entry shares the same targetTestEnv.
        syncEnvironment(targetTestEnv);
        // Each entry maps a businessId (key) to a config name (value). For example, {A: cfgA, B:
        // cfgB} starts two independent fetches whose results may arrive in either order.
        for (Map.Entry<String, String> entry : bundleHornConfigNames.entrySet()) {
            String businessId = entry.getKey();
            String hornConfigName = entry.getValue();
            Log.d(TAG, "process start: businessId is " + businessId);

            HornConfigHelper.debugConfig(application, hornConfigName, targetTestEnv);

            // Results land in onBusinessResult, which stores the bean and completes any pending
            // refetch callback for this businessId.
            fetchBusinessConfig(application, hornConfigName, HornBeanCheckCallback.create(this, businessId, application, targetTestEnv));
        }
    }

    /**
     * Completion signal for a lookup of one business; every shown caller passes true only when a
     * bean for that businessId is stored.
     */
    public interface HornConfigCallback {
        void onComplete(boolean success);
    }

    public final void reFetchHornConfig(Context context, String businessId, HornConfigCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, businessId, callback}, this, changeQuickRedirect, 12521343)) {
            PatchProxy.accessDispatch(new Object[]{context, businessId, callback}, this, changeQuickRedirect, 12521343);
            return;
        }
        Log.i(TAG, "reFetchHornConfig " + businessId);
        // A one-element array lets the pending-callback path and the bundle path share one mutable
        // flag; invokeOnce sets it, so callback runs at most once even when both paths finish.
        final boolean[] finished = {false};

        OfflineBundleManager.getEmptyCallback();

        // Registered before the fetch starts, so a global fetch result for this businessId that
        // arrives first can also complete the caller.
        pendingCallbacks.put(businessId, NestedBooleanCallback.create(this, null, finished, businessId, callback));

        Log.i(TAG, "fetchHornConfig ");
        // Refetch path: bundles go to processBundles, then fetchBundleConfig, then
        // onReFetchResult, which reports through invokeOnce.
        fetchOfflineBundles(context, BundlesLoadCallback.create(this, businessId, null, finished, callback, context));
    }

    /**
     * Resolves businessId against a freshly fetched bundle list. With cached bundles this can run
     * twice, once per delivery; the shared finished flag limits the caller's callback to one call.
     */
    public static void processBundles(RecceOfflineHornManager manager, String businessId, OfflineBundleManager.BundleLoadCallback bundleCallback, boolean[] finished, HornConfigCallback callback, Context context, RecceOfflineBundles bundles) {
        if (PatchProxy.isSupport(new Object[]{manager, businessId, bundleCallback, finished, callback, context, bundles}, null, changeQuickRedirect, 15293879)) {
            PatchProxy.accessDispatch(new Object[]{manager, businessId, bundleCallback, finished, callback, context, bundles}, null, changeQuickRedirect, 15293879);
            return;
        }
        HashMap<String, String> bundleHornConfigNames = bundles == null ? null : bundles.getBundleHornConfigNames();

        // Without bundles or with an empty map, no config name can be found, so failure is
        // reported.
        if (bundleHornConfigNames == null || bundleHornConfigNames.size() == 0) {
            manager.invokeOnce(finished, callback, false);
            return;
        }

        // For example, with bundles {A: cfgA} and businessId B, B is absent, so the caller gets
        // false and no business fetch starts.
        if (!bundleHornConfigNames.containsKey(businessId)) {
            manager.invokeOnce(finished, callback, false);
            return;
        }

        String hornConfigName = bundleHornConfigNames.get(businessId);
        // targetTestEnv comes from the bundle list, not from the caller.
        boolean targetTestEnv = bundles.isTestEnv();
        manager.fetchBundleConfig(context, businessId, hornConfigName, targetTestEnv,
                SpecifiedBundleCallback.create(manager, bundleCallback, finished, businessId, callback));
    }

    public void getOfflineHornConfig(Context context, String businessId, HornConfigCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, businessId, callback}, this, changeQuickRedirect, 4955069)) {
            PatchProxy.accessDispatch(new Object[]{context, businessId, callback}, this, changeQuickRedirect, 4955069);
            return;
        }
        OfflineBundleManager.getEmptyCallback();
        // A key in enableFlags is enough even when its value is false; the callback reports
        // presence, not enablement.
        if (hasOfflineConfig(businessId)) {
            Log.i(TAG, "getOfflineHornConfig: 存在离线包配置，直接回调");
            callback.onComplete(true);
        } else {
            // Otherwise this falls back to a full refetch for this one businessId.
            this.reFetchHornConfig(context, businessId, callback);
        }
    }

    public final void fetchBundleConfig(final Context application, final String businessId, final String hornConfigName, boolean targetTestEnv, HornConfigCallback callback) {
        if (PatchProxy.isSupport(new Object[]{application, businessId, hornConfigName, new Byte(targetTestEnv ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 14365480)) {
            PatchProxy.accessDispatch(new Object[]{application, businessId, hornConfigName, new Byte(targetTestEnv ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 14365480);
            return;
        }
        // Without a callback nothing is fetched, because the result would have nowhere to go.
        if (callback == null) {
            return;
        }
        // Unlike processBundleHornConfigs, this syncs once for each single-business fetch.
        syncEnvironment(targetTestEnv);

        HornConfigHelper.debugConfig(application, hornConfigName, targetTestEnv);

        // Results land in onReFetchResult, which stores the bean but calls neither switchToV1 nor
        // switchToV2.
        fetchBusinessConfig(application, hornConfigName, HornBeanLoadCallback.create(this, businessId, application, targetTestEnv, callback));
    }

    /**
     * 保存离线资源的配置到本地文件
     */
    public final void saveOfflineInfo(Context application, String businessId, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        if (PatchProxy.isSupport(new Object[]{application, businessId, recceOfflineHornBusinessBean}, this, changeQuickRedirect, 4157648)) {
            PatchProxy.accessDispatch(new Object[]{application, businessId, recceOfflineHornBusinessBean}, this, changeQuickRedirect, 4157648);
            return;
        }
        // A null bean writes nothing.
        if (recceOfflineHornBusinessBean == null) {
            return;
        }

        // A null or empty offline-info list is skipped; otherwise every entry is written under
        // businessId.
        List<RecceOfflineInfo> offlineInfoList = recceOfflineHornBusinessBean.getOfflineInfo();
        if (offlineInfoList != null && offlineInfoList.size() > 0) {
            for (RecceOfflineInfo offlineInfo : offlineInfoList) {
                offlineInfo.saveToRecceOfflineFile(application, businessId);
            }
        }
    }

    /**
     * 获取离线包线上配置
     */
    public final void fetchBusinessConfig(Context application, String hornConfigName, ResultCallback<RecceOfflineHornBusinessBean> callback) {

        if (PatchProxy.isSupport(new Object[]{application, hornConfigName, callback}, this, changeQuickRedirect, 438496)) {
            PatchProxy.accessDispatch(new Object[]{application, hornConfigName, callback}, this, changeQuickRedirect, 438496);
            return;
        }
        // The config name is the cache key suffix, so each business config is cached separately as
        // key_ followed by its name.
        fetchConfigWithCache(application, hornConfigName, new TypeToken<RecceOfflineHornBusinessBean>() {
        }, callback);
    }

    public final <T> void fetchConfigWithCache(Context context, String configName, TypeToken<T> configType, ResultCallback<T> callback) {
        if (PatchProxy.isSupport(new Object[]{context, configName, configType, callback}, this, changeQuickRedirect, 1702031)) {
            PatchProxy.accessDispatch(new Object[]{context, configName, configType, callback}, this, changeQuickRedirect, 1702031);
            return;
        }
        // For example, configName recce_offline_bundles gives the storage key
        // key_recce_offline_bundles in StorageUtils.
        String storageKey = "key_" + configName;
        String hornCache = StorageUtils.getString(context, storageKey);
        Log.d(TAG, "fetchConfigWithCache: configName is " + configName + " hornCache is " + hornCache);

        // With no cached string, each live result is saved as JSON and then passed on
        // unconditionally.
        if (TextUtils.isEmpty(hornCache)) {
            HornConfigHelper.registerWithParams(
                    context,
                    configName,
                    configType,
                    RecceOfflineFileUtil.getPluginMap("recce_plugin_"),
                    ContextResultCallback.create(context, storageKey, callback));
        } else {
            // With a cached string, callback first gets the parsed copy, before any live result,
            // so consumers start from the last stored config.
            if (callback != null) {
                callback.onResult(HornConfigHelper.parseConfig(context, hornCache, configType));
            }
            // Here each live result is compared as JSON with the cached string; only a differing
            // value is saved and forwarded, so an unchanged config does not reach callback a
            // second time.
            HornConfigHelper.registerWithParams(
                    context,
                    configName,
                    configType,
                    RecceOfflineFileUtil.getPluginMap("recce_plugin_"),
                    StringContextResultCallback.create(hornCache, context, storageKey, callback));
        }
    }

    public boolean isBusinessEnabled(String businessId) {
        if (PatchProxy.isSupport(new Object[]{businessId}, this, changeQuickRedirect, 7692792)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{businessId}, this, changeQuickRedirect, 7692792);
        }
        Boolean enabled = enableFlags.get(businessId);
        // A missing key counts as disabled; unboxing a null Boolean would throw, which is why the
        // null check comes first.
        return enabled != null && enabled;
    }

    public RecceOfflineHornBusinessBean getBusiness(String businessId) {
        if (PatchProxy.isSupport(new Object[]{businessId}, this, changeQuickRedirect, 8934501)) {
            return (RecceOfflineHornBusinessBean) PatchProxy.accessDispatch(new Object[]{businessId}, this, changeQuickRedirect, 8934501);
        }
        return businessBeans.get(businessId);
    }

    public final boolean hasOfflineConfig(String businessId) {
        if (PatchProxy.isSupport(new Object[]{businessId}, this, changeQuickRedirect, 4092912)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{businessId}, this, changeQuickRedirect, 4092912);
        }
        // Checks presence only, so it returns true for a business whose stored value is false.
        return enableFlags.get(businessId) != null;
    }

    /**
     * 同步 dd 环境和 horn 配置环境
     */
    public final void syncEnvironment(boolean targetTestEnv) {
        if (PatchProxy.isSupport(new Object[]{new Byte(targetTestEnv ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14731489)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(targetTestEnv ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14731489);
            return;
        }
        // Syncing happens only while a DevToolManager delegate is set; otherwise this method
        // changes nothing.
        if (DevToolManager.getInstance().getDelegate() != null) {
            boolean currentEnv = RecceOfflineHornManager.isTestEnvironment();
            boolean jinRongEnv = ResourceLoaderRegistry.getLoader("jinrong_wasai").isTestEnv(); // jinRongEnv = true ： 测试环境
            // The current side counts as test when either the jinrong_wasai loader or the ddload
            // test_env flag says test.
            boolean preHotReloadEnvNow = jinRongEnv || currentEnv;
            // Cases: target false with loader and flag false means both are prod and nothing
            // changes. Target false, loader true and flag false sets the loader to prod and leaves
            // envSwitched as is. Target false with flag true sets the loader to prod, but the flag
            // stays test, so envSwitched becomes true. Target true with both false sets the loader
            // to test.
            if (targetTestEnv == preHotReloadEnvNow) {
                envSwitched = false;
                Log.d(TAG, "dd 环境和 horn 配置环境一致，都是 " + (preHotReloadEnvNow ? "test" : "prod") + " 环境");
            } else if (preHotReloadEnvNow) {
                ResourceLoaderRegistry.getLoader("jinrong_wasai").setTestEnv(false);
                // The loader was just set to prod, but the ddload flag is not changed here, so the
                // mismatch remains and envSwitched records it.
                if (currentEnv) {
                    envSwitched = true;
                    Log.d(TAG, "dd 环境和 horn 配置环境不一致，dd 全局环境开关是测试环境，horn 配置是线上环境。需要用户手动切换 dd 环境到线上环境");
                } else {
                    Log.d(TAG, "dd 环境和 horn 配置环境不一致，dd 是测试环境，horn 配置是线上环境。自动切换 dd 环境到线上环境");
                }
            } else {
                Log.d(TAG, "dd 环境和 horn 配置环境不一致，dd 是线上环境，horn 配置是测试环境。自动切换 dd 环境到测试环境");
                // Only the loader is switched to test; the ddload flag is left as it is.
                ResourceLoaderRegistry.getLoader("jinrong_wasai").setTestEnv(true);
            }
        }
    }

    public final void switchToV1(Context application, String businessId) {
        if (PatchProxy.isSupport(new Object[]{application, businessId}, this, changeQuickRedirect, 13674480)) {
            PatchProxy.accessDispatch(new Object[]{application, businessId}, this, changeQuickRedirect, 13674480);
            return;
        }
        Log.i(TAG, "useV1: businessId is " + businessId);

        // Delegates wholly to FetchTypes.loadLocal for this businessId; no bean or map state is
        // used.
        FetchTypes.loadLocal(application, businessId);
    }

    public final void switchToV2(Context application, RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        if (PatchProxy.isSupport(new Object[]{application, recceOfflineHornBusinessBean}, this, changeQuickRedirect, 5809039)) {
            PatchProxy.accessDispatch(new Object[]{application, recceOfflineHornBusinessBean}, this, changeQuickRedirect, 5809039);
            return;
        }
        Log.i(TAG, "useV2: recceOfflineHornBusinessBean is " + recceOfflineHornBusinessBean);
        // Hands the bean as it is to OfflineResourceManager.updateFromHorn; no map state is read
        // or written.
        OfflineResourceManager.updateFromHorn(application, recceOfflineHornBusinessBean);
    }

    /**
     * Runs callback with success only on the first call for a given flags array; later calls are
     * dropped whether they report success or failure. A null callback still uses up that first
     * call.
     */
    public final void invokeOnce(boolean[] flags, HornConfigCallback callback, boolean success) {
        if (PatchProxy.isSupport(new Object[]{flags, callback, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15823526)) {
            PatchProxy.accessDispatch(new Object[]{flags, callback, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15823526);
            return;
        }
        if (!flags[0]) {
            flags[0] = true;
            if (callback != null) callback.onComplete(success);
        }
    }

    public static boolean isTestEnvironment() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 1181855)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 1181855);
        }
        // Reads the boolean test_env from the ddload storage channel with RecceManager's context;
        // a missing entry means false.
        CIPStorageCenter ddloadStorage = CIPStorageCenter.instance(RecceManager.getContext(), "ddload", 2);
        return ddloadStorage.getBoolean("test_env", false);
    }

    /**
     * Used when the cache is empty: every live value is stored as JSON, then forwarded.
     */
    private static class ContextResultCallback<T> implements ResultCallback<T> {
        private Context context;
        private String storageKey;
        private ResultCallback<T> callback;

        private static <T> ContextResultCallback<T> create(Context context, String storageKey, ResultCallback<T> callback) {
            ContextResultCallback<T> contextResultCallback = new ContextResultCallback<>();
            contextResultCallback.context = context;
            contextResultCallback.storageKey = storageKey;
            contextResultCallback.callback = callback;
            return contextResultCallback;
        }

        @Override
        public void onResult(T value) {
            saveAndNotify(context, storageKey, callback, value);
        }
    }

    /**
     * Used when a cached string exists; it keeps that string so that later live values can be
     * compared against it.
     */
    private static class StringContextResultCallback<T> implements ResultCallback<T> {
        private String hornCache;
        private Context context;
        private String storageKey;
        private ResultCallback<T> callback;

        private static <T> StringContextResultCallback<T> create(String hornCache, Context context, String storageKey, ResultCallback<T> callback) {
            StringContextResultCallback<T> stringContextResultCallback = new StringContextResultCallback<>();
            stringContextResultCallback.hornCache = hornCache;
            stringContextResultCallback.context = context;
            stringContextResultCallback.storageKey = storageKey;
            stringContextResultCallback.callback = callback;
            return stringContextResultCallback;
        }

        @Override
        public void onResult(T value) {
            saveIfChanged(hornCache, context, storageKey, callback, value);
        }
    }

    /**
     * Each holder class below builds an anonymous callback that captures its arguments and
     * forwards to a static method of the outer class.
     */
    private static class BundlesResultCallback {
        private static final ResultCallback<RecceOfflineBundles> create(RecceOfflineHornManager manager, Context context) {
            return new ResultCallback<RecceOfflineBundles>() {
                @Override
                public void onResult(RecceOfflineBundles bundles) {
                    onBundlesFetched(manager, context, bundles);
                }
            };
        }
    }

    /**
     * Carries the refetch context into processBundles once the bundle list arrives.
     */
    private static class BundlesLoadCallback {
        private static final ResultCallback<RecceOfflineBundles> create(
                RecceOfflineHornManager manager,
                String businessId,
                OfflineBundleManager.BundleLoadCallback bundleCallback,
                boolean[] finished,
                HornConfigCallback callback,
                Context context) {
            return new ResultCallback<RecceOfflineBundles>() {
                @Override
                public void onResult(RecceOfflineBundles bundles) {
                    processBundles(manager, businessId, bundleCallback, finished, callback, context, bundles);
                }
            };
        }
    }

    /**
     * Global-fetch variant: results go to onBusinessResult, which also switches the loading mode.
     */
    private static class HornBeanCheckCallback {
        private static final ResultCallback<RecceOfflineHornBusinessBean> create(
                RecceOfflineHornManager manager,
                String businessId,
                Context application,
                boolean targetTestEnv) {
            return new ResultCallback<RecceOfflineHornBusinessBean>() {
                @Override
                public void onResult(RecceOfflineHornBusinessBean value) {
                    onBusinessResult(manager, businessId, application, targetTestEnv, value);
                }
            };
        }
    }

    /**
     * Refetch variant: results go to onReFetchResult, which only stores the bean and reports.
     */
    private static class HornBeanLoadCallback {
        private static final ResultCallback<RecceOfflineHornBusinessBean> create(
                RecceOfflineHornManager manager,
                String businessId,
                Context context,
                boolean targetTestEnv,
                HornConfigCallback callback) {
            return new ResultCallback<RecceOfflineHornBusinessBean>() {
                @Override
                public void onResult(RecceOfflineHornBusinessBean value) {
                    onReFetchResult(manager, businessId, context, targetTestEnv, callback, value);
                }
            };
        }
    }

    /**
     * Wraps the caller's callback for pendingCallbacks; it shares finished with the
     * SpecifiedBundleCallback built for the same refetch.
     */
    private static class NestedBooleanCallback {
        private static final HornConfigCallback create(
                RecceOfflineHornManager manager,
                OfflineBundleManager.BundleLoadCallback bundleCallback,
                boolean[] finished,
                String businessId,
                HornConfigCallback callback) {
            return new HornConfigCallback() {
                @Override
                public void onComplete(boolean success) {
                    finishBundleCallback(manager, bundleCallback, finished, businessId, callback, success);
                }
            };
        }
    }

    /**
     * Wraps the caller's callback for the refetch path's own business fetch.
     */
    private static class SpecifiedBundleCallback {
        private static final HornConfigCallback create(
                RecceOfflineHornManager manager,
                OfflineBundleManager.BundleLoadCallback bundleCallback,
                boolean[] finished,
                String businessId,
                HornConfigCallback callback) {
            return new HornConfigCallback() {
                @Override
                public void onComplete(boolean success) {
                    finishSpecifiedBundleCallback(manager, bundleCallback, finished, businessId, callback, success);
                }
            };
        }
    }

    public static <T> void saveAndNotify(Context context, String storageKey, ResultCallback<T> callback, T value) {
        if (PatchProxy.isSupport(new Object[]{context, storageKey, callback, value}, null, changeQuickRedirect, 12981330)) {
            PatchProxy.accessDispatch(new Object[]{context, storageKey, callback, value}, null, changeQuickRedirect, 12981330);
            return;
        }
        // Stored before notifying, even when value is null; Gson writes a null as the string null.
        StorageUtils.putString(context, storageKey, GsonProvider.getGson().toJson(value));
        if (callback != null) {
            callback.onResult(value);
        }
    }

    public static <T> void saveIfChanged(String hornCache, Context context, String storageKey, ResultCallback<T> callback, T value) {
        if (PatchProxy.isSupport(new Object[]{hornCache, context, storageKey, callback, value}, null, changeQuickRedirect, 2598950)) {
            PatchProxy.accessDispatch(new Object[]{hornCache, context, storageKey, callback, value}, null, changeQuickRedirect, 2598950);
            return;
        }
        String newValue = GsonProvider.getGson().toJson(value);
        // TextUtils.equals compares the two strings; equal JSON means no write and no callback.
        if (!TextUtils.equals(hornCache, newValue)) {
            StorageUtils.putString(context, storageKey, newValue);
            if (callback != null) {
                callback.onResult(value);
            }
        }
    }

    /**
     * Entry point of the global path for the bundle list: it logs the list and passes it to
     * applyBundles, which ignores null.
     */
    public static void onBundlesFetched(RecceOfflineHornManager manager, Context context, RecceOfflineBundles value) {
        if (PatchProxy.isSupport(new Object[]{manager, context, value}, null, changeQuickRedirect, 1645063)) {
            PatchProxy.accessDispatch(new Object[]{manager, context, value}, null, changeQuickRedirect, 1645063);
            return;
        }
        Log.d(TAG, "fetchRecceOfflineBundles result: " + value);
        manager.applyBundles(context, value);
    }

    /**
     * Completion of the pending callback goes through invokeOnce, so this path and the bundle path
     * report at most once between them.
     */
    public static void finishBundleCallback(RecceOfflineHornManager manager, OfflineBundleManager.BundleLoadCallback bundleCallback, boolean[] finished, String businessId, HornConfigCallback callback, boolean success) {
        if (PatchProxy.isSupport(new Object[]{manager, bundleCallback, finished, businessId, callback, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16561176)) {
            PatchProxy.accessDispatch(new Object[]{manager, bundleCallback, finished, businessId, callback, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16561176);
            return;
        }
        manager.invokeOnce(finished, callback, success);
    }

    /**
     * The same once-only reporting, used for the refetch path's own business result or failure.
     */
    public static void finishSpecifiedBundleCallback(RecceOfflineHornManager manager, OfflineBundleManager.BundleLoadCallback bundleCallback, boolean[] finished, String businessId, HornConfigCallback callback, boolean success) {
        if (PatchProxy.isSupport(new Object[]{manager, bundleCallback, finished, businessId, callback, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7071268)) {
            PatchProxy.accessDispatch(new Object[]{manager, bundleCallback, finished, businessId, callback, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7071268);
            return;
        }
        manager.invokeOnce(finished, callback, success);
    }

    public static void onBusinessResult(RecceOfflineHornManager manager, String businessId, Context application, boolean targetTestEnv, RecceOfflineHornBusinessBean value) {
        if (PatchProxy.isSupport(new Object[]{manager, businessId, application, new Byte(targetTestEnv ? (byte) 1 : (byte) 0), value}, null, changeQuickRedirect, 10596651)) {
            PatchProxy.accessDispatch(new Object[]{manager, businessId, application, new Byte(targetTestEnv ? (byte) 1 : (byte) 0), value}, null, changeQuickRedirect, 10596651);
            return;
        }
        Log.d(TAG, "process result: businessId is: " + businessId + " recceOfflineHornBusinessBean is " + value);

        // A null bean stores nothing and leaves any pending refetch callback in place for the
        // refetch path to settle.
        if (value == null) {
            return;
        }
        // Offline infos are written to file before the maps are updated.
        manager.saveOfflineInfo(application, businessId, value);

        manager.businessBeans.put(businessId, value);
        // isEnable is read straight from the value, which is not null here.
        manager.enableFlags.put(businessId, value.isEnable());
        manager.testEnvFlags.put(businessId, targetTestEnv);

        // A refetch waiting on this businessId is completed now with true, since its bean is
        // already stored.
        HornConfigCallback cb = manager.pendingCallbacks.get(businessId);
        if (cb != null) {
            cb.onComplete(true);
            // Removed after it runs, so a later delivery for the same business does not call it
            // again; its finished flag would also block a repeat.
            manager.pendingCallbacks.remove(businessId);
        }

        OfflineBundleManager.getEmptyCallback();
        // When isEnable is true the bean goes to switchToV2; when it is false, switchToV1 runs for
        // this businessId.
        if (value.isEnable()) {
            manager.switchToV2(application, value);
        } else {
            manager.switchToV1(application, businessId);
        }
    }

    /**
     * Handler for the refetch path; in the shown flow callback is a SpecifiedBundleCallback, so it
     * reports through invokeOnce.
     */
    public static void onReFetchResult(RecceOfflineHornManager manager, String businessId, Context context, boolean targetTestEnv, HornConfigCallback callback, RecceOfflineHornBusinessBean value) {
        if (PatchProxy.isSupport(new Object[]{manager, businessId, context, new Byte(targetTestEnv ? (byte) 1 : (byte) 0), callback, value}, null, changeQuickRedirect, 8869473)) {
            PatchProxy.accessDispatch(new Object[]{manager, businessId, context, new Byte(targetTestEnv ? (byte) 1 : (byte) 0), callback, value}, null, changeQuickRedirect, 8869473);
            return;
        }
        Log.i(TAG, "reFetchHornConfigOfSpecifiedBundleName, businessId is: " + businessId + " recceOfflineHornBusinessBean is " + value);

        // Reports failure; if the pending callback has already reported true, invokeOnce drops
        // this call.
        if (value == null) {
            callback.onComplete(false);
            return;
        }
        manager.saveOfflineInfo(context, businessId, value);

        manager.businessBeans.put(businessId, value);
        // Same map updates as onBusinessResult, but with no switchToV1 or switchToV2 call and no
        // change to pendingCallbacks.
        manager.enableFlags.put(businessId, value.isEnable());
        manager.testEnvFlags.put(businessId, targetTestEnv);
        callback.onComplete(true);
    }
}
