/*
 * A shared bag of tunables, read on every use through the getters or the fields. Nothing here
 * validates the values or ties fields to each other.
 */
package com.dianping.nvnetwork.shark.monitor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Settings of the network quality monitor: switches, sample sizes, windows and the thresholds that map
 * RTT/TTFB figures to GOOD/MODERATE/BAD. Values are the built-in defaults; public fields may be changed.
 */
public class MonitorConfig {
    private static final MonitorConfig INSTANCE = new MonitorConfig();

    /**
     * Every field is public and volatile, so a write from any thread is seen by the next read.
     * Groups of fields are not updated together, however, so a reader may see a mix of old and new
     * values.
     */
    public volatile boolean enabled = true;
    public volatile boolean v2Enabled = false;
    public volatile boolean monitorEnabled = true;
    public volatile boolean tunnelEnabled = false;
    public volatile boolean getRequestEnabled = true;
    public volatile boolean httpRttEnabled = false;
    public volatile boolean mediaNetStatusEnabled = false;
    public volatile boolean cronetMonitorEnabled = false;
    /**
     * Starts as an immutable empty set, so replace the whole set rather than adding to it.
     */
    public volatile Set<String> hostSet = Collections.emptySet();
    /** Host the samplers probe; none means no active probing. */
    public volatile String defaultHost;

    /**
     * LongLinkSampler and ShortLinkSampler clamp their size into the range min..max as min(max,
     * max(min, size)). They keep a round only if at least min probes succeed. With 3, 2 and 5 that
     * means 3 probes per round, of which 2 must succeed.
     */
    public volatile int longLinkSampleSize = 3;
    public volatile int shortLinkSampleSize = 3;
    public volatile int minSampleCount = 2;
    public volatile int maxSampleCount = 5;

    /**
     * 10_000 here is ten seconds. getEvaluateInterval and getEvaluateIntervalMs both return this
     * same field.
     */
    public volatile int evaluateIntervalMs = 10_000;
    public volatile int evaluateRequestCount = 0;
    public volatile boolean customEvaluateEnabled = false;
    public volatile int ttfbPercentile = 0;
    public volatile boolean overrideEnabled = false;
    public volatile int overrideRtt2 = 0;
    public volatile int overrideSampleCount = 0;

    /**
     * In every pair the good value is the lower one: 200 < 600, 300 < 1000, 400 < 1500 and 500 <
     * 2000.
     */
    public volatile int tcpGoodThreshold = 200;
    public volatile int tcpModerateThreshold = 600;
    public volatile int httpGoodThreshold = 300;
    public volatile int httpModerateThreshold = 1000;
    public volatile int ttfbGoodThreshold = 400;
    public volatile int ttfbModerateThreshold = 1500;
    public volatile int ttfb2GoodThreshold = 500;
    public volatile int ttfb2ModerateThreshold = 2000;

    public volatile double longLinkLatencyThreshold = 1000;
    public volatile double shortLinkLatencyThreshold = 2000;
    /**
     * Loss thresholds are fractions, so 0.3 means 30%. This is the same 0..1 scale as the loss
     * rates ReportCache publishes.
     */
    public volatile double longLinkLossThreshold = 0.3;
    public volatile double shortLinkLossThreshold = 0.3;

    public volatile int resultWindowSize = 10;
    /**
     * 60_000 is one minute. The cache duration is five minutes, written with L so the product is
     * computed as a long.
     */
    public volatile int resultWindowPeriod = 60_000;
    public volatile int resultTimeWindow = 60_000;
    public volatile int badResultThreshold = 3;
    public volatile long statusCacheDuration = 5 * 60_000L;

    /**
     * detectHost and reportKey start null, so code reading them must allow for no value.
     */
    public volatile boolean enableDetect = false;
    public volatile int detectType = 0;
    public volatile String detectHost;
    public volatile boolean reportEnabled = false;
    public volatile String reportKey;

    public volatile double sourceThreshold = 4;
    public volatile double sourceV2Threshold = 4;
    public volatile double networkIdThreshold = 2;
    /**
     * The two weights add up to 100.
     */
    public volatile double sourceWeight = 50;
    public volatile double networkIdWeight = 50;
    /** Media thresholds, indexes 0..3 = bad, poor, moderate, good. */
    public volatile List<Integer> cronetStatusThresholds = Arrays.asList(25, 50, 75, 100);
    /**
     * Arrays.asList gives fixed-size lists: set works, but add or remove throws, so replace the
     * list to change its length. These TCP values fall from 1000 to 150, while the media list
     * above rises from 25 to 100.
     */
    public volatile List<Integer> tcpRttThresholds = Arrays.asList(1000, 600, 300, 150);

    public static MonitorConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isV2Enabled() {
        return v2Enabled;
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public boolean isTunnelEnabled() {
        return tunnelEnabled;
    }

    public boolean isGetRequestEnabled() {
        return getRequestEnabled;
    }

    public boolean isHttpRttEnabled() {
        return httpRttEnabled;
    }

    public boolean isMediaNetStatusEnabled() {
        return mediaNetStatusEnabled;
    }

    public Set<String> getHostSet() {
        return hostSet;
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public int getLongLinkSampleSize() {
        return longLinkSampleSize;
    }

    public int getShortLinkSampleSize() {
        return shortLinkSampleSize;
    }

    public int getMinSampleCount() {
        return minSampleCount;
    }

    public int getMaxSampleCount() {
        return maxSampleCount;
    }

    public int getEvaluateInterval() {
        return evaluateIntervalMs;
    }

    public int getEvaluateIntervalMs() {
        return evaluateIntervalMs;
    }

    public int getEvaluateRequestCount() {
        return evaluateRequestCount;
    }

    public boolean isCustomEvaluateEnabled() {
        return customEvaluateEnabled;
    }

    public int getTtfbPercentile() {
        return ttfbPercentile;
    }

    public boolean isOverrideEnabled() {
        return overrideEnabled;
    }

    public int getOverrideRtt2() {
        return overrideRtt2;
    }

    public int getOverrideSampleCount() {
        return overrideSampleCount;
    }

    public int getTcpGoodThreshold() {
        return tcpGoodThreshold;
    }

    public int getTcpModerateThreshold() {
        return tcpModerateThreshold;
    }

    public int getHttpGoodThreshold() {
        return httpGoodThreshold;
    }

    public int getHttpModerateThreshold() {
        return httpModerateThreshold;
    }

    public int getTtfbGoodThreshold() {
        return ttfbGoodThreshold;
    }

    public int getTtfbModerateThreshold() {
        return ttfbModerateThreshold;
    }

    public int getTtfb2GoodThreshold() {
        return ttfb2GoodThreshold;
    }

    public int getTtfb2ModerateThreshold() {
        return ttfb2ModerateThreshold;
    }

    public double getLongLinkLatencyThreshold() {
        return longLinkLatencyThreshold;
    }

    public double getShortLinkLatencyThreshold() {
        return shortLinkLatencyThreshold;
    }

    public double getLongLinkLossThreshold() {
        return longLinkLossThreshold;
    }

    public double getShortLinkLossThreshold() {
        return shortLinkLossThreshold;
    }

    public int getResultWindowSize() {
        return resultWindowSize;
    }

    public int getResultWindowPeriod() {
        return resultWindowPeriod;
    }

    public int getResultTimeWindow() {
        return resultTimeWindow;
    }

    public int getBadResultThreshold() {
        return badResultThreshold;
    }

    public long getStatusCacheDuration() {
        return statusCacheDuration;
    }

    public String getDetectHost() {
        return detectHost;
    }
}
