/*
 * Tracks the mobile data used while live streams play and flags when background or total usage
 * crosses configured limits. handleRequest first adds the current TrafficRecord's bytes into the
 * shared MetricsStats through accumulateTraffic. It then either updates the list entry equal to
 * the current stream or appends a new entry for it. Finally it calls hasNetStatReason, which sums
 * the list and writes a reason into the context's output. The list and the stats object are
 * changed in place, so later calls see earlier bytes.
 */
package com.meituan.metrics.traffic.mtlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.kitefly.KiteFlyEnv;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.MetricsStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ConnectionUtils;
import com.sankuai.common.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class NetStatStrategy extends StrategyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The background-bytes limit is compared with a strict greater-than in hasNetStatReason;
     * totalThreshold is the matching limit for background plus foreground bytes.
     */
    public long backgroundThreshold;
    public long totalThreshold;

    public NetStatStrategy(long backgroundThreshold, long totalThreshold) {
        Object[] objArr = {new Long(backgroundThreshold), new Long(totalThreshold)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8277607)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8277607);
            return;
        }
        this.backgroundThreshold = backgroundThreshold;
        this.totalThreshold = totalThreshold;
    }

    @Override
    @SuppressLint({"LongLogTag"})
    @RequiresApi(api = 19)
    public boolean handleRequest(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14145201)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14145201);
        }
        TrafficRecord record = strategyContext.getRecord();
        MetricsStats trafficStat = strategyContext.getTrafficStat();
        TrafficRecord.TrafficEntry mtLive = strategyContext.getMtLive();
        List<TrafficRecord.TrafficEntry> mtLives = strategyContext.getMtLives();
        Context context = Metrics.getInstance().getContext();
        if (record == null || mtLive == null || mtLives == null || trafficStat == null || context == null) {
            if (KiteFlyEnv.isDebug) {
                Log.d("CommonStrategyHandler", "handleStrategyRequest is null");
            }
            return false;
        }
        // Runs before the list lookup, so the shared stats count every record that gets past the
        // null guard, whether its stream is new or known.
        long accumulateTraffic = accumulateTraffic(record, trafficStat);
        // Both contains and the loop use equals, so the entry updated is the list's own object,
        // which may be a different instance from mtLive; mtLive itself is never modified.
        if (mtLives.contains(mtLive)) {
            TrafficRecord.TrafficEntry trafficEntry = null;
            Iterator<TrafficRecord.TrafficEntry> it = mtLives.iterator();
            while (it.hasNext()) {
                TrafficRecord.TrafficEntry trafficEntry2 = it.next();
                if (trafficEntry2 != null && trafficEntry2.equals(mtLive)) {
                    trafficEntry = trafficEntry2;
                    break;
                }
            }
            if (trafficEntry == null) {
                if (KiteFlyEnv.isDebug) {
                    Log.d("CommonStrategyHandler", "mtLiveLocal is null");
                }
                return false;
            }
            // Wi-Fi bytes are never added to an entry; mobile bytes go to the foreground sum or
            // the background total, depending on the app state at this moment.
            if (!ConnectionUtils.isWifi(context)) {
                if (AppStateHelper.getInstance().isForeground()) {
                    trafficEntry.mobileSumTotal += accumulateTraffic;
                } else {
                    trafficEntry.mobileBackgroundTotal += accumulateTraffic;
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            trafficEntry.endTime = currentTimeMillis;
            // Duration runs from the entry's creation to now, so it grows with each update; for
            // example, startTime 10000 and now 70000 give 60000.
            trafficEntry.duration = currentTimeMillis - trafficEntry.startTime;
        } else {
            // A new entry copies only the stream's descriptive fields and sets startTime to now;
            // endTime and duration keep TrafficEntry's defaults until a later call updates them.
            TrafficRecord.TrafficEntry trafficEntry3 = new TrafficRecord.TrafficEntry();
            trafficEntry3.startTime = System.currentTimeMillis();
            trafficEntry3.rate = mtLive.rate;
            trafficEntry3.url = mtLive.url;
            trafficEntry3.liveType = mtLive.liveType;
            trafficEntry3.resolution = mtLive.resolution;
            if (!ConnectionUtils.isWifi(context)) {
                if (AppStateHelper.getInstance().isForeground()) {
                    trafficEntry3.mobileSumTotal = accumulateTraffic;
                } else {
                    trafficEntry3.mobileBackgroundTotal = accumulateTraffic;
                }
            }
            mtLives.add(trafficEntry3);
        }
        return hasNetStatReason(strategyContext, mtLives);
    }

    @SuppressLint({"LongLogTag"})
    public final long accumulateTraffic(@NonNull TrafficRecord trafficRecord, @NonNull MetricsStats metricsStats) {
        Object[] objArr = {trafficRecord, metricsStats};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6668039)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6668039);
        }
        metricsStats.rxBytes += trafficRecord.rxBytes;
        metricsStats.txBytes += trafficRecord.txBytes;
        long bytes = trafficRecord.rxBytes + trafficRecord.txBytes;
        metricsStats.total += bytes;
        if (ConnectionUtils.isWifi(Metrics.getInstance().getContext())) {
            metricsStats.wifiBytes += bytes;
        } else {
            metricsStats.mobileBytes += bytes;
        }
        if (AppStateHelper.getInstance().isForeground()) {
            metricsStats.foregroundBytes += bytes;
        } else {
            metricsStats.backgroundBytes += bytes;
        }
        return bytes;
    }

    public final boolean hasNetStatReason(@NonNull StrategyContext strategyContext, @NonNull List<TrafficRecord.TrafficEntry> list) {
        Object[] objArr = {strategyContext, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1150357)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1150357);
        }
        long backgroundBytes = 0;
        long totalBytes = 0;
        // An empty list or a missing output returns false before any summing, leaving the output
        // untouched.
        if (CollectionUtils.isEmpty(list)) {
            if (KiteFlyEnv.isDebug) {
                Log.d("CommonStrategyHandler", "mtLives is empty");
            }
            return false;
        } else if (strategyContext.output == null) {
            if (KiteFlyEnv.isDebug) {
                Log.d("CommonStrategyHandler", "mOutPutRequest is null");
            }
            return false;
        } else {
            for (TrafficRecord.TrafficEntry trafficEntry : list) {
                // Entries without a URL are skipped, which is the same filter TrafficReporter
                // applies to its trace.
                if (!(trafficEntry == null || TextUtils.isEmpty(trafficEntry.url))) {
                    long entryBackground = trafficEntry.mobileBackgroundTotal;
                    backgroundBytes += entryBackground;
                    totalBytes += entryBackground + trafficEntry.mobileSumTotal;
                    // The sums are running totals, so a reason is written as soon as the running
                    // sum crosses a limit, and later entries overwrite it. The total check follows
                    // the background check, so TOTAL_NETSTAT wins when both fire on the same
                    // entry. Example: with limits 1000 and 5000, entries (bg 600, sum 3000) then
                    // (bg 500, sum 2000) give 600/3600, then 1100/6100, ending with TOTAL_NETSTAT
                    // and 6100.
                    if (backgroundBytes > this.backgroundThreshold) {
                        StrategyContext.StrategyOutput strategyOutput = strategyContext.output;
                        strategyOutput.reason = "BG_NETSTAT";
                        strategyOutput.totalBytes = backgroundBytes;
                        // threshold is set to the observed byte count, not to backgroundThreshold,
                        // so it equals totalBytes.
                        strategyOutput.threshold = backgroundBytes;
                        if (KiteFlyEnv.isDebug) {
                            Log.d("CommonStrategyHandler", "statForBg:" + backgroundBytes + "record.statMobileTotalMaxForBg:");
                        }
                    }
                    if (totalBytes > this.totalThreshold) {
                        StrategyContext.StrategyOutput strategyOutput2 = strategyContext.output;
                        strategyOutput2.reason = "TOTAL_NETSTAT";
                        strategyOutput2.totalBytes = totalBytes;
                        strategyOutput2.threshold = totalBytes;
                        if (KiteFlyEnv.isDebug) {
                            Log.d("CommonStrategyHandler", "statMax:" + totalBytes + "record.statMobileTotalMax: ");
                        }
                    }
                }
            }
            // The result depends only on output.reason, so a reason already on the output before
            // this call, such as one from an earlier run on the same context, also makes this
            // return true.
            return !TextUtils.isEmpty(strategyContext.output.reason);
        }
    }
}
