/*
 * Declares the bridge-call reporting settings and reads them back through typed accessors. The
 * constructor, run through the static INSTANCE, builds one ConfigOptions and registers every key
 * with its type, default and description; the getters then fetch values from ConfigManager2 by the
 * same key strings and cast them to the registered type. The sample-rate getters combine a default
 * rate with an optional per-name map, where only a positive mapped value replaces the default. The
 * filter checks treat a missing list as allowing everything.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class BridgeReportConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created during class initialization, so every key is registered by the constructor before
     * any getter on INSTANCE reads it.
     */
    public static BridgeReportConfig INSTANCE = new BridgeReportConfig();

    public BridgeReportConfig() {
        // When PatchProxy reports a redirect, the call is forwarded and the body is skipped; every
        // method in this class opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11367892)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11367892);
            return;
        }
        // Options are built once and shared by every registration below, so the app-name and
        // horn-optimization adjustments apply to all keys alike.
        ConfigOptions options = buildReportOptions();
        // Registered as a raw JsonObject with a null default, so getSingleBridgeRate may return
        // null.
        registerConfig("singleBridgeRate", new TypeToken<JsonObject>() {
        }.getType(), null, "", options);
        // Each default must box to the type its getter casts to: 0f becomes a Float for
        // getCommonBridgeRate, whereas a plain 0 would box to Integer and fail that cast.
        registerConfig("commonBridgeRate", float.class, 0f, "公共桥采样率", options);
        registerConfig("enableReport", boolean.class, false, "桥调用客户端上报开关", options);
        registerConfig("bridgeSampleRateBase", int.class, 100_000, "桥调用客户端上报采样率", options);
        registerConfig("sampleRateForSpecialAPI", new TypeToken<Map<String, Integer>>() {
        }.getType(), null, "采样上报时特殊API的采样率设置", options);
        registerConfig("apiFilterList", new TypeToken<List<String>>() {
        }.getType(), null, "不上报的api列表", options);
        registerConfig("moduleFilterList", new TypeToken<List<String>>() {
        }.getType(), null, "不上报的Module列表", options);
        registerConfig("reportParamsAPIList", new TypeToken<List<String>>() {
        }.getType(), null, "需要上报api调用参数的api列表", options);
        registerConfig("sampleRateForBundle", int.class, 1, "forBundle上报采样率", options);
        registerConfig("sampleRateForAPI", new TypeToken<Map<String, Integer>>() {
        }.getType(), null, "forAPI上报采样率", options);
        registerConfig("enableBridgeReportOnce", boolean.class, false, "首次调用必上报指标开关", options);
        registerConfig("enableReportForContainer", boolean.class, false, "MRNContainerExtendReport指标上报开关", options);

        // eventSwitch and enableReportMsiApi default to true, while the other switches here
        // default to false.
        registerConfig("eventSample", int.class, 100_000, "事件&存储key上报采样率", options);
        registerConfig("eventSwitch", boolean.class, true, "事件&存储key上报开关", options);
        registerConfig("eventStoreSize", int.class, 300, "事件&存储key缓存容量", options);
        registerConfig("enableReportMsiApi", boolean.class, true, "MSI桥注册拦截器，进行埋点开关", options);
        // Keys from here on carry the MRNBridgeHornConfig. prefix, and their getters must pass the
        // full prefixed string.
        registerConfig("MRNBridgeHornConfig.enablePostOtherThread", boolean.class, false, "是否将上报前采样判断等逻辑放到统计异步线程中执行", options);
        registerConfig("MRNBridgeHornConfig.enableNativeReport", boolean.class, false, "Native API调用上报开关", options);
        registerConfig("MRNBridgeHornConfig.nativeDefaultSampleRate", int.class, 100_000, "Native API上报统一采样率", options);
        registerConfig("MRNBridgeHornConfig.nativeApiSampleRate", new TypeToken<Map<String, Integer>>() {
        }.getType(), null, "Native API分类调用上报采样率", options);
        registerConfig("MRNBridgeHornConfig.enableJSReport", boolean.class, false, "前端注册事件上报开关", options);
        registerConfig("MRNBridgeHornConfig.reportMRN2KNBSampleRate", int.class, 0, "MRN2KNB调用上报采样率", options);
        registerConfig("MRNBridgeHornConfig.enableReportMRNToKNB", boolean.class, false, "MSI上报MRN调用KNB开关", options);
    }

    public boolean isApiReportable(String api) {
        if (PatchProxy.isSupport(new Object[]{api}, this, changeQuickRedirect, 1838001)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{api}, this, changeQuickRedirect, 1838001);
        }
        // The value comes back untyped and is cast without a check, so its elements are assumed to
        // be strings.
        List<String> apiFilterList = (List<String>) ConfigManager2.INSTANCE.getValue("apiFilterList");
        // Order matters: with no list configured every api passes, even an empty one, and an empty
        // api is rejected only once a list exists. E.g. with list ["a"], "a" gives false, "b" true
        // and "" false.
        if (apiFilterList == null) return true;

        if (TextUtils.isEmpty(api)) return false;

        return !apiFilterList.contains(api);
    }

    public boolean isModuleReportable(String module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, 2389563)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, 2389563);
        }
        List<String> moduleFilterList = (List<String>) ConfigManager2.INSTANCE.getValue("moduleFilterList");
        // Unlike isApiReportable there is no empty-name check, so a null or empty module passes
        // unless the list contains it.
        return moduleFilterList == null || !moduleFilterList.contains(module);
    }

    public int getBridgeSampleRate(String api) {
        if (PatchProxy.isSupport(new Object[]{api}, this, changeQuickRedirect, 5451210)) {
            return (int) PatchProxy.accessDispatch(new Object[]{api}, this, changeQuickRedirect, 5451210);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        // Starts from the base rate (default 100_000) and replaces it only for a non-empty api
        // with a positive entry. E.g. with base 100000 and map {"x": 500}, "x" gets 500 and "y"
        // keeps 100000; an entry of 0 or below also keeps 100000.
        int sampleRate = (Integer) configManager.getValue("bridgeSampleRateBase");
        Map<String, Integer> sampleRateForSpecialAPI = (Map<String, Integer>) configManager.getValue("sampleRateForSpecialAPI");
        // 特殊API配置了大于0的采样率时才覆盖默认采样率
        if (!TextUtils.isEmpty(api) && sampleRateForSpecialAPI != null && sampleRateForSpecialAPI.containsKey(api)) {
            Integer rate = sampleRateForSpecialAPI.get(api);
            if (rate != null && rate > 0) {
                sampleRate = rate;
            }
        }
        return sampleRate;
    }

    public int getBundleSampleRate(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 2602956)) {
            return (int) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 2602956);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        // Same override rule as getBridgeSampleRate, but with the bundle rate (default 1) and the
        // sampleRateForAPI map keyed by bundle name.
        int sampleRate = (Integer) configManager.getValue("sampleRateForBundle");
        Map<String, Integer> sampleRateForAPI = (Map<String, Integer>) configManager.getValue("sampleRateForAPI");
        if (!TextUtils.isEmpty(name) && sampleRateForAPI != null && sampleRateForAPI.containsKey(name)) {
            Integer rate = sampleRateForAPI.get(name);
            if (rate != null && rate > 0) {
                sampleRate = rate;
            }
        }
        return sampleRate;
    }

    public int getNativeSampleRate(String method) {
        if (PatchProxy.isSupport(new Object[]{method}, this, changeQuickRedirect, 13505475)) {
            return (int) PatchProxy.accessDispatch(new Object[]{method}, this, changeQuickRedirect, 13505475);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        int sampleRate = (Integer) configManager.getValue("MRNBridgeHornConfig.nativeDefaultSampleRate");
        Map<String, Integer> specifyMethodRate = (Map<String, Integer>) configManager.getValue("MRNBridgeHornConfig.nativeApiSampleRate");
        // Unlike the two getters above there is no empty-name check on method. A positive mapped
        // rate wins; otherwise nativeDefaultSampleRate (default 100_000) is kept.
        if (specifyMethodRate != null && specifyMethodRate.containsKey(method)) {
            int rate = specifyMethodRate.get(method);
            if (rate > 0) {
                sampleRate = rate;
            }
        }
        return sampleRate;
    }

    public final ConfigOptions buildReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 88338)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 88338);
        }
        // Starts from the library defaults and changes at most two fields before the constructor
        // shares the result with every key.
        ConfigOptions options = com.meituan.android.mrn.utils.config.ConfigManager2.defaultOptions();
        String appName = AppEnvironment.getAppProvider().getAppName();
        // For the group app the key is set to an empty string.
        if (HornAppConstants.groupAppName.equals(appName)) {
            options.key = "";
        }
        // When MRNCommonConfig turns on horn optimization, these options are marked disabled.
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            options.enabled = false;
        }
        return options;
    }

    public float getCommonBridgeRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 763241)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 763241);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        // The Float cast matches the float.class registration and its 0f default.
        return (Float) configManager.getValue("commonBridgeRate");
    }

    public boolean isEventReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4806666)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4806666);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Boolean) configManager.getValue("eventSwitch");
    }


    /**
     * This and the following boolean getters each read one registered switch and unbox it. They
     * keep no copy, so every call asks ConfigManager2 again.
     */
    public boolean isJSReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12523228)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12523228);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Boolean) configManager.getValue("MRNBridgeHornConfig.enableJSReport");
    }

    public boolean isNativeReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12044377)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12044377);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Boolean) configManager.getValue("MRNBridgeHornConfig.enableNativeReport");
    }

    public boolean isPostOtherThreadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 890832)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 890832);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Boolean) configManager.getValue("MRNBridgeHornConfig.enablePostOtherThread");
    }

    public boolean isReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 825157)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 825157);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        // Reads enableReport, which is registered with a false default.
        return (Boolean) configManager.getValue("enableReport");
    }

    public boolean isBridgeReportOnceEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9723779)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9723779);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Boolean) configManager.getValue("enableBridgeReportOnce");
    }

    public boolean isContainerReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6435990)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6435990);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Boolean) configManager.getValue("enableReportForContainer");
    }

    public boolean isReportMRNToKNBEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11678439)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11678439);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Boolean) configManager.getValue("MRNBridgeHornConfig.enableReportMRNToKNB");
    }

    public boolean isMsiApiReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15727411)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15727411);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Boolean) configManager.getValue("enableReportMsiApi");
    }

    /**
     * Registered with a default of 100_000, the same as bridgeSampleRateBase.
     */
    public int getEventSampleRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10432265)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10432265);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Integer) configManager.getValue("eventSample");
    }

    /**
     * Registered with a default of 300 and read again on each call.
     */
    public int getEventStoreSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7521752)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7521752);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Integer) configManager.getValue("eventStoreSize");
    }

    /**
     * This rate defaults to 0, unlike the other sample rates here, which default to 1 or 100_000.
     */
    public int getReportMRN2KNBSampleRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4278284)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4278284);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        return (Integer) configManager.getValue("MRNBridgeHornConfig.reportMRN2KNBSampleRate");
    }

    public final void registerConfig(String key, Type type, Object defaultValue, String description, ConfigOptions options) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, description, options}, this, changeQuickRedirect, 5605859)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, description, options}, this, changeQuickRedirect, 5605859);
            return;
        }
        // Every registration passes the same config name and differs only by key, type, default,
        // description and the shared options.
        ConfigManager2.fetchConfig(key, type, defaultValue, "mrn_bridge_report_config_android", description, options);
    }

    public JsonObject getSingleBridgeRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3612040)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3612040);
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configManager = ConfigManager2.INSTANCE;
        // Callers get whatever ConfigManager2 holds, which may be the null default.
        return (JsonObject) configManager.getValue("singleBridgeRate");
    }
}
