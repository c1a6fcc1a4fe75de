/*
 * Loads a JSON config of initial page props for a bundle, parses it with Gson and resolves
 * string-valued props into concrete values before passing the result to a callback.
 * loadAndDispatch derives the file name from the bundle name and loads each name once, either from
 * the debug provider or through loadFromBundle. Parsed configs are cached in configs, and
 * loadedFlags records which names were attempted. Declared hooks run first through a lazily
 * created MsiApiManager, and their results feed DynamicParamResolver along with the shared common
 * params.
 */
package com.meituan.android.mrn.initprops;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.config.AppInfo2;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.debug.interfaces.DebugConfigProvider;
import com.meituan.android.mrn.dynamicparam.DynamicParamResolver;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.dio.easy.DioRequest;
import com.facebook.common.logging.FLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitPropsParser {

    private static final String TAG = "[MRNInitPropsParser]";
    private static final String DEFAULT_FILE_NAME = "init_properties.json";

    public static final Gson gson = new Gson();
    /**
     * App and device info shared by all instances, built once under double-checked locking in
     * getCommonParams.
     */
    public static ConcurrentHashMap<String, Object> commonParams;
    public MRNBundle bundle;
    public Context context;
    public MsiApiManager msiHelper;

    /**
     * Set to true even when a load fails, so a broken file is not read again on later calls.
     */
    public ConcurrentHashMap<String, Boolean> loadedFlags;
    /**
     * After a fallback in loadFromBundle, a component file name may map to the same object as the
     * default file.
     */
    public ConcurrentHashMap<String, MRNInitPropsConfig> configs;

    public InitPropsParser(MRNBundle bundle, Context context) {
        this.bundle = bundle;
        this.context = context;
        this.loadedFlags = new ConcurrentHashMap<>();
        this.configs = new ConcurrentHashMap<>();
    }

    /**
     * Fills the map on first use; the uuid is rewritten on every call and becomes an empty string
     * when app info is absent.
     */
    public static Map<String, Object> getCommonParams() {
        if (commonParams == null) {
            synchronized (InitPropsParser.class) {
                if (commonParams == null) {
                    commonParams = new ConcurrentHashMap<>();
                    AppInfo2 info = AppEnvironment.getAppInfo();
                    if (info != null) {
                        commonParams.put("uuid", info.getUUID());
                        commonParams.put("appId", info.getAppId());
                        commonParams.put("appName", info.getAppName());
                        commonParams.put("appVersion", info.getVersionName());
                        commonParams.put("buildNumber", info.getBuildNumber());
                    }
                    commonParams.put("mrnVersion", "3.1238.200-kl");
                    commonParams.put("osVersion", Build.VERSION.RELEASE);
                    commonParams.put("deviceManufacturer", Build.BRAND);
                    commonParams.put("deviceModel", Build.MODEL);
                }
            }
        }
        // 注意 UUID 有可能会变化
        commonParams.put("uuid", AppEnvironment.getAppInfo() != null ? AppEnvironment.getAppInfo().getUUID() : "");
        return commonParams;
    }

    /**
     * The first activity reference wins, and later calls ignore their argument.
     */
    public final MsiApiManager getMsiHelper(WeakReference<Activity> activity) {
        if (msiHelper == null) {
            msiHelper = new MsiApiManager(activity, bundle);
        }
        return msiHelper;
    }

    /**
     * Empty content or an empty name counts as loaded, so a missing file is not a failure; only a
     * parse exception returns false.
     */
    public boolean loadConfig(String map, String filename) {
        if (TextUtils.isEmpty(map) || TextUtils.isEmpty(filename)) {
            return true;
        }
        try {
            MRNInitPropsConfig config = gson.fromJson(map, new TypeToken<MRNInitPropsConfig>() {
            }.getType());
            if (config != null) {
                configs.put(filename, config);
            }
            return true;
        } catch (Throwable e) {
            FLog.e(TAG, "loadConfig error", e);
            return false;
        }
    }

    public synchronized void loadAndDispatch(WeakReference<Activity> act, String bundleName,
                                             Uri uri, InitPropsCallback callback) {
        try {
            MRNMsiApiStepInfo stepInfo =
                    new MRNMsiApiStepInfo("MRNInitPropsLoad", "mrn");
            stepInfo.startTime = System.currentTimeMillis();
            String filename = DEFAULT_FILE_NAME;
            if (!TextUtils.isEmpty(bundleName)) {
                // For bundle "foo" this gives init_properties_foo.json; an empty bundle name keeps
                // init_properties.json.
                filename = String.format("%s%s%s", "init_properties_", bundleName, ".json");
            }
            boolean loaded;
            // A name already attempted reports loaded even if its first parse failed, so error 2
            // can only surface on the first call.
            if (loadedFlags.get(filename) != null && loadedFlags.get(filename)) {
                loaded = true;
            } else {
                // Debug builds with bundleType -1 read the file from the debug config provider
                // instead of the bundle directory.
                if (bundle.bundleType == -1 && MRNDebugUtils.isDebug()) {
                    String map = DebugConfigProvider.getInstance().getFileContent(filename);
                    loaded = loadConfig(map, filename);
                } else {
                    loaded = loadFromBundle(bundleName, filename);
                }
                loadedFlags.put(filename, true);
            }
            stepInfo.cost = System.currentTimeMillis() - stepInfo.startTime;

            MRNInitPropsConfig config = configs.get(filename);
            Map<String, MRNApiHookResult> hookResults = null;
            Map<String, Object> props = new HashMap<>();
            // Hooks run only when there are props to resolve.
            if (config != null && config.initProps != null && config.initProps.size() > 0) {
                if (config.hook != null && config.hook.size() > 0) {
                    hookResults = getMsiHelper(act).invokeApisAsJson(config.hook, uri);
                }
                if (hookResults == null) {
                    hookResults = new HashMap<>();
                }
                for (String key : config.initProps.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    JsonElement element = config.initProps.get(key);
                    boolean hasParsed = false;
                    // Only string primitives go through the resolver, and a string that resolves
                    // to null is dropped. Numbers, booleans, objects and arrays are stored as raw
                    // JsonElement values.
                    if (element.isJsonPrimitive() && ((JsonPrimitive) element).isString()) {
                        Object result = DynamicParamResolver.resolve(((JsonPrimitive) element).getAsString(),
                                hookResults, config.hook, uri, getMsiHelper(act), getCommonParams());
                        if (result != null) {
                            props.put(key, result);
                        }
                        hasParsed = true;
                    }
                    if (!hasParsed) {
                        props.put(key, element);
                    }
                }
            }
            if (callback != null) {
                // The load step comes first, followed by the step info of each hook result that
                // has one.
                List<MRNMsiApiStepInfo> stepInfoList = new ArrayList<>();
                stepInfoList.add(stepInfo);
                if (hookResults != null && hookResults.size() > 0) {
                    for (Map.Entry<String, MRNApiHookResult> entry : hookResults.entrySet()) {
                        if (entry.getValue() != null && entry.getValue().getStepInfo() != null) {
                            stepInfoList.add(entry.getValue().getStepInfo());
                        }
                    }
                }
                // A failed load with nothing resolved gives status 1, error 2; an empty result
                // after a successful load still gives 0, 0.
                if (!loaded && props.isEmpty()) {
                    // 配置文件不为空但是解析出为空
                    callback.onResult(1, 2, props, stepInfoList);
                } else {
                    callback.onResult(0, 0, props, stepInfoList);
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                // Any exception, including one from hooks or resolution, reports status 1, error 3
                // with null props and step infos.
                callback.onResult(1, 3, null, null);
            }
            FLog.e(TAG, "loadConfigAndParser error", e);
        }
    }

    /**
     * When the component file is missing, falls back to the default file, reading it unless it is
     * already flagged as loaded. It then aliases the default config under filePath.
     */
    public boolean loadFromBundle(String biz, String filePath) {
        DioRequest request = new DioRequest(bundle.getBundlePath(), filePath);
        if (!request.exists()) {
            if (TextUtils.equals(filePath, DEFAULT_FILE_NAME)) {
                return true;
            }
            // Fall back to the shared default file when the component-specific one is missing
            boolean loaded = true;
            if (loadedFlags.get(DEFAULT_FILE_NAME) == null || !loadedFlags.get(DEFAULT_FILE_NAME)) {
                DioRequest defaultRequest = new DioRequest(bundle.getBundlePath(), DEFAULT_FILE_NAME);
                if (defaultRequest.exists()) {
                    loaded = loadConfig(BundleUtils.readAsString(defaultRequest), DEFAULT_FILE_NAME);
                } else {
                    // Neither file exists, so nothing is configured, which counts as loaded.
                    return true;
                }
            }
            MRNInitPropsConfig config = configs.get(DEFAULT_FILE_NAME);
            // A null components list applies the default to every component; with components
            // ["a"], it is aliased for biz "a" but not for "b".
            if (config != null && (config.components == null || config.components.contains(biz))) {
                configs.put(filePath, config);
            }
            return loaded;
        }
        return loadConfig(BundleUtils.readAsString(request), filePath);
    }
}
