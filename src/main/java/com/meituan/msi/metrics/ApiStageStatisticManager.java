/*
 * Collects per-API call timings from stage reports and hands them out as batched statistics.
 * reportStage resolves the trace for a call, builds an aggregated report and records the call's
 * start and end under its scope and name. takeStatistics pulls out the timestamps whose end falls
 * in a window, for either sync or async APIs, sums them into a fresh ApiStageStatisticData and
 * drops them from the cache. A background task wipes everything 12 seconds after start or after
 * the latest page creation. Nothing is recorded unless a stage provider is set and a feature
 * switch is on.
 */
package com.meituan.msi.metrics;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.provider.IContainerStageProvider;
import com.meituan.msi.util.BackgroundExecutor;
import com.meituan.msi.util.FeatureSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api耗时统计
 */
public class ApiStageStatisticManager extends ApiTraceManager implements LifecycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 统计数据
     */
    public ApiStageStatisticData statistics;
    /**
     * 统计数据索引
     */
    public Map<String, ApiStageStatisticData.ApiStageStatisticItem> itemsByKey;
    public ScheduledFuture clearTask;
    public IContainerStageProvider stageProvider;

    static {
        PaladinFacade.recordId(6758010362168811639L);
    }

    public ApiStageStatisticManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6697870)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6697870);
            return;
        }
        // clearStatistics may later set statistics to null, and addTimestamp recreates it.
        // itemsByKey indexes the same items by scope plus name.
        statistics = new ApiStageStatisticData();
        itemsByKey = new HashMap<>();
        clearTask = null;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3255745)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3255745);
            return;
        }
        // start must come after setStageProvider; otherwise shouldSkip holds and no wipe is
        // scheduled.
        if (shouldSkip()) {
            return;
        }
        scheduleClear();
    }

    @Override
    public String reportStage(MsiContext context, JSONObject details, JSONObject customInfo) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, details, customInfo}, this, changeQuickRedirect,
                127507)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, details, customInfo}, this,
                    changeQuickRedirect, 127507);
        }
        // A null details or customInfo yields null instead of a report.
        if (details == null || customInfo == null || customInfo.get("traceId") == null) {
            return null;
        }
        JSONObject report = details.optJSONObject("details");
        if (report == null) {
            return null;
        }
        // fillStageInfo runs first, so the extras it copies into report are already present when
        // report goes to calculateReportData. The msi_invoke_msi_fe_start and
        // msi_callback_msi_fe_end values of that result become the call's timestamps.
        StageReporter.StageInfo stageInfo = fillStageInfo(customInfo, report);
        JSONObject reportAggregation = calculateReportData(report);
        addTimestamp(context, stageInfo, reportAggregation);
        return reportAggregation.toString();
    }

    @Override
    public void onPageCreate(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{pageId, pageInfo}, this, changeQuickRedirect, 2409315)) {
            PatchProxy.accessDispatch(new Object[]{pageId, pageInfo}, this, changeQuickRedirect, 2409315);
            return;
        }
        // After the superclass handling, the old wipe task is released and a fresh one is
        // scheduled, so each page creation pushes the wipe 12 seconds further out.
        super.onPageCreate(pageId, pageInfo);
        if (shouldSkip()) {
            return;
        }
        cancelClearTask();
        scheduleClear();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1814964)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1814964);
            return;
        }
        // reportAndClear runs before the pending wipe is cancelled, and both happen on
        // BackgroundExecutor rather than on the calling thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportAndClear();
                cancelClearTask();
            }
        });
    }

    public final void scheduleClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8161919)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8161919);
            return;
        }
        // A task is scheduled only when none is held. The field is not reset when the task runs,
        // so after a wipe, a new one is scheduled only once cancelClearTask has released the old
        // task, as onPageCreate does.
        if (clearTask == null) {
            clearTask = BackgroundExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    clearStatistics();
                }
            }, 12L, TimeUnit.SECONDS);
        }
    }

    public final void cancelClearTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12318492)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12318492);
            return;
        }
        // A task that has already finished is released as well, so scheduleClear can schedule
        // again.
        if (clearTask != null) {
            // cancel(false) lets a wipe that is already running finish instead of interrupting it.
            clearTask.cancel(false);
            clearTask = null;
        }
    }

    public final synchronized void clearStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11004191)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11004191);
            return;
        }
        // Drops the index and the data object. takeStatistics treats null statistics as empty, and
        // addTimestamp starts a new one.
        if (this.itemsByKey != null) {
            this.itemsByKey.clear();
        }
        this.statistics = null;
    }

    /**
     * 获取数据并且清空
     *
     * @return 统计数据
     */
    public synchronized ApiStageStatisticData takeStatistics(boolean isSyncApi, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSyncApi ? (byte) 1 : (byte) 0), new Long(startTime),
                new Long(endTime)}, this, changeQuickRedirect, 5282432)) {
            return (ApiStageStatisticData) PatchProxy.accessDispatch(new Object[]{new Byte(isSyncApi ? (byte) 1 : (byte) 0),
                            new Long(startTime), new Long(endTime)}, this, changeQuickRedirect,
                    5282432);
        }
        // Returns null when collection is off, and an empty result when everything has been wiped.
        if (shouldSkip()) {
            return null;
        }
        if (statistics == null || statistics.apiDetails == null) {
            return new ApiStageStatisticData();
        }
        // data collects only what this call takes out. The loop walks apiDetails backwards, so
        // remove(i) below shifts only entries that were already visited.
        ApiStageStatisticData data = new ApiStageStatisticData();
        // 每个key看是否清空，是否需要加入报告里
        for (int i = statistics.apiDetails.size() - 1; i >= 0; i--) {
            ApiStageStatisticData.ApiStageStatisticItem item = statistics.apiDetails.get(i);
            // 只处理同步接口或者异步接口
            if (item.isSyncApi == null || (item.isSyncApi ^ isSyncApi)) {
                continue;
            }
            // 要移除的时间戳
            List<ApiStageStatisticData.ApiTimestamp> timestampsToRemove = new ArrayList<>();
            // 挨个时间戳看是否要移除加入报告
            ApiStageStatisticData.ApiStageStatisticItem temp = null;
            for (ApiStageStatisticData.ApiTimestamp timestamp : item.apiTimestamps) {
                // The window is inclusive at both ends and is tested on endTime only. For a window
                // of 50 to 150, a stamp from 90 to 100 adds 10 to both totals and is removed,
                // while one ending at 200 stays cached.
                if ((timestamp.endTime < startTime) || (timestamp.endTime > endTime)) {
                    continue;
                }
                if (temp == null) {
                    temp = new ApiStageStatisticData.ApiStageStatisticItem();
                    temp.scope = item.scope;
                    temp.name = item.name;
                    temp.isSyncApi = item.isSyncApi;
                    temp.totalCount = 0;
                    temp.totalDuration = 0;
                }
                // 累加到报告里
                long duration = timestamp.endTime - timestamp.startTime;
                // A negative duration is neither counted nor removed, so that stamp stays cached
                // and keeps its item alive.
                if (duration >= 0) {
                    data.totalCount++;
                    data.totalDuration += duration;
                    temp.totalCount++;
                    temp.totalDuration += duration;
                    // 把这条放到需要移除缓存的列表里
                    timestampsToRemove.add(timestamp);
                }
            }
            // 移除对应的时间戳
            item.apiTimestamps.removeAll(timestampsToRemove);
            // 有统计数据才加入报告
            if (temp != null && temp.totalCount > 0) {
                // The totalCount check drops a temp whose in-window stamps all had negative
                // durations.
                data.apiDetails.add(temp);
            }
            // 看看是否缓存里已经没有这个api了
            if (item.apiTimestamps.isEmpty()) {
                // An item with no stamps left leaves both apiDetails and itemsByKey, under the
                // same scope-plus-name key that addTimestamp builds.
                statistics.apiDetails.remove(i);
                itemsByKey.remove(item.scope + item.name);
            }
        }
        return data;
    }

    /**
     * It synchronizes on this instance with takeStatistics and clearStatistics, so appends never
     * interleave with a scan or a wipe.
     */
    public final synchronized void addTimestamp(MsiContext context,
                                           StageReporter.StageInfo stageInfo,
                                           JSONObject report)
            throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, stageInfo, report}, this, changeQuickRedirect,
                1894038)) {
            PatchProxy.accessDispatch(new Object[]{context, stageInfo, report}, this, changeQuickRedirect,
                    1894038);
            return;
        }
        if (shouldSkip()) {
            return;
        }
        if (stageInfo == null) {
            return;
        }
        if (statistics == null) {
            statistics = new ApiStageStatisticData();
        }
        String key = stageInfo.scope + stageInfo.name;
        ApiStageStatisticData.ApiStageStatisticItem item = itemsByKey.get(key);
        // The first call for a scope and name creates the item and fixes its kind from that
        // stageInfo; later calls only append stamps.
        if (item == null) {
            item = new ApiStageStatisticData.ApiStageStatisticItem();
            item.scope = stageInfo.scope;
            item.name = stageInfo.name;
            item.isSyncApi = stageInfo.isSyncApi;
            statistics.apiDetails.add(item);
            itemsByKey.put(key, item);
        }
        // getLong throws JSONException when either key is absent or not numeric, which leaves the
        // method before the timestamp is appended.
        long startTime = report.getLong("msi_invoke_msi_fe_start");
        long endTime = report.getLong("msi_callback_msi_fe_end");
        ApiStageStatisticData.ApiTimestamp timestamp = new ApiStageStatisticData.ApiTimestamp();
        timestamp.startTime = startTime;
        timestamp.endTime = endTime;
        item.apiTimestamps.add(timestamp);
    }

    public final StageReporter.StageInfo fillStageInfo(final JSONObject customInfo,
                                                  final JSONObject report) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{customInfo, report}, this, changeQuickRedirect,
                4002500)) {
            return (StageReporter.StageInfo) PatchProxy.accessDispatch(new Object[]{customInfo, report}, this
                    , changeQuickRedirect, 4002500);
        }
        // optString gives an empty string when traceId is absent, and that string is passed to
        // removeTrace.
        String traceId = customInfo.optString("traceId");
        StageReporter.StageInfo stageInfo = removeTrace(traceId);
        if (stageInfo != null) {
            JSONObject extras = stageInfo.extras;
            // Extras overwrite any report entries that have the same keys. containerStage is
            // copied into customInfo only when extras is non-null.
            if (extras != null) {
                Iterator<String> e = extras.keys();
                while (e.hasNext()) {
                    String key = e.next();
                    Object value = extras.get(key);
                    report.put(key, value);
                }
                customInfo.put("containerStage", stageInfo.containerStage);
            }
        }
        // The result is null when removeTrace returns nothing, and addTimestamp then records no
        // timing.
        return stageInfo;
    }

    public void setStageProvider(IContainerStageProvider stageProvider) {
        this.stageProvider = stageProvider;
    }

    public final boolean shouldSkip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7095267)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7095267);
        }
        // Collection runs only when a stage provider is set and the named feature switch is
        // enabled. Recording and taking both check this first.
        return stageProvider == null || !FeatureSwitch.isEnabled("1237400_90217584_FFPEnd");
    }
}
