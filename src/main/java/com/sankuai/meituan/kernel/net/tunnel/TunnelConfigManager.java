/*
 * Keeps the network tunnel settings for the process in static fields, fed by two Horn configs and
 * by local storage. It answers the rest of the net stack through small getters, each with a fixed
 * fallback. init hands initInternal to a Jarvis executor. initInternal parses the locally cached
 * switch and common configs, registers callbacks that re-parse them on updates, persists the
 * enable flag and notifies the caller when the feature is on. The lvc and page strategies, device
 * limits, alive time and release settings are built lazily on first read and then cached for the
 * process, preferring stored values, then the Horn copy, then built-in defaults. Most methods
 * first offer the call to PatchProxy and return its dispatched result when it accepts.
 */
package com.sankuai.meituan.kernel.net.tunnel;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.networklog.ProcessUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.metrics.util.DeviceLevelUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.utils.NetLog;
import com.sankuai.meituan.kernel.net.utils.StorageUtils;
import com.sankuai.meituan.retrofit2.ext.BrCompressConfig;
import com.sankuai.meituan.retrofit2.ext.ColorTagReporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TunnelConfigManager {
    /**
     * Replaced whole by parseSwitchConfig. It is volatile because parsing happens on the init
     * executor and in Horn callbacks while other threads read it. It stays null until the first
     * successful parse.
     */
    public static volatile TunnelSwitchConfig switchConfig;
    /**
     * Replaced whole by parseCommonConfig. While it is null, getters fall back to the same values
     * the CommonConfig constructor sets.
     */
    public static volatile CommonConfig commonConfig;
    /**
     * Cached answer of enable(). It is null until first computed in the main process and is not
     * reassigned in this class afterwards, so later config updates do not change it for the
     * running process.
     */
    public static volatile AtomicBoolean enabled;
    /**
     * Hook consulted at the top of most methods: when PatchProxy.isSupport accepts the call, the
     * body is skipped and accessDispatch's result is used.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Strategy parsed from the JSON string in storage, kept apart from the resolved cache so the
     * stored copy is parsed at most once after it succeeds.
     */
    public static volatile StrategyLvcConfig lvcStrategyArenaCache;
    public static volatile StrategyLvcConfig pageStrategyArenaCache;
    /**
     * Resolved strategy from storage, Horn or defaults. Once set, it is returned without
     * re-reading, so later Horn updates do not replace it.
     */
    public static volatile StrategyLvcConfig lvcStrategyCache;
    public static volatile StrategyLvcConfig pageStrategyCache;
    /**
     * Limit set chosen by device level from the matching strategy's deviceConfig, cached for the
     * process.
     */
    public static volatile StrategyLimitConfig lvcDeviceLimitCache;
    public static volatile StrategyLimitConfig pageDeviceLimitCache;
    /**
     * Null means not loaded yet; a stored or missing value is cached as a Long, including 0.
     */
    public static Long tunnelAliveTime;
    /**
     * Lazily parsed release settings. After any call made while an application exists it is
     * non-null.
     */
    public static ConcurrentReleaseConfig autoReleaseConfig;
    /**
     * Guards only the first computation of enabled.
     */
    public static final Object lock = new Object();

    /**
     * Returns ok3TotalTimeout, or 60 with no config. That is the value the CommonConfig
     * constructor gives when the JSON omits the key, so callers see one default either way.
     */
    public static int getTotalTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 838105)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 838105)).intValue();
        }
        if (commonConfig == null) {
            return 60;
        }
        return commonConfig.ok3TotalTimeout;
    }

    /**
     * Resolves the value list for a page URI from rule entries. In each entry, "key" holds rules
     * written as name:prefix and "value" holds the result. A null list, or any exception during
     * matching, gives null; with no fully matching entry and no rule-less entry the result is null
     * too.
     */
    public static List<String> matchValueList(Uri uri, List<Map<String, List<String>>> list) {
        Object[] objArr = {uri, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2087020)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2087020);
        } else if (list == null) {
            return null;
        } else {
            try {
                // An entry without "key" rules is the fallback; an entry whose rules all match wins at once
                List<String> matchValueList = null;
                for (Map<String, List<String>> map : list) {
                    List<String> rules = map.get("key");
                    if (rules == null || rules.isEmpty()) {
                        // A later rule-less entry overwrites an earlier one, so the last fallback
                        // in the list is the one returned.
                        matchValueList = map.get("value");
                    } else {
                        boolean allRulesMatch = true;
                        for (String rule : rules) {
                            // A rule is split on every colon. One that does not give exactly two
                            // parts, such as a rule with no colon or a prefix containing a colon,
                            // is skipped. An entry made only of such rules therefore counts as
                            // matched.
                            String[] split = rule.split(":");
                            if (split.length != 2) {
                                continue;
                            }
                            String queryParameter = uri.getQueryParameter(split[0]);
                            // The query parameter must be present, non-empty and start with the
                            // prefix. For rule tab:food, tab=food2 matches, while tab=fo or a
                            // missing tab fails the entry and moves on to the next one.
                            if (TextUtils.isEmpty(queryParameter) || !queryParameter.startsWith(split[1])) {
                                allRulesMatch = false;
                                break;
                            }
                        }
                        if (allRulesMatch) {
                            return map.get("value");
                        }
                    }
                }
                return matchValueList;
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    /**
     * Reads commonConfig once into a local, so a config swapped in by a callback between the null
     * check and the field read cannot mix two objects. Returns null with no common config or when
     * it lacks request_counter_config.
     */
    public static RequestCounterConfig getRequestCounterConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13806264)) {
            return (RequestCounterConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13806264);
        }
        CommonConfig config = commonConfig;
        if (config == null) {
            return null;
        }
        return config.requestCounterConfig;
    }

    /**
     * Double-checked lazy load: the volatile cache answers most calls without locking, and the
     * class lock lets only one thread build it. The sources are tried in order: the stored JSON,
     * then strategy_lvc_config from the Horn common config, then an empty StrategyLvcConfig with
     * enable false and deviceConfig null. The result is cached, so whichever source exists at the
     * first call stays in force; a call before initInternal has parsed commonConfig fixes the
     * stored or default value for the process.
     */
    public static StrategyLvcConfig getLvcStrategyConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3063024)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3063024);
        }
        if (lvcStrategyCache != null) {
            return lvcStrategyCache;
        }
        // Shares the StrategyLvcConfig.class lock with getPageStrategyConfig, so the two builds
        // run one at a time.
        synchronized (StrategyLvcConfig.class) {
            if (lvcStrategyCache != null) {
                return lvcStrategyCache;
            }
            StrategyLvcConfig strategyLvcConfig = getLvcStrategyConfigFromArena();
            if (strategyLvcConfig == null) {
                strategyLvcConfig = getLvcStrategyConfigFromHorn();
                if (strategyLvcConfig != null) {
                    NetLog.log("net_controller:getStrategyLVCConfigFrom Horn or Arena");
                }
            } else {
                NetLog.log("net_controller:getStrategyLVCConfigFromArena");
            }
            if (strategyLvcConfig == null) {
                strategyLvcConfig = new StrategyLvcConfig();
                NetLog.log("net_controller:getStrategyLVCConfigFromDefault");
            }
            lvcStrategyCache = strategyLvcConfig;
            return strategyLvcConfig;
        }
    }

    /**
     * Parses the stored JSON and caches it on success. It returns null without caching when there
     * is no application, nothing is stored, or parsing fails, so a later call tries again.
     */
    public static StrategyLvcConfig getLvcStrategyConfigFromArena() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10864431)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10864431);
        }
        if (lvcStrategyArenaCache != null) {
            return lvcStrategyArenaCache;
        }
        Application application = NetContext.getApplication();
        if (application == null) {
            return null;
        }
        CIPStorageCenter storage = StorageUtils.getStorage(application);
        String config = storage.getString("net_control_lvc_strategy_CONFIG_horn_key", "");
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            StrategyLvcConfig strategyLvcConfig = new Gson().fromJson(config, StrategyLvcConfig.class);
            // A non-empty string stored under the separate key overrides field a of the parsed
            // object; an empty one leaves whatever the JSON gave.
            String key = storage.getString("net_control_lvc_strategy_key_horn_key", "");
            if (!TextUtils.isEmpty(key)) {
                strategyLvcConfig.a = key;
            }
            lvcStrategyArenaCache = strategyLvcConfig;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return lvcStrategyArenaCache;
    }

    /**
     * Null when there is no common config, no net_controller_config, or no strategy_lvc_config
     * inside it.
     */
    public static StrategyLvcConfig getLvcStrategyConfigFromHorn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5578657)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5578657);
        }
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig == null) {
            return null;
        }
        return netControllerConfig.strategyLvcConfig;
    }

    /**
     * Picks the limits for this device class from the lvc strategy's deviceConfig and caches them.
     * HIGH, MIDDLE and LOW use keys "high", "middle" and "low", and UN_KNOW uses "default". A
     * missing entry also falls back to "default", then to a new StrategyLimitConfig. For example,
     * a LOW device whose map holds only "default" gets that entry.
     */
    public static StrategyLimitConfig getLvcDeviceLimitConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        StrategyLimitConfig strategyLimitConfig = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2544341)) {
            return (StrategyLimitConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2544341);
        }
        if (lvcDeviceLimitCache != null) {
            return lvcDeviceLimitCache;
        }
        // This lock is taken first and getLvcStrategyConfig's StrategyLvcConfig.class lock second.
        // Code that holds both should take them in this order.
        synchronized (StrategyLimitConfig.class) {
            if (lvcDeviceLimitCache != null) {
                return lvcDeviceLimitCache;
            }
            // getLvcStrategyConfig falls back to a new object rather than null, so only
            // deviceConfig needs a check. With no map, default limits are cached.
            Map<String, StrategyLimitConfig> deviceConfig = getLvcStrategyConfig().deviceConfig;
            if (deviceConfig == null) {
                return lvcDeviceLimitCache = new StrategyLimitConfig();
            }
            // The comparison is by ordinal, so the branch follows the enum constant
            // DeviceLevelUtils reports for the application.
            int level = DeviceLevelUtils.getDeviceLevel(NetContext.getApplication()).ordinal();
            if (level == DeviceLevelUtils.DeviceLevel.HIGH.ordinal()) {
                strategyLimitConfig = deviceConfig.get("high");
            } else if (level == DeviceLevelUtils.DeviceLevel.MIDDLE.ordinal()) {
                strategyLimitConfig = deviceConfig.get("middle");
            } else if (level == DeviceLevelUtils.DeviceLevel.LOW.ordinal()) {
                strategyLimitConfig = deviceConfig.get("low");
            } else if (level == DeviceLevelUtils.DeviceLevel.UN_KNOW.ordinal()) {
                strategyLimitConfig = deviceConfig.get("default");
            }
            if (strategyLimitConfig == null) {
                strategyLimitConfig = deviceConfig.get("default");
            }
            if (strategyLimitConfig == null) {
                strategyLimitConfig = new StrategyLimitConfig();
            }
            lvcDeviceLimitCache = strategyLimitConfig;
            return strategyLimitConfig;
        }
    }

    /**
     * Same lazy load and source order as getLvcStrategyConfig, but for the page strategy: the
     * stored page JSON, then page_strategy_lvc_config from Horn, then an empty config. The two
     * caches are independent, so one may come from storage and the other from Horn.
     */
    public static StrategyLvcConfig getPageStrategyConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7170748)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7170748);
        }
        if (pageStrategyCache != null) {
            return pageStrategyCache;
        }
        synchronized (StrategyLvcConfig.class) {
            if (pageStrategyCache != null) {
                return pageStrategyCache;
            }
            StrategyLvcConfig strategyLvcConfig = getPageStrategyConfigFromArena();
            if (strategyLvcConfig == null) {
                strategyLvcConfig = getPageStrategyConfigFromHorn();
                if (strategyLvcConfig != null) {
                    NetLog.log("net_controller:getStrategyPageConfigFrom Horn or Arena");
                }
            } else {
                NetLog.log("net_controller:getStrategyPageConfigFromArena");
            }
            if (strategyLvcConfig == null) {
                strategyLvcConfig = new StrategyLvcConfig();
                NetLog.log("net_controller:getStrategyPageConfigFromDefault");
            }
            pageStrategyCache = strategyLvcConfig;
            return strategyLvcConfig;
        }
    }

    /**
     * Page counterpart of getLvcStrategyConfigFromArena, with its own storage keys and cache. Null
     * results are not cached.
     */
    public static StrategyLvcConfig getPageStrategyConfigFromArena() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12136769)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12136769);
        }
        if (pageStrategyArenaCache != null) {
            return pageStrategyArenaCache;
        }
        Application application = NetContext.getApplication();
        if (application == null) {
            return null;
        }
        CIPStorageCenter storage = StorageUtils.getStorage(application);
        String config = storage.getString("net_control_page_strategy_CONFIG_horn_key", "");
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            StrategyLvcConfig strategyLvcConfig = new Gson().fromJson(config, StrategyLvcConfig.class);
            String key = storage.getString("net_control_page_strategy_key_horn_key", "");
            if (!TextUtils.isEmpty(key)) {
                strategyLvcConfig.a = key;
            }
            pageStrategyArenaCache = strategyLvcConfig;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pageStrategyArenaCache;
    }

    /**
     * Null when the common config, its net_controller_config or its page_strategy_lvc_config is
     * missing.
     */
    public static StrategyLvcConfig getPageStrategyConfigFromHorn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12053423)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12053423);
        }
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig == null) {
            return null;
        }
        return netControllerConfig.pageStrategyLvcConfig;
    }

    /**
     * Device-level pick from the page strategy's deviceConfig, with the same key mapping and
     * "default" fallback as getLvcDeviceLimitConfig and its own cache. For example, a HIGH device
     * with entries "high" and "default" gets "high".
     */
    public static StrategyLimitConfig getPageDeviceLimitConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        StrategyLimitConfig strategyLimitConfig = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2589178)) {
            return (StrategyLimitConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2589178);
        }
        if (pageDeviceLimitCache != null) {
            return pageDeviceLimitCache;
        }
        // Shares StrategyLimitConfig.class with getLvcDeviceLimitConfig, so the two resolutions
        // run one at a time.
        synchronized (StrategyLimitConfig.class) {
            if (pageDeviceLimitCache != null) {
                return pageDeviceLimitCache;
            }
            Map<String, StrategyLimitConfig> deviceConfig = getPageStrategyConfig().deviceConfig;
            if (deviceConfig == null) {
                return pageDeviceLimitCache = new StrategyLimitConfig();
            }
            int level = DeviceLevelUtils.getDeviceLevel(NetContext.getApplication()).ordinal();
            if (level == DeviceLevelUtils.DeviceLevel.HIGH.ordinal()) {
                strategyLimitConfig = deviceConfig.get("high");
            } else if (level == DeviceLevelUtils.DeviceLevel.MIDDLE.ordinal()) {
                strategyLimitConfig = deviceConfig.get("middle");
            } else if (level == DeviceLevelUtils.DeviceLevel.LOW.ordinal()) {
                strategyLimitConfig = deviceConfig.get("low");
            } else if (level == DeviceLevelUtils.DeviceLevel.UN_KNOW.ordinal()) {
                strategyLimitConfig = deviceConfig.get("default");
            }
            if (strategyLimitConfig == null) {
                strategyLimitConfig = deviceConfig.get("default");
            }
            if (strategyLimitConfig == null) {
                strategyLimitConfig = new StrategyLimitConfig();
            }
            pageDeviceLimitCache = strategyLimitConfig;
            return strategyLimitConfig;
        }
    }

    /**
     * Reads the stored alive time once and caches it; a missing key yields 0, and that 0 is cached
     * too. Without an application it returns 0 uncached, so a later call reads storage.
     */
    public static long getTunnelAliveTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3084576)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3084576)).longValue();
        }
        Long aliveTime = tunnelAliveTime;
        if (aliveTime != null) {
            return aliveTime;
        }
        Application application = NetContext.getApplication();
        if (application == null) {
            return 0L;
        }
        return tunnelAliveTime = StorageUtils.getStorage(application)
                .getLong("net_control_tunnel_alive_time_key", 0L);
    }

    /**
     * Decides once per process whether the net controller is on, and returns false outside the
     * main process. The switch comes from net_controller_enable in the loaded common config. When
     * getNetControllerEnableState reports -1, it comes instead from the flag saveEnableState
     * stored earlier. The switch counts only if the lvc or page strategy is enabled. For example,
     * state 1 with both strategies off gives false, and state -1 with a stored true and the page
     * strategy on gives true.
     */
    public static boolean enable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11305856)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11305856)).booleanValue();
        }
        if (!ProcessUtil.isMainProcess(NetContext.getApplication())) {
            return false;
        }
        if (enabled != null) {
            return enabled.get();
        }
        // Rechecked under the lock so concurrent first callers create a single AtomicBoolean.
        synchronized (lock) {
            if (enabled == null) {
                int state = getNetControllerEnableState();
                boolean configEnable = state == 1;
                Application application = NetContext.getApplication();
                // Without a loaded config, fall back to the value stored by the last run
                boolean switchEnable = state == -1 && application != null
                        ? StorageUtils.getStorage(application)
                        .getBoolean("net_control_enable_horn_key", false) : configEnable;
                // lvcStrategyEnable also fills the lvc strategy cache; pageStrategyEnable, and so
                // the page cache, is reached only when the lvc strategy is off.
                boolean result = lvcStrategyEnable() || pageStrategyEnable() ? switchEnable : false;
                enabled = new AtomicBoolean(result);
            }
        }
        return enabled.get();
    }

    /**
     * True only when the resolved lvc strategy has strategy_lvc_enable set; the empty default
     * strategy reports false.
     */
    public static boolean lvcStrategyEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2481491)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2481491)).booleanValue();
        }
        StrategyLvcConfig strategyLvcConfig = getLvcStrategyConfig();
        if (strategyLvcConfig == null) {
            return false;
        }
        return strategyLvcConfig.enable;
    }

    /**
     * Page counterpart of lvcStrategyEnable, which also triggers the page strategy's lazy load.
     */
    public static boolean pageStrategyEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14866449)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14866449)).booleanValue();
        }
        StrategyLvcConfig strategyLvcConfig = getPageStrategyConfig();
        if (strategyLvcConfig == null) {
            return false;
        }
        return strategyLvcConfig.enable;
    }

    /**
     * False without a common config, without request_counter_config, or when its enable flag is
     * off, which is the RequestCounterConfig default.
     */
    public static boolean requestCounterEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13249833)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13249833)).booleanValue();
        }
        RequestCounterConfig requestCounterConfig = getRequestCounterConfig();
        if (requestCounterConfig == null) {
            return false;
        }
        return requestCounterConfig.enable;
    }

    /**
     * Runs on the executor started by init. Each config is first parsed from Horn's local cache
     * and only then registered, so its values are available at once and later updates replace
     * them. The common config registration also carries the device level ordinal. Running enable()
     * last lets the strategy caches build from the freshly parsed config.
     */
    public static void initInternal(Context context, InitCallback callback) {
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3475547)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3475547);
            return;
        }
        parseSwitchConfig(Horn.accessCache("network_tunnel_switch_config"));
        Horn.register("network_tunnel_switch_config", (z, s) -> onSwitchConfigChanged(z, s));
        parseCommonConfig(Horn.accessCache("network_tunnel_common_config_v1"));
        HornCallback hornCallback = (z, s) -> onCommonConfigChanged(context, z, s);
        Map<String, Object> params = new HashMap<>(1);
        params.put("deviceLevel", DeviceLevelUtils.getDeviceLevel(NetContext.getApplication()).ordinal());
        Horn.register("network_tunnel_common_config_v1", hornCallback, params);
        // Must follow parseCommonConfig; before it, getNetControllerEnableState would report -1
        // and false would be stored.
        saveEnableState(context);
        // The callback fires only when the feature is on. Because enable() is cached, a later
        // update that turns it on does not reach the callback in this process.
        if (enable() && callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Failed or empty updates are ignored, so the previous switchConfig stays in place.
     */
    public static void onSwitchConfigChanged(boolean success, String result) {
        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6155650)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6155650);
            return;
        }
        System.out.println("TunnelConfig, result: " + result);
        if (success && !TextUtils.isEmpty(result)) {
            parseSwitchConfig(result);
        }
    }

    /**
     * On a successful, non-empty update, re-parses the common config and rewrites the stored flag.
     * A later start that has no parsed config then uses the new switch. The cached enable() answer
     * and the strategy caches are left as they are.
     */
    public static void onCommonConfigChanged(Context context, boolean success, String result) {
        Object[] objArr = {context, new Byte(success ? (byte) 1 : (byte) 0), result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1924018)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1924018);
            return;
        }
        System.out.println("TunnelCommonConfig, result: " + result);
        if (success && !TextUtils.isEmpty(result)) {
            parseCommonConfig(result);
            saveEnableState(context);
        }
    }

    /**
     * Copies into a new mutable HashSet, so duplicates collapse; null or empty input gives an
     * empty set.
     */
    public static Set<String> toSet(List<String> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11546656)) {
            return (Set) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11546656);
        }
        Set<String> set = new HashSet<>();
        if (list != null && !list.isEmpty()) {
            set.addAll(list);
        }
        return set;
    }

    /**
     * Replaces commonConfig with a fresh parse, so keys missing from the JSON take constructor
     * defaults rather than earlier values. It then pushes compression and tag-report settings into
     * BrCompressConfig and ColorTagReporter. A parse error keeps the previous config. An error
     * from a setter leaves the new config in place with the remaining settings unpushed. Both
     * errors go to catchException.
     */
    public static void parseCommonConfig(String s) {
        Object[] objArr = {s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7323288)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7323288);
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            commonConfig = new Gson().fromJson(s, CommonConfig.class);
            ColorTagReporter.setEnable(commonConfig.enableColorTagReport);
            BrCompressConfig.setBrEnable(commonConfig.enableBr);
            BrCompressConfig.setBrWhiteList(toSet(commonConfig.brWhiteList));
            BrCompressConfig.setBrExceptionMaxCount(commonConfig.brExceptionMaxCount);
            BrCompressConfig.setBrBusinessEnable(commonConfig.enableBrBusiness);
            // The business whitelists, including the one kept in storage, are pushed only when
            // business compression is on; otherwise they are not updated here.
            if (commonConfig.enableBrBusiness) {
                BrCompressConfig.setBrBusinessWhiteList(toSet(commonConfig.brBusinessWhiteList));
                BrCompressConfig.setBrBusinessStoredWhiteList(StorageUtils.getStorage(NetContext.getApplication())
                        .getStringSet("net_br_business_white_list_storage_key", new HashSet<>()));
            }
        } catch (Exception e) {
            catchException(e);
        }
    }

    /**
     * Empty input and parse errors leave the previous switchConfig; a successful parse replaces it
     * whole.
     */
    public static void parseSwitchConfig(String s) {
        Object[] objArr = {s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5898683)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5898683);
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            switchConfig = new Gson().fromJson(s, TunnelSwitchConfig.class);
        } catch (Exception e) {
            catchException(e);
        }
    }

    /**
     * Stores whether the current common config turns the controller on, and does so only in the
     * main process. A missing config (state -1) is stored as false, like state 0.
     */
    public static void saveEnableState(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12026968)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12026968);
            return;
        }
        if (!ProcessUtil.isMainProcess(context)) {
            return;
        }
        StorageUtils.getStorage(context)
                .setBoolean("net_control_enable_horn_key", getNetControllerEnableState() == 1);
    }

    /**
     * Always passes the stack trace to Logan.w, and prints it as well when NetContext.isDebug3()
     * is true.
     */
    public static void catchException(Exception exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1500343)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1500343);
            return;
        }
        String stackTraceString = Log.getStackTraceString(exception);
        if (NetContext.isDebug3()) {
            System.out.println("catchException error: " + stackTraceString);
        }
        Logan.w(stackTraceString, 3);
    }

    /**
     * False until a common config sets enable_br, matching the constructor default.
     */
    public static boolean brEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8591801)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8591801)).booleanValue();
        }
        if (commonConfig == null) {
            return false;
        }
        return commonConfig.enableBr;
    }

    /**
     * True with no config, as in the CommonConfig constructor, so it stays on unless a config sets
     * use_risk_at_injector to false.
     */
    public static boolean useRiskAtInjector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16611231)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16611231)).booleanValue();
        }
        if (commonConfig == null) {
            return true;
        }
        return commonConfig.useRiskAtInjector;
    }

    /**
     * False with no config or when enable_msi_pure_shark is absent from it.
     */
    public static boolean enableMsiPureShark() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16114465)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16114465)).booleanValue();
        }
        if (commonConfig == null) {
            return false;
        }
        return commonConfig.enableMsiPureShark;
    }

    /**
     * False with no config or when enable_response_handler is absent from it.
     */
    public static boolean enableResponseHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13837351)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13837351)).booleanValue();
        }
        if (commonConfig == null) {
            return false;
        }
        return commonConfig.enableResponseHandler;
    }

    /**
     * Like useRiskAtInjector, true until a config sets use_risk_component to false.
     */
    public static boolean useRiskComponent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15686069)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15686069)).booleanValue();
        }
        if (commonConfig == null) {
            return true;
        }
        return commonConfig.useRiskComponent;
    }

    /**
     * Returns an empty string when enable() is false. Otherwise it returns a fixed prefix plus an
     * underscore and the strategy key: the lvc strategy's key, or the page strategy's when the lvc
     * key is empty. With neither key the prefix stands alone. For example, an empty lvc key and
     * page key k2 give the prefix followed by _k2.
     */
    public static String getArenaStrategyKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15530625)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15530625);
        }
        if (!enable()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("ab_arena_net_priority_home_lvc_req_20250311");
        String key = getLvcStrategyConfig().a;
        if (TextUtils.isEmpty(key)) {
            key = getPageStrategyConfig().a;
        }
        if (!TextUtils.isEmpty(key)) {
            builder.append("_");
            builder.append(key);
        }
        return builder.toString();
    }

    /**
     * Parses the stored release settings on first use and caches the result. Without an
     * application it returns fresh defaults and caches nothing. When parsing yields no object or
     * throws, the defaults of 40, 500 and 1.5 are cached instead.
     */
    public static ConcurrentReleaseConfig getConcurrentReleaseConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14533069)) {
            return (ConcurrentReleaseConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14533069);
        }
        ConcurrentReleaseConfig releaseConfig = autoReleaseConfig;
        if (releaseConfig != null) {
            return releaseConfig;
        }
        Application application = NetContext.getApplication();
        if (application == null) {
            return new ConcurrentReleaseConfig();
        }
        try {
            String config = StorageUtils.getStorage(application)
                    .getString("net_control_auto_release_key", "");
            if (config != null) {
                autoReleaseConfig = new Gson().fromJson(config, ConcurrentReleaseConfig.class);
            }
        } catch (Throwable ignored) {
        }
        if (autoReleaseConfig == null) {
            autoReleaseConfig = new ConcurrentReleaseConfig();
        }
        return autoReleaseConfig;
    }

    /**
     * False until a config sets enable_account_standard.
     */
    public static boolean enableAccountStandard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7420928)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7420928)).booleanValue();
        }
        if (commonConfig == null) {
            return false;
        }
        return commonConfig.enableAccountStandard;
    }

    /**
     * Null when no common config is loaded or it lacks net_controller_config; the getters below
     * treat null as "use the fallback".
     */
    public static NetControllerConfig getNetControllerConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3468823)) {
            return (NetControllerConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3468823);
        }
        CommonConfig config = commonConfig;
        if (config == null) {
            return null;
        }
        return config.netControllerConfig;
    }

    /**
     * Returns -1 when no net controller config is loaded, otherwise 1 (enabled) or 0 (disabled).
     */
    public static int getNetControllerEnableState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10467736)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10467736)).intValue();
        }
        // The local copy keeps both null checks and the final read on one object even if a
        // callback swaps commonConfig meanwhile.
        CommonConfig config = commonConfig;
        if (config == null) {
            return -1;
        }
        NetControllerConfig netControllerConfig = config.netControllerConfig;
        if (netControllerConfig == null) {
            return -1;
        }
        return netControllerConfig.netControllerEnable ? 1 : 0;
    }

    /**
     * Empty list without a controller config. When the config exists but lacks the list, its null
     * field is returned as is.
     */
    public static List<String> getHighPriorityWhiteList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5517726)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5517726);
        }
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        return netControllerConfig != null ? netControllerConfig.highPriorityWhiteList : Collections.emptyList();
    }

    /**
     * Checks the high-priority page map before delegating. getOtherPageWhiteList gives an empty
     * list for no match, a null URI or an error.
     */
    public static List<String> getOtherPageHighPriorityWhiteList(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11043085)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11043085);
        }
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig != null && netControllerConfig.otherPageHighPriorityWhiteList != null) {
            return netControllerConfig.getOtherPageWhiteList(uri, false);
        }
        return Collections.emptyList();
    }

    /**
     * Same pattern as getHighPriorityWhiteList: empty without a config, otherwise the field
     * itself, which may be null.
     */
    public static List<String> getLvcHomePageList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6917176)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6917176);
        }
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        return netControllerConfig != null ? netControllerConfig.lvcHomePageList : Collections.emptyList();
    }

    /**
     * Empty without a config, otherwise the very-high list field, which may be null.
     */
    public static List<String> getVeryHighPriorityWhiteList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14329555)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14329555);
        }
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        return netControllerConfig != null ? netControllerConfig.veryHighPriorityWhiteList : Collections.emptyList();
    }

    /**
     * Very-high counterpart of getOtherPageHighPriorityWhiteList, checking the very-high map
     * before delegating.
     */
    public static List<String> getOtherPageVeryHighPriorityWhiteList(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6164511)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6164511);
        }
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig != null && netControllerConfig.otherPageVeryHighPriorityWhiteList != null) {
            return netControllerConfig.getOtherPageWhiteList(uri, true);
        }
        return Collections.emptyList();
    }

    /**
     * 30 with no config, the CommonConfig constructor default.
     */
    public static int getConnectTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8230862)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8230862)).intValue();
        }
        if (commonConfig == null) {
            return 30;
        }
        return commonConfig.ok3ConnTimeout;
    }

    /**
     * Empty without a config. With a config, the constructor's empty list holds unless
     * ok3_phoenix_keys is present.
     */
    public static List<String> getPhoenixKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3456124)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3456124);
        }
        if (commonConfig == null) {
            return Collections.emptyList();
        }
        return commonConfig.ok3PhoenixKeys;
    }

    /**
     * 60 with no config, matching the constructor default.
     */
    public static int getRwTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9696548)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9696548)).intValue();
        }
        if (commonConfig == null) {
            return 60;
        }
        return commonConfig.ok3RwTimeout;
    }

    /**
     * 1 with no config, matching the constructor default.
     */
    public static int getTimeoutType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15723163)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15723163)).intValue();
        }
        if (commonConfig == null) {
            return 1;
        }
        return commonConfig.ok3TimeoutType;
    }

    /**
     * Returns at once. initInternal runs on a Jarvis executor, so the callback, when called, runs
     * on that executor's thread rather than the caller's.
     */
    public static void init(Context context, InitCallback callback) {
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14125508)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14125508);
            return;
        }
        Jarvis.obtainExecutor().execute(() -> initInternal(context, callback));
    }

    /**
     * Untyped wrapper around matchValueList, used by NetControllerConfig.getOtherPageWhiteList.
     */
    public static List matchRuleValues(Uri uri, List list) {
        return matchValueList(uri, list);
    }

    /**
     * Null until the first successful common config parse.
     */
    @Nullable
    public static CommonConfig getCommonConfig() {
        return commonConfig;
    }

    /**
     * Null until the first successful switch config parse.
     */
    @Nullable
    public static TunnelSwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    /**
     * Shape of the switch config. enable stays false when the JSON omits it.
     */
    public static final class TunnelSwitchConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("short_tunnel_white_list")
        public List<String> shortTunnelWhiteList;
        @SerializedName("long_tunnel_white_list")
        public List<String> longTunnelWhiteList;
        @SerializedName("enable")
        public boolean enable;

        public TunnelSwitchConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13334321)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13334321);
                return;
            }
            enable = false;
        }
    }

    /**
     * Host lists and a switch nested in the common config; enable stays false unless the JSON sets
     * it.
     */
    public static final class RequestCounterConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("file_host_list")
        public List<String> fileHostList;
        @SerializedName("img_host_list")
        public List<String> imgHostList;
        @SerializedName("conf_host_list")
        public List<String> confHostList;
        @SerializedName("report_host_list")
        public List<String> reportHostList;
        @SerializedName("enable")
        public boolean enable;

        public RequestCounterConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = RequestCounterConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5312281)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5312281);
                return;
            }
            enable = false;
        }
    }

    /**
     * Shape of the common config JSON. Gson builds it through the no-arg constructor, so absent
     * keys keep the values set there. The getters above use the same values when no config exists.
     */
    public static final class CommonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("trace_id_host_list")
        public List<String> traceIdHostList;
        @SerializedName("br_white_list")
        public List<String> brWhiteList;
        @SerializedName("br_business_white_list")
        public List<String> brBusinessWhiteList;
        @SerializedName("net_controller_config")
        public NetControllerConfig netControllerConfig;
        @SerializedName("request_counter_config")
        public RequestCounterConfig requestCounterConfig;
        @SerializedName("trace_id_switch")
        public boolean traceIdSwitch;
        @SerializedName("use_risk_component")
        public boolean useRiskComponent;
        @SerializedName("use_risk_at_injector")
        public boolean useRiskAtInjector;
        @SerializedName("enable_msi_pure_shark")
        public boolean enableMsiPureShark;
        @SerializedName("enable_response_handler")
        public boolean enableResponseHandler;
        @SerializedName("ok3_timeout_type")
        public int ok3TimeoutType;
        @SerializedName("ok3_rw_timeout")
        public int ok3RwTimeout;
        @SerializedName("ok3_conn_timeout")
        public int ok3ConnTimeout;
        @SerializedName("ok3_total_timeout")
        public int ok3TotalTimeout;
        @SerializedName("ok3_phoenix_keys")
        public List<String> ok3PhoenixKeys;
        @SerializedName("enable_color_tag_report")
        public boolean enableColorTagReport;
        @SerializedName("enable_account_standard")
        public boolean enableAccountStandard;
        @SerializedName("enable_br")
        public boolean enableBr;
        @SerializedName("enable_br_business")
        public boolean enableBrBusiness;
        @SerializedName("br_exception_max_count")
        public int brExceptionMaxCount;

        public CommonConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2633615)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2633615);
                return;
            }
            traceIdSwitch = true;
            useRiskComponent = true;
            useRiskAtInjector = true;
            enableMsiPureShark = false;
            enableResponseHandler = false;
            ok3TimeoutType = 1;
            ok3RwTimeout = 60;
            ok3ConnTimeout = 30;
            ok3TotalTimeout = 60;
            ok3PhoenixKeys = Collections.emptyList();
            enableColorTagReport = false;
            enableAccountStandard = false;
            enableBr = false;
            enableBrBusiness = false;
            brExceptionMaxCount = 5;
        }
    }

    /**
     * Release settings read from storage by getConcurrentReleaseConfig; absent keys keep 40, 500
     * and 1.5.
     */
    public static final class ConcurrentReleaseConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("max_request_concurrent_cnt")
        public int maxRequestConcurrentCnt;
        @SerializedName("auto_release_concurrent_interval")
        public int autoReleaseConcurrentInterval;
        @SerializedName("auto_release_concurrent_ratio")
        public float autoReleaseConcurrentRatio;

        public ConcurrentReleaseConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = ConcurrentReleaseConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10098691)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10098691);
                return;
            }
            maxRequestConcurrentCnt = 40;
            autoReleaseConcurrentInterval = 500;
            autoReleaseConcurrentRatio = 1.5F;
        }
    }

    /**
     * Contents of net_controller_config: a main switch, plain whitelists, per-page rule maps, the
     * two strategies and a page list. Each per-page map holds, per page, the rule entries that
     * matchValueList resolves.
     */
    public static final class NetControllerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("net_controller_enable")
        public boolean netControllerEnable;
        @SerializedName("very_high_priority_white_list")
        public List<String> veryHighPriorityWhiteList;
        @SerializedName("other_page_very_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageVeryHighPriorityWhiteList;
        @SerializedName("high_priority_white_list")
        public List<String> highPriorityWhiteList;
        @SerializedName("other_page_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageHighPriorityWhiteList;
        @SerializedName("strategy_lvc_config")
        public StrategyLvcConfig strategyLvcConfig;
        @SerializedName("page_strategy_lvc_config")
        public StrategyLvcConfig pageStrategyLvcConfig;
        @SerializedName("lvc_home_page_list")
        public List<String> lvcHomePageList;

        /**
         * Chooses the very-high or high map from the flag, finds the page's entry list and
         * resolves it through matchRuleValues. A missing map, null URI, unknown page, no match or
         * any exception gives an empty list.
         */
        public List<String> getOtherPageWhiteList(Uri uri, boolean veryHigh) {
            Object[] objArr = {uri, new Byte(veryHigh ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = NetControllerConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6612985)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6612985);
            }
            try {
                Map<String, List<Map<String, List<String>>>> pageRules;
                if (veryHigh) {
                    pageRules = otherPageVeryHighPriorityWhiteList;
                } else {
                    pageRules = otherPageHighPriorityWhiteList;
                }
                if (pageRules == null || uri == null) {
                    return Collections.emptyList();
                }
                // Rules are keyed by scheme://host/path of the page
                List<Map<String, List<String>>> list = pageRules.get(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
                if (list != null) {
                    List<String> values = TunnelConfigManager.matchRuleValues(uri, list);
                    return values == null ? Collections.emptyList() : values;
                }
            } catch (Throwable ignored) {
            }
            return Collections.emptyList();
        }
    }

    /**
     * Shape shared by the lvc and page strategies. It has no constructor setting defaults, so
     * absent keys give false and null, and a null deviceConfig leads to default limits. Field a
     * receives the string stored under the strategy key, which getArenaStrategyKey appends.
     */
    public static final class StrategyLvcConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String a;
        @SerializedName("strategy_lvc_enable")
        public boolean enable;
        @SerializedName("strategy_lvc_device_config")
        public Map<String, StrategyLimitConfig> deviceConfig;
    }

    /**
     * Limits for one device class, chosen by getLvcDeviceLimitConfig or getPageDeviceLimitConfig.
     */
    public static final class StrategyLimitConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("weakLimitCount")
        public int weakLimitCount;
        @SerializedName("normalLimitCount")
        public int normalLimitCount;
        @SerializedName("goodLimitCount")
        public int goodLimitCount;
        @SerializedName("append_tunnel_count")
        public int appendTunnelCount;
        @SerializedName("goodConnDuration")
        public long goodConnDuration;
        @SerializedName("weakConnDuration")
        public long weakConnDuration;
        @SerializedName("strategyTimeout")
        public int strategyTimeout;
        @SerializedName("page_strategy_request_timeout")
        public long pageStrategyRequestTimeout;
        @SerializedName("sceneResetSeconds")
        public int sceneResetSeconds;

        /**
         * Defaults for absent keys: one appended tunnel, both durations at Long.MAX_VALUE,
         * strategyTimeout 6 and pageStrategyRequestTimeout 500. The three limit counts and
         * sceneResetSeconds start at 0.
         */
        public StrategyLimitConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = StrategyLimitConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1970439)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1970439);
                return;
            }
            appendTunnelCount = 1;
            goodConnDuration = Long.MAX_VALUE;
            weakConnDuration = Long.MAX_VALUE;
            strategyTimeout = 6;
            pageStrategyRequestTimeout = 500L;
        }
    }

    /**
     * Called by initInternal at most once per init, on the executor thread, and only when enable()
     * returns true.
     */
    public interface InitCallback {
        void onFinish();
    }
}
