/*
 * Builds and sends monitoring events for one app runtime, and keeps the load and launch metrics
 * that other code reads back through its getters. The runtime is held weakly, so every lookup
 * first checks whether it is still alive and falls back to placeholder values such as "unknown"
 * when it is gone. Callers record named timestamps into a shared concurrent map, adjust counters
 * and sizes through chainable setters, and count network requests through the static
 * onEvent/onEvents helpers, which find the reporter through the runtime. Error reports pass
 * through mapErrorCode, so the same message text always gives the same reported code. report()
 * adds package and runtime-state tags to outgoing data and then hands it to the current page
 * renderer when there is one.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.dio.easy.DioRequest;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.common.utils.ConcurrentSafeMap;
import com.meituan.msc.common.utils.MemoryWatermarkUtils;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.LoadJSCodeCacheCallback;
import com.meituan.msc.modules.apploader.AppLoadHandle;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.BaseReporter;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.ReportContext;
import com.meituan.msc.modules.service.codecache.CodeCacheStats;
import com.meituan.msc.modules.update.PackageManager2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per runtime, obtained through create() and looked up later with
 * getEngineReporter(); its mutable fields are plain public fields with no synchronization apart
 * from the timings map.
 */
public class EngineReporter extends BaseReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cleared by resetPending() and therefore by reset(), but not by resetTimings().
     */
    public int pending;
    public long enterTime;
    public long bootTime;
    public int retryCount;
    public long packageSize;
    public long keepAliveTime;
    public long keepAliveMaxTime;
    public long sizeBytes;
    public long cacheSize;
    public long sizeLimit;
    public long subTime;
    public long baseTime;
    public int level;
    public int stage;
    /**
     * Starts as "unknown"; resetTimings() restores it to that value, while setFailReason stores
     * whatever is passed, including null.
     */
    public String failReason;
    /**
     * Starts as "unknown", but setPackageType turns a null argument into "base", so the two
     * defaults differ.
     */
    public String packageType;

    /**
     * Tallies code-cache load statuses passed to onLoadCodeCache; getCodeCacheStats returns this
     * live object, not a snapshot.
     */
    public CodeCacheStats codeCacheStats;
    /**
     * Incremented by onEvent and onEvents and never reset by reset() or resetTimings().
     */
    public int eventCount;

    /**
     * Maps timing keys such as "T2" or "Launch" to millisecond values; the concurrent map lets
     * several threads record timestamps while a report reads them.
     */
    public ConcurrentHashMap<String, Long> timings;

    /**
     * A weak reference, so the reporter does not keep a destroyed runtime in memory; every
     * accessor must handle get() returning null.
     */
    public WeakReference<AppRuntime> engineRef;

    static {
        // Registers this class's id with PaladinFacade once, when the class is first loaded.
        PaladinFacade.recordId(2464314443627773355L);
    }

    public EngineReporter(ReportContext context, AppRuntime engine) {
        super(context);
        Object[] objArr = {context, engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this call, the patched body runs and the field setup
        // below is skipped; every non-trivial method in this class starts with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14751859)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14751859);
            return;
        }
        // These defaults are the state that reset() and resetTimings() partly bring back later.
        this.eventCount = 0;
        this.codeCacheStats = new CodeCacheStats();
        this.packageType = "unknown";
        this.retryCount = 0;
        this.stage = 0;
        this.level = 0;
        this.failReason = "unknown";
        this.pending = 0;
        this.packageSize = 0L;
        this.sizeBytes = 0L;
        this.cacheSize = 0L;
        this.sizeLimit = 0L;
        this.keepAliveTime = 0L;
        this.keepAliveMaxTime = 0L;
        this.subTime = 0L;
        this.baseTime = 0L;
        this.enterTime = 0L;
        this.bootTime = 0L;
        // Declared as ConcurrentHashMap, but the instance is the project's ConcurrentSafeMap.
        this.timings = new ConcurrentSafeMap<>();
        this.engineRef = new WeakReference<>(engine);
    }

    public static EngineReporter create(AppRuntime engine) {
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8364359)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8364359);
        }
        // ReportContext.from(engine) supplies the base event context, and the runtime itself is
        // kept only through the weak reference.
        EngineReporter reporter = new EngineReporter(ReportContext.from(engine), engine);
        //补偿上报T2阶段
        Object obj = MSCEnvHelper.getTag("T2");
        // The instanceof test also rejects a missing tag (null), so T2 is recorded only when a
        // Long value was stored earlier.
        if (obj instanceof Long) {
            reporter.recordTime("T2", (Long) obj);
        }
        return reporter;
    }

    /**
     * Rewrites the error code from keywords in the message, checking them in a fixed order so that
     * the first match wins. For example, code 5 with "OOM while task is nonexistent" returns
     * 112003, not 112004, and code 5 with "network timeout" returns 5. The match is a
     * case-sensitive substring test.
     */
    public static int mapErrorCode(int errorCode, String errorMessage) {
        int OOM_ERROR_CODE = 112003;
        Object[] objArr = {new Integer(errorCode), errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13126395)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13126395)).intValue();
        }
        // A null message cannot match any keyword, so the caller's code is returned unchanged; an
        // empty string also falls through to the final branch.
        if (errorMessage == null) {
            return errorCode;
        }
        if (errorMessage.contains("OOM")) {
            return OOM_ERROR_CODE;
        } else if (errorMessage.contains("checkUpdate mscApps is empty")) {
            return 106998;
        } else if (errorMessage.contains("task is nonexistent")) {
            return 112004;
        } else {
            return errorCode;
        }
    }

    /**
     * Returns -1 for a null event; otherwise the event's own code is passed through the same
     * keyword mapping as reportLoadError.
     */
    public static int getErrorCode(AppLoadEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13601532)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13601532)).intValue();
        }
        if (event == null) {
            return -1;
        }
        String errorMessage = event.getMessage();
        return mapErrorCode(event.getErrorCode(), errorMessage);
    }

    /**
     * Static entry point for request events: the reporter is looked up through the runtime, and a
     * null runtime or a runtime without a reporter means the event is silently dropped.
     */
    public static void onEvent(AppRuntime engine, DioRequest dioRequest) {
        Object[] objArr = {engine, dioRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10874842)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10874842);
            return;
        }
        EngineReporter reporter = getEngineReporter(engine);
        if (reporter != null) {
            reporter.onEvent(dioRequest);
        }
    }

    /**
     * Batch form of onEvent; it uses the same lookup and drops the batch when no reporter is
     * found.
     */
    public static void onEvents(AppRuntime engine, Collection<DioRequest> dioRequests) {
        Object[] objArr = {engine, dioRequests};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5922153)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5922153);
            return;
        }
        EngineReporter reporter = getEngineReporter(engine);
        if (reporter != null) {
            reporter.onEvents(dioRequests);
        }
    }

    /**
     * Reports the load tasks that have stayed pending longer than MSCConfig's load-task timeout,
     * choosing the error code from which task is stuck. Exactly one pending task with a known name
     * gets its own code, so ["FetchMetaInfo"] gives 106099. Any other case, such as
     * ["FetchBasePackage", "FetchMetaInfo"] or a single unknown name, keeps the general 109099.
     */
    public void reportLoadTimeout(String pagePath) {
        Object[] objArr = {pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3371610)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3371610);
            return;
        }
        final AppRuntime engine = getAppInstance();
        // With the runtime gone there is no AppLoadHandle to ask, so nothing is reported.
        if (engine == null) {
            return;
        }
        ReportEvent event = createEvent("msc.load.task.timeout");
        final AppLoadHandle appLoadHandle = engine.getModule(AppLoadHandle.class);
        List<String> pageList = appLoadHandle.getPendingPages(MSCConfig.getLoadTaskTimeout());
        // The event is sent only inside this branch, so a null or empty pending list produces no
        // report even though the event was already created.
        if (pageList != null && !pageList.isEmpty()) {
            int errorCode = 109099;
            if (pageList.size() == 1) {
                String pendingTask = pageList.get(0);
                if (TextUtils.equals("FetchBasePackage", pendingTask)) {
                    errorCode = 104099;
                } else if (TextUtils.equals("FetchBuzPkgTask", pendingTask)) {
                    errorCode = 107099;
                } else if (TextUtils.equals("FetchSubBuzPkgTask", pendingTask)) {
                    errorCode = 108099;
                } else if (TextUtils.equals("FetchMetaInfo", pendingTask)) {
                    errorCode = 106099;
                }
            }
            event.tag("errorCode", errorCode);
            // Page tags are added only for a non-empty path; purePath is derived from the same
            // path through UrlUtils.getPurePath.
            if (!TextUtils.isEmpty(pagePath)) {
                event.tag("pagePath", pagePath);
                event.tag("purePath", UrlUtils.getPurePath(pagePath));
            }
            // The whole list is tagged, so the receiver can see every stuck task even when the
            // code is the general one.
            event.tag("timeoutTasks", pageList);
            event.send();
        }
    }

    /**
     * Records a redirect of a web-view component from its original URL to the rewritten one; both
     * values are tagged as given, including nulls.
     */
    public void reportUrlPortal(String originUrl, String enhancedUrl) {
        Object[] objArr = {originUrl, enhancedUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6776045)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6776045);
            return;
        }
        createEvent("msc.webview.component.url.portal")
                .tag("from_url", originUrl)
                .tag("to_url", enhancedUrl)
                .send();

    }

    /**
     * Clears only the per-attempt values: keep-alive time, base and sub times, retry count, stage,
     * level and failReason. enterTime, bootTime, the size fields, the timings map and eventCount
     * are kept, and pending is left to resetPending().
     */
    public void resetTimings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8727703)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8727703);
            return;
        }
        this.keepAliveTime = 0L;
        this.baseTime = 0L;
        this.subTime = 0L;
        this.retryCount = 0;
        this.stage = 0;
        this.level = 0;
        this.failReason = "unknown";
    }

    /**
     * Full reset for a new attempt: the per-attempt timing fields plus the pending counter.
     */
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5819690)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5819690);
            return;
        }
        resetTimings();
        resetPending();
    }


    @Override
    public void report(@Nullable JSONObject data, AppRuntime engine) {
        Object[] objArr = {data, engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7329571)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7329571);
            return;
        }

        // The weak reference is read once into a local, so the runtime cannot disappear between
        // the null check and the calls that use it.
        final AppRuntime engineLocal = engineRef.get();
        if (data != null && !data.has("from")) {
            try {
                data.put("from", "fe");
            } catch (JSONException e) {
                MSCLogger.error("MSCReporter", e, "AddFromParam");
            }
        }
        if (engineLocal == null) {
            super.report(data, null);
        } else {
            // Null data is still routed below, but it gets no package tags.
            if (data != null) {
                appendDeletePackageTag(engineLocal, data);
            }
            PageRenderer pageRenderer = getPageRenderer(engineLocal);
            if (pageRenderer != null) {
                pageRenderer.report(data, engineLocal);
            } else {
                super.report(data, engineLocal);
            }
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds under the key and overwrites any earlier
     * value, so only the latest call for a key counts.
     */
    public void recordTimestamp(String timestampKey) {
        Object[] objArr = {timestampKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11365739)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11365739);
            return;
        }
        long time = System.currentTimeMillis();
        MSCLogger.info("MMPStatics", "key: " + timestampKey + " time:" + time);
        timings.put(timestampKey, time);
    }

    /**
     * Like recordTimestamp, but the caller supplies the time, which lets create() back-fill T2
     * from a value captured before this reporter existed.
     */
    public void recordTime(String timeKey, long time) {
        Object[] objArr = {timeKey, new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10948747)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10948747);
            return;
        }
        MSCLogger.info("MMPStatics", "key: " + timeKey + " time:" + time);
        timings.put(timeKey, time);
    }

    /**
     * Adds tags describing the state of the main and base packages and of the runtime to outgoing
     * data. When the package manager is null it returns before adding anything, including
     * isRuntimeDestroy.
     */
    public final void appendDeletePackageTag(@NonNull AppRuntime engineLocal, JSONObject data) {
        Object[] objArr = {engineLocal, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1388979)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1388979);
            return;
        }
        PackageManager2 packageManager = engineLocal.getPackageManager();
        if (packageManager == null) {
            return;
        }
        // All puts share one try block, so a JSONException part way through keeps the tags already
        // added and skips the rest.
        try {
            // Main-package tags depend on meta info having been loaded, while the base-package
            // tags below are added whenever a base package exists.
            if (packageManager.getMetaInfo() != null) {
                final PackageInfoWrapper mainPackage = packageManager.getMainPackage();
                if (mainPackage != null) {
                    data.put("isDeletedMainPackage", mainPackage.isDeleted);
                    data.put("isMainPackageFromNet", mainPackage.isFromNet());
                    data.put("preCheckMainPackageFileExist", mainPackage.isPreCheckFileExist());
                    data.put("preCheckMainPackageIsMd5Same", mainPackage.isPreCheckMd5Same());
                }
            }


            final PackageInfoWrapper basePackage = packageManager.getBasePackage();
            if (basePackage != null) {
                data.put("isDeletedBasePackage", basePackage.isDeleted);
                data.put("isBasePackageFromNet", basePackage.isFromNet());
                data.put("preCheckBasePackageFileExist", basePackage.isPreCheckFileExist());
                data.put("preCheckBasePackageIsMd5Same", basePackage.isPreCheckMd5Same());
            }

            // The strategy tag is left out when it is null or empty rather than sent as an empty
            // value.
            String afterT3PreloadStrategy = engineLocal.getAfterT3PreloadStrategy();
            if (!TextUtils.isEmpty(afterT3PreloadStrategy)) {
                data.put("afterT3PreloadStrategy", afterT3PreloadStrategy);
            }

            // Added on every call that gets past the null package-manager check, so the receiver
            // can tell reports sent after the runtime was destroyed.
            data.put("isRuntimeDestroy", engineLocal.isDestroyed);

        } catch (JSONException e) {
            MSCLogger.error("MSCReporter", e, "appendDeletePackageTag");
        }

    }

    /**
     * Returns "unknown" when the runtime has been collected; otherwise the runtime's appId field
     * as it stands.
     */
    public String getAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9945505)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9945505);
        }
        if (engineRef == null) {
            return "unknown";
        }
        AppRuntime engine = engineRef.get();
        if (engine == null) {
            return "unknown";
        }
        return engine.appId;
    }

    /**
     * Goes through getAppInstance() rather than reading engineRef directly, but has the same
     * "unknown" fallback.
     */
    public String getAppVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10438509)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10438509);
        }
        AppRuntime engine = getAppInstance();
        if (engine == null) {
            return "unknown";
        }
        return engine.appVersion;
    }

    /**
     * Returns 0 when no "Launch" timestamp has been recorded, so callers cannot tell that case
     * apart from a real zero.
     */
    public long getLaunchTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16725171)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16725171)).longValue();
        }

        Long launch = timings.get("Launch");
        if (launch != null) {
            return launch;
        }
        return 0L;
    }

    public String getAppTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11506511)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11506511);
        }
        if (engineRef == null) {
            return "unknown";
        }
        AppRuntime engine = engineRef.get();
        if (engine == null) {
            return "unknown";
        }
        return engine.appTitle;
    }

    /**
     * Returns its own placeholder "basePreloadUnknownError" when the runtime is gone, unlike the
     * "unknown" used by the other getters.
     */
    public String getBasePreloadError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15400652)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15400652);
        }
        if (engineRef == null) {
            return "basePreloadUnknownError";
        }
        AppRuntime engine = engineRef.get();
        if (engine == null) {
            return "basePreloadUnknownError";
        }
        return engine.basePreloadError;
    }

    /**
     * The single null-safe way to reach the runtime; it returns null both when the reference was
     * never set and when the runtime has been collected.
     */
    @Nullable
    public final AppRuntime getAppInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6857494)) {
            return (AppRuntime) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6857494);
        }
        return engineRef == null ? null : engineRef.get();
    }

    /**
     * A runtime that is gone counts as not finished, so this never returns true without a live
     * runtime.
     */
    public boolean isPreloadFinished() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9414289)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9414289)).booleanValue();
        }
        final AppRuntime engine = getAppInstance();
        if (engine == null) {
            return false;
        }
        return engine.isPreloadFinished();
    }

    /**
     * Returns a boxed Boolean so that null can mean unknown (runtime gone) instead of being folded
     * into false.
     */
    public Boolean isLaunched() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1918828)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1918828);
        }
        if (engineRef == null) {
            return null;
        }
        AppRuntime engine = engineRef.get();
        if (engine == null) {
            return null;
        }
        return engine.isLaunched();
    }

    /**
     * Shared sink for every reportError variant. A null launchedWhileFailed leaves out the
     * isLaunched tag. The event carries the mapped code, but ContainerManager is given the raw
     * one: code 100 with message "OOM" is reported as 112003 and recorded as 100.
     */
    public final void reportLoadError(Boolean launchedWhileFailed, int errorCode, String errorMessage) {
        Object[] objArr = {launchedWhileFailed, new Integer(errorCode), errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12852160)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12852160);
            return;
        }
        ReportEvent reportEvent = createEvent("msc.load.error.count");
        if (launchedWhileFailed != null) {
            reportEvent.tag("isLaunched", launchedWhileFailed);
        }
        reportEvent
                .tag("errorCode", mapErrorCode(errorCode, errorMessage))
                .tag("errorMessage", errorMessage)
                .send();
        // The ContainerManager record is skipped when the runtime is gone, although the event
        // above has already been sent.
        AppRuntime engine = getAppInstance();
        if (engine != null) {
            ContainerManager.getInstance().recordLoadError(
                    engine.getAppId(),
                    errorCode
            );
        }
    }

    /**
     * Sent when an app is entered on a runtime that was kept alive; it compares the native and
     * Java memory captured at the runtime's start with the current values, and adds the current
     * and maximum keep-alive and biz-preload counts.
     */
    public void reportKeepAlive(AppRuntime engine) {
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2499556)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2499556);
            return;
        }
        if (engine == null) {
            return;
        }
        long libc_e = MemoryWatermarkUtils.getLibcMemoryBytes();
        long javaMem_e = MemoryWatermarkUtils.getUsedJavaMemoryBytes();
        // This event is finished with commit() rather than send(), as is reportMemoryLeak.
        createEvent("msc.app.enter.keepAlive.count")
                .tag("mscAppId", engine.getAppId())
                .tag("libcMem_b", engine.getStartLibcMemory())
                .tag("libcMem_e", libc_e)
                .tag("JavaMem_b", engine.getStartJavaMemory())
                .tag("JavaMem_e", javaMem_e)
                .tag("keepAliveMaxTime", MSCConfig.getKeepAliveMaxTime())
                .tag("currentBizPreloadCount", AppRegistry.getBizPreloadRuntimes().size())
                .tag("currentKeepAliveCount", AppRegistry.getKeepAliveCount())
                .tag("bizPreloadMaxCount", ((MSCHornPreloadConfig.Config) MSCHornPreloadConfig.getInstance().getConfig()).preloadAppLimitCount)
                .tag("keepAliveMaxCount", AppRegistry.getKeepAliveMaxCount())
                .commit();
    }

    /**
     * Uses createAppEvent rather than createEvent and sends the event's code without keyword
     * mapping; a null event gives a null message and code -1.
     */
    public void reportLoadFail(AppLoadEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3063778)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3063778);
            return;
        }
        createAppEvent("msc.app.load.fail")
                .tag("errorMessage", event != null ? event.getMessage() : null)
                .tag("errorCode", event != null ? event.getErrorCode() : -1)
                .send();
    }

    /**
     * Reports one runtime memory leak under a fresh UUID and keeps running leak statistics in the
     * global metrics tags. The first leak stores its UUID as firstLeakReportID with count 1. Later
     * leaks store the UUID as latestLeakReportID and raise the stored count by one, so a stored
     * "2" becomes "3".
     */
    public void reportMemoryLeak(String leakType) {
        Object[] objArr = {leakType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9410696)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9410696);
            return;
        }
        ReportEvent reportEvent = createEvent("msc.runtime.memory.leak.count");
        String uuid = UUID.randomUUID().toString();
        reportEvent.tag("leakType", leakType)
                .tag("leakReportID", uuid);

        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("isMSCRuntimeLeak", "true");
        int report_count;
        // Whether firstLeakReportID is present decides between the first-leak and later-leak
        // branches.
        String firstLeakReportID = (String) MetricsRuntime.instance().getTags().get("bizTag-koom-firstLeakReportID");
        if (firstLeakReportID == null) {
            extraParams.put("firstLeakReportID", uuid);
            report_count = 1;
        } else {
            extraParams.put("latestLeakReportID", uuid);
            report_count = Integer.parseInt((String) MetricsRuntime.instance().getTags().get("bizTag-koom-leakReportCount")) + 1;
        }
        extraParams.put("leakReportCount", Integer.toString(report_count));
        // The tags are updated before the event is committed, so the stored count already includes
        // this report.
        MetricsRuntime.instance().addTags("koom", extraParams);

        reportEvent.commit();
    }

    /**
     * Null-safe lookup used by the static helpers; it returns null for a null runtime.
     */
    @Nullable
    public static EngineReporter getEngineReporter(AppRuntime engine) {
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15081047)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15081047);
        }
        return engine != null ? engine.getReporter() : null;
    }

    /**
     * Counts a web view being created after its owner was destroyed; the event has no tags of its
     * own.
     */
    public void reportWebViewCreateAfterDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 629666)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 629666);
        } else {
            createEvent("msc.webview.create.after.destroy.count").send();
        }
    }

    public void resetPending() {
        this.pending = 0;
    }

    /**
     * Chainable, like the other setters, so several values can be set in one expression.
     */
    public EngineReporter setPending(int pending) {
        this.pending = pending;
        return this;
    }

    /**
     * A null type is stored as "base", so getPackageType never returns null after this setter.
     */
    public EngineReporter setPackageType(String packageType) {
        Object[] objArr = {packageType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16179587)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16179587);
        }
        this.packageType = packageType == null ? "base" : packageType;
        return this;
    }

    public EngineReporter setBootTime(long bootTime) {
        Object[] objArr = {new Long(bootTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9921251)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9921251);
        }
        this.bootTime = bootTime;
        return this;
    }

    public EngineReporter setPackageSize(long packageSize) {
        Object[] objArr = {new Long(packageSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13083254)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13083254);
        }
        this.packageSize = packageSize;
        return this;
    }

    public EngineReporter setSizeBytes(long sizeBytes) {
        Object[] objArr = {new Long(sizeBytes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10766154)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10766154);
        }
        this.sizeBytes = sizeBytes;
        return this;
    }

    public EngineReporter setEnterTime(long enterTime) {
        Object[] objArr = {new Long(enterTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16282159)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16282159);
        }
        this.enterTime = enterTime;
        return this;
    }

    public EngineReporter setKeepAliveMaxTime(long keepAliveMaxTime) {
        Object[] objArr = {new Long(keepAliveMaxTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10576599)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10576599);
        }
        this.keepAliveMaxTime = keepAliveMaxTime;
        return this;
    }

    /**
     * Callers that change the returned object change this reporter's statistics directly.
     */
    public CodeCacheStats getCodeCacheStats() {
        return codeCacheStats;
    }

    public EngineReporter setCacheSize(long cacheSize) {
        Object[] objArr = {new Long(cacheSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8396893)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8396893);
        }
        this.cacheSize = cacheSize;
        return this;
    }

    public EngineReporter setSizeLimit(long sizeLimit) {
        Object[] objArr = {new Long(sizeLimit)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 235594)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 235594);
        }
        this.sizeLimit = sizeLimit;
        return this;
    }

    public EngineReporter setKeepAliveTime(long keepAliveTime) {
        Object[] objArr = {new Long(keepAliveTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6995947)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6995947);
        }
        this.keepAliveTime = keepAliveTime;
        return this;
    }

    public int getEventCount() {
        return this.eventCount;
    }

    /**
     * Plain assignment; unlike most setters it has no patch check.
     */
    public EngineReporter setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EngineReporter setBaseTime(long baseTime) {
        Object[] objArr = {new Long(baseTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 721017)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 721017);
        }
        this.baseTime = baseTime;
        return this;
    }

    public int getPending() {
        return this.pending;
    }

    /**
     * Stored as given; the reporter puts no range on the stage value.
     */
    public EngineReporter setStage(int value) {
        this.stage = value;
        return this;
    }

    public String getPackageType() {
        return this.packageType;
    }

    public EngineReporter setSubTime(long subTime) {
        Object[] objArr = {new Long(subTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11670996)) {
            return (EngineReporter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11670996);
        }
        this.subTime = subTime;
        return this;
    }

    public EngineReporter setLevel(int level) {
        this.level = level;
        return this;
    }

    public EngineReporter setFailReason(String failReason) {
        this.failReason = failReason;
        return this;
    }

    public long getBootTime() {
        return this.bootTime;
    }

    public long getPackageSize() {
        return this.packageSize;
    }

    public long getEnterTime() {
        return this.enterTime;
    }

    public long getKeepAliveMaxTime() {
        return this.keepAliveMaxTime;
    }

    public long getCacheSize() {
        return this.cacheSize;
    }

    public long getKeepAliveTime() {
        return this.keepAliveTime;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public long getBaseTime() {
        return this.baseTime;
    }

    public int getStage() {
        return this.stage;
    }

    public long getSubTime() {
        return this.subTime;
    }

    public int getLevel() {
        return this.level;
    }

    public String getFailReason() {
        return this.failReason;
    }

    /**
     * Returns the live map, so changes made by callers are seen by later reads and reports.
     */
    public ConcurrentHashMap<String, Long> getTimings() {
        return this.timings;
    }

    /**
     * Only the load status is passed on to codeCacheStats; the key is not stored.
     */
    public void onLoadCodeCache(String key, LoadJSCodeCacheCallback.LoadStatus status) {
        Object[] objArr = {key, status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12706101)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12706101);
        } else {
            this.codeCacheStats.recordLoadStatus(status);
        }
    }

    /**
     * Counts one network request; a null request leaves the count unchanged.
     */
    public void onEvent(DioRequest dioRequest) {
        Object[] objArr = {dioRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15722942)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15722942);
        } else if (dioRequest == null) {
        } else {
            this.eventCount++;
        }
    }

    /**
     * The patch check is inverted here, but the result is the same: without a patch, the
     * collection's size is added to the count, so an empty collection adds 0 and null adds
     * nothing.
     */
    public void onEvents(Collection<DioRequest> dioRequests) {
        Object[] objArr = {dioRequests};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8561536)) {
            if (dioRequests == null) {
                return;
            }
            this.eventCount += dioRequests.size();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8561536);
    }


    /**
     * Forwards with a null launch flag, so events from this path never carry an isLaunched tag.
     */
    @Deprecated
    public void reportError(int errorCode, String errorMessage) {
        Object[] objArr = {new Integer(errorCode), errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5668771)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5668771);
        } else {
            reportLoadError(null, errorCode, errorMessage);
        }
    }

    /**
     * A null throwable becomes an empty message, which is not null in mapErrorCode, matches no
     * keyword and keeps the code; otherwise the message is throwable.toString().
     */
    @Deprecated
    public void reportError(int errorCode, Throwable throwable) {
        Object[] objArr = {new Integer(errorCode), throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4113691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4113691);
        } else {
            reportLoadError(null, errorCode, throwable == null ? "" : throwable.toString());
        }
    }

    /**
     * The primitive boolean is autoboxed when forwarded, so isLaunched is always tagged, unlike
     * the deprecated variants.
     */
    public void reportErrorWithLaunch(boolean launchedWhileFailed, int errorCode, String errorMessage) {
        Object[] objArr = {new Byte(launchedWhileFailed ? (byte) 1 : (byte) 0), new Integer(errorCode), errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3694710)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3694710);
        } else {
            reportLoadError(launchedWhileFailed, errorCode, errorMessage);
        }
    }

    /**
     * Same message rule as the deprecated Throwable variant, but the launch flag is always tagged.
     */
    public void reportErrorWithLaunch(boolean launchedWhileFailed, int errorCode, Throwable throwable) {
        Object[] objArr = {new Byte(launchedWhileFailed ? (byte) 1 : (byte) 0), new Integer(errorCode), throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14759158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14759158);
        } else {
            reportLoadError(launchedWhileFailed, errorCode, throwable == null ? "" : throwable.toString());
        }
    }
}
