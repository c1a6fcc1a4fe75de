/*
 * Samples and reports native bridge calls, JS events, view creation and container usage from React
 * Native pages to the logging and metrics backends. The callback objects passed to a_2 in
 * registerListeners funnel into reportBridgeCallWithContext or reportBridgeCallWithInstance, which
 * look up the page's MRNBundleHolder. From there, createCallInfo builds a CallInfo and postReport
 * runs reportCallInfo either inline or on MonitorThreadService. reportCallInfo applies two
 * independent samplers: a once-per-bundle report deduplicated through the shared reportedKeys map,
 * and a plain rate-sampled report. Each stage checks BridgeReportConfig, so a disabled switch
 * stops work at the earliest point.
 */
package com.meituan.android.mrn.monitor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.BridgeReportConfig;
import com.meituan.android.mrn.config.horn.HornGate;
import com.meituan.android.mrn.config.horn.HornSwitch;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.engine.BundleUtils;
import com.meituan.android.mrn.engine.EngineManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.utils.MRNPageUtils;
import com.meituan.msi.metrics.StageEvents;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeInvokeMonitor {
    /**
     * Shared by every sampling decision in reportCallInfo and reportMsiMetrics.
     */
    public static final Random random = new Random();
    /**
     * Maps a bundle name to the set of report keys (api info plus "-" plus apiFrom) already sent
     * by the once-per-bundle report. Inner values are always true, so only key presence matters;
     * clearReportedKeys drops a bundle's whole set.
     */
    public static Map<String, Map<String, Boolean>> reportedKeys = new ConcurrentHashMap<>();
    /**
     * Module names that isCloseReportModule rejects before the remote config is consulted, so
     * calls on these modules never produce an "api" report.
     */
    public static final String[] ignoredModules = {
            "MRNReportModule",
            "UIManager",
            "MSIModule",
            "MRNNativeCall",
            "MRNRaptorMetricsModule",
            "Timing",
            "NativeAnimatedModule",
            "MRNNativeToJSConfig",
    };

    /**
     * Component names reportCreateView skips, so basic view, text and raw-text creation is never
     * reported.
     */
    public static final String[] ignoredViewComponents = {
            "RCTView",
            "RCTText",
            "RCTRawText",
    };

    /**
     * Event names isCloseEvent rejects, used by eventEmitListener and by the "event" branch of
     * reportJsBridgeInfo.
     */
    public static final String[] ignoredEvents = {
            "msi.event",
    };

    /**
     * Method names isReportableMsiMethod rejects; reportMsiCall checks it inside its background
     * task.
     */
    public static final String[] ignoredMsiMethods = {
            "reportMSIMetrics",
    };

    /**
     * Entries use the "Module.method" form that getApiInfo produces for a module and method name.
     */
    public static final String[] monitoredMethods = {
            "MCCommonModule.invokeStart",
            "MCCommonModule.invoke",
            "MCCommonModule.invokeWithTag",
            "MCCommonModule.invokeEnd",
            "HTSyncBridgeModule.invoke",
            "HTSyncBridgeModule.invokeWithCallback",
            "TrafficRnBridge.exec",
    };

    /**
     * Extra observer of native module calls; the bridge listener calls every registered instance
     * after its own reporting, whether or not a report was made.
     */
    public interface BridgeCallListener {
        void onBridgeCall(ReactApplicationContext reactApplicationContext, String moduleName, String methodName);

    }

    /**
     * Copy-on-write list, so the bridge listener iterates a snapshot and registration from another
     * thread cannot fail the loop.
     */
    public static List<BridgeCallListener> callListeners = new CopyOnWriteArrayList<>();
    public static com.facebook.react.log.a_2.a_3 bridgeInvokeListener = new com.facebook.react.log.a_2.a_3() {
        @Override
        public void a(BaseJavaModule baseJavaModule, String method, Object[] args) {
            // Only ReactContextBaseJavaModule exposes the ReactApplicationContext needed to find
            // the bundle, so other module types are ignored entirely, including by callListeners.
            if (baseJavaModule instanceof ReactContextBaseJavaModule) {
                String moduleName = baseJavaModule.getName();
                // Any Throwable from config lookup, reporting or a listener is swallowed, so
                // monitoring never propagates an error into the module invocation that triggered
                // it.
                try {
                    ReactApplicationContext reactApplicationContext = ((ReactContextBaseJavaModule) baseJavaModule).getReactApplicationContext();
                    // Reports with type "api" and no args; e.g. a call to MCCommonModule.invoke
                    // reaches reportCallInfo with api info "MCCommonModule.invoke".
                    if (isCloseReportModule(moduleName)) {
                        reportBridgeCallWithContext("api", moduleName, method, reactApplicationContext, null);
                    }

                    if (callListeners != null) {
                        for (BridgeCallListener listener : callListeners) {
                            listener.onBridgeCall(reactApplicationContext, moduleName, method);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    };

    /**
     * Returns true when a module should be reported: empty names and names in ignoredModules give
     * false, and any other name is decided by BridgeReportConfig.isModuleReportable.
     */
    public static boolean isCloseReportModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        for (String module : ignoredModules) {
            if (TextUtils.equals(module, moduleName)) {
                return false;
            }
        }
        return BridgeReportConfig.INSTANCE.isModuleReportable(moduleName);
    }

    /**
     * Returns true for any non-empty event name not listed in ignoredEvents; there is no remote
     * config check here, unlike isCloseReportModule.
     */
    public static boolean isCloseEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }

        for (String name: ignoredEvents) {
            if (TextUtils.equals(name, eventName)) {
                return false;
            }
        }
        return true;
    }

    public static com.facebook.react.log.a_2.b_2 eventEmitListener = new com.facebook.react.log.a_2.b_2() {
        @Override
        public void a(CatalystInstance catalystInstance, String componentName, String method, Object[] args) {
            // Reacts only to RCTDeviceEventEmitter.emit with exactly two arguments, taking the
            // first as the event name.
            if (TextUtils.equals("RCTDeviceEventEmitter", componentName) &&
                    TextUtils.equals("emit", method) &&
                    args != null && args.length == 2) {
                try {
                    // A non-string first argument becomes "", which isCloseEvent rejects, so such
                    // emits are never reported.
                    final String name = args[0] instanceof String ? (String) args[0] : "";
                    if (isCloseEvent(name)) {
                        // Module name stays "RCTDeviceEventEmitter" and the event name becomes the
                        // call name, giving api info like "RCTDeviceEventEmitter.someEvent".
                        reportBridgeCallWithInstance("event", componentName, name, catalystInstance);
                    }
                } catch(Exception ignored){
                }
            }
        }
    };

    /**
     * Observers that receive the same a and b callbacks as createViewListener; kept free of
     * duplicates by addCreateViewListener.
     */
    public static List<com.facebook.react.log.a_2.c_2> createViewListeners = new CopyOnWriteArrayList<>();

    /**
     * Reports a created view as type "component" under the pseudo-module "UIManagerCreateView";
     * the HornSwitch "MRNCreateView" flag must be on, and the later isReportEnabled check in
     * reportBridgeCallWithContext must also pass.
     */
    public static void reportCreateView(ReactApplicationContext reactApplicationContext, String componentName) {

        if (!HornSwitch.INSTANCE.isEnabled("MRNCreateView")) {
            return;
        }

        if (ignoredViewComponents.length > 0) {
            for (String ignored: ignoredViewComponents) {
                if (TextUtils.equals(ignored, componentName)) {
                    return;
                }
            }
        }
        reportBridgeCallWithContext("component", "UIManagerCreateView", componentName, reactApplicationContext, null);
    }

    public static com.facebook.react.log.a_2.c_2 createViewListener = new com.facebook.react.log.a_2.c_2() {
        @Override
        public void a(ReactApplicationContext reactApplicationContext, String componentName, int viewId) {
            // Reporting happens before forwarding, so observers run even when both switches
            // suppress the report.
            reportCreateView(reactApplicationContext, componentName);
            if (createViewListeners != null) {
                for (com.facebook.react.log.a_2.c_2 listener : createViewListeners) {
                    listener.a(reactApplicationContext, componentName, viewId);
                }
            }
        }

        @Override
        public void b(ReactApplicationContext reactApplicationContext, String componentName, int viewId) {
            if (createViewListeners != null) {
                for (com.facebook.react.log.a_2.c_2 listener : createViewListeners) {
                    listener.b(reactApplicationContext, componentName, viewId);
                }
            }
        }
    };

    /** 上报容器打开情况
     * @param extendType 容器类型(0-扩展的容器类, 1-以 MRNBaseFragment 作为容器)
     * @param parentContainer 容器 class canonical name
     * @param bundleName bundle name
     */
    public static void reportContainerExtend(String extendType, String parentContainer, String bundleName) {

        // A single config flag gates every container report; reportFragmentContainer and
        // reportActivityContainer both end here.
        if (!BridgeReportConfig.INSTANCE.isContainerReportEnabled()) {
            return;
        }

        // Common fields are extended with the container details and sent once, unsampled, with
        // value 0.
        final Map<String, Object> optional = MonitorHelper.getCommonOptional();
        optional.put("extend_type", extendType);
        optional.put("parent_container", parentContainer);
        optional.put("bundle_name", bundleName);
        BabelLogger.report(
                new Log.Builder("")
                        .tag("MRNContainerExtendReport")
                        .optional(optional)
                        .reportChannel("prism-report-mrn")
                        .value(0L)
                        .lv4LocalStatus(true)
                        .build());
    }

    /** 上报 Fragment 作为容器的场景(包括子类的扩展情况)
     * @param fragment 要上报的fragment
     * @param bundleName bundle name
     */
    public static void reportFragmentContainer(Fragment fragment, String bundleName) {

        // A plain MRNBaseFragment is reported as type "1" under its hosting activity's class name,
        // so nothing is sent when it is detached. Any subclass is reported as type "0" under its
        // own class name. getCanonicalName returns null for anonymous or local classes.
        if (fragment == null) {
            return;
        }

        // Exact class comparison: a subclass of MRNBaseFragment goes to the "0" branch.
        if (fragment.getClass() == MRNBaseFragment.class) {
            if(fragment.getActivity() != null){
                reportContainerExtend("1", fragment.getActivity().getClass().getCanonicalName(), bundleName);
            }
        } else {
            reportContainerExtend("0", fragment.getClass().getCanonicalName(), bundleName);
        }
    }

    /**
     * Ignores null and duplicate listeners so each observer is called at most once per callback.
     */
    public static void addCreateViewListener(com.facebook.react.log.a_2.c_2 listener) {
        if (listener != null && !createViewListeners.contains(listener)) {
            createViewListeners.add(listener);
        }
    }

    /** 上报 Activity 情况(仅扩展的情况)
     * @param activity 要上报的Activity
     * @param bundleName bundle name
     */
    public static void reportActivityContainer(Activity activity, String bundleName) {
        if (activity == null) {
            return;
        }
        // Only classes other than MRNBaseActivity itself are reported, so the stock activity
        // produces no report.
        if (activity.getClass() != MRNBaseActivity.class) {
            reportContainerExtend("0", activity.getClass().getCanonicalName(), bundleName);
        }
    }

    /**
     * The contains check makes removing an unregistered or null listener a no-op.
     */
    public static void removeCreateViewListener(com.facebook.react.log.a_2.c_2 listener) {
        if (listener != null && createViewListeners.contains(listener)) {
            createViewListeners.remove(listener);
        }
    }

    /**
     * Passes bridgeInvokeListener and eventEmitListener to a_2 only when bridge reporting is
     * enabled at call time; enabling it later has no effect until this runs again.
     */
    public static void setBridgeAndEventListener() {
        if (!BridgeReportConfig.INSTANCE.isReportEnabled()) {
            FLog.i("[MRNBridgeInvokeMonitor@setBridgeAndEventListener", "report is disable ");
            return;
        }
        com.facebook.react.log.a_2.e(bridgeInvokeListener);
        com.facebook.react.log.a_2.f(eventEmitListener);
    }

    /**
     * Gated by HornGate rather than BridgeReportConfig, so view-creation hooks can be on while
     * bridge reporting is off.
     */
    public static void setCreateViewListener() {
        if (!HornGate.INSTANCE.isEnabled()) {
            FLog.i("[MRNBridgeInvokeMonitor@setCreateViewListener", "setCreateViewListener is disable ");
            return;
        }
        com.facebook.react.log.a_2.g(createViewListener);
    }

    /**
     * Each setter checks its own switch; either may be skipped independently.
     */
    public static void registerListeners() {
        setCreateViewListener();
        setBridgeAndEventListener();
    }

    /**
     * Plain value carrier from the entry points to reportCallInfo. Each string field is written
     * into the report under a snake_case key, with the bundle, version and component fields only
     * added when non-empty.
     */
    public static class CallInfo {
        public String type;
        public String from;
        public String moduleName;
        public String name;
        public String scope;
        public String bundleName;
        public String bundleVersion;
        public String componentName;
        /**
         * Defaults to "native"; reportJsBridgeInfo overrides it with "js", which also separates
         * the dedup keys, e.g. "X.y-native" and "X.y-js".
         */
        public String apiFrom = "native";
    }

    /**
     * Fills bundle details from the holder: a loaded bundle supplies name and version, otherwise
     * only the holder's bundleName is used and the version stays null. from is fixed to "mrn".
     */
    public static CallInfo createCallInfo(String type, String moduleName, String name, String scope, MRNBundleHolder bundleHolder) {

        String bundleName = null;
        String bundleVersion = null;
        String componentName = null;

        if (bundleHolder != null) {
            MRNBundle bundle = bundleHolder.bundle;
            componentName = bundleHolder.componentName;
            if (bundle != null) {
                bundleName = bundle.name;
                bundleVersion = bundle.version;

            } else {
                bundleName = bundleHolder.bundleName;
            }
        }
        CallInfo callInfo = new CallInfo();
        callInfo.type = type;
        callInfo.moduleName = moduleName;
        callInfo.name = name;
        callInfo.bundleName = bundleName;
        callInfo.bundleVersion = bundleVersion;
        callInfo.from = "mrn";
        callInfo.scope = scope;
        callInfo.componentName = componentName;
        return callInfo;
    }

    /**
     * Decides whether and how to report one call. Example: with api info "MCCommonModule.invoke",
     * the bundle rate is 10 and the bridge rate is 0. The bundle path fires once per bundle with a
     * 1 in 10 chance per call until it hits. The bridge rate falls back to 100000, so the bridge
     * path fires with a 1 in 100000 chance.
     */
    public static void reportCallInfo(CallInfo callInfo) {
        String reportKey = "";
        try {
            String apiInfo = getApiInfo(callInfo.moduleName, callInfo.name);
            // Nothing happens unless at least one of the two report modes is on and the config
            // allows this api info.
            if (!(BridgeReportConfig.INSTANCE.isReportEnabled() ||
                    BridgeReportConfig.INSTANCE.isBridgeReportOnceEnabled()) ||
                    !BridgeReportConfig.INSTANCE.isApiReportable(apiInfo)) {
                return;
            }
            boolean bundleEnbale = false;
            // The once-per-bundle path needs its own switch and a non-empty bundle name to
            // identify the dedup set.
            if (BridgeReportConfig.INSTANCE.isBridgeReportOnceEnabled()) {
                bundleEnbale = !TextUtils.isEmpty(callInfo.bundleName);
            }

            int bundleRate = 1;
            if (bundleEnbale && !TextUtils.isEmpty(apiInfo)) {
                //按bundle上报
                reportKey = String.format("%s-%s", apiInfo, callInfo.apiFrom);
                // A key already in this bundle's set means the once-per-bundle report has been
                // sent, so only the plain sampled report remains possible.
                Map bundleReporedKeys = reportedKeys.get(callInfo.bundleName);
                if (bundleReporedKeys != null && bundleReporedKeys.containsKey(reportKey)) {
                    //上报过
                    bundleEnbale = false;
                }
            } else {
                bundleEnbale = false;
            }

            // A missing or non-positive rate becomes 1, which always hits: nextInt(1) returns 0,
            // which equals 1 - 1.
            if (bundleEnbale) {
                bundleRate = BridgeReportConfig.INSTANCE.getBundleSampleRate(apiInfo);
                if (bundleRate <= 0) {
                    bundleRate = 1;
                }
                //命中采样
                if (random.nextInt(bundleRate) != bundleRate - 1) {
                    bundleEnbale = false;
                }
            }

            boolean bridgeEnable = false;
            int rate = 100000;
            // Plain sampling runs only when full reporting is on; with only the once-per-bundle
            // switch on, bridgeEnable stays false.
            if (BridgeReportConfig.INSTANCE.isReportEnabled()) {
                rate = BridgeReportConfig.INSTANCE.getBridgeSampleRate(apiInfo);
                if (rate <= 0) {
                    rate = 100000;
                }

                // 原始上报，采样率对齐
                //命中采样
                if (random.nextInt(rate) == rate - 1) {
                    bridgeEnable = true;
                }
            }

            if (!bundleEnbale && !bridgeEnable) {
                return;
            }
            // One optional map feeds both reports. Empty bundle, version and component fields are
            // left out, and biz is added only when BundleUtils resolves one from the bundle name.
            final Map<String, Object> optional = MonitorHelper.getCommonOptional();
            optional.put("type", callInfo.type);
            optional.put("module_name", callInfo.moduleName);
            optional.put("name", callInfo.name);
            if (!TextUtils.isEmpty(callInfo.bundleName)) {
                optional.put("bundle_name", callInfo.bundleName);
                String biz = BundleUtils.getBizName(callInfo.bundleName);
                if (!TextUtils.isEmpty(biz)) {
                    optional.put("biz", biz);
                }
            }
            optional.put("from", callInfo.from);

            if (!TextUtils.isEmpty(callInfo.bundleVersion)) {
                optional.put("bundle_version", callInfo.bundleVersion);
            }

            optional.put("scope", callInfo.scope);

            if (!TextUtils.isEmpty(callInfo.componentName)) {
                optional.put("component_name", callInfo.componentName);
            }
            optional.put("api_from", callInfo.apiFrom);
            // The key is recorded only after a sampling hit, just before sending, so the
            // once-per-bundle report is not repeated for this bundle until clearReportedKeys
            // removes its set.
            if (bundleEnbale) {
                Map bundleReporedKeys = reportedKeys.get(callInfo.bundleName);
                if (bundleReporedKeys == null) {
                    bundleReporedKeys = new ConcurrentHashMap();
                    reportedKeys.put(callInfo.bundleName, bundleReporedKeys);
                }

                bundleReporedKeys.put(reportKey, true);

                // "$sr" carries the sampling ratio, e.g. 0.1 for bundleRate 10 and 1.0 when the
                // rate fell back to 1.
                optional.put("$sr", 1.0f / (float) bundleRate);

                BabelLogger.report(
                        new Log.Builder("")
                                .tag("MRNBridgeReportForBundle")
                                .optional(optional)
                                .reportChannel("prism-report-mrn")
                                .value(0L)
                                .lv4LocalStatus(true)
                                .build());
            }

            // 原始call采样，默认100000
            if (bridgeEnable) {
                // Replaces the "$sr" value written for the bundle report with this path's own
                // ratio, e.g. 0.00001 for rate 100000.
                optional.put("$sr", 1.0f / rate);

                BabelLogger.report(
                        new Log.Builder("")
                                .tag("MRNBridgeReport")
                                .optional(optional)
                                .reportChannel("prism-report-mrn")
                                .value(0L)
                                .lv4LocalStatus(true)
                                .build());
            }
        } catch (Throwable throwable) {
            // Any failure, including a null callInfo field reaching config or formatting code, is
            // logged and swallowed.
            FLog.e("MRNBridgeInvokeMonitor", "report bridge call info error", throwable);
        }
    }

    /**
     * Null calls are dropped. A config flag decides whether reportCallInfo runs on
     * MonitorThreadService or on the caller's thread.
     */
    public static void postReport(final CallInfo callInfo) {

        if (callInfo == null) {
            return;
        }

        if (BridgeReportConfig.INSTANCE.isPostOtherThreadEnabled()) {
            MonitorThreadService.postTask(new Runnable() {
                @Override
                public void run() {
                    reportCallInfo(callInfo);
                }
            });
        } else {
            reportCallInfo(callInfo);
        }
    }

    public static void reportBridgeCall(String type, String moduleName, String name, String scope, MRNBundleHolder bundleHolder, Object[] args) {

        // Calls with no bundle holder are dropped, so reports without a resolvable page never
        // reach createCallInfo.
        if (bundleHolder == null) {
            return;
        }

        CallInfo callInfo = createCallInfo(type, moduleName, name, scope, bundleHolder);
        postReport(callInfo);
    }

    /**
     * Needs a loaded bundle for its tags and the MSI report switch on. A non-positive rate
     * disables it, and a positive rate sends one StageEvents event per rate calls on average, e.g.
     * rate 10 hits when nextInt returns 0.
     */
    public static void reportMsiMetrics(MRNBundleHolder bundleHolder, String apiName) {
        if (bundleHolder == null || bundleHolder.bundle == null) {
            return;
        }

        if (!BridgeReportConfig.INSTANCE.isMsiApiReportEnabled()) {
            return;
        }

        int rate = BridgeReportConfig.INSTANCE.getReportMRN2KNBSampleRate();
        if (rate <= 0) {
            return;
        }

        if (random.nextInt(rate) == 0) {
            StageEvents.report(new StageEvents.Event()
                    .apiName(apiName)
                    .target(StageEvents.Container.TITANS)
                    .source(StageEvents.Container.MRN.name())
                    .tag("bundle_name", bundleHolder.bundle.name)
                    .tag("bundle_version", bundleHolder.bundle.version)
                    .tag("biz_name", bundleHolder.bundle.biz));
        }
    }

    /**
     * Resolves the page's bundle holder from the React context; scope is always "" and args are
     * passed along unused by reportBridgeCall.
     */
    public static void reportBridgeCallWithContext(String type, String moduleName, String name, ReactApplicationContext reactApplicationContext, Object[] args) {
        if (!BridgeReportConfig.INSTANCE.isReportEnabled()) {
            return;
        }
        MRNBundleHolder bundleHolder = MRNPageUtils.getBundleHolder(reactApplicationContext);
        reportBridgeCall(type, moduleName, name, "", bundleHolder, args);
    }

    /**
     * Checks only the report switch on the caller's thread. The method filter and the weak
     * reference are checked inside the task, so a context collected before the task runs is
     * skipped.
     */
    public static void reportMsiCall(final String methodName, final String scope, final WeakReference<ReactApplicationContext> rnwr) {
        if (!BridgeReportConfig.INSTANCE.isReportEnabled()) {
            return;
        }
        MonitorThreadService.postTask(new Runnable() {
            @Override
            public void run() {
                if (isReportableMsiMethod(methodName) && rnwr != null && rnwr.get() != null) {
                    reportBridgeCall("api", "MSIModule", methodName, scope, MRNPageUtils.getBundleHolder(rnwr.get()), null);
                }
            }
        });
    }

    /**
     * Builds the CallInfo by hand with from "knb" and the supplied bundle name and version; scope
     * and componentName stay null and apiFrom stays "native".
     */
    public static void reportKnbBridgeCall(String type, String moduleName, String methodName, String bundleName, String bundleVersion) {
        if (!BridgeReportConfig.INSTANCE.isReportEnabled()) {
            return;
        }
        if (isCloseReportModule(moduleName)) {
            CallInfo callInfo = new CallInfo();
            callInfo.type = type;
            callInfo.from = "knb";
            callInfo.moduleName = moduleName;
            callInfo.name = methodName;
            callInfo.bundleName = bundleName;
            callInfo.bundleVersion = bundleVersion;
            postReport(callInfo);
        }
    }

    /**
     * Returns false for empty names and names in ignoredMsiMethods, true otherwise.
     */
    public static boolean isReportableMsiMethod(String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return false;
        }
        if (ignoredMsiMethods != null) {
            for (String method : ignoredMsiMethods) {
                if (TextUtils.equals(method, methodName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Defers reportCreateView to the monitor thread; the context must still be reachable when the
     * task runs.
     */
    public static void reportCreateViewAsync(final String componentName, final WeakReference<ReactApplicationContext> rnwr) {
        if (!BridgeReportConfig.INSTANCE.isReportEnabled()) {
            return;
        }
        MonitorThreadService.postTask(new Runnable() {
            @Override
            public void run() {
                if (rnwr != null && rnwr.get() != null) {
                    reportCreateView(rnwr.get(), componentName);
                }
            }
        });
    }

    /**
     * Expects extra to map module names to arrays of names, reporting each pair with type
     * methodName and apiFrom "js". For "const", keys pass only if isCloseReportModule accepts
     * them. For "event", each name must pass isCloseEvent. Other method names report every pair.
     */
    public static void reportJsBridgeInfo(final String methodName, final ReadableMap extra, final WeakReference<ReactApplicationContext> rnwr) {
        if (!BridgeReportConfig.INSTANCE.isReportEnabled()) {
            return;
        }
        MonitorThreadService.postTask(new Runnable() {
            @Override
            public void run() {
                ReactApplicationContext reactApplicationContext = rnwr == null ? null : rnwr.get();
                if (reactApplicationContext == null) {
                    return;
                }
                MRNBundleHolder bundleHolder = MRNPageUtils.getBundleHolder(reactApplicationContext);
                if (bundleHolder == null) {
                    return;
                }
                // The weak context and bundle holder are resolved once inside the task and shared
                // by every pair in the map.
                ReadableMapKeySetIterator iterator = extra.keySetIterator();
                while (iterator.hasNextKey()) {
                    final String key = iterator.nextKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    boolean isValid = true;
                    if (TextUtils.equals("const", methodName)) {
                        isValid = isCloseReportModule(key);
                    }
                    if (!isValid) {
                        continue;
                    }
                    ReadableArray array = extra.getArray(key);
                    if (array == null || array.size() <= 0) {
                        continue;
                    }
                    for (int i = 0; i < array.size(); i++) {
                        String name = array.getString(i);
                        if (TextUtils.equals("event", methodName)) {
                            // Recomputed for every element, so one ignored event name does not
                            // suppress the rest of the array.
                            isValid = isCloseEvent(name);
                        }
                        if (isValid) {
                            final CallInfo callInfo = createCallInfo(methodName, key, name, "", bundleHolder);
                            callInfo.apiFrom = "js";
                            postReport(callInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the bundle holder by CatalystInstance identity; a null result makes
     * reportBridgeCall drop the call.
     */
    public static void reportBridgeCallWithInstance(String type, String moduleName, String name, CatalystInstance instance) {
        if (!BridgeReportConfig.INSTANCE.isReportEnabled()) {
            return;
        }
        reportBridgeCall(type, moduleName, name, "", findBundleHolder(instance), null);
    }

    /**
     * Joins module and name with a dot, e.g. "MCCommonModule" and "invoke" give
     * "MCCommonModule.invoke". An empty module name returns the name alone, and a null name with a
     * module gives "Module.null".
     */
    public static String getApiInfo(String moduleName, String name) {
        String apiInfo = "";
        if (!TextUtils.isEmpty(moduleName)) {
            apiInfo = String.format("%s.%s", moduleName, name);
        } else {
            apiInfo = name;
        }
        return apiInfo;
    }

    /**
     * Dropping a bundle's key set lets its once-per-bundle reports fire again; empty or unknown
     * names do nothing.
     */
    public static void clearReportedKeys(String bundleName) {
        if (reportedKeys == null) {
            return;
        }
        if (!TextUtils.isEmpty(bundleName) && reportedKeys.containsKey(bundleName)) {
            reportedKeys.remove(bundleName);
        }
    }

    /**
     * Linear scan of the engine's holders, comparing each holder's current CatalystInstance by
     * reference. Holders without a manager or current context are skipped, and an exception during
     * the scan is printed and yields null.
     */
    public static MRNBundleHolder findBundleHolder(CatalystInstance catalystInstance) {
        if (catalystInstance == null) {
            return null;
        }
        try {
            for (MRNBundleHolder h : EngineManager.getInstance().getBundleHolders()) {
                if (h == null || h.getReactInstanceManager() == null || h.getReactInstanceManager().getCurrentReactContext() == null) {
                    continue;
                }
                if (h.getReactInstanceManager().getCurrentReactContext().getCatalystInstance() == catalystInstance) {
                    return h;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
