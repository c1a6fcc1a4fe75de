/*
 * Collects TTFB samples of short-link requests into rolling caches and periodically turns them
 * into a network quality rating. recordSample drops out-of-range values, adds each point to the
 * total cache and, by host hash, to a type cache, counts it and calls evaluateIfNeeded.
 * shouldEvaluate decides from sample count, elapsed time, resets and requests since the last
 * evaluation. evaluateAndReport computes averages and an optional percentile, rates them against
 * configured thresholds, hands the sample to the listener and may start an active probe.
 * setListener must run before the first evaluation.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
 * 对短连请求的 TTFB 样本进行监控<br>
 *
 * - 样本数和时间间隔满足条件时，评估网络质量并通知监听者
 * - 网络不可用时，输出 OFFLINE
 */
public class ShortLinkMonitor {

    /**
     * Holder idiom: the instance is created when getInstance first loads this nested class.
     */
    public static final class InstanceHolder {
        public static final ShortLinkMonitor instance = new ShortLinkMonitor();
    }

    public static ShortLinkMonitor getInstance() {
        return InstanceHolder.instance;
    }

    // 用于记录上一次评估的时间
    public long lastEvaluateTime;
    // 记录重置时的时间
    public long lastResetTime;
    public RawNetDataCache totalWindow;
    public RawNetDataCache type2Window;
    public RawNetDataCache type3Window;

    public NetStatusDataListener listener;

    // 上次评估后记录的样本数
    public int requestCount;

    public ShortLinkMonitor() {
        totalWindow = new RawNetDataCache();
        type2Window = new RawNetDataCache();
        type3Window = new RawNetDataCache();
    }

    public void setListener(@NonNull NetStatusDataListener listener) {
        this.listener = listener;
    }

    /**
     * 评估和上报
     */
    public final void evaluateAndReport() {

        // The sample is created with network id 2, and the timestamp and sample id it carries are
        // passed to every weighted average below.
        final ShortLinkSample sample = new ShortLinkSample(2);
        LongLinkStatus status = LongLinkStatus.UNKNOWN;
        LongLinkStatus debugStatus = LongLinkStatus.UNKNOWN;
        final long currTimestamp = sample.getTimestamp();
        final int netLevel = sample.getSampleId();

        // Without a network the caches are not read at all: OFFLINE is reported and debugStatus
        // stays UNKNOWN.
        if (ClockUtil.isNetworkAvailable()) {
            // 计算衡量网络整体质量的数据
            sample.ttfb = totalWindow.getWeightedAverage(currTimestamp, netLevel);
            if (MonitorConfig.getInstance().isCustomEvaluateEnabled()) {
                // A percentile of 0 or less reuses the weighted average as ttfb2. With custom
                // evaluation off, ttfb2 stays 0, so rateTtfb2 yields UNKNOWN.
                if (MonitorConfig.getInstance().getTtfbPercentile() > 0) {
                    sample.ttfb2 = totalWindow.getPercentileValue(MonitorConfig.getInstance().getTtfbPercentile(), netLevel);
                } else {
                    sample.ttfb2 = sample.ttfb;
                }
            }
            // 类型2、类型3的数据至少有 8 个，才计算
            if (type2Window.getSize() >= 8) {
                sample.ttfbType2 = type2Window.getWeightedAverage(currTimestamp, netLevel);
            }
            if (type3Window.getSize() >= 8) {
                sample.ttfbType3 = type3Window.getWeightedAverage(currTimestamp, netLevel);
            }

            status = rateTtfb(sample);
            debugStatus = rateTtfb2(sample);
        } else {
            status = LongLinkStatus.OFFLINE;
        }

        Log.d("NetDataProcess", "触发短连质量评估, networkId = " + sample.getSampleId() +
                ", TTFB = " + sample.getTtfb() + ", TTFB2 = " + sample.ttfb2 + ", status = " + status);

        sample.statusLevel = status;
        sample.debugStatusLevel = debugStatus;
        listener.onNetStatusData(sample);
        // Storing the time and zeroing requestCount restarts both the interval trigger and the
        // count trigger in shouldEvaluate.
        lastEvaluateTime = currTimestamp;
        requestCount = 0;

        // 如果开启了主动探测，需要进行主动探测
        if (MonitorConfig.getInstance().enableDetect) {
            Context context = NvLinker.getContext();
            if (context != null) {
                ShortLinkSampler sampler = NetQualityMonitor.getInstance(context).getShortLinkSampler();
                String detectHost = MonitorConfig.getInstance().getDetectHost();
                if (sampler != null && !TextUtils.isEmpty(detectHost)) {
                    sampler.detect(detectHost, MonitorConfig.getInstance().detectType);
                }
            }
        }

    }

