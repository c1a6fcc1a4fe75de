/*
 * Wires a performance-metrics library and a crash reporter into app startup. Builder methods
 * create a MetricX.Environment, a MetricsConfig and a CrashReporterConfig. The environment and
 * session getters read values from named PropertyStore services on TalmeTiaProxy on each call,
 * send any Throwable to an optional ErrorReporter, and return a fallback value. The annotations
 * pair each builder's targetMethod and targetParameter with an init method's id and its AutoWired
 * parameter id. Both apm.init and crash.init list apm.setUp as a dependency, so the environment is
 * declared to be in place before either library is initialised.
 */
package com.talmetia.android.wrapper.apm;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.metricx.MetricX;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.crashreporter.crash.CrashCallback;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ResultListener;
import com.sankuai.common.utils.ProcessUtils;

public class MetricXAdapter {
    // Robust hot-patch redirect; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1593534654223346845L);
    }

    @Builder(id = "envBuilder", targetType = MetricXAdapter.class, targetMethod = "apm.setUp", targetParameter = "env")
    public static MetricX.Environment buildEnv(Context context, @AutoWired(id = "reporter", optional = true) ErrorReporter reporter) {
        // The arguments are packed so that an installed patch can receive them unchanged; each
        // method passes its own constant to PatchProxy.
        Object[] args = {context, reporter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch supports this call, its result replaces the whole body below, so nothing
        // after this check runs.
        if (PatchProxy.isSupport(args, null, redirect, 650982)) {
            return (MetricX.Environment) PatchProxy.accessDispatch(args, null, redirect, 650982);
        }
        final Context realContext = context.getApplicationContext() == null ? context.getApplicationContext() : context;
        // The getters read the stores on every call instead of copying values now, so later
        // changes in the stores show up in the environment.
        return new MetricX.Environment() {

            @Override
            public String getChannel() {
                try {
                    return TalmeTiaProxy
                            .INSTANCE
                            .<PropertyStore>getService("build")
                            .get("channel", "");
                } catch (Throwable throwable) {
                    // The reporter is injected as optional and may be null, so each catch checks
                    // it before reporting.
                    if (reporter != null) {
                        reporter.report("envBuilder_getChannel", throwable);
                    }
                    // An empty string is the fallback for a missing store, a missing key or any
                    // failure, so callers cannot tell these cases apart.
                    return "";
                }
            }

            @Override
            public String getUuid() {
                try {
                    return TalmeTiaProxy
                            .INSTANCE
                            .<PropertyStore>getService("device")
                            .get("uuid", "");
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getUuid", throwable);
                    }
                    return "";
                }
            }

            @Override
            public String getBuildVersion() {
                try {
                    return MetricXAdapter.getBuildVersion();
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getBuildVersion", throwable);
                    }
                }
                // The catch falls through to this return, which gives the same result as returning
                // inside the catch.
                return "";
            }

            @Override
            public String getAppVersion() {
                try {
                    return MetricXAdapter.getAppVersion();
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getAppVersion", throwable);
                    }
                }
                return "";
            }

            @Override
            public String getAppName() {
                try {
                    TalmeTiaProxy proxy = TalmeTiaProxy.INSTANCE;
                    // The debug name is read even in non-debug builds but is used only when debug
                    // is true. For example, debug true with perfAppNameDebug set returns that
                    // name, while debug true with it empty returns perfAppName.
                    boolean isDebug = proxy.<PropertyStore>getService("build").get("debug", false);
                    String debugAppName = proxy.<PropertyStore>getService("service").get("perfAppNameDebug", "");
                    if (isDebug && !TextUtils.isEmpty(debugAppName)) {
                        return debugAppName;
                    } else {
                        return proxy.<PropertyStore>getService("service").get("perfAppName", "");
                    }
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getAppName", throwable);
                    }
                    return "";
                }
            }

            @Override
            public String getToken() {
                try {
                    TalmeTiaProxy proxy = TalmeTiaProxy.INSTANCE;
                    boolean isDebug = proxy.<PropertyStore>getService("build").get("debug", false);
                    String debugToken = proxy.<PropertyStore>getService("service").get("perfTokenDebug", "");
                    // The token follows the same rule as the app name: debug true and a non-empty
                    // perfTokenDebug gives the debug token, and any other case gives perfToken.
                    if (isDebug && !TextUtils.isEmpty(debugToken)) {
                        return debugToken;
                    } else {
                        return proxy.<PropertyStore>getService("service").get("perfToken", "");
                    }
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getToken", throwable);
                    }
                    return "";
                }
            }

            @Override
            public long getVersionCode() {
                try {
                    // Zero is the value both for a missing versionCode key and, through the catch
                    // below, for a failure.
                    return TalmeTiaProxy
                            .INSTANCE
                            .<PropertyStore>getService("build")
                            .get("versionCode", 0);
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getVersionCode", throwable);
                    }
                }
                return 0;
            }

            @Override
            public String getApkHash() {
                try {
                    return TalmeTiaProxy
                            .INSTANCE
                            .<PropertyStore>getService("build")
                            .get("apkHash", "");
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getApkHash", throwable);
                    }
                    return "";
                }
            }

            @Override
            public String getUserId() {
                try {
                    return TalmeTiaProxy
                            .INSTANCE
                            .<PropertyStore>getService("user")
                            .get("userId", "");
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getUserId", throwable);
                    }
                }
                return "";
            }

            @Override
            public long getCityId() {
                try {
                    // -1 is the fallback both for a missing cityId and for a failure, so a real
                    // city id of -1 would look the same as either case.
                    return TalmeTiaProxy
                            .INSTANCE
                            .<PropertyStore>getService("city")
                            .get("cityId", -1L);
                } catch (Throwable throwable) {
                    if (reporter != null) {
                        reporter.report("envBuilder_getCityId", throwable);
                    }
                }
                return -1;
            }
        };
    }

    @Builder(id = "apmBuilder", targetType = MetricXAdapter.class, targetMethod = "apm.init", targetParameter = "config")
    private static com.meituan.metrics.config.MetricsConfig buildMetricsConfig(Context context, @AutoWired(id = "reporter", optional = true) ErrorReporter reporter) {
        Object[] args = {context, reporter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4329158)) {
            return (com.meituan.metrics.config.MetricsConfig) PatchProxy.accessDispatch(args, null, redirect, 4329158);
        }
        // The process check runs once when the config is built, and all four switches below return
        // this value, so they report false in every process except the main one.
        final boolean isMainProcess = ProcessUtils.isMainProcess(context);
        return new com.meituan.metrics.config.MetricsConfig() {
            @Override
            public com.meituan.metrics.MetricsContext.SessionProvider getSessionProvider() {
                return new com.meituan.metrics.MetricsContext.SessionProvider() {
                    @Override
                    public String getSession() {
                        try {
                            // The session comes from the "lx" store each time getSession is
                            // called, so a session that changes after init is still picked up.
                            return TalmeTiaProxy.INSTANCE
                                    .<PropertyStore>getService("lx")
                                    .get("session", "");
                        } catch (Throwable throwable) {
                            if (reporter != null) {
                                reporter.report("apmBuilder_getSession", throwable);
                            }
                            return "";
                        }
                    }
                };
            }

            @Override
            public boolean isSampleEnabled() {
                return isMainProcess;
            }

            @Override
            public boolean isCollectEnabled() {
                return isMainProcess;
            }

            @Override
            public boolean isReportEnabled() {
                return isMainProcess;
            }

            @Override
            public boolean isUploadEnabled() {
                return isMainProcess;
            }

            @Override
            public String getCustomValue() {
                return null;
            }
        };
    }

    /**
     * The env parameter's AutoWired id matches targetParameter "env" on envBuilder, whose
     * targetMethod is this init id.
     */
    @Init(id = "apm.setUp", supportMultipleProcess = true, runStage = "appAttach")
    public static void setUp(@AutoWired(id = "env") MetricX.Environment env) {
        Object[] args = {env};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5588159)) {
            PatchProxy.accessDispatch(args, null, redirect, 5588159);
            return;
        }
        // The environment goes into the MetricX singleton, and apm.init and crash.init both
        // declare a dependency on this step.
        MetricX.getInstance().setEnvironment(env);
    }

    /**
     * This method depends on apm.setUp and also on config.init. Its "config" parameter matches
     * apmBuilder, whose targetMethod is this init id.
     */
    @Init(id = "apm.init", supportMultipleProcess = true, dependsInitIds = {"apm.setUp", "config.init"}, runStage = "appAttach")
    public static void apmInit(Context context, @AutoWired(id = "config") com.meituan.metrics.config.MetricsConfig config) {
        Object[] args = {context, config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3570235)) {
            PatchProxy.accessDispatch(args, null, redirect, 3570235);
            return;
        }
        Metrics.getInstance().init(context, config);
    }

    @Builder(id = "crashBuilder", targetType = MetricXAdapter.class, targetMethod = "crash.init", targetParameter = "config")
    public static CrashReporterConfig buildCrashConfig(@AutoWired(id = "snare", optional = true) final ResultListener listener,
                                                   @AutoWired(id = "crash", optional = true) final CrashCallback crashCallback,
                                                   @AutoWired(id = "logan", optional = true) final boolean logan,
                                                   @AutoWired(id = "option", optional = true) final String option,
                                                   @AutoWired(id = "reporter", optional = true) ErrorReporter reporter,
                                                   @AutoWired(appSupplyOnlyName = "enableKoom", id = "enableKoom", optional = true) boolean enableKoom
    ) {
        // The two booleans are boxed as Byte 1 or 0 so that they fit the Object[] passed to the
        // patch check.
        Object[] args = {listener, crashCallback, new Byte(logan ? (byte) 1 : (byte) 0), option, reporter, new Byte(enableKoom ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12675754)) {
            return (CrashReporterConfig) PatchProxy.accessDispatch(args, null, redirect, 12675754);
        }

        // Each override uses the injected value when it is present and otherwise falls back to the
        // CrashInfoAdapter default. For example, an option of "" gives super.getExtraInfo(), and
        // "abc" gives "abc".
        return new CrashInfoAdapter(reporter) {

            @Override
            public ResultListener getResultListener() {
                return listener == null ? super.getResultListener() : listener;
            }

            @Override
            public CrashCallback getCrashCallback() {
                return crashCallback == null ? super.getCrashCallback() : crashCallback;
            }

            @Override
            public String getExtraInfo() {
                return TextUtils.isEmpty(option) ? super.getExtraInfo() : option;
            }

            @Override
            public boolean isLoganEnabled() {
                // The logan flag is returned as injected, with no fallback to the superclass.
                return logan;
            }


        };
    }

    /**
     * Unlike apm.init, this method depends only on apm.setUp. Its "config" parameter matches
     * crashBuilder through the crash.init targetMethod.
     */
    @Init(id = "crash.init", supportMultipleProcess = true, priority = 50000, dependsInitIds = {"apm.setUp"}, runStage = "appAttach")
    public static void crashInit(Context context, @AutoWired(id = "config") CrashReporterConfig config) {
        Object[] args = {context, config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10950935)) {
            PatchProxy.accessDispatch(args, null, redirect, 10950935);
            return;
        }
        CrashReporter.getInstance().init(context, config);
    }

    public static String getVersionName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15167075)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15167075);
        }
        // The version name falls back to an empty string when the build store has no versionName
        // key.
        return TalmeTiaProxy.INSTANCE.<PropertyStore>getService("build").get("versionName", "");
    }

    public static String getBuildVersion() {
        // The build version is the version name plus a build number, while the app version below
        // is the bare version name.
        return getFullVersion();
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getFullVersion() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9952168)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 9952168);
        }
        PropertyStore propertyStore = TalmeTiaProxy.INSTANCE.<PropertyStore>getService("build");

        String buildNum = "";
        try {
            // The build number is the second dot-separated part of buildTime. For example,
            // "1000.77" gives "77". A value with no dot, including "", yields a one-element array,
            // so index 1 throws; the exception is swallowed and buildNum stays empty.
            buildNum = propertyStore.<String>get("buildTime", "").split("\\.")[1];
        } catch (Throwable throwable) { }
        // The separate buildNum property is used only when buildTime gave nothing usable.
        if (TextUtils.isEmpty(buildNum)) {
            buildNum = propertyStore.<String>get("buildNum", "");
        }
        String fullVersion = getVersionName();
        // Worked case: versionName "1.2" and build number "77" give "1.2.77". If both build
        // sources are empty, the bare version name "1.2" is returned with no trailing dot.
        if (!TextUtils.isEmpty(buildNum)) {
            fullVersion = fullVersion + "." + buildNum;
        }

        return fullVersion;
    }
}
