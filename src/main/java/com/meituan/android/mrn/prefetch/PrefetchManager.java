/*
 * Turns page URIs and bridge calls into prefetched network data, keyed and held as PrefetchModel
 * entries in PrefetchModelCache. A URI or bundle call first runs on the single network thread,
 * which reads the bundle's mrn_prefetch_*.json configs. startPrefetch then builds or reuses a
 * model per config and marks it PREPARE or WAIT; calculateRequest evaluates its condition and
 * request map, and sendRequest hands it to the provider. When the page later asks for data,
 * fetchPrefetchData finds the matching model and either returns its result or parks a callback
 * until the running request ends. Models are mirrored to disk through storage plus an index entry,
 * and availability and speed metrics are reported when a model is consumed or finished.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.monitor.MonitorHelper;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.prefetch.elink.ElinkHandler;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.dio.easy.DioRequest;
import com.meituan.metrics.speedmeter.SpeedMeterTask;
import com.facebook.common.logging.FLog;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 提前请求管理器
 */
public final class PrefetchManager {

    /**
     * Set once by initialize, and a non-null value marks the manager as initialized, so contexts
     * passed on later calls are ignored.
     */
    public static Context appContext;

    /**
     * Lazily created by the synchronized getInstance; every static entry point goes through it.
     */
    public static PrefetchManager instance;

    /**
     * Resolved lazily by getProvider, which falls back to DefaultPrefetchProvider when the service
     * loader does not yield exactly one implementation.
     */
    public PrefetchProvider provider;

    /**
     * Consulted only by processUrl and only while debugMode is true.
     */
    public PrefetchIdResolver urlProcessor;

    /**
     * Created in initialize; the disk-backed methods below need initialize to have run first.
     */
    public PrefetchNetworkCache storage;

    /**
     * Read from the debug utilities in setup on first initialization.
     */
    public boolean debugMode;

    public volatile boolean enabled;

    /**
     * Guards loadDiskModels so the disk restore runs at most once per process, even when it
     * failed.
     */
    public volatile boolean diskLoaded;

    /**
     * Weak reference to the last activity passed to bindActivity, so the manager never keeps an
     * activity alive; handed to MSI calls unless the rollback switch is on.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Keyed by the millisecond at which fetchDataDelayed was called; two failing calls in the same
     * millisecond share one slot, and the later callback replaces the earlier one.
     */
    public Map<Long, PrefetchCallback> callbackMap;

    /**
     * Paired with pendingTimeouts by the same key; notifyPendingAction removes both so each action
     * runs at most once.
     */
    public Map<String, Action1<PrefetchModel>> pendingActions;

    public Map<String, Runnable> pendingTimeouts;

    /**
     * Cached after the first non-null answer from the provider.
     */
    public List<String> componentNames;

    /**
     * Bound to the main looper; pending timeout runnables are cancelled through it.
     */
    public Handler mainHandler;

    public Gson gson;

    /**
     * Name of the global object in the JS engine into which parseVars writes the evaluated var
     * values.
     */
    public static String varKey = "VAR";

    /**
     * Single thread, so prefetchAsync, prefetchByBundle and prefetchByBridge jobs run one after
     * another in submission order.
     */
    public ExecutorService networkExecutor;

    /**
     * Only used to delay error callbacks in fetchDataDelayed.
     */
    public ScheduledExecutorService scheduler;

    /**
     * Resolved once in the constructor; when null, notifyElink does nothing.
     */
    public ElinkHandler elinkService;

    /**
     * Replaced on every startPrefetch, so it always belongs to the most recently started model,
     * not to every model that later reports through it.
     */
    public SpeedMeterTask speedMeter;

    /**
     * Builds the shared maps, threads and engine; callers reach it only through getInstance, so
     * this runs once per process unless instance is reset.
     */
    public PrefetchManager() {
        enabled = true;
        diskLoaded = false;
        activityRef = null;
        callbackMap = new HashMap<>();
        pendingActions = new ConcurrentHashMap<>();
        pendingTimeouts = new ConcurrentHashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        networkExecutor = Jarvis.newSingleThreadExecutor("network_prefetch");
        scheduler = Jarvis.newSingleThreadScheduledExecutor("getBackgroundFetchData_callback");
        // Warms the JS engine here so it is ready before the first condition, var or request map
        // is evaluated on the network thread.
        PrefetchJsEngine.getInstance().warmUp();
        gson = new Gson();
        // Exactly one loaded implementation is used; none leaves elinkService null, and more than
        // one throws only in debug builds, otherwise it also stays null.
        if (elinkService == null) {
            List<ElinkHandler> elinkHandlers
                    = ServiceLoaderManager.loadServices(ElinkHandler.class, null);
            if (elinkHandlers != null) {
                if (elinkHandlers.size() == 1) {
                    elinkService = elinkHandlers.get(0);
                } else if (elinkHandlers.size() > 1 && MRNDebugUtils.isDebug()) {
                    throw new RuntimeException("存在多余的Elink实现接口");
                }
            }
        }

    }

    /**
     * 开启MRN预请求
     *
     * @param activity
     * @param uri
     */
    public static void prefetchByUri(Activity activity, Uri uri) {
        // Same as prefetch, so the GC fallback is never tried from this entry point.
        FLog.i("MRNPrefetch", "prefetchByUri");
        PrefetchManager.getInstance().prefetch(activity, uri);
    }

    /**
     * Parses the string here; the flag only decides whether the GC prefetch is tried when the
     * config gate rejects the bundle.
     */
    public static void prefetchByUriString(Activity activity, String uriString,
            boolean prefetchByBundle) {
        PrefetchManager.getInstance()
                .prefetchWithGcFallback(activity, Uri.parse(uriString), prefetchByBundle);
    }