    public final LongLinkStatus rateTtfb(@NonNull ShortLinkSample data) {
        // Values below 1, including the 0 of an unset field, rate UNKNOWN. Both bounds are
        // exclusive: with thresholds 200 and 500, a value of 150 is GOOD, 350 is MODERATE and 500
        // is BAD.
        if (data.ttfb < 1) {
            return LongLinkStatus.UNKNOWN;
        }
        if (data.ttfb < MonitorConfig.getInstance().getTtfbGoodThreshold()) {
            return LongLinkStatus.GOOD;
        } else if (data.ttfb < MonitorConfig.getInstance().getTtfbModerateThreshold()) {
            return LongLinkStatus.MODERATE;
        } else {
            return LongLinkStatus.BAD;
        }
    }

    public final LongLinkStatus rateTtfb2(@NonNull ShortLinkSample data) {
        // Uses the same banding as rateTtfb, but on ttfb2 with its own threshold pair; the result
        // only fills debugStatusLevel.
        if (data.ttfb2 < 1) {
            return LongLinkStatus.UNKNOWN;
        }
        if (data.ttfb2 < MonitorConfig.getInstance().getTtfb2GoodThreshold()) {
            return LongLinkStatus.GOOD;
        } else if (data.ttfb2 < MonitorConfig.getInstance().getTtfb2ModerateThreshold()) {
            return LongLinkStatus.MODERATE;
        } else {
            return LongLinkStatus.BAD;
        }
    }

    public final void evaluateIfNeeded() {
        if (shouldEvaluate()) {
            evaluateAndReport();
        }
    }

    public final boolean shouldEvaluate() {
        // 如果窗口内的样本少于 8 个，直接返回
        if (totalWindow.getSize() < 8) {
            return false;
        }
        // 评估的时间间隔默认为 10s
        int interval = MonitorConfig.getInstance().getEvaluateInterval();
        if (interval <= 0) {
            interval = 10000;
        }

        // 累计多少个样本评估一次，默认为窗口样本数的一半
        int count = 0;
        if (MonitorConfig.getInstance().isCustomEvaluateEnabled()) {
            count = MonitorConfig.getInstance().getEvaluateRequestCount();
        }
        if (count <= 0) {
            // Defaults to half the cache size: with 32 samples the count is 16, so this trigger
            // fires on the 17th sample since the last evaluation.
            count = totalWindow.getSize() >> 1;
        }

        long timestamp = ClockUtil.currentTimeMillis();
        // Any one trigger is enough: the interval has passed, a reset happened after the last
        // evaluation, or more than count samples have arrived. Because reset empties the caches,
        // the reset trigger can only act once 8 new samples exist, and then it fires at once.
        return timestamp - lastEvaluateTime > interval ||
                lastResetTime - lastEvaluateTime > 0 ||
                requestCount > count ? true : false;
    }

    /**
     * 重置所有缓存
     *
     */
    public void reset() {
        totalWindow.clear();
        type2Window.clear();
        type3Window.clear();
        // 记录重置时间
        lastResetTime = ClockUtil.currentTimeMillis();
        requestCount = 0;
    }

    /**
     * 记录短连的样本<br>
     *
     * 一些判断的逻辑：<br>
     * - 用于输入的一些参数的判断（比如有些值不允许为负值或者0）<br>
     * - 触发评估的一些条件<br>
     *
     * @param hostName 请求的主机名
     * @param ttfb2 数据
     */
    public void recordSample(String hostName, double ttfb2) {
        // 上层可能会传入一些错误的值，需要在这里进行一些过滤
        if (ttfb2 <= 0 || ttfb2 > 120000) {
            // 目前需要过滤负值和大于 2 分钟的
            return;
        }
        final NetDataPoint point = new NetDataPoint(hostName, ttfb2);
        totalWindow.add(point, 32);
        // Every point enters the total cache with argument 32. Only host hash 2 or 3 also enters
        // the matching type cache, with argument 16.
        if (point.getHostHash() == 2) {    // 如果是 type2
            type2Window.add(point, 16);
        } else if (point.getHostHash() == 3) {    // 如果是 type3
            type3Window.add(point, 16);
        }
        requestCount++;
        // Evaluation, listener callback and any probe request all run synchronously within this
        // call.
        evaluateIfNeeded();
    }
}
