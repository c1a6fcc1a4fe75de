/*
 * Carries one evaluation's inputs to the strategy handlers: the current stream entry, its traffic
 * record, the running entry list and the cumulative stats. It also collects their verdict in a
 * StrategyOutput that TrafficReporter later reads. The list and stats are held by reference, so
 * handlers that add entries or update counters change the caller's objects.
 */
package com.meituan.metrics.traffic.mtlive;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.MetricsStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class StrategyContext<T extends TrafficRecord.TrafficEntry> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T mtLive;
    public List<T> mtLives;
    public StrategyContext<T>.StrategyOutput output;
    public TrafficRecord record;
    public MetricsStats trafficStat;

    /**
     * This is an inner, non-static class, so each output belongs to one context; the constructor
     * creates it, and reason stays null until a strategy writes one.
     */
    public class StrategyOutput {
        public ChangeQuickRedirect changeQuickRedirect;
        public String reason;
        public long threshold;
        public long totalBytes;
    }

    public StrategyContext(T t, TrafficRecord trafficRecord, List<T> list, MetricsStats metricsStats) {
        Object[] objArr = {t, trafficRecord, list, metricsStats};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10950517)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10950517);
            return;
        }
        this.mtLive = t;
        this.record = trafficRecord;
        this.mtLives = list;
        this.trafficStat = metricsStats;
        this.output = new StrategyOutput();
    }

    /**
     * Nulls the output as well as the inputs, and no setter recreates it. After clear,
     * NetStatStrategy returns false and reportToLogan does nothing, even once new inputs are set.
     */
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13678820)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13678820);
            return;
        }
        this.mtLive = null;
        this.record = null;
        this.mtLives = null;
        this.trafficStat = null;
        this.output = null;
    }

    public T getMtLive() {
        return this.mtLive;
    }

    public List<T> getMtLives() {
        return this.mtLives;
    }

    public TrafficRecord getRecord() {
        return this.record;
    }

    public MetricsStats getTrafficStat() {
        return this.trafficStat;
    }

    public void setMtLive(T t) {
        this.mtLive = t;
    }

    public void setMtLives(List<T> list) {
        this.mtLives = list;
    }

    public void setRecord(TrafficRecord trafficRecord) {
        this.record = trafficRecord;
    }

    public void setTrafficStat(MetricsStats metricsStats) {
        this.trafficStat = metricsStats;
    }
}
