/*
 * Loads the map engine's native libraries and prepares the native engine, then points it at a
 * render host. initMapSDK is the entry: it returns early when MapConfig disables the engine or
 * loading already succeeded, otherwise load runs DynLoader2 over LIBS and, on success,
 * onSoFirstLoaded sets up the native side. setMTMapEnv and notifyCompassConfigChange call
 * initMapSDK first and then pass a host URL to setRenderHost, which hands it to NativeEngine. The
 * volatile loaded flag is the shared state, and initMapSDK and load are synchronized on the class
 * so concurrent callers see one another's result.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.mtmap.engine.MapEngine;
import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapfoundation.logcenter.MapLogger;
import com.sankuai.meituan.mapfoundation.soloader.DynLoader2;
import com.sankuai.meituan.mapfoundation.soloader.DynLoaderCallback;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.interfaces.CityInfoProvider;
import com.sankuai.meituan.mapsdk.maps.model.MTMapEnv;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责 MTMapEngine 相关初始化逻辑
 * 包含的主要工作：加载和初始化so、engine相关
 */
public final class MTMapInitializer {

    public static final String TAG = "[MTMapInitializer] ";

    /**
     * Patch hook passed to PatchProxy at the top of each method; while a patch claims a method,
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2738909226830560463L);
    }

    /**
     * Assigned only in load: true after DynLoader2 reports success, false after a failed load or
     * UnsatisfiedLinkError; volatile lets isLoaded read it without taking the class lock.
     */
    public static volatile boolean loaded;

    public static final String[] LIBS = new String[]{
            "map-render",
            "map-engine",
            "mt-engine-jni"
    };

    static {
        // Runs during class initialization, so the first call into this class already attempts the
        // load. It must stay below LIBS because static initializers run in source order; placed
        // earlier, load would pass a null LIBS.
        initMapSDK("no_key");
    }

    /**
     * MapView tag开关,默认不开启(true为开启tag,false为不开启)
     */
    public static boolean mapViewTagEnabled;

