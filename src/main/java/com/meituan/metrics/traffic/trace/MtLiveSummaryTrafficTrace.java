/*
 * Summarizes live-streaming traffic: only records whose detail source is "mtlive" get in, each
 * updating the summary before the base trace sees it. The aggregator and quota are built lazily
 * from the first live record, and whenever the quota's shouldReset returns true, all summary state
 * is dropped and rebuilt from the next record.
 */
package com.meituan.metrics.traffic.trace;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.mtlive.DurationStrategy;
import com.meituan.metrics.traffic.mtlive.NetStatStrategy;
import com.meituan.metrics.traffic.mtlive.StrategyContext;
import com.meituan.metrics.util.MetricsStats;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播流量汇总
 */
public class MtLiveSummaryTrafficTrace extends BaseTrafficTrace {
    public MetricsStats metricsStats;
    public StrategyContext liveAggregator;
    public CopyOnWriteArrayList<TrafficRecord.TrafficEntry> liveUnits;
    public NetStatStrategy liveQuota;
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, passed with windowStart to DurationStrategy.
     */
    public long windowMillis = 1 * 60 * 60 * 1000;          // 1小时
    public long windowStart = 0;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; the upper limit is twice that, 104,857,600.
     */
    public long lowerLimitBytes = 50 * 1024 * 1024;          //下限50M
    public long upperLimitBytes = 100 * 1024 * 1024;         //上限100M

    public MtLiveSummaryTrafficTrace() {
        super("mtliveSummary", true);
        metricsStats = new MetricsStats();
        liveUnits = new CopyOnWriteArrayList<>();
        liveQuota = null;
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord traffic, int type) {
        if (traffic != null && traffic.getDetail() != null && TextUtils.equals("mtlive", traffic.getDetail().source)) {
            handleMtLiveRecord(traffic);
            super.onTrafficIntercepted(traffic, type);
        }
    }

    @SuppressLint("LongLogTag")
    public final void handleMtLiveRecord(@NonNull TrafficRecord traffic) {
        TrafficRecord.TrafficEntry mtLive = traffic.getMtLive();
        // Such records skip the summary but still reach the base trace.
        if (mtLive == null) {
            // not mtlive type;
            Log.d("MTLiveSummaryTrafficTrace", "onTrafficInterceptedInner mtLive is null");
            return;
        }
        try {
            updateSummary(traffic, mtLive);
        } catch (Throwable e) {
            Log.e("MTLiveSummaryTrafficTrace", e.getMessage());
        }
    }

    @SuppressLint("LongLogTag")
    public final void resetSummary() {
        try {
            // Stats get a new object while liveUnits is emptied in place, so the next aggregator
            // reuses the same list.
            metricsStats = new MetricsStats();
            liveAggregator.clear();
            liveQuota = null;
            liveAggregator = null;
            liveUnits.clear();
        } catch (Throwable e) {
            Log.e("MTLiveSummaryTrafficTrace", e.getMessage());
        }
    }

    @SuppressLint("LongLogTag")
    public final void updateSummary(@NonNull TrafficRecord traffic, @NonNull TrafficRecord.TrafficEntry mtLive) {
        try {
            // Reset nulls both together, so either being null means rebuilding from this record.
            if (liveAggregator == null || liveQuota == null) {
                liveAggregator = new StrategyContext(mtLive, traffic, liveUnits, metricsStats);
                liveQuota = new NetStatStrategy(lowerLimitBytes, upperLimitBytes);
                DurationStrategy durationStrategy = new DurationStrategy(windowMillis, windowStart);
                liveQuota.setDurationStrategy(durationStrategy);
            } else {
                // Otherwise the existing aggregator is pointed at the current record and shared
                // state.
                liveAggregator.setMtLive(mtLive);
                liveAggregator.setRecord(traffic);
                liveAggregator.setMtLives(liveUnits);
                liveAggregator.setTrafficStat(metricsStats);
            }

            if (liveQuota.shouldReset(liveAggregator)) {
                resetSummary();
            }
        } catch (Throwable e) {
            Log.e("MTLiveSummaryTrafficTrace", e.getMessage());
        }
    }
}
