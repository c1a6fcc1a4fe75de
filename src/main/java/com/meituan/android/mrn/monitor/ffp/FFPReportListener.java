/*
 * Listens for FFP page-data events and, for the page shown by its delegate, reports how many
 * synchronous MSI API calls ran and how long they took during the biz-launch and page-render
 * phases. start creates a single-thread scheduler and registers with EventCenter, but only when
 * the config flag read at construction is on; stop shuts that scheduler down and unregisters.
 * onPageDataReady keeps only "mrn" events whose page name equals the delegate's MRN path and
 * resolves the ApiPortal through the current React context. It then schedules reportApiStats after
 * a delay. That method fills the extras holder with the collected numbers and sends them as tags
 * and metrics through MonitorHelper.
 */
package com.meituan.android.mrn.monitor.ffp;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.android.common.weaver.interfaces.ffp.FFPExtrasHolder;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageDataConsumer;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.container.TimeRange;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.monitor.MonitorHelper;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.metrics.ApiStageStatisticData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 监听 FFP 页面事件，统计 MSI 同步 API 调用数据并上报监控
 */
public class FFPReportListener implements FFPPageDataConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MRNFFPReportListener";
    private static final String STAT_KEY_SYNC_API_COUNT_AT_BIZ_LAUNCH = "syncAPICountAtBizLaunch";
    private static final String STAT_KEY_SYNC_API_TOTAL_DURATION_AT_BIZ_LAUNCH = "syncAPITotalDuationAtBizLaunch";
    private static final String STAT_KEY_SYNC_API_COUNT_AT_PAGE_RENDER = "syncAPICountAtPageRender";
    private static final String STAT_KEY_SYNC_API_TOTAL_DURATION_AT_PAGE_RENDER = "syncAPITotalDuationAtPageRender";
    private static final String STAT_KEY_SYNC_API_DETAIL_AT_BIZ_LAUNCH = "syncAPIDetailsAtBizLaunch";
    private static final String STAT_KEY_SYNC_API_DETAIL_AT_PAGE_RENDER = "syncAPIDetailsAtPageRender";

    private static final String STAT_KEY_MRNMSI_FFP_CHECK = "MRNMsiSyncAPIInfo";
    private static final String STAT_KEY_MRN_SYNC_API_COUNT_AT_BIZ_LAUNCH = "MRNSyncAPICountAtBizLaunch";
    private static final String STAT_KEY_MRN_SYNC_API_COUNT_AT_PAGE_RENDER = "MRNSyncAPICountAtPageRender";

    /**
     * Read once in the constructor, so a later config change has no effect on this instance; when
     * false, start and stop both return at once.
     */
    public boolean enabled;
    /**
     * Lower bound, in milliseconds, of the delay before stats are collected.
     */
    public int msiApiStageTimeout;
    /**
     * Null until start runs; onPageDataReady only schedules while this is non-null and not shut
     * down, so events that arrive before start or after stop are dropped.
     */
    public ScheduledExecutorService scheduler;
    public MRNSceneCompatDelegate delegate;

    public FFPReportListener(MRNSceneCompatDelegate delegate) {
        Object[] args = {delegate};
        ChangeQuickRedirect changeQuickRedirect = FFPReportListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6158031)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6158031);
            return;
        }
        this.delegate = delegate;
        this.enabled = MRNCommonConfig.getInstance().isReportFFPToMsiEnabled();
        this.msiApiStageTimeout = MRNCommonConfig.getInstance().getMsiApiStatisticTimeout();
    }

    @Override
    public void onPageDataReady(FFPPageInfo pageInfo, final FFPExtrasHolder extrasHolder) {
        Object[] args = {pageInfo, extrasHolder};
        ChangeQuickRedirect changeQuickRedirect = FFPReportListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8298030)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8298030);
            return;
        }

        // Without a delegate there is no page path, bundle or time ranges to match against.
        if (this.delegate == null) {
            return;
        }

        if (!"mrn".equals(pageInfo.getPageType())) {
            return;
        }

        final MRNBundleHolder holder = this.delegate.getBundleHolder();

        // Events for other pages are ignored; a null bundle holder also drops the event.
        if (holder != null && TextUtils.equals(pageInfo.getPageName(), this.delegate.getMrnPath())) {

            // Each link from instance manager to React context to MSI module to ApiPortal may be
            // missing, and if any is absent the event is dropped without a report.
            ReactInstanceManager instanceManager = this.delegate.getReactInstanceManager();
            if (instanceManager == null) {
                return;
            }
            final ReactContext reactContext = instanceManager.getCurrentReactContext();
            if (reactContext == null) {
                return;
            }
            MSIBridgeModule msiModule = reactContext.getNativeModule(MSIBridgeModule.class);
            if (msiModule == null) {
                return;
            }
            final ApiPortal apiPortal = msiModule.getApiPortal();
            if (apiPortal == null) {
                return;
            }

            final String name = this.delegate.getMrnPath();
            // An empty version string is reported when the holder has no bundle.
            final String bundleVersion = holder.bundle == null ? "" : holder.bundle.version;
            // Integer halving, then the larger value wins: an enable type of 3001 and a configured
            // timeout of 1000 give max(1500, 1000) = 1500 ms, while 1200 and 1000 give max(600,
            // 1000) = 1000 ms.
            int timeout = Math.max(extrasHolder.getEnableType() / 2, msiApiStageTimeout);
            FLog.i(TAG,
                    "timedListener.getTimeoutMills: " + extrasHolder
                            .getEnableType() + ", msiApiStageStatisticTimeout: " + msiApiStageTimeout + ", timeout: " + timeout);
            // The runnable uses the final values captured here, so a later change to the
            // delegate's path does not affect this report.
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        reportApiStats(apiPortal, extrasHolder, name, bundleVersion);
                    }
                }, timeout, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Runs on the scheduler thread and collects into two fresh maps. The count and duration map
     * goes to putExtras and the JSON detail map goes to setExtras on the same holder; both are
     * then reported.
     */
    private void reportApiStats(ApiPortal apiPortal, FFPExtrasHolder extrasHolder, String name, String bundleVersion) {
        Object[] args = {apiPortal, extrasHolder, name, bundleVersion};
        ChangeQuickRedirect changeQuickRedirect = FFPReportListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 453452)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 453452);
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        Map<String, Object> details = new HashMap<>();
        collectSyncApiStats(apiPortal, extras, details);
        extrasHolder.putExtras(extras);
        extrasHolder.setExtras(details);
        reportApiStats(name, bundleVersion, extras, details);
    }

    /**
     * Leaves both maps untouched when the delegate has no time-range map. Each phase is handled on
     * its own, so a missing range or a null statistic only omits that phase's keys.
     */
    public final void collectSyncApiStats(ApiPortal apiPortal, Map<String, Object> extras, Map<String, Object> details) {
        Object[] args = {apiPortal, extras, details};
        ChangeQuickRedirect changeQuickRedirect = FFPReportListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2667914)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2667914);
            return;
        }
        Map<String, TimeRange> timeRangeMap = this.delegate.getTimeRangeMap();
        if (timeRangeMap == null) {
            return;
        }

        TimeRange bundleTimeRange = timeRangeMap.get("C-ContainerLaunch");
        TimeRange bizTimeRange = timeRangeMap.get("C-BizLaunch");
        if (bizTimeRange != null) {
            // The true flag and the phase's start and end times go straight to the portal; the
            // counts come back in totalCount and totalDuration.
            ApiStageStatisticData bizStat =
                    apiPortal.getApiStageStatisticData(true, bizTimeRange.startTime, bizTimeRange.endTime);
            if (bizStat != null) {
                extras.put(STAT_KEY_SYNC_API_COUNT_AT_BIZ_LAUNCH, bizStat.totalCount);
                FLog.i(TAG, STAT_KEY_SYNC_API_COUNT_AT_BIZ_LAUNCH + ": " + bizStat.totalCount);
                extras.put(STAT_KEY_SYNC_API_TOTAL_DURATION_AT_BIZ_LAUNCH, bizStat.totalDuration);
                String bizStatJson = JsonConverter.toJson(bizStat.apiDetails);
                // A null JSON result is replaced by the text of an empty array, so the details key
                // is always a string once the stat exists.
                if (bizStatJson == null) {
                    bizStatJson = "[]";
                }
                details.put(STAT_KEY_SYNC_API_DETAIL_AT_BIZ_LAUNCH, bizStatJson);
            }
        }

        TimeRange renderTimeRange = timeRangeMap.get("C-PageRender");
        if (renderTimeRange != null) {
            // Uses the same query and key layout as the biz-launch block, with the C-PageRender
            // range.
            ApiStageStatisticData pageRenderStat =
                    apiPortal.getApiStageStatisticData(true, renderTimeRange.startTime, renderTimeRange.endTime);
            if (pageRenderStat != null) {
                extras.put(STAT_KEY_SYNC_API_COUNT_AT_PAGE_RENDER, pageRenderStat.totalCount);
                FLog.i(TAG, STAT_KEY_SYNC_API_COUNT_AT_PAGE_RENDER + ": " + pageRenderStat.totalCount);
                extras.put(STAT_KEY_SYNC_API_TOTAL_DURATION_AT_PAGE_RENDER, pageRenderStat.totalDuration);
                String renderStatJson = JsonConverter.toJson(pageRenderStat.apiDetails);
                if (renderStatJson == null) {
                    renderStatJson = "[]";
                }
                details.put(STAT_KEY_SYNC_API_DETAIL_AT_PAGE_RENDER, renderStatJson);
            }
        }
    }

    /**
     * Every collected entry becomes a string tag alongside mrnPath and bundleVersion. Only the two
     * counts, plus a constant marker, become numeric metrics.
     */
    private void reportApiStats(String mrnPath, String bundleVersion, Map<String, Object> extras, Map<String, Object> details) {

        MonitorHelper monitorHelper = MonitorHelper.create();
        monitorHelper.addTag("mrnPath", mrnPath);
        monitorHelper.addTag("bundleVersion", bundleVersion);
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            monitorHelper.addTag(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (Map.Entry<String, Object> entry : details.entrySet()) {
            monitorHelper.addTag(entry.getKey(), String.valueOf(entry.getValue()));
        }

        Map<String, Float> monitor = new HashMap<String, Float>();

        // Stays 0 when the key is absent or maps to null, so a phase with no time range is
        // reported as zero calls.
        float syncAPICountAtBizLaunch = 0;
        if (extras.containsKey(STAT_KEY_SYNC_API_COUNT_AT_BIZ_LAUNCH)) {
            Object countAtBiz = extras.get(STAT_KEY_SYNC_API_COUNT_AT_BIZ_LAUNCH);
            if (countAtBiz != null) {
                syncAPICountAtBizLaunch = (Float) countAtBiz;
            }
        }

        float syncAPICountAtPageRender = 0;
        if (extras.containsKey(STAT_KEY_SYNC_API_COUNT_AT_PAGE_RENDER)) {
            Object countAtPageRender = extras.get(STAT_KEY_SYNC_API_COUNT_AT_PAGE_RENDER);
            if (countAtPageRender != null) {
                syncAPICountAtPageRender = (Float) countAtPageRender;
            }
        }
        // Always 1, so each report adds exactly one to this metric whatever the counts are.
        monitor.put(STAT_KEY_MRNMSI_FFP_CHECK, 1f);
        monitor.put(STAT_KEY_MRN_SYNC_API_COUNT_AT_BIZ_LAUNCH, syncAPICountAtBizLaunch);
        monitor.put(STAT_KEY_MRN_SYNC_API_COUNT_AT_PAGE_RENDER, syncAPICountAtPageRender);

        monitorHelper.report(monitor);
    }

    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FFPReportListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8668068)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8668068);
            return;
        }
        if (!this.enabled) {
            return;
        }
        // An existing live scheduler is reused; after stop has shut it down, the next start builds
        // a new one.
        if (this.scheduler == null || this.scheduler.isShutdown()) {
            this.scheduler = Jarvis.newSingleThreadScheduledExecutor("mrn-ffp-report");
        }
        // Registers only after the scheduler exists, so an event delivered right away finds a live
        // scheduler to post to.
        EventCenter.getInstance().register(this, FFPPageDataConsumer.class);
    }

    public void stop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FFPReportListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4747750)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4747750);
            return;
        }
        if (!this.enabled) {
            return;
        }
        if (this.scheduler != null) {
            // Once shut down, isShutdown makes onPageDataReady skip scheduling for any further
            // events.
            this.scheduler.shutdown();
        }
        EventCenter.getInstance().unregister(this, FFPPageDataConsumer.class);
    }
}