    /**
     * The config's "component" string is split by Prefetch.parseList and must contain the name
     * exactly; a missing field gives an empty string to parse, which is expected not to match.
     */
    public static boolean matchesComponent(JSONObject modelConfig, String componentName) {
        List<String> componentNames = Prefetch.parseList(modelConfig.optString("component"));
        if (componentNames.contains(componentName)) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so concurrent first callers cannot build two managers, each with its own
     * threads and JS engine warm-up.
     */
    public synchronized static PrefetchManager getInstance() {
        if (instance == null) {
            instance = new PrefetchManager();
        }
        return instance;
    }

    /**
     * Only the first call does work: storage must exist before loadDiskModels reads it, restored
     * models are then pruned by clearExpired, and setup runs last.
     */
    public void initialize(Context context) {
        if (appContext == null) {
            appContext = context;
            storage = new PrefetchNetworkCache(context);
            // 从磁盘缓存中恢复数据
            loadDiskModels();
            PrefetchModelCache.getInstance().clearExpired();
            setup(appContext);
        }
    }

    /**
     * Called only from initialize here; it also initializes PrefetchServiceHolder with the same
     * context.
     */
    public void setup(Context context) {
        this.debugMode = MRNDebugUtils.isDebugMode(context);
        // Empty hook; nothing runs between reading debug mode and initializing the service holder.
        onReady();
        PrefetchServiceHolder.getInstance().init(context);
    }

    public final void onReady() {
    }

    /**
     * Asks the provider only while no list is cached; a null answer is asked for again next time.
     */
    public List<String> getComponentNames() {
        if (componentNames == null) {
            componentNames = getProvider().getPrefetchTypes();
        }
        return componentNames;
    }

    /**
     * Gate for every URI-based entry point; when the provider refuses a URI no work is queued at
     * all.
     */
    public boolean shouldPrefetch(Uri uri) {
        return getProvider().canHandle(uri);
    }

    public void prefetch(Activity activity, Uri uri) {
        prefetchAsync(activity, uri, false);
    }

    public void prefetchWithGcFallback(Activity activity, Uri uri, boolean allowGcFallback) {
        prefetchAsync(activity, uri, allowGcFallback);
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    /**
     * Returns the URL unchanged unless debug mode is on and a resolver is present.
     */
    public String processUrl(String url) {
        return debugMode && urlProcessor != null ? urlProcessor.resolveId(appContext, url) : url;
    }

    /**
     * Only PREPARE models proceed, so WAIT models stay idle until pollModels promotes them. A
     * failing condition marks the model INVALID and reports "-1" to the callback if one is given.
     */
    public final void calculateRequest(PrefetchModel model, PrefetchCallback callback) {
        // 处于准备中，则发起请求，否则等待依赖的数据返回后在发起请求
        if (model.prefetchStatus == PrefetchStatus.PREPARE) {
            // Injects data from the models this one consumes before the condition and request map
            // are evaluated, so expressions can read it.
            deliverConsumed(model);
            if (checkCondition(model)) {
                FLog.i("MRNPrefetch", "Calculate Begin:" + model.fullUrl + " - " + model.requestJson);
                PrefetchLog.logInfo("Calculate Begin:" + model.fullUrl + " - " + model.requestJson);

                // Evaluates the request template against the schema URI, the pre-applied hooks and
                // the bundle; matches later compares incoming requests with this map.
                model.requestMap = (Map) Prefetch
                        .calculateRequestMap(model.requestJson, Uri.parse(model.schemaUrl), model.hook,
                                model.bundleName);
                model.speedEventMap.put("endParseTime", System.currentTimeMillis());
                speedMeter.recordStep("toEndParseTime", System.currentTimeMillis());
                // First send, so sendRequest sets hasFirstRequest, which refreshIfNeeded relies
                // on.
                sendRequest(model, false);
            } else {
                // Invalid
                model.prefetchStatus = PrefetchStatus.INVALID;
                FLog.i("MRNPrefetch", "Model Invalid:" + model.fullUrl);
                PrefetchLog.logInfo("Model Invalid:" + model.fullUrl);
                PrefetchLog.logInfo("Calculate E:" + model.fullUrl);
                if (callback != null) {
                    callback.onError("-1", "Model Invalid:" + model.fullUrl);
                }
            }
        }
    }

    /**
     * Built without an extraKey, so a model stored under a key with an extraKey is found only
     * through findModel's prefix scan.
     */
    public final String buildKey(JSONObject requestParams) {

        return Prefetch.buildUrl(requestParams, null);
    }

    /**
     * Locked on this manager so only one thread runs the service loader; more than one
     * implementation is logged as an error and, like none, ends with the default provider.
     */
    public PrefetchProvider getProvider() {

        synchronized (this) {
            if (provider == null) {
                List<PrefetchProvider> providers
                        = ServiceLoaderManager.loadServices(PrefetchProvider.class, null);
                if (providers != null) {
                    if (providers.size() == 1) {
                        provider = providers.get(0);
                    } else {
                        PrefetchLog.logError("Invalid IPrefetchProvider config");
                    }
                }
            }
            if (provider == null) {
                provider = new DefaultPrefetchProvider();
            }
        }
        return provider;
    }

    /**
     * Drops the model from memory first so the index written by persistModelUrls no longer lists
     * it, then deletes its disk entry.
     */
    public final void removeModel(PrefetchModel model) {
        PrefetchModelCache.getInstance().removeModel(model.fullUrl);
        persistModelUrls();
        storage.removeCachedValue(model.fullUrl);
    }

    /**
     * Tries the exact key first, then every cached key starting with the key plus two underscores.
     * When nothing matches it reports the miss and returns the last model examined, which can be a
     * non-matching model or null; callers rely on model.isMatch set by matches.
     */
    public final PrefetchModel findModel(String key, String requestType, JSONObject params) {
        PrefetchModel model = PrefetchModelCache.getInstance().getModel(key);
        if (matches(requestType, params, model)) {
            return model;
        }

        Map<String, PrefetchModel> models = PrefetchModelCache.getInstance().getModels();
        for (String k1 : models.keySet()) {
            if (k1.startsWith(key + "__")) {
                model = models.get(k1);
                if (matches(requestType, params, model)) {
                    return model;
                }
            }
        }
        PrefetchServiceHolder.getInstance().onModelNotMatched();
        return model;
    }

    /**
     * sendRequest sets hasFirstRequest on the first send. So in UPDATE mode the first fetch after
     * it skips the refresh and clears the flag, and every later fetch sends a refresh request,
     * which does not set the flag again.
     */
    public final void refreshIfNeeded(PrefetchModel model) {
        if (model.cacheMode == PrefetchCacheMode.UPDATE && !model.hasFirstRequest) {
            sendRequest(model, true);
        }
        model.hasFirstRequest = false;
    }

    /**
     * Cancels the timeout before running the action so the timeout cannot fire after the result
     * was delivered; both removals make a second notify for the same key a no-op.
     */
    public final void notifyPendingAction(String key, PrefetchModel model) {
        Runnable timeout = pendingTimeouts.remove(key);
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
        }
        Action1<PrefetchModel> action = pendingActions.remove(key);
        if (action != null) {
            action.call(model);
        }
    }

    /**
     * A null model is accepted because fetchPrefetchData calls this even when no model was found.
     * DEFAULT-mode models are marked INVALID, reported, then removed from memory and disk.
     */
    public final void finishModel(PrefetchModel model) {

        if (model == null) {
            return;
        }

        if (model.cacheMode == PrefetchCacheMode.DEFAULT) {
            model.prefetchStatus = PrefetchStatus.INVALID;
            FLog.i("MRNPrefetch", "Model Invalid:" + model.fullUrl);
            PrefetchLog.logInfo("Model Invalid:" + model.fullUrl);
        }
        reportModel(model);
        removeModel(model);
        FLog.i("MRNPrefetch", "Model Call Back:" + model.fullUrl);
        PrefetchLog.logInfo("Model Call Back:" + model.fullUrl);
    }

    /**
     * Does nothing until storage is ready. A value of 1 keeps the disk entry; any other value,
     * including 0 from a missing field, deletes it. The in-memory model is not touched here.
     */
    public final void removeStaleModel(String signature, int cacheIgnoreAppUpgrade) {
        if (storage.isReady()) {
            if (cacheIgnoreAppUpgrade == 1) {
                // 保留缓存
            } else {
                // 移除缓存
                storage.removeCachedValue(signature);
            }
        }
    }

    /**
     * An empty condition always passes; otherwise the expression is evaluated against the schema
     * URI, the model's hooks and its bundle.
     */
    public final boolean checkCondition(PrefetchModel model) {
        if (!TextUtils.isEmpty(model.condition)) {
            Uri uri = Uri.parse(model.schemaUrl);
            return Prefetch.evaluateCondition(model.condition, uri, model.hook, model.bundleName);
        }
        return true;
    }

    /**
     * 获取已经加载好了的MRNJSEngine
     *
     * @return
     */
    public PrefetchJsEngine getPrefetchCache() {
        // Always the process-wide engine; vars, consumed data and hook results are all injected
        // into this one instance.
        return PrefetchJsEngine.getInstance();
    }

    /**
     * Rebuilds maps recursively with lower-cased keys so header names compare without regard to
     * case; values that are not maps, including lists, are returned as they are. Keys that differ
     * only in case collapse, and the last one iterated wins.
     */
    public Object toLowerCaseKeys(Object value) {
        if (value instanceof Map) {
            Map map = (Map) value;
            Map<String, Object> newMap = new HashMap<>();
            Iterator<Map.Entry<String, Object>> itr = map.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Object> entry = itr.next();
                newMap.put(entry.getKey().toLowerCase(), toLowerCaseKeys(entry.getValue()));
            }
            return newMap;
        } else {
            return value;
        }
    }

