/*
 * Decides whether accumulated live-stream entries have run long enough and used enough mobile data
 * to be reported. handleRequest reads the shared StrategyContext and sums duration and mobile
 * bytes over every non-null entry in its list. When both sums reach the configured minimums, it
 * fills the context's output with a duration reason.
 */
package com.meituan.metrics.traffic.mtlive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.android.common.kitefly.KiteFlyEnv;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.MetricsStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DurationStrategy extends StrategyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long minDuration;
    public long minBytes;

    public DurationStrategy(long minDuration, long minBytes) {
        Object[] objArr = {new Long(minDuration), new Long(minBytes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2338755)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2338755);
            return;
        }
        this.minDuration = minDuration;
        this.minBytes = minBytes;
    }

    @Override
    public boolean handleRequest(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11688374)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11688374);
        }
        TrafficRecord record = strategyContext.getRecord();
        MetricsStats trafficStat = strategyContext.getTrafficStat();
        TrafficRecord.TrafficEntry mtLive = strategyContext.getMtLive();
        List<TrafficRecord.TrafficEntry> mtLives = strategyContext.getMtLives();
        Context context = Metrics.getInstance().getContext();
        // mtLive and the app context are required even though the sums below use only the list, so
        // a missing current entry or context ends the check with false.
        if (record == null || mtLive == null || mtLives == null || trafficStat == null || context == null) {
            if (KiteFlyEnv.isDebug) {
                Log.d("BG_NETSTAT", "handleReuqestInner is null");
            }
            return false;
        }
        long totalDuration = 0;
        long totalBytes = 0;
        for (TrafficRecord.TrafficEntry entry : mtLives) {
            if (entry != null) {
                totalDuration += entry.duration;
                // Each entry's mobile bytes are its background total plus its foreground sum.
                // Example: with minDuration 60000 and minBytes 1000, entries of (30000 ms, 200 bg,
                // 300 sum) and (40000 ms, 0, 600) give 70000 ms and 1100 bytes, so the check
                // passes.
                totalBytes += entry.mobileBackgroundTotal + entry.mobileSumTotal;
            }
        }
        long minDuration = this.minDuration;
        // Both comparisons are inclusive, so totals exactly equal to the minimums trigger.
        if (totalDuration >= minDuration && totalBytes >= this.minBytes) {
            StrategyContext.StrategyOutput strategyOutput = strategyContext.output;
            if (strategyOutput != null) {
                strategyOutput.reason = "DURATION_NETSTAT";
                // threshold records the configured minimum duration, not the summed duration,
                // while totalBytes holds the summed bytes.
                strategyOutput.threshold = minDuration;
                strategyOutput.totalBytes = totalBytes;
            }
            // With a null output the method still returns true; only nothing is written.
            return true;
        }
        return false;
    }
}
