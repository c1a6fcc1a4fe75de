/*
 * Holds the network stack's remote configuration in static state and drives engine start-up from
 * it. initCronet, or initWithContext, stores appInfo and the application context, then registers
 * onConfigChanged for config updates. Each update is parsed by Gson into remoteConfig, and
 * initEngine then starts or reconfigures the engine through CronetManager. init(Context) pushes
 * the current config, metrics, network status and identity into native N calls. The query methods
 * answer routing, fallback and feature questions from the live remoteConfig, except
 * getRemoteConfig-based ones, which read the first snapshot memoized in cachedConfig.
 */
package com.meituan.cronet.config;

import J.N;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.LongLinkStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.cronet.CronetLoader;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.nativec.CronetMetricsReporter;
import com.meituan.cronet.nativec.CronetNativeDNS;
import com.meituan.cronet.nqe.NqeManager;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.uuid.GetUUID;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.ext.RedirectConfig;

import com.meituan.cronet.nativec.CronetNativeRequest.LoadAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.meituan.net.impl.c_2;
import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public class CronetConfigManager {

    /**
     * Shared parser used by parseConfig to turn the raw JSON into a CronetRemoteConfig.
     */
    public static final Gson gson = new Gson();

    /**
     * Application context captured by initCronet; while it is null, shouldInitInCurrentProcess
     * returns false and initEngine does nothing.
     */
    public static volatile Context appContext;
    public static volatile CronetAppInfo appInfo;

    /**
     * Stage codes written in this class: 1 initCronet entered, 2 config callback, 3 parse failure,
     * 4 config disabled, 5 library loaded, 8 config applied, 9 engine creation returned null.
     */
    public static volatile int initStage = 0; // 初始化阶段

    /**
     * Used only by pickOtherHost; initCronet draws its seed from a fresh Random instead.
     */
    public static final Random random = new Random();

    // initCronet是否已执行完成
    public static volatile boolean initialized = false;

    // 是否尚未成功应用过配置
    public static volatile boolean firstInit = true;

    // 当前Fallback是否生效
    public static volatile boolean fongegroundFallbackActive = false;
    public static volatile boolean backgroundFallbackActive = false;

    // horn配置
    public static volatile CronetRemoteConfig remoteConfig;

    // horn配置解析对象缓存，避免多次解析
    public static final AtomicReference<CronetRemoteConfig> cachedConfig = new AtomicReference<>();

    /**
     * Memo for getBuildVersion; an empty value means "not yet derived", so it is recomputed on
     * each call until it succeeds.
     */
    public static volatile String buildVersion = "";

    // 上次应用到引擎的配置json
    public static volatile String lastConfigJson;

    /**
     * Starts false.
     */
    public static final AtomicBoolean configLoaded = new AtomicBoolean();

    /**
     * Listener target that forwards each status code to native, but only once the native library
     * reports loaded; earlier changes are dropped.
     */
    public static void onNetStatusChanged(LongLinkStatus status) {
        try {
            if (CronetLoader.isLoaded()) {
                N.Mr9UpVN5(status.getStatusCode());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reads the current status once so native gets a value immediately, then relies on the
     * listener for later changes; any failure skips both steps.
     */
    public static void registerNetworkMonitor() {
        try {
            // 首次主动获取一次，后续可使用监听
            int status = NetStatusMonitor.getInstance().getNetStatus().getStatusCode();
            if (CronetLoader.isLoaded()) {
                N.Mr9UpVN5(status);
            }
            NetStatusMonitor.getInstance().addNetStatusListener(CronetConfigManager::onNetStatusChanged);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * N.MVfcgPQi is invoked before the static hook MTRequestMetricsReportAdaptor.a is set to
     * handleMetrics.
     */
    public static void registerMetricsReporter() {
        MTRequestMetricsReportAdaptor.a_2 reporter = CronetConfigManager::handleMetrics;
        N.MVfcgPQi();
        MTRequestMetricsReportAdaptor.a = reporter;
    }

    /**
     * Runs its steps in a fixed order, and a throw in any step skips all later ones. The steps are
     * config, metrics hook, optional NQE listener, network monitor, DNS, then identity. Identity
     * is sent only when appInfo was set by initCronet.
     */
    public static void init(Context context) {
        try {
            CronetRemoteConfig current = getCurrentConfig();
            applyConfig(current);

            registerMetricsReporter();

            if (isNqeReportDolphinEnabled()) {
                NqeManager.getInstance().registerListener();
            }

            // 注册监听网络变化
            registerNetworkMonitor();

            initNativeDns(context);

            if (appInfo != null) {
                N.M5xW7o9E(String.valueOf(getAppId()), getUuid(), appInfo.getSdkVersion());
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 应用配置到native层
     */
    public static void applyConfig(CronetRemoteConfig config) {
        // A null config leaves native state and hostConfig untouched.
        if (config == null) {
            return;
        }
        try {
            // The raw JSON is always sent first; the extra config and hostConfig are only replaced
            // when extraConfig exists, otherwise the previous hostConfig stays in place.
            N.MsnFAHSK(config.rawJson);

            if (config.extraConfig == null) {
                return;
            }
            hostConfig = config.hostConfig;
            N.MHdAeiBK(config.extraConfig.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by applyConfig and read by isHostEnabled; null makes every host report disabled.
     */
    public static volatile JsonObject hostConfig;

    /**
     * Returns "" until initCronet has stored appInfo.
     */
    public static String getUuid() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getUuid();
    }

    /**
     * Double-checked locking on the volatile initialized flag makes repeat calls cheap.
     * initialized is set only at the end, so a throw anywhere inside leaves it false and a later
     * call retries the whole sequence.
     */
    public static void initCronet(CronetAppInfo app) {
        if (app == null) {
            return;
        }
        if (initialized) {
            return;
        }
        synchronized (CronetConfigManager.class) {
            try {
                if (!initialized) {
                    appInfo = app;

                    CronetLogger.logEvent("start to call initCronet, timestamp:", System.currentTimeMillis());

                    // Only moves the stage forward to 1, so a later stage reached by an early
                    // callback is not overwritten.
                    if (initStage < 1) {
                        setInitStage(1);
                    }

                    Context ctx = app.getContext();
                    appContext = ctx != null ? ctx.getApplicationContext() : null;

                    CronetLogger.logDetail("initCronet isDebug=", isDebug(), " city=", getUserId());

                    // Targeting parameters sent with the registration; abSeed is a fresh value in
                    // 0..9999 on each successful initCronet.
                    HashMap<String, Object> mapper = new HashMap<>();
                    mapper.put("ci", getUserId());
                    mapper.put("buildVersion", getBuildVersion());
                    mapper.put("abSeed", new Random().nextInt(10000));

                    Horn.register(app.getHornKey(), CronetConfigManager::onConfigChanged, mapper);

                    // 访问缓存
                    if (getRemoteConfig() != null) {
                        initEngine();
                    }

                    RedirectConfig.setFixRedirectEnabled(isFixRedirectEnabled());

                    initialized = true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Builds an app descriptor from the context: fixed app id 10, user id from the city
     * controller, and debug only when BaseConfig.appVersion equals the literal.
     * CronetLoader.setContext runs even when initCronet returned early because it was already
     * initialized.
     */
    public static void initWithContext(final Context context) {
        if (context == null) {
            return;
        }
        // 补齐context之外的部分参数

        initCronet(new CronetAppInfo() {
            @Override
            public int getAppId() {
                return 10;
            }

            @Override
            public long getUserId() {
                return CityControllerSingleton.getInstance().getCityId();
            }

            @Override
            public Context getContext() {
                return context.getApplicationContext();
            }

            @Override
            public String getUuid() {
                return GetUUID.getInstance().getSyncUUID(context.getApplicationContext(), null);
            }

            @Override
            public boolean isDebug() {
                return "meituaninternaltest".equals(BaseConfig.appVersion);
            }
        });
        CronetLoader.setContext(context);
    }

    public static boolean isAddLogListener() {
        return getFlag("is_add_log_listener", false);
    }

    /**
     * The main process always qualifies; any other process must appear by exact name in
     * config.processNames. config must be non-null when the current process is not the main one.
     */
    public static boolean shouldInitInCurrentProcess(CronetRemoteConfig config) {
        if (appContext == null) {
            return false;
        }
        // 主进程总是初始化，其他进程需在配置的进程名列表中
        if (ProcessUtils.isMainProcess(appContext)) {
            return true;
        }
        List<String> names = config.processNames;

        if (names != null && !names.isEmpty() && names.contains(ProcessUtils.getCurrentProcessName())) {
            return true;
        }

        return false;
    }

    public static boolean isDebug() {
        return appInfo != null && appInfo.isDebug();
    }

    public static boolean isFixOomEnabled() {
        return getFlag("is_fix_oom_enable", false);
    }

    /**
     * Reads through getHornBool, so it uses the memoized cachedConfig snapshot rather than the
     * live remoteConfig.
     */
    public static boolean isFixRedirectEnabled() {
        return getHornBool("is_fix_redirect_enable", false);
    }

    /**
     * Reads remoteConfig once into a local so a concurrent update cannot swap it between the null
     * check and the match.
     */
    public static boolean matchesRedirectHost(String host) {
        CronetRemoteConfig config = remoteConfig;
        if (config == null || config.redirectHosts == null) {
            return false;
        }
        return matchesHostPattern(host, config.redirectHosts);
    }

    public static boolean matchesQuicHost(String host) {
        CronetRemoteConfig config = remoteConfig;
        if (config == null || config.quicHosts == null) {
            return false;
        }
        return matchesHostPattern(host, config.quicHosts);
    }

    public static boolean isNqeReportDolphinEnabled() {
        return getFlag("nqe_report_dolphin_enable", false);
    }

    /**
     * Acts only when the first argument is true; otherwise the value is ignored. An empty value
     * keeps the previous remoteConfig, and initEngine then re-runs with it.
     */
    public static void onConfigChanged(boolean fromCache, String value) {
        if (fromCache) {
            CronetLogger.logEvent("cronet config changed, result:", value);

            if (initStage < 2) {
                setInitStage(2);
            }

            parseConfig(value);
            initEngine();

        }
    }

    /**
     * On success rawJson keeps the exact input string, which initEngine later compares to skip
     * re-applying identical config. On any parse exception remoteConfig is cleared, the stage
     * moves to 3 if lower, and the failure is logged and reported.
     */
    public static void parseConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            remoteConfig = gson.fromJson(value, CronetRemoteConfig.class);
            remoteConfig.rawJson = value;
        } catch (Exception e) {
            e.printStackTrace();
            remoteConfig = null;
            if (initStage < 3) {
                setInitStage(3);
            }
            CronetLogger.logDetail(e.getMessage(), Log.getStackTraceString(e));
            CronetReporter.log("horn_parse_fail", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    /**
     * Uses the live config or, failing that, the cached one; it does nothing unless a dnsConfig
     * object is present.
     */
    public static void initNativeDns(Context context) {
        CronetRemoteConfig config = getCurrentConfig();
        if (config == null) {
            return;
        }
        JsonObject object = config.dnsConfig;
        if (object == null) {
            return;
        }
        CronetNativeDNS.submitDnsConfig(context, object);
    }

    /**
     * True only when hostConfig has "enable" set to true and a "hosts" object with host as a key.
     * A wrongly typed field makes a getter throw, and that is caught as false.
     */
    public static boolean isHostEnabled(String host) {
        try {
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            JsonObject hostConfig = CronetConfigManager.hostConfig;
            if (hostConfig == null) {
                return false;
            }
            if (!hostConfig.has("enable")) {
                return false;
            }
            if (!hostConfig.get("enable").getAsBoolean()) {
                return false;
            }

            if (!hostConfig.has("hosts")) {
                return false;
            }

            JsonObject hosts = hostConfig.getAsJsonObject("hosts");

            return hosts.has(host);

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isPreconnectInterfaceEnabled() {
        return getFlag("preconnect_interface_enable", false);
    }

    public static boolean isComplexConnectApiEnabled() {
        return getFlag("complex_connect_api_enable", false);
    }

    /**
     * Both the master enabled flag and cronetEnabled must be set; a missing config reads as
     * disabled.
     */
    public static boolean isCronetEnabled() {
        return remoteConfig != null && remoteConfig.enabled && remoteConfig.cronetEnabled;
    }

    // 当前cronet为开启状态，并且sdkReady开关打开
    public static boolean isEnabledAndSdkReady() {
        return remoteConfig != null && remoteConfig.enabled && remoteConfig.sdkReady;
    }

    public static void setInitStage(int stage) {
        initStage = stage;
    }

    /**
     * Requires the master, sdkReady and urlFilterEnabled flags. The exact string passed as url
     * must be an element of urlHosts, and statusCode must be in codeWhitelist.
     */
    public static boolean shouldUseCronetForUrl(String url, int statusCode) {
        CronetRemoteConfig config = remoteConfig;
        return config != null
                && config.enabled && config.sdkReady && config.urlFilterEnabled
                && config.codeWhitelist != null
                && config.urlHosts != null && !config.urlHosts.isEmpty()
                && config.urlHosts.contains(url)
                && config.codeWhitelist.contains(statusCode);
    }

    /**
     * The lookup key is the decimal text of the code, e.g. 502 is checked as the key "502".
     */
    public static boolean hasStatusConfig(int status) {
        CronetRemoteConfig config = remoteConfig;
        return config != null
                && config.enabled && config.sdkReady
                && config.statusEnabled
                && config.statusConfig != null
                && config.statusConfig.has("" + status);

    }

    public static boolean containsErrorCode(int errorCode) {
        CronetRemoteConfig config = remoteConfig;
        return config != null
                && config.enabled && config.sdkReady
                && config.errorCodeEnabled
                && config.errorCodes != null
                && config.errorCodes.contains(errorCode);
    }

    public static boolean containsCodeInWhitelist(int statusCode) {
        CronetRemoteConfig config = remoteConfig;
        return config != null
                && config.enabled && config.sdkReady
                && config.urlFilterEnabled
                && config.codeWhitelist != null
                && config.codeWhitelist.contains(statusCode);
    }

    /**
     * Codes listed in degradeCodes never degrade. Otherwise a positive degradeTime degrades ids
     * below it. With degradeTime 5000, requestId 1200 gives true and 6000 gives false; a
     * degradeTime of 0 disables degrading.
     */
    public static boolean shouldDegrade(long requestId, int errorCode) {
        CronetRemoteConfig config = remoteConfig;
        if (config != null
                && config.enabled && config.sdkReady) {
            if (config.degradeCodes != null && config.degradeCodes.contains(errorCode)) {
                return false;
            }
            if (config.degradeTime > 0 && requestId < config.degradeTime) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Memoizes the first non-null result. Once cachedConfig is set, later callback updates to
     * remoteConfig are not seen by callers of this method. When appInfo is null nothing is cached,
     * and null is returned.
     */
    public static CronetRemoteConfig getRemoteConfig() {
        if (cachedConfig.get() != null) {
            return cachedConfig.get();
        }
        if (appInfo == null) {
            return null;
        }
        String value = Horn.accessCache(appInfo.getHornKey());
        if (!TextUtils.isEmpty(value)) {
            parseConfig(value);
        }

        // May store null if the cache was empty or unparsable, in which case the next call tries
        // again.
        cachedConfig.set(remoteConfig);

        return remoteConfig;
    }

    public static boolean isLegacyEnabled() {
        return remoteConfig != null && remoteConfig.enabled && remoteConfig.legacyEnabled;
    }

    public static boolean isExtraFlagEnabled() {
        if (remoteConfig == null) {
            return false;
        }
        return remoteConfig.extraFlagEnabled;
    }

    public static boolean hasHostOverride(String host) {
        return remoteConfig != null && remoteConfig.hostOverrides != null
                && !remoteConfig.hostOverrides.isEmpty()
                && !TextUtils.isEmpty(host)
                && remoteConfig.hostOverrides.containsKey(host);
    }

    /**
     * The fixed literal host matches only when allowedHosts is non-empty; with an empty or missing
     * list every host is rejected.
     */
    public static boolean isAllowedHost(String host) {
        return remoteConfig != null && remoteConfig.allowedHosts != null
                && !remoteConfig.allowedHosts.isEmpty()
                && !TextUtils.isEmpty(host)
                && (remoteConfig.allowedHosts.contains(host) || "images.cdn.example"
                .equals(host));
    }

    /**
     * Preconditions: remoteConfig and urlHosts are non-null, and at least one entry differs from
     * host. Random.nextInt rejects a zero bound when every entry equals host. Duplicates of other
     * hosts raise their odds, e.g. [a, b, b] with host a picks b every time.
     */
    public static String pickOtherHost(String host) {
        ArrayList<String> others = new ArrayList<>();
        for (String other : remoteConfig.urlHosts) {
            if (!other.equals(host)) {
                others.add(other);
            }
        }
        return others.get(random.nextInt(others.size()));
    }

    /**
     * Re-entered on each config callback. A disabled config records stage 4, and a process outside
     * the allowed list changes nothing.
     */
    public static void initEngine() {
        if (remoteConfig == null) {
            return;
        }
        CronetLogger.logDetail("initCronet horn=", remoteConfig.rawJson);
        if (!remoteConfig.enabled) {
            setInitStage(4);
            return;
        }

        // 只在指定进程中初始化
        if (!shouldInitInCurrentProcess(remoteConfig)) {
            return;
        }

        CronetLoader.setContext(appContext);

        if (CronetLoader.isLoaded()) {
            // Once stage 8 has been reached, later runs do not drop back to 5.
            if (initStage != 8) {
                setInitStage(5);
            }
            org.chromium.meituan.net.h engine = CronetManager.getInstance()
                    .initEngine(remoteConfig);
            if (engine != null) {
                // 相同配置已应用过，不再重复应用
                if (!TextUtils.isEmpty(lastConfigJson) && lastConfigJson
                        .equals(remoteConfig.rawJson)) {
                    return;
                }
                lastConfigJson = remoteConfig.rawJson;
                CronetManager.getInstance().applyConfig(engine, remoteConfig);

                setInitStage(8);

                if (firstInit) {
                    firstInit = false;
                }
            } else {
                setInitStage(9);
            }
            CronetLogger.logEvent("init cronet so ok , engine " + (engine == null ? " is null" : "ok"));
        } else {
            CronetLogger.logEvent("init cronet so failed");
        }
    }

    // host匹配，支持"*"通配符
    public static boolean matchesHostPattern(String host, List<String> patterns) {
        // A blank pattern is skipped, and "*" alone matches any non-empty host. Otherwise the
        // pattern is split on '*', and Java's split drops trailing empty parts. "api.*" yields
        // ["api."], a prefix test. "*.example.com" yields ["", ".example.com"], a suffix test.
        // Patterns with two or more stars yield three or more parts and never match.
        if (!TextUtils.isEmpty(host) && !patterns.isEmpty()) {
            for (String pattern : patterns) {
                if (TextUtils.isEmpty(pattern)) {
                    continue;
                }
                if (pattern.contains("*")) {
                    if (pattern.equals("*")) {
                        return true;
                    }
                    String[] parts = pattern.split("\\*");
                    if (parts.length == 1 && host.startsWith(parts[0])) {
                        return true;
                    }
                    if (parts.length == 2 && host.startsWith(parts[0]) && host.endsWith(parts[1])) {
                        return true;
                    }
                    continue;
                }
                if (host.equals(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 根据前后台阈值判断是否回退，并在回退状态切换时上报
    public static boolean shouldFallback(boolean foreground, int count) {
        if (remoteConfig == null) {
            return true;
        }
        if (foreground) {
            if (count >= remoteConfig.foregroundFallbackThreshold) {
                if (!fongegroundFallbackActive) {
                    fongegroundFallbackActive = true;
                    CronetReporter.log("foreground_fallback", System.currentTimeMillis());
                }
                return true;
            }
            if (fongegroundFallbackActive) {
                fongegroundFallbackActive = false;
                CronetReporter.log("foreground_upgrade", System.currentTimeMillis());
            }
        } else {
            if (count >= remoteConfig.backgroundFallbackThreshold) {
                if (!backgroundFallbackActive) {
                    backgroundFallbackActive = true;
                    CronetReporter.log("background_fallback", System.currentTimeMillis());
                }
                return true;
            }
            if (backgroundFallbackActive) {
                backgroundFallbackActive = false;
                CronetReporter.log("background_upgrade", System.currentTimeMillis());
            }
        }
        return false;
    }

    public static boolean isPreloadEnabled() {
        if (remoteConfig == null) {
            return false;
        }
        return remoteConfig.preloadEnabled;
    }

    public static boolean isBaseEnabled() {
        if (remoteConfig == null) {
            return false;
        }
        return remoteConfig.baseEnabled;
    }

    /**
     * Uses the memoized snapshot from getRemoteConfig, not the live remoteConfig.
     */
    public static boolean isCachedSwitchOn() {
        final CronetRemoteConfig config = getRemoteConfig();
        return config != null && config.cachedSwitchOn;

    }

    public static boolean isSpecialHost(String host) {
        return remoteConfig != null && remoteConfig.specialHosts != null && remoteConfig.specialHosts
                .contains(host);
    }

    public static boolean isSecondarySwitchEnabled() {
        if (remoteConfig == null) {
            return false;
        }
        return remoteConfig.secondarySwitchEnabled;
    }

    public static int getAppId() {
        return appInfo == null ? -1 : appInfo.getAppId();
    }

    /**
     * Defaults to 100 when no config is loaded.
     */
    public static int getSamplePercent() {
        return remoteConfig == null ? 100 : remoteConfig.samplePercent;
    }

    /**
     * Takes the second dot-separated segment of the session id, e.g. "x.42.y" gives sourceTag +
     * ".42". A session id without a dot throws on arr[1] and leaves buildVersion empty, so
     * derivation is retried on the next call.
     */
    public static String getBuildVersion() {
        if (TextUtils.isEmpty(buildVersion)) {
            String sessionId = BaseConfig.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                try {
                    String[] arr = sessionId.split("\\.");
                    buildVersion = BaseConfig.sourceTag + "." + arr[1];
                } catch (Throwable throwable) {
                    buildVersion = "";
                }
            }
        }
        return buildVersion;
    }

    // 获取horn配置开关
    public static boolean getHornBool(String key, boolean defaultValue) {
        return getBooleanFlag(getRemoteConfig(), key, defaultValue);
    }

    public static long getUserId() {
        return appInfo == null ? -1 : appInfo.getUserId();
    }

    public static CronetRemoteConfig getCurrentConfig() {
        return remoteConfig != null ? remoteConfig : getRemoteConfig();
    }

    public static Context getAppContext() {
        return appContext;
    }

    // 获取状态码对应的配置值
    public static int getDegradeValue(int statusCode) {
        return remoteConfig.statusConfig.get("" + statusCode).getAsInt();
    }

    // 从配置中拿到值
    public static boolean getBooleanFlag(CronetRemoteConfig config, String key,
            boolean defaultValue) {
        if (config == null) {
            return defaultValue;
        }
        try {
            JsonObject extraConfig = config.extraConfig;
            if (extraConfig == null) {
                return defaultValue;
            }
            if (!extraConfig.has(key)) {
                return defaultValue;
            }
            JsonElement flag = extraConfig.get(key);
            if (flag != null && flag.isJsonPrimitive()) {
                return flag.getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    // 获取horn开关
    /** QUIC follows the Cronet switch. */
    public static boolean isQuicEnabled() {
        return isCronetEnabled();
    }

    public static boolean isDynamicSoEnabled() {
        return getFlag("dynamic_so", false);
    }

    public static boolean isOkHttpHttpsUpgradeEnabled() {
        return getFlag("okhttp_https_upgrade", false);
    }

    public static boolean isRetryEnabled() {
        return getFlag("retry", false);
    }

    /** Log sampling rate out of 10000 ("log_sample_rate" in the extra config, 0 when absent). */
    public static int getLogSampleRate() {
        CronetRemoteConfig config = remoteConfig;
        // A non-numeric value makes getAsInt throw, which is caught and read as 0.
        if (config == null || config.extraConfig == null || !config.extraConfig.has("log_sample_rate")) {
            return 0;
        }
        try {
            return config.extraConfig.get("log_sample_rate").getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the live remoteConfig, unlike getHornBool, which reads the memoized snapshot.
     */
    public static boolean getFlag(String key, boolean defaultValue) {
        return getBooleanFlag(remoteConfig, key, defaultValue);
    }

    public static int getInitStage() {
        return initStage;
    }

    public static int getPriority() {
        return remoteConfig == null ? 0 : remoteConfig.priority;
    }

    /**
     * Precondition: hasHostOverride(host) is true; a null config or override map throws here.
     */
    public static String getHornValue(String host) {
        return remoteConfig.hostOverrides.get(host);
    }

    /**
     * Returns null instead of an empty list, so callers test for null only.
     */
    public static List<String> getPreconnectHosts() {
        if (remoteConfig != null && remoteConfig.preconnectHosts != null && !remoteConfig.preconnectHosts.isEmpty()) {
            return remoteConfig.preconnectHosts;
        }
        return null;
    }

    /**
     * Every request's metrics are forwarded asynchronously with fixed agent and channel strings.
     */
    public static void handleMetrics(LoadAction loadAction, c_2 requestInfo) {
        CronetMetricsReporter.getInstance().reportAsync(loadAction, requestInfo, "mt-cronet-inner/1.0", "cronet");
    }
}