    public final String getAccountId() {
        // Never returns null: an empty provider id becomes "", so equals checks against
        // model.accountId cannot hit a null receiver here.
        String accountId = getProvider().getUserId();
        return TextUtils.isEmpty(accountId) ? "" : accountId;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Passes the bound activity only while the rollback switch is off; with it on the MSI call
     * gets a null reference.
     */
    public Object resolveValue(String originalUrl, String type, JSONObject params, Uri uri) {
        WeakReference weakReference = null;
        if (!MRNDataPrefetchConfig.INSTANCE.isRollbackMsiApiGetActivity()) {
            weakReference = activityRef;
        }
        return getProvider().invokeMsiWithUri(weakReference, originalUrl, type, params, uri);

    }

    /**
     * Each "var" entry is an object mapping a name to an expression. Expressions that evaluate to
     * null are skipped, and entries that fail to parse are logged and skipped.
     */
    public final JSONObject parseVars(JSONObject requestParams, JSONObject bundleInfoHook, String schemaUrl,
            String bundleName) {
        JSONArray vars = requestParams.optJSONArray("var");
        final JSONObject result = new JSONObject();
        // Injects the empty object before the early return, so a VAR left from an earlier model is
        // replaced even when this config declares no vars.
        getPrefetchCache().injectGlobalObject(varKey, result);
        if (vars == null || vars.length() < 1) {
            // Returns null for a missing or empty "var" array, and that null is stored as
            // model.VAR.
            return null;
        }
        Uri uri = Uri.parse(schemaUrl);
        for (int i = 0; i < vars.length(); i++) {
            try {
                JSONObject var = vars.getJSONObject(i);
                Iterator iterator = var.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String varName = var.getString(key);
                    Prefetch.PrefetchData data = Prefetch.evaluateVar(varName, uri, bundleInfoHook, bundleName);
                    if (data != null) {
                        Prefetch.putData(result, key, data);
                        // Re-injected after every value so the engine's global always holds the
                        // values gathered so far.
                        getPrefetchCache().injectGlobalObject(varKey, result);
                    }
                }
            } catch (JSONException e) {
                FLog.e("MRNPrefetch", "parseVar, error:" + e);
            }
        }

        return result;
    }

