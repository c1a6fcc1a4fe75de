/*
 * Collects long-link network measurements into five sample windows and periodically turns them
 * into a LongLinkSample with status levels, which it hands to the listener. The three record
 * methods each filter a value, add it to a window and call evaluateIfNeeded. That method runs
 * evaluateQuality only when shouldEvaluate allows it. evaluateQuality then clears the event
 * counters and moves lastEvaluateTime forward. setListener must be called before the first
 * evaluation, because evaluateQuality calls the listener without a null check.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.LongLinkStatus;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetDataPoint;
import com.dianping.nvnetwork.shark.monitor.NetQualityMonitor;
import com.dianping.nvnetwork.shark.monitor.NetStatusDataListener;
import com.dianping.nvnetwork.shark.monitor.RawNetDataCache;
import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;
import dianping.com.nvlinker.NvLinker;

/**
 * 长连质量监控器
 */
public class LongLinkQualityMonitor {

    /**
     * Only reset sets this field. After a reset it is newer than lastEvaluateTime, so
     * shouldEvaluate fires on the first check once the TCP window again holds 4 points.
     */
    public long lastEventTime;

    /**
     * Counts the event samples accepted since the last evaluation. It is the only counter that
     * shouldEvaluate reads.
     */
    public int stringEventCount;

    public int rttEventCount;

    public int eventCount;

    public long lastEvaluateTime;

    public RawNetDataCache rttWindow;

    /**
     * Receives every accepted event sample. Its size gates evaluation, and half of that size is
     * the default trigger count.
     */
    public RawNetDataCache tcpRttWindow;

    /**
     * Holds only the event points whose host hash is 1.
     */
    public RawNetDataCache httpRttWindow;

    /**
     * Holds only the event points whose host hash is 4.
     */
    public RawNetDataCache throughputWindow;

    public RawNetDataCache speedWindow;

    public NetStatusDataListener listener;