    /**
     * 将环境枚举转换为服务地址
     */
    public static String hostEnumToString(MTMapEnv mt) {
        Object[] os = {mt};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 523958)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 523958);
        }
        // STAGE and IOT get their own hosts; every other value, including null, falls through to
        // the default host.
        if (mt == MTMapEnv.STAGE) {
            return "http://stage.map-api.example/";
        } else if (mt == MTMapEnv.IOT) {
            return "https://iot.map-api.example/";
        } else {
            return "https://map-api.example/";
        }
    }

    /**
     * initMapSDK sets this after sending the engine-disabled log and report, and skips both while
     * it is true.
     */
    public static boolean isReported = false;

    public static synchronized void initMapSDK(String key) {
        Object[] os = {key};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 6152205)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 6152205);
            return;
        }
        // The disabled check comes before the loaded check, so a disabled engine returns here even
        // if the libraries were loaded earlier, and loaded keeps its value.
        if (MapConfig.isMapEngineDisabled()) {
            if (!isReported) {
                LogUtil.i(TAG + "Choose not to load so files relative to MapEngine");
                ReportManager.logEvent(4, null, 23, "no_key", "", 666, "Choose not to load so files relative to MapEngine");
                isReported = true;
            }
            return;
        }
        // After a successful load repeat calls return here; after a failure loaded is false, so
        // the next call retries load.
        if (isLoaded()) {
            return;
        }
        load(key);
    }

    /**
     * Applies neither the MapConfig check nor the loaded check, so calling it directly runs
     * DynLoader2 again; initMapSDK is the path that applies both.
     */
    public static synchronized void load(final String key) {
        Object[] os = {key};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 6885855)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 6885855);
            return;
        }
        // 加载so,设置run loop
        final long start = SystemClock.elapsedRealtime();

        try {
            // loaded takes DynLoader2.load's return value; the callback only reports failures with
            // the message it gets and never touches loaded.
            loaded = DynLoader2.load(new DynLoaderCallback() {
                @Override
                public void loadCallback(boolean isSuccess, String msg) {
                    if (!isSuccess) {
                        String message = "DynLoader download so failed! msg: " + msg;
                        soLoadFailedReport(key, "loadCallback", message);
                    }
                }
            }, LIBS);
            if (loaded) {
                // The cost is elapsed milliseconds since start, e.g. start 5000 and now 5320 give
                // 320 ms. Native setup in onSoFirstLoaded runs before MapEngine is flagged as
                // loaded.
                onSoFirstLoaded(key, SystemClock.elapsedRealtime() - start);
                MapEngine.setLoaded(true);
                Map<String, String> dimensionsMap = new HashMap<String, String>();
                Map<String, Float> valueMap = new HashMap<String, Float>();
                // The status dimension and the MTMapEngineLoadStatus value agree in every branch:
                // "1" with 1 here, "0" with 0 on both failure paths.
                dimensionsMap.put("status", "1");
                valueMap.put("MTMapEngineLoadStatus", 1f);
                MapReport.report(dimensionsMap, valueMap);
            } else {
                LogUtil.e(" so load failed!");
                soLoadFailedReport(key, "MTMapInitializer.initMapSDK", " so load failed!");
                Map<String, String> dimensionsMap = new HashMap<String, String>();
                Map<String, Float> valueMap = new HashMap<String, Float>();
                dimensionsMap.put("status", "0");
                valueMap.put("MTMapEngineLoadStatus", 0f);
                MapReport.report(dimensionsMap, valueMap);
            }
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
            String message = "Failed to load native shared library. UnsatisfiedLinkError msg: " + e.getLocalizedMessage();
            soLoadFailedReport(key, "MTMapInitializer.initMapSDK", message);
            LogUtil.e(message);

            Map<String, String> dimensionsMap = new HashMap<String, String>();
            Map<String, Float> valueMap = new HashMap<String, Float>();
            dimensionsMap.put("status", "0");
            valueMap.put("MTMapEngineLoadStatus", 0f);
            MapReport.report(dimensionsMap, valueMap);
        }
    }

    /**
     * 当compassConfig变化时通知Engine
     *
     * @param compassConfig: 包含城市信息
     * @return true: 设置成功 false: 设置失败
     */
    public static boolean notifyCompassConfigChange(CityInfoProvider compassConfig) {
        Object[] os = {compassConfig};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2356986)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2356986);
        }
        // A missing app context or provider is reported and returns false before anything is
        // loaded; the message records which of the two was null.
        if (AppContextHolder.getContext() == null || compassConfig == null) {
            ReportManager.logEvent(5, AppContextHolder.getContext(),
                    3,
                    "no_key", "setMTMapEnv", 850,
                    "failed: context=null("+(AppContextHolder.getContext() == null)+"), "
                    + "or compassConfig=null("+(compassConfig == null)+")");
            return false;  // init失败
        }
        // Loads the native libraries before the host reaches NativeEngine; this returns at once
        // when already loaded or disabled.
        MTMapInitializer.initMapSDK("no_key");

        String url_key = "Map.RenderURL";
        // Looks up the city's render URL under the Map.RenderURL key; a null answer falls back to
        // the default host, so setRenderHost always gets a non-null host from this method.
        String host = compassConfig.resolveCity(url_key);
        if (host == null) host = "https://map-api.example/";
        // City name and id only go into the report text; the result is what
        // NativeEngine.setHostUrl returned.
        return setRenderHost("notifyCompassConfigChange",
                compassConfig.getCityName(),
                compassConfig.getCityId(),
                host);
    }

    public static void onSoFirstLoaded(String key, long costTime) {
        Object[] os = {key, new Long(costTime)};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11834939)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11834939);
            return;
        }
        // Lists LIBS and the cost, e.g. "load dynamic libraries([map-render, map-engine,
        // mt-engine-jni]) of mtmap: 320ms".
        String message = "load dynamic libraries(" + Arrays.toString(LIBS) + ") of mtmap: " + costTime + "ms";
        LogUtil.i(TAG + message);

        // load calls this right after DynLoader2 succeeded, so each NativeEngine call below runs
        // with the native libraries present.
        NativeEngine.registerEngineRequestHandle();

        // 设置接入方的日志级别，同步至engine
        setLogLevel(MapsInitializer.getLogLevel());

        // 初始化engine日志模块
        NativeEngine.initEngineLogger();

        // 初始化engine主运行队列
        NativeEngine.initMainRunLoop();

        // engine设置是否支持车机
        NativeEngine.setCarModeEnabled(false);
    }

    /**
     * set native engine log level
     *
     * @param logLevel log level
     */
    public static void setLogLevel(int logLevel) {
        Object[] os = {new Integer(logLevel)};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 9957938)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 9957938);
            return;
        }
        MapLogger.log(4, TAG + "Log level: " + logLevel);
        // Passes the same int to NativeEngine unchanged, after logging it through MapLogger.
        NativeEngine.setLogLevel(logLevel);
    }

    /**
     * 设置地图服务接口环境
     *
     * @param mt 环境
     */
    public static void setMTMapEnv(MTMapEnv mt) {
        Object[] os = {mt};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 14253881)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 14253881);
            return;
        }
        // A null context or environment is reported and the method returns without loading
        // anything or changing the host.
        if (AppContextHolder.getContext() == null || mt == null) {
            ReportManager.logEvent(4, AppContextHolder.getContext(),
                    3,
                    "no_key", "setMTMapEnv", 850,
                    "failed: context=null("+(AppContextHolder.getContext() == null)+"), "
                            + "or mtMapEnv=null("+(mt == null)+")");
            return;  // init失败
        }
        MTMapInitializer.initMapSDK("no_key");

        // Region and city id are null for this caller, and the boolean from setRenderHost is
        // dropped, so the outcome shows only in the report.
        setRenderHost("setMTMapEnv", null, null, hostEnumToString(mt));
    }

    public static boolean setRenderHost(String caller, String region, String cityId, String host) {
        Object[] os = {caller, region, cityId, host};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7695815)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7695815);
        }
        // A null host returns false with no report and no NativeEngine call.
        if (host == null) return false;
        boolean succ = NativeEngine.setHostUrl(host);
        // Each non-null host is reported with its result, e.g. "region: null, cityId: null, host:
        // …, successful: true" when called from setMTMapEnv.
        ReportManager.logEvent(4, AppContextHolder.getContext(),
                3,
                "no_key", caller, 850,
                "region: " + region + ", cityId: " + cityId + ", host: " + host + ", successful: " + succ);

        return succ;
    }

    /**
     * 判断MapEngine相关so是否成功加载
     */
    public static boolean isLoaded() {
        // Reads the volatile flag without the class lock, so it can be polled while load is
        // running.
        return loaded;
    }

    public static boolean isMapViewTagEnabled() {
        return mapViewTagEnabled;
    }

    public static void setMapViewTagEnabled(boolean mapViewTagEnabled) {
        MTMapInitializer.mapViewTagEnabled = mapViewTagEnabled;
    }

    public static void soLoadFailedReport (String key, String methodName, String reason) {
        Object[] os = {key, methodName, reason};
        ChangeQuickRedirect changeQuickRedirect = MTMapInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4726481)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4726481);
            return;
        }
        // Sends the key, the reporting method name and the failure reason to ReportManager with
        // the app context; load's failure paths and its DynLoader callback use it.
        ReportManager.logEvent(6, AppContextHolder.getContext(), 23,
                key,
                methodName,
                3103,
                reason
        );
    }
}