    /**
     * Queues the bundle path directly without resolving the bundle by name, and never tries the GC
     * fallback.
     */
    public void prefetchByBundle(Activity activity, MRNBundle bundle, Uri uri, String componentName) {
        if (shouldPrefetch(uri)) {
            FLog.i("MRNPrefetch", "prefetchBybundle");
            networkExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    FLog.i("MRNPrefetch", "PrefetchManager.prefetch.prefetchByBundleInfo");
                    prefetchFromBundle(activity, bundle, uri, componentName, false);
                }
            });
        }
    }

    /**
     * No bundle is passed, so the model gets no bundleVersion and notifyElink receives a null
     * bundle; the callback is stored on the model and receives the result or an early error.
     */
    public void prefetchByBridge(final Activity activity, final JSONObject requestArgs, final String url,
            final String biz,
            final String bundleName,
            final String component, final PrefetchCallback callback) {
        FLog.i("MRNPrefetch", "prefetchByBridge");
        networkExecutor.submit(new Runnable() {
            @Override
            public void run() {
                FLog.i("MRNPrefetch", "PrefetchManager.prefetch.prefetchByBridge");
                Long startPreNetworkTime = System.currentTimeMillis();
                JSONObject params = requestArgs.optJSONObject("params");
                bindActivity(activity);
                startPrefetch(requestArgs, params, url, biz, bundleName, component, startPreNetworkTime, null,
                        callback);
            }
        });
    }

    public final void prefetchFromBundle(Activity activity, MRNBundle bundle,
            Uri uri,
            String component, boolean allowGcFallback) {
        // Binds the activity before any checks, so even a missing bundle or component still
        // initializes the manager and records the activity.
        bindActivity(activity);
        if (bundle == null) {
            return;
        }

        if (component == null) {
            return;
        }

        // When the config gate rejects this bundle and component, no mrn_prefetch file is read;
        // only the reflective GC prefetch may run, if the caller allowed it and its rollback
        // switch is off.
        if (!MRNDataPrefetchConfig.INSTANCE.shouldPrefetchData(bundle, component)) {
            if (allowGcFallback && !MRNDataPrefetchConfig.INSTANCE.isRollbackMRNBridgeCallGC()) {
                // 仅在未禁用时尝试调用GC预请求
                boolean success = invokeGcPrefetch(activity, uri);
                FLog.i("MRNPrefetch", "MRNBridgeCallGC uri:" + ((uri == null) ? "" : uri
                        .toString()) + " componentName:" + component + " 调用结果: " + success);
            }
            return;
        }
        // 基于 Diobundle api 获取bundle内所有文件
        DioRequest[] dataRequests = new DioRequest(bundle.getBundlePath()
        ).listFiles();

        // Keeps only files named mrn_prefetch_*.json. Any whose name contains "skeleton" goes to
        // the front: with mrn_prefetch_a.json and mrn_prefetch_skeleton.json the skeleton config
        // is started first.
        List<DioRequest> finalRequests = new ArrayList<>();
        for (DioRequest dataRequest : dataRequests) {
            if (dataRequest.isFile()) {
                if (dataRequest.getName().startsWith("mrn_prefetch_") && dataRequest.getName()
                        .endsWith(".json")) {
                    if (dataRequest.getName().contains("skeleton")) {
                        // 骨架屏必须先请求，因此添加到顶部
                        finalRequests.add(0, dataRequest);
                    } else {
                        finalRequests.add(dataRequest);
                    }
                }
            }
        }
        // Each config whose component list contains this component starts its own prefetch on this
        // thread; an unparsable config is logged and the remaining ones still run.
        for (DioRequest dataRequest : finalRequests) {
            try {
                JSONObject modelConfig = new JSONObject(BundleUtils.readText(dataRequest));
                if (matchesComponent(modelConfig, component)) {
                    Long startPreNetworkTime = System.currentTimeMillis();
                    JSONObject params = modelConfig.optJSONObject("params");
                    startPrefetch(modelConfig, params, uri.toString(),
                            bundle.biz, bundle.name, component, startPreNetworkTime,
                            bundle, null);
                }
            } catch (JSONException e) {
                PrefetchLog.logException(e);
            }
        }
    }

    /**
     * 开启MRN预请求
     *
     * @param activity
     * @param uri
     */
    public final void prefetchAsync(final Activity activity, final Uri uri,
            final boolean allowGcFallback) {
        // Resolves the bundle name and component from the URI on the network thread; if either is
        // empty nothing is prefetched.
        if (shouldPrefetch(uri)) {

            networkExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    String bundleName = getProvider().buildPrefetchKey(uri);
                    String componentName = getProvider().getComponentName(uri);
                    if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(componentName)) {
                        MRNBundleManager mrnBundleManager = MRNBundleManager.createInstance(appContext);
                        MRNBundle bundle = mrnBundleManager.getBundle(bundleName);
                        prefetchFromBundle(activity, bundle, uri, componentName, allowGcFallback);
                    }
                }
            });


        }
    }

    /**
     * Calls a static prefetchByUri(Activity, Uri, boolean) on a class looked up by name, passing
     * false as the flag. Returns false when the class or method is absent or the call throws; true
     * only means the call returned.
     */
    public final boolean invokeGcPrefetch(Activity activity, Uri uri) {
        try {
            Class<?> prefetchClass = Class.forName("com.dianping.prenetwork.PrefetchManager");
            Method prefetchMethod = prefetchClass
                    .getMethod("prefetchByUri", Activity.class, Uri.class, boolean.class);
            prefetchMethod.setAccessible(true);
            prefetchMethod.invoke(null, activity, uri, false);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            FLog.e("MRNPrefetch", "invokeGCPrefetchByUri", e);
            return false;
        }
    }

    /**
     * Builds or reuses the model for one config. The steps are: pre-apply hooks, add the color
     * tag, resolve the extraKey, build the keys before and after preprocessing, and decide whether
     * a cached model can answer. If not, it notifies elementary handlers, runs MSI hooks and vars,
     * fills a new model and hands it to calculateRequest.
     */
    public void startPrefetch(final JSONObject requestArgs, JSONObject params, String url,
            String biz, String bundleName,
            String component, Long startPreNetworkTime, MRNBundle bundle,
            PrefetchCallback callback) {
        // Locks the manager, the same monitor fetchPrefetchData and getProvider use, so a fetch
        // cannot see a half-filled model; the inner synchronized (this) below re-enters the same
        // lock.
        synchronized (PrefetchManager.this) {
            long startParseTime = System.currentTimeMillis();
            Uri requestUri = Uri.parse(url);

            // Hooks are evaluated once against the schema URI; on failure the raw hook object is
            // kept and the error is logged.
            JSONObject bundleInfoHook = requestArgs.optJSONObject("hook");
            if (bundleInfoHook != null) {
                try {
                    // 模板hook预执行
                    Map hookMap = (Map) Prefetch
                            .applyHooks(bundleInfoHook, requestUri, null, bundleName);
                    if (hookMap != null) {
                        bundleInfoHook = new JSONObject(hookMap);
                    }
                } catch (Exception e) {
                    PrefetchLog.logException(e);
                }
            }
            //色值传入


            try {
                // Only a string result is written into params, so the color tag takes part in the
                // built URL and the request; any failure is only logged.
                String hookTag = requestArgs.optString("MRNColorTag");
                if (!TextUtils.isEmpty(hookTag)) {
                    Prefetch.PrefetchData data = Prefetch.evaluate(hookTag, requestUri, bundleName);
                    if (data != null && data.type == Prefetch.PrefetchData.PrefetchDataType.TYPE_STRING) {
                        params.put("MRNColorTag", (String) data.value);
                    }
                }
            } catch (Throwable e) {
                FLog.e("MRNPrefetch", e.getMessage());
            }

            // 提取extraKey
            String extraKey = requestArgs.optString("extraKey");
            if (!TextUtils.isEmpty(extraKey)) {
                Prefetch.PrefetchData data = Prefetch.evaluate(extraKey, requestUri, bundleName);
                try {
                    extraKey = Prefetch.dataToString(data);
                } catch (Exception e) {
                    FLog.e("MRNPrefetch", "extraKey to string fail: " + e.getMessage());
                }
            }

            // Built before preprocessing so reports can show the URL as configured; fullUrl below
            // is built after it and is the cache key.
            String originUrl = Prefetch.buildUrl(params, extraKey);

            // 预处理过程
            Prefetch.preprocess(params, requestUri, bundleInfoHook, bundleName);

            String fullUrl = Prefetch.buildUrl(params, extraKey);
            // An empty key means no usable params, so nothing is cached or requested and the
            // callback is never called.
            if (TextUtils.isEmpty(fullUrl)) {
                return;
            }
            // Seconds; computeCacheTime turns them into milliseconds. A primeCacheTimeStr that
            // evaluates to a number overrides it, with the Double value truncated (for example
            // 90.7 becomes 90).
            long cacheTime = requestArgs.optLong("cacheTime");
            String primeCacheTimeStr = requestArgs.optString("primeCacheTimeStr");
            if (!TextUtils.isEmpty(primeCacheTimeStr)) {
                Prefetch.PrefetchData data = Prefetch.evaluate(primeCacheTimeStr, requestUri, bundleName);
                if (data != null && data.type == Prefetch.PrefetchData.PrefetchDataType.TYPE_NUMBER) {
                    cacheTime = ((Double) data.value).longValue();
                }
            }

            synchronized (this) {
                // 之前的缓存不合法
                removeStaleModel(fullUrl, requestArgs.optInt("cacheIgnoreAppUpgrade"));
                // 清除过期缓存
                PrefetchModelCache.getInstance().clearExpired();
                PrefetchModel model = PrefetchModelCache.getInstance().getModel(fullUrl);
                // The field is an ordinal, and a missing field gives 0, the first constant; a
                // value outside the enum's range makes values() indexing throw.
                PrefetchCacheMode cacheMode = PrefetchCacheMode
                        .values()[requestArgs.optInt("cacheMode")];
                boolean same = false;
                long newCacheTime = computeCacheTime(cacheTime, cacheMode);
                // Reuse needs the same cache mode. Then either the same primeCacheTimeStr text,
                // or, when the old model had none, the same computed time: cacheTime 60 gives
                // 60000, which matches a model stored with 60000.
                if (model != null && cacheMode == model.cacheMode) {
                    if (!TextUtils.isEmpty(model.primeCacheTimeStr)) {
                        same = model.primeCacheTimeStr
                                .equals(primeCacheTimeStr);
                    } else {
                        same = newCacheTime == model.cacheTime;
                    }

                }
                // Any expired, differently configured, other-account or INVALID model is replaced
                // by a fresh one under the same key. Otherwise the stored result goes straight to
                // the callback; it may still be null while that model's request is running.
                if (model == null || !model.isDataNoExpired()
                        || !same
                        || !model.accountId.equals(getAccountId())
                        || model.prefetchStatus == PrefetchStatus.INVALID) {
                    // 缓存时间以最近的最新的为准
                    model = new PrefetchModel();
                    PrefetchModelCache.getInstance().putModel(fullUrl, model);
                    FLog.i("MRNPrefetch", "Model Add:" + fullUrl);
                    PrefetchLog.logInfo("Model Add:" + fullUrl);
                } else {
                    FLog.i("MRNPrefetch", "Model Existed!" + fullUrl);
                    // 本地模型已经包含数据，直接返回
                    if (callback != null) {
                        callback.onSuccess(model.result);
                    }
                    return;
                }
                //添加数据预取场景标识
                try {
                    // The schema URL is added only for notifyElink and removed right after, so it
                    // never reaches requestJson or the request comparison.
                    params.put("prefetchSchemaUrl", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //通知elink
                notifyElink(params, bundle);
                //移除数据预取场景标识
                params.remove("prefetchSchemaUrl");
                //开始执行msiapi
                if (bundleInfoHook != null) {
                    try {
                        // Only hook keys starting with "MSI." are kept. A node without a name
                        // takes the key minus that prefix, so "MSI.getLocation" becomes
                        // "getLocation".
                        Map<String, MRNApiHookNode> requestHookmap = gson.fromJson(bundleInfoHook.toString(),
                                new TypeToken<Map<String, MRNApiHookNode>>() {
                                }.getType());

                        Iterator<Map.Entry<String, MRNApiHookNode>> iterator = requestHookmap.entrySet()
                                .iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, MRNApiHookNode> entry = iterator.next();
                            String k = entry.getKey();
                            if (!k.startsWith("MSI.")) {
                                //非MSI开头的取模板直接移除
                                iterator.remove();
                            } else {
                                MRNApiHookNode node = entry.getValue();
                                if (TextUtils.isEmpty(node.name)) {
                                    //兜底默认为api的名字，没传按照MSIhook默认使用
                                    node.name = k.replace("MSI.", "");
                                }
                            }
                        }
                        WeakReference<Activity> activityRef = null;

                        if (MRNDataPrefetchConfig.INSTANCE.isRollbackMsiApiGetActivity()) {
                            // 回滚时传空
                        } else {
                            activityRef = this.activityRef;
                        }
                        // The whole hook map is run in one provider call; each result is injected
                        // under its key, and any failure is logged without stopping the prefetch.
                        Map<String, MRNApiHookResult> requestResult = getProvider().getMsiHandlers(activityRef,
                                requestUri, requestHookmap);
                        if (requestResult != null && requestResult.size() > 0) {
                            for (Map.Entry<String, MRNApiHookResult> entry : requestResult.entrySet()) {
                                Prefetch.injectHookResult(entry.getKey(), entry.getValue().getJsonObject());
                            }
                        }
                    } catch (Exception e) {
                        FLog.v("MRNPrefetch", "MSI batch exec error: " + e);
                        PrefetchLog.logException(e);
                    }
                }
                // Runs after the MSI results are injected and after the reuse check, so vars are
                // evaluated only for new models.
                JSONObject varParams = parseVars(requestArgs, bundleInfoHook, url, bundleName);
                String startMetricsTimeStr = requestUri.getQueryParameter("metrics_start_time");
                model.primeCacheTimeStr = primeCacheTimeStr;
                model.speedEventMap.put("startPNTime", startPreNetworkTime);
                model.speedEventMap.put("startParseTime", startParseTime);
                model.speedMonitor = requestArgs.optString("speedMonitor");
                // The speed base comes from the metrics_start_time query parameter when present,
                // otherwise from the time the prefetch was queued; both the model and the new
                // speedMeter use it.
                Long speedBaseTime =
                        TextUtils
                                .isEmpty(startMetricsTimeStr) ? startPreNetworkTime : Long
                                .parseLong(startMetricsTimeStr);
                model.baseTime = speedBaseTime;
                speedMeter = SpeedMeterTask.create("MRNDataPrefetchSpeed",
                        speedBaseTime);
                speedMeter.recordStep("toStartPNTime", startPreNetworkTime);
                speedMeter.recordStep("toStartParseTime", startParseTime);
                model.hook = bundleInfoHook;
                model.VAR = varParams;
                // INIT is only transient; the dependency check below sets PREPARE or WAIT before
                // calculateRequest runs.
                model.prefetchStatus = PrefetchStatus.INIT;
                model.cacheMode = cacheMode;
                // Records the prefetch time before the request starts; how fresh the model is gets
                // judged from model fields, including this stamp.
                model.setPrefetchTimeStamp();
                model.biz = biz;
                model.bundleName = bundleName;
                model.component = component;
                model.requestType = requestArgs.optString("type");
                model.responseHandlerList = requestArgs.optJSONArray("responseHandlerList");
                model.cacheTime = newCacheTime;
                model.fullUrl = fullUrl;
                model.originUrl = originUrl;
                model.accountId = getAccountId();
                model.requestJson = params;
                model.schemaUrl = url;
                model.condition = requestArgs.optString("condition");
                model.provide = requestArgs.optString("provide");
                String consume = requestArgs.optString("consume");
                model.consumeList = Prefetch.parseList(consume);
                // Keeps the filter entries taken from params so matches can drop those parameters
                // from both sides before comparing.
                model.filterMap = (Map) Prefetch.extractFilterMap(params);
                model.callback = callback;

                // Models whose consumed data is still missing wait; pollModels later promotes them
                // once their dependencies are ready.
                if (model.isNoPreDependent()) {
                    // 无前置依赖的请求，设置为准备请求状态
                    model.prefetchStatus = PrefetchStatus.PREPARE;
                    FLog.i("MRNPrefetch", "Model Prepare:" + fullUrl);
                    PrefetchLog.logInfo("Model Prepare:" + fullUrl);
                } else {
                    model.prefetchStatus = PrefetchStatus.WAIT;
                    FLog.i("MRNPrefetch", "Model Wait:" + fullUrl);
                    PrefetchLog.logInfo("Model Wait:" + fullUrl);
                }
                if (bundle != null) {
                    // Only bundle-based prefetches carry a version; sendRequest adds it to mapi
                    // and request calls when it is not empty.
                    model.bundleVersion = bundle.version;
                }
                // Runs while the lock is still held, so a concurrent fetch sees the model only
                // after its request has been started or it has been marked INVALID.
                calculateRequest(model, callback);
            }
        }
    }

    /**
     * Success passes straight through; an error reaches the caller only after errorDelay
     * milliseconds on the scheduler thread. When the model is still loading no error is reported,
     * and this caller gets nothing from this path.
     */
    public void fetchDataDelayed(JSONObject requestArgs, final long errorDelay, final PrefetchCallback callback) {
        final long requestTime = System.currentTimeMillis();
        fetchPrefetchData(requestArgs.optString("type"), requestArgs.optJSONObject("params"), null,
                new PrefetchCallback() {
                    @Override
                    public void onError(final String errorCode, final String errorMsg) {
                        if (callback != null) {
                            // 失败时延迟 errorDelay 毫秒再回调
                            callbackMap.put(requestTime, callback);
                            // Reads the slot again at fire time and clears it after the callback
                            // runs, so each stored callback gets at most one error.
                            scheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    PrefetchCallback pending = callbackMap.get(requestTime);
                                    if (pending != null) {
                                        pending.onError(errorCode, errorMsg);
                                        callbackMap.remove(requestTime);
                                    }
                                }
                            }, errorDelay, TimeUnit.MILLISECONDS);
                        }
                    }

                    @Override
                    public void onSuccess(@Nullable JSONObject result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Passes no model listener, so the caller gets the immediate result or error, and nothing
     * later when the request is still running.
     */
    public void fetchData(JSONObject requestArgs, PrefetchCallback callback) {
        fetchPrefetchData(requestArgs.optString("type"), requestArgs.optJSONObject("params"), null, callback);
    }

    /**
     * Returns true when data was delivered or a waiter was installed. availability values: 0 data
     * or waiting, 1 matched but nothing to wait for, 2 other account, 3 INVALID, 4 found but
     * unmatched; status stays 5 when no model exists.
     */
    public synchronized boolean fetchPrefetchData(String requestType, JSONObject params,
            @Nullable final PrefetchCallback modelListener, @Nullable PrefetchCallback callback) {
        int availability = 4;
        boolean handled = false;
        Long fetchTime = System.currentTimeMillis();
        final String key = buildKey(params);
        FLog.i("MRNPrefetch", "Model Fetch:" + key);
        PrefetchLog.logInfo("Model Fetch:" + key);
        PrefetchModelCache.getInstance().clearExpired();
        final PrefetchModel model = findModel(key, requestType, params);
        // Installed as model.callback when the request is still running, and called directly below
        // when data is already there.
        PrefetchCallback modelCallback = new PrefetchCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (modelListener != null) {
                    modelListener.onError(errorCode, errorMsg);
                }
                // On error the model is reported and removed, so the next fetch for this key finds
                // nothing.
                finishModel(model);
            }

            @Override
            public void onSuccess(@Nullable JSONObject result) {
                if (modelListener != null) {
                    modelListener.onSuccess(result);
                }
                model.speedEventMap.put("endPNTime", System.currentTimeMillis());
                if (speedMeter != null) {
                    speedMeter.recordStep("toEndPNTime", System.currentTimeMillis());
                }
                // Speed is reported only for models with a speedMonitor. A DEFAULT model becomes
                // INVALID after one delivery, so matches will refuse it next time.
                if (model != null) {
                    if (!TextUtils.isEmpty(model.speedMonitor)) {
                        reportSpeedEvents(model.speedEventMap, model.bundleName, model.speedMonitor,
                                model.baseTime);
                        reportSpeed(model);
                    }
                    if (model.cacheMode == PrefetchCacheMode.DEFAULT) {
                        model.prefetchStatus = PrefetchStatus.INVALID;
                        FLog.i("MRNPrefetch", "Model Invalid:" + key);
                        PrefetchLog.logInfo("Model Invalid:" + key);
                    }
                    reportModel(model);
                    refreshIfNeeded(model);
                }
                FLog.i("MRNPrefetch", "Model Call Back:" + key);
                PrefetchLog.logInfo("Model Call Back:" + key);
            }
        };
        int status = 5;
        Object result = null;
        boolean hasData;
        boolean waiting;
        String errorCode;
        if (model != null) {
            model.speedEventMap.put("interceptTime", fetchTime);
            if (speedMeter != null) {
                speedMeter.recordStep("toInterceptTime", fetchTime);
            }
            // A model prefetched for another account is never served; it falls through to
            // finishModel and the caller gets an error with status 2.
            if (!getAccountId().equals(model.accountId)) {
                errorCode = null;
                availability = 2;
                hasData = false;
                waiting = false;
            } else if (model.prefetchStatus != PrefetchStatus.INVALID) {
                if (model.isMatch) {
                    result = model.getResult();
                    errorCode = model.errorCode;
                    // Data counts as present when the result is a JSONObject or an error code was
                    // stored; a stored error code is delivered as an error below.
                    if (result != null && result instanceof JSONObject || errorCode != null) {
                        availability = 0;
                        hasData = true;
                        waiting = false;
                    } else if (model.prefetchStatus == PrefetchStatus.ING && model.callback == null) {
                        // 请求进行中，等待结果返回后回调
                        model.callback = modelCallback;
                        // Only one waiter per model: if a callback is already stored, for example
                        // from prefetchByBridge, the request falls to availability 1 and fails at
                        // once.
                        availability = 0;
                        hasData = false;
                        waiting = true;
                    } else {
                        availability = 1;
                        hasData = false;
                        waiting = false;
                    }
                } else {
                    errorCode = null;
                    hasData = false;
                    waiting = false;
                }
            } else {
                errorCode = null;
                availability = 3;
                hasData = false;
                waiting = false;
            }
            // Statistics are valid when data was served or will be; a waiting model is not ready
            // yet, so its report comes from the callback path.
            model.statisticsValid = hasData || waiting;
            model.statisticsReady = !waiting;
            model.availability = availability;
            model.setReceiveTime();
            PrefetchServiceHolder.getInstance().onFetchResult(model.statisticsValid);
            status = availability;
        } else {
            errorCode = null;
            hasData = false;
            waiting = false;
        }
        // Nothing to serve: the model, if any, is reported and removed, and the caller gets "-1"
        // with the status, for example "Model Fetch E:<key>-2" for another account.
        if (!hasData && !waiting) {
            FLog.i("MRNPrefetch", "Model Fetch E:" + key + "-" + status);
            PrefetchLog.logInfo("Model Fetch E:" + key + "-" + status);
            finishModel(model);
            if (callback != null) {
                callback.onError("-1", "Model Fetch E:" + key + "-" + status);
            }
        } else {
            FLog.i("MRNPrefetch", "Model Fetch S:" + key);
            PrefetchLog.logInfo("Model Fetch S:" + key);
            // A result goes to both the model callback and the caller. A stored error goes to the
            // model listener with extraMsg, and the caller gets a fixed error text.
            if (hasData) {
                if (result != null) {
                    modelCallback.onSuccess((JSONObject) result);
                    if (callback != null) {
                        callback.onSuccess((JSONObject) result);
                    }
                } else if (errorCode != null) {
                    modelCallback.onError(errorCode, model.extraMsg);
                    if (callback != null) {
                        callback.onError("-1", "isValidCache = false");
                    }
                    removeModel(model);
                }
            }
            // Also reached when waiting; the caller's callback is then not called here, only the
            // model listener once the request ends.
            handled = true;
        }
        return handled;
    }

    public final void sendRequest(final PrefetchModel model, boolean isRefresh) {
        // Set before the provider call so a fetch arriving meanwhile waits instead of failing.
        model.prefetchStatus = PrefetchStatus.ING;
        if (isRefresh) {
            FLog.i("MRNPrefetch", "Model ReIng:" + model.fullUrl);
            PrefetchLog.logInfo("Model ReIng:" + model.fullUrl);
        } else {
            // Only the first send sets this flag; refresh sends leave it clear so refreshIfNeeded
            // refreshes on every later fetch.
            model.hasFirstRequest = true;
            FLog.i("MRNPrefetch", "Model Ing:" + model.fullUrl);
            PrefetchLog.logInfo("Model Ing:" + model.fullUrl);
        }
        // Converted from the map made by calculateRequest; the bundle fields added below go only
        // into this copy for mapi and request types.
        final JSONObject requestMap = Prefetch
                .toJsonObject(model.requestMap);
        FLog.i("MRNPrefetch", "Calculate S:" + model.fullUrl + " - " + requestMap);
        PrefetchLog.logInfo("Calculate S:" + model.fullUrl + " - " + requestMap);
        model.setRequestStartTime();
        model.speedEventMap.put("startNetworkTime", System.currentTimeMillis());
        if (speedMeter != null) {
            speedMeter.recordStep("toStartNetworkTime", System.currentTimeMillis());
        }
        if ("mapi".equals(model.requestType) || "request".equals(model.requestType)) {
            try {
                requestMap.put("bundleName", model.bundleName);
                requestMap.put("rn_bundle_name", model.bundleName);
                requestMap.put("component", model.component);
                requestMap.put("rn_bundle_component_name", model.component);
                if (!TextUtils.isEmpty(model.bundleVersion)) {
                    requestMap.put("rn_bundle_version", model.bundleVersion);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The provider runs the request; PrefetchModelCallback receives the outcome for this
        // model.
        getProvider().prefetch(appContext, requestMap, model.requestType, model.schemaUrl,
                new PrefetchModelCallback(this, model));
    }


    /**
     * 处理依赖本服务提供的数据
     *
     * @param model
     */
    public final void deliverConsumed(PrefetchModel model) {
        // For each cached model whose provide name is in this model's consumeList and whose result
        // has a "data" object, that object is injected into the engine under the provide name;
        // models without data are skipped.
        Iterator<PrefetchModel> iterator = PrefetchModelCache.getInstance().getModelsByProvide(model.consumeList).iterator();
        while (iterator.hasNext()) {
            PrefetchModel prefetchModel = iterator.next();
            if (prefetchModel.result != null && prefetchModel.result.optJSONObject("data") != null) {
                this.getPrefetchCache()
                        .injectGlobalObject(prefetchModel.provide, prefetchModel.result.optJSONObject("data"));
            }
        }
    }

    public void notifyElink(final JSONObject requestArgs, MRNBundle bundle) {
        if (elinkService != null) {
            elinkService.handle(requestArgs, bundle);
        }
    }

    /**
     * Promotes WAIT models whose dependencies are now met, then runs calculateRequest on every
     * model; it returns at once for any model not in PREPARE.
     */
    public final void pollModels() {
        FLog.i("MRNPrefetch", "Model Polling");
        PrefetchLog.logInfo("Model Polling");
        Map<String, PrefetchModel> map = PrefetchModelCache.getInstance().getModels();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            PrefetchModel model = map.get(iterator.next());
            // model已经准备好，则发起数据请求
            if (model.prefetchStatus == PrefetchStatus.WAIT && model.isNoPreDependent()) {
                model.prefetchStatus = PrefetchStatus.PREPARE;
                FLog.i("MRNPrefetch", "Model Polling S:" + model.fullUrl);
                PrefetchLog.logInfo("Model Polling S:" + model.fullUrl);
            }
            calculateRequest(model, null);
        }
    }

    /**
     * A null activity is ignored and changes nothing.
     */
    public final void bindActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The first bound activity initializes the manager with its application context; later
        // calls do nothing there.
        initialize(activity.getApplicationContext());
        if (activityRef != null) {
            // Binding the same activity again keeps the current reference; a new one clears the
            // old reference first.
            if (activity == activityRef.get()) {
                return;
            }
            activityRef.clear();
        }
        activityRef = new WeakReference<>(activity);
    }

    public PrefetchModel loadModelFromDisk(String fullUrl) {
        PrefetchModel model = null;
        try {
            // Each model is stored as JSON under its full URL; empty or missing text yields null.
            String jsonString = storage.getCachedValue(fullUrl);

            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            model = gson.fromJson(jsonString, PrefetchModel.class);
            // JSON objects were stored as strings by saveModelToDisk, so they are rebuilt here; a
            // failure here is logged, and the partly rebuilt model is still returned.
            if (!TextUtils.isEmpty(model.resultStr)) {
                model.result = new JSONObject(model.resultStr);
            }
            if (!TextUtils.isEmpty(model.requestJsonStr)) {
                model.requestJson = new JSONObject(model.requestJsonStr);
            }
            // Cleared so, in UPDATE mode, the first fetch of a restored model sends a refresh
            // request.
            model.hasFirstRequest = false;
        } catch (Exception e) {
            PrefetchLog.logException(e);
        }
        return model;
    }

    public void loadDiskModels() {
        if (!diskLoaded) {
            Map<String, PrefetchModel> map = PrefetchModelCache.getInstance().getModels();
            // The index key holds a JSON set of model URLs written by persistModelUrls.
            String fullUrl = storage.getCachedValue("mrn_prefetch_model_url_set");
            FLog.i("MRNPrefetch", "Disk Load:" + fullUrl);
            PrefetchLog.logInfo("Disk Load:" + fullUrl);
            if (!TextUtils.isEmpty(fullUrl)) {
                try {
                    Set<String> urlSet = gson.fromJson(fullUrl, Set.class);
                    for (String url : urlSet) {
                        PrefetchModel model = loadModelFromDisk(url);
                        if (model != null) {
                            // Unexpired models go back into memory without a new request; expired
                            // ones are deleted from disk, but the index is not rewritten here.
                            if (model.isDataNoExpired()) {
                                // 该model从磁盘加载，不会触发再次请求
                                map.put(url, model);
                            } else {
                                // 该model无效，执行移除操作
                                storage.removeCachedValue(url);
                            }
                        }
                    }
                } catch (Exception e) {
                    PrefetchLog.logException(e);
                }
            }
            // Set even when parsing failed, so a broken index is not read again.
            diskLoaded = true;
        }
    }

    /**
     * Copies the JSON fields into strings first, because only those strings are read back by
     * loadModelFromDisk; then writes the model and rewrites the index.
     */
    public void saveModelToDisk(PrefetchModel model) {
        if (model.result != null) {
            model.resultStr = model.result.toString();
        }
        if (model.requestJson != null) {
            model.requestJsonStr = model.requestJson.toString();
        }
        String json = gson.toJson(model);
        storage.putCachedValue(model.fullUrl, json);
        FLog.i("MRNPrefetch",
                String.format("PrefetchManager.saveToCIPStorage fullUrl:%s, jsonStr:%s",
                        model.fullUrl, json));
        persistModelUrls();
    }

    public final void persistModelUrls() {
        // The index lists whatever getResultUrls returns at this moment, replacing the previous
        // index entirely.
        String urls = gson.toJson(PrefetchModelCache.getInstance().getResultUrls());
        FLog.i("MRNPrefetch", "Disk Write:" + urls);
        PrefetchLog.logInfo("Disk Write:" + urls);
        storage.putCachedValue("mrn_prefetch_model_url_set", urls);
    }

    /**
     * 比较请求参数
     *
     * @param requestType
     * @param requestParams
     * @param model
     * @return
     */
    public final boolean matches(String requestType, JSONObject requestParams,
            PrefetchModel model) {
        // Clears isMatch first so a stale true cannot survive a failed comparison. INVALID models
        // and models with no request map never match.
        if (model != null) {
            model.isMatch = false;
            if (model.prefetchStatus == PrefetchStatus.INVALID) {
                return false;
            }
            if (model.requestMap == null) {
                return false;
            }
            // Incoming params get the model's hooks applied and filtered entries removed; any
            // exception is logged and counts as no match.
            try {
                // 注：scheme url模板被提前hook转换
                Map<String, Object> requestArgs = (HashMap) Prefetch
                        .applyHooks(requestParams, null, model.hook, model.bundleName);
                Prefetch.removeFiltered(requestArgs, model.filterMap);

                // Works on a copy so lower-casing headers and removing filtered entries never
                // change the stored request map.
                Map<String, Object> tmpMap = Prefetch
                        .copyMap(model.requestMap);

                // 处理headers忽略大小写
                Object headers = tmpMap.get("headers");
                if (headers != null) {
                    tmpMap.put("headers", toLowerCaseKeys(headers));
                }

                // 过滤掉不需要比较的参数
                Prefetch.removeFiltered(tmpMap, model.filterMap);
                String msg;
                // Whole-map equality after the same filtering on both sides. A mismatch is logged
                // with both maps and passed to the service holder.
                if (requestArgs.equals(tmpMap)) {
                    PrefetchServiceHolder.getInstance().onCompareSuccess(model.schemaUrl);
                    model.isMatch = true;
                    return true;
                } else {
                    msg = "Compare Fail:" + model.fullUrl + "," + tmpMap + "," + requestArgs;
                    FLog.i("MRNPrefetch", msg);
                    PrefetchLog.logInfo(msg);
                    PrefetchServiceHolder.getInstance()
                            .onCompareFail(model.schemaUrl, tmpMap, requestArgs);
                }
            } catch (Exception e) {
                PrefetchLog.logException(e);
            }
        }
        return false;
    }

    public final long computeCacheTime(long cacheTime, PrefetchCacheMode cacheMode) {
        // Zero or negative means no time was given: DEFAULT mode keeps 10 s, other modes one day
        // (86400000 ms). Positive values are seconds, so 30 becomes 30000 ms.
        if (cacheTime <= 0) {
            // 默认缓存10秒
            if (cacheMode == PrefetchCacheMode.DEFAULT) {
                return 10000L;
            }
            // 默认缓存1天
            return 86400000L;
        }
        return cacheTime * 1000L;
    }

    /**
     * 上报model性能数据
     *
     * @param model
     */
    public final void reportModel(PrefetchModel model) {
        // Tags identify the model; the cache mode is sent as its ordinal, or empty when none is
        // set.
        if (model != null) {
            PrefetchCacheMode cacheMode = model.cacheMode;

            MonitorHelper monitorHelper = MonitorHelper.obtain();
            monitorHelper.addTag("url", model.fullUrl);
            monitorHelper.addTag("originUrl", model.originUrl);
            monitorHelper.addTag("biz", model.biz);
            monitorHelper.addTag("bundleName", model.bundleName);
            monitorHelper.addTag("component", model.component);
            monitorHelper.addTag("cacheMode", cacheMode != null ? String.valueOf(cacheMode.ordinal()) : "");
            monitorHelper.addTag("availability", String.valueOf(model.availability));

            Map values = new HashMap();
            // Timing values are sent only for valid statistics, and the ahead, await and rest
            // times only for DEFAULT mode; the validity flag is always sent, as 1 or 0.
            if (model.statisticsValid) {
                values.put("MRNPrefetchReduceTime", (float) model.getReduceTime());
                if (PrefetchCacheMode.DEFAULT == model.cacheMode) {
                    values.put("MRNPrefetchAheadTime", (float) model.getAheadTime());
                    values.put("MRNPrefetchAwaitTime", (float) model.getAwaitTime());
                    values.put("MRNPrefetchRestTime", (float) model.getRestTime());
                }
            }
            values.put("MRNDataPrefetchValid", model.statisticsValid ? 1f : 0f);
            FLog.i("Prefetch2Raptor", " param " + values.keySet().toString());
            monitorHelper.sendValues(values);
            // After the monitor values are sent, the service holder is also told about this model.
            PrefetchServiceHolder.getInstance().onModelReport(model);
        }
    }

    /**
     * Common tags for the speed report; platform is always "Android".
     */
    public final Map<String, Object> buildStatTags(PrefetchModel model) {
        Map<String, Object> statTags = new HashMap<>();
        statTags.put("biz", model.biz);
        statTags.put("bundle_name", model.bundleName);
        statTags.put("component_name", model.component);
        statTags.put("app_version", AppEnvironment.getInstance().getVersionName());
        statTags.put("platform", "Android");
        statTags.put("env", MRNDebugUtils.getEnv());
        return statTags;
    }

    public final synchronized void reportSpeed(PrefetchModel model) {
        // Reports the shared meter, which belongs to the most recent startPrefetch; nothing
        // happens before any prefetch has started.
        if (speedMeter != null) {
            speedMeter.report(buildStatTags(model));
        }
    }

    public final synchronized void reportSpeedEvents(Map<String, Long> speedMap, String bundleName,
            String speedMonitor, Long baseTime) {
        // The monitor app id is parsed as an int, so it must be a numeric string.
        UnionIdMonitor monitor = new UnionIdMonitor(appContext, Integer.parseInt(Prefetch.getMonitorAppId()));
        int index = 1;
        // One event per bundle and speedMonitor, started at the model's base time.
        String eventName = "gcpn_speed_" + bundleName + "_" + speedMonitor;
        monitor.startEvent(eventName, baseTime);
        // Steps are numbered from 1 in the map's iteration order, so the index of a step depends
        // on that order, not on its name.
        for (Map.Entry<String, Long> entry : speedMap.entrySet()) {
            monitor.addEvent(eventName, index, entry != null ? entry.getValue() : 0);
            index++;
        }
        monitor.sendEvent(eventName);
    }

    /**
     * Callback pair for a single fetch outcome.
     */
    public static abstract interface FetchCallback {

        public abstract void onSuccess(JSONObject response);

        public abstract void onFailure(String errorCode, String errorMsg);

    }
}