    public LongLinkQualityMonitor() {
        rttWindow = new RawNetDataCache();
        tcpRttWindow = new RawNetDataCache();
        httpRttWindow = new RawNetDataCache();
        throughputWindow = new RawNetDataCache();
        speedWindow = new RawNetDataCache();
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * guarantees that exactly one instance is created.
     */
    public static final class InstanceHolder {
        public static final LongLinkQualityMonitor INSTANCE = new LongLinkQualityMonitor();
    }

    public static LongLinkQualityMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setListener(@NonNull NetStatusDataListener listener) {
        this.listener = listener;
    }

    public final void evaluateQuality() {
        // The sample's id is passed as the networkId to every window query.
        LongLinkSample sample = new LongLinkSample(2);
        long timestamp = sample.getTimestamp();
        int networkId = sample.getSampleId();
        LongLinkStatus statusLevel = LongLinkStatus.UNKNOWN;
        LongLinkStatus debugStatusLevel = LongLinkStatus.UNKNOWN;
        // When the network is offline, all sample values stay 0, the status is OFFLINE and the
        // debug status stays UNKNOWN.
        if (ClockUtil.isNetworkAvailable()) {
            sample.tcpRtt = tcpRttWindow.getWeightedAverage(timestamp, networkId);
            // If override is off, tcpRtt2 stays 0, so classifyRtt2Level returns UNKNOWN.
            if (MonitorConfig.getInstance().isOverrideEnabled()) {
                if (MonitorConfig.getInstance().getOverrideRtt2() > 0) {
                    sample.tcpRtt2 = tcpRttWindow.getPercentileValue(MonitorConfig.getInstance().getOverrideRtt2(), networkId);
                } else {
                    sample.tcpRtt2 = sample.tcpRtt;
                }
            }
            // With fewer than 4 points in the window, httpRtt and secondHttpRtt keep their default
            // of 0.
            if (httpRttWindow.getSize() >= 4) {
                sample.httpRtt = httpRttWindow.getWeightedAverage(timestamp, networkId);
            }
            if (throughputWindow.getSize() >= 4) {
                sample.secondHttpRtt = throughputWindow.getWeightedAverage(timestamp, networkId);
            }
            // getHttpRtt and getThroughput return these two fields, so the log shows them rather
            // than httpRtt.
            sample.httpRttValue = rttWindow.getWeightedAverage(timestamp, networkId);
            sample.throughputValue = speedWindow.getWeightedAverage(timestamp, networkId);
            statusLevel = classifyRttLevel(sample);
            debugStatusLevel = classifyRtt2Level(sample);
        } else {
            statusLevel = LongLinkStatus.OFFLINE;
        }
        Log.d("NetDataProcess", "触发长连质量评估, networkId = " + sample.getSampleId() + ", TcpRTT = " + sample.getTcpRtt() +
                ", TcpRTT2 = " + sample.tcpRtt2 + ", HttpRTT = " + sample.getHttpRtt() + ", ThroughPut = " + sample.getThroughput() +
                ", status = " + statusLevel + ", statusV2 = " + debugStatusLevel);
        sample.statusLevel = statusLevel;
        sample.debugStatusLevel = debugStatusLevel;
        listener.onNetStatusData(sample);
        // Restarts every trigger that shouldEvaluate checks.
        lastEvaluateTime = timestamp;
        stringEventCount = 0;
        rttEventCount = 0;
        eventCount = 0;
        // When reporting is enabled, the report key is pushed to the sampler after each
        // evaluation. This is skipped without error if the context or the sampler is null.
        if (MonitorConfig.getInstance().reportEnabled) {
            Context context = NvLinker.getContext();
            if (context != null) {
                LongLinkSampler longLinkSampler = NetQualityMonitor.getInstance(context).getLongLinkSampler();
                if (longLinkSampler != null) {
                    longLinkSampler.setReportKey(MonitorConfig.getInstance().reportKey);
                }
            }
        }
    }

    /**
     * A value below 1 counts as no data, for example the 0 left by an empty window. Each threshold
     * is exclusive: with a good threshold of 100, a tcpRtt of exactly 100 is not GOOD.
     */
    public final LongLinkStatus classifyRttLevel(@NonNull LongLinkSample record) {
        if (record.tcpRtt < 1d) {
            return LongLinkStatus.UNKNOWN;
        }
        if (record.tcpRtt < MonitorConfig.getInstance().getTcpGoodThreshold()) {
            return LongLinkStatus.GOOD;
        }
        if (record.tcpRtt < MonitorConfig.getInstance().getTcpModerateThreshold()) {
            return LongLinkStatus.MODERATE;
        } else {
            return LongLinkStatus.BAD;
        }
    }

    /**
     * Applies the same ladder to tcpRtt2, but uses the HTTP thresholds.
     */
    public final LongLinkStatus classifyRtt2Level(@NonNull LongLinkSample record) {
        if (record.tcpRtt2 < 1d) {
            return LongLinkStatus.UNKNOWN;
        }
        if (record.tcpRtt2 < MonitorConfig.getInstance().getHttpGoodThreshold()) {
            return LongLinkStatus.GOOD;
        }
        if (record.tcpRtt2 < MonitorConfig.getInstance().getHttpModerateThreshold()) {
            return LongLinkStatus.MODERATE;
        } else {
            return LongLinkStatus.BAD;
        }
    }

    public final void evaluateIfNeeded() {
        if (shouldEvaluate()) {
            evaluateQuality();
        }
    }

    /**
     * Example: with the interval unset and no override, a 16-point window gives a count limit of
     * 8. Evaluation then runs after 10000 ms, after a reset, or on the 9th event sample, whichever
     * comes first.
     */
    public final boolean shouldEvaluate() {
        if (tcpRttWindow.getSize() < 4) {
            return false;
        }
        int evaluateInterval = MonitorConfig.getInstance().getEvaluateIntervalMs();
        if (evaluateInterval <= 0) {
            evaluateInterval = 10000;
        }
        int evaluateSampleCount = 0;
        if (MonitorConfig.getInstance().isOverrideEnabled()) {
            evaluateSampleCount = MonitorConfig.getInstance().getOverrideSampleCount();
        }
        if (evaluateSampleCount <= 0) {
            evaluateSampleCount = tcpRttWindow.getSize() >> 1;
        }
        long currentTime = ClockUtil.currentTimeMillis();
        return currentTime - lastEvaluateTime > evaluateInterval
                || lastEventTime - lastEvaluateTime > 0
                || stringEventCount > evaluateSampleCount;
    }

    public void reset() {
        tcpRttWindow.clear();
        httpRttWindow.clear();
        throughputWindow.clear();
        rttWindow.clear();
        speedWindow.clear();
        lastEventTime = ClockUtil.currentTimeMillis();
        stringEventCount = 0;

        rttEventCount = 0;
        eventCount = 0;
    }

    public void recordSpeedSample(double speed) {
        if (speed <= 0) {
            return;
        }
        speedWindow.add(new NetDataPoint(speed), 4 << 2);
        eventCount++;
        evaluateIfNeeded();
    }

    /**
     * Accepts only values in the range (0, 180000]. The 180000 bound is included.
     */
    public void recordRttSample(double rtt) {
        if (rtt <= 0 || rtt > 180 * 1000) {
            return;
        }
        rttWindow.add(new NetDataPoint(rtt), 4 << 2);
        rttEventCount++;
        evaluateIfNeeded();
    }

    public void recordEventSample(String key, double value) {
        if (value <= 0 || value > 180 * 1000) {
            return;
        }
        // The host hash that NetDataPoint derives from the key decides which extra window, if any,
        // also gets this point.
        NetDataPoint dataPoint = new NetDataPoint(key, value);

        // The same point object can be held by the TCP window and by one other window at once.
        tcpRttWindow.add(dataPoint, 4 << 2);

        if (dataPoint.getHostHash() == 1) {
            httpRttWindow.add(dataPoint, 4 << 2);
        } else if (dataPoint.getHostHash() == 4) {
            throughputWindow.add(dataPoint, 4 << 2);
        }

        stringEventCount++;
        evaluateIfNeeded();
    }
}
