/*
 * Measures how smooth scrolling is on a page and reports it as a hitch ratio, meaning the share of
 * measured frame wall time beyond what the frames should have taken. addFrameCost adds each
 * frame's wall time and expected time to the running totals. For web frames, onFrameCostMessage
 * also buffers timestamped costs while recording. finishRecording turns the totals into
 * scrollHitchRatio, also per business module, and getDetails and appendMetrics report it. Two
 * static flags, set by a config listener, turn on an optional per-stage FrameMetrics histogram and
 * choose the "cross" page-info lookups.
 */
package com.meituan.metrics.sampler.fps;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.FrameMetrics;

import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.sampler.FrameSampler;
import com.meituan.metrics.sampler.SamplerFormats;
import com.meituan.metrics.util.MetricFactory;
import com.meituan.metrics.util.PageInfoUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebScrollFpsModel extends BaseFpsModel {

    /**
     * Set by startRecording; when true and web scroll is enabled, finishRecording rebuilds the
     * expected frame time from the refresh rate and frame count.
     */
    private boolean webFrame;

    /**
     * Together with scrollEndTime, bounds the buffered frames that finishRecording adds; an end
     * value of 0 leaves the window open-ended.
     */
    private long scrollStartTime;

    private long scrollEndTime;

    /**
     * Held weakly so the model does not keep the activity alive; getDetails skips fragment and
     * page extras once it is gone.
     */
    private WeakReference<Activity> activityRef;

    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> clearTask;

    /**
     * Volatile because the scheduler thread clears it five seconds after startRecording, while
     * onFrameCostMessage reads it on the caller's thread.
     */
    private volatile boolean recording;

    private long frameCostMillis;

    private long totalCostNanos;

    private long totalFrameCostNanos;

    private long normalFrameCostNanos;

    /**
     * Sum of measured frame durations in nanoseconds, paired with scrollNormalFrameTime, the sum
     * of the durations those frames were expected to take.
     */
    private long scrollWallTime;
    private long scrollNormalFrameTime;

    private int costCount;

    private int frameCount;
    private long longestJankNanos;
    private int normalFrameCount;

    private String bizModuleName;
    /**
     * Per-module wall and expected times, keyed by bizModuleName or "biz_unknown", filled only
     * when the page has business-module stats enabled.
     */
    private Map<String, BizScrollStats> bizStatsMap = new ConcurrentHashMap<>();

    /**
     * Static, so every instance shares these flags; the config listener below updates them at any
     * time.
     */
    private static boolean frameMetricsAggregatorEnabled = false;
    private static boolean crossEnabled = false;
    /**
     * <p>frame timestamp -> frame cost</p>
     */
    private ConcurrentHashMap<Long, Long> frameCostByTime = new ConcurrentHashMap<>();

    /**
     * Stays null below API 24 or when the aggregator flag was off at construction time; every use
     * checks for null.
     */
    private FrameMetricsAggregator aggregator;

    @SuppressWarnings("unused")
    private Map<String, Object> unusedMap;

    @SuppressWarnings("unused")
    private String unusedKey;


    static {
        // Registered once when the class loads, so later config pushes change the flags for all
        // instances, existing ones included.
        MetricXConfigManager.getInstance().register(new MetricXConfigManager.ConfigListener() {
            @Override
            public void onConfigChanged(@NonNull MetricXConfigBean metricXConfigBean) {
                setFrameMetricsAggregatorEnabled(metricXConfigBean.frameMetricsAggregatorEnable);
                setCrossEnabled(metricXConfigBean.crossEnable);
            }
        });
    }

    private static boolean setFrameMetricsAggregatorEnabled(boolean enable) {
        frameMetricsAggregatorEnabled = enable;
        return frameMetricsAggregatorEnabled;
    }
    private static boolean setCrossEnabled(boolean enable) {
        crossEnabled = enable;
        return crossEnabled;
    }
    @Override
    public double getScrollHitchRatio() {
        return scrollHitchRatio;
    }

    public WebScrollFpsModel(String activityName, String pageName, int activityHashCode, Activity activity) {
        super(activityName, pageName, activityHashCode);
        scheduler = Jarvis.newSingleThreadScheduledExecutor("WebScrollModel");
        activityRef = new WeakReference<>(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The flag is read only here, so turning it on later does not give an aggregator to
            // models that already exist.
            if (frameMetricsAggregatorEnabled) {
                // buckets: total, input, layout/measure, delay and animation
                aggregator = new FrameMetricsAggregator(391);
            }
        }
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onFrameMetrics(FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        // The base class handles the metrics first; the per-stage histogram is an extra that is
        // recorded only when an aggregator exists.
        super.onFrameMetrics(frameMetrics, dropCountSinceLastInvocation);
        if (aggregator != null) {
            aggregator.recordFrameMetrics(frameMetrics, dropCountSinceLastInvocation);
        }
    }

    @Override
    public void reset() {
        // Clears the scroll totals and per-module stats so the next scroll starts from zero;
        // frameCostByTime is emptied separately by the scheduled clear task.
        super.reset();
        scrollWallTime = 0L;
        scrollNormalFrameTime = 0L;
        frameCount = 0;
        bizModuleName = null;
        bizStatsMap.clear();
    }

    @Override
    public String getMetricName() {
        return "mobile.fps.scroll.avg.v2.n";
    }

    @Override
    public boolean isValid() {
        // A NaN ratio, which computeHitchRatio gives when both sums are zero, fails this
        // comparison, so such a sample is reported as invalid.
        return scrollHitchRatio >= 0.0;
    }
    /**
     * Names each histogram by its index in the aggregator's bucket array and stores the whole set
     * under one key as a string.
     */
    private void appendFrameMetricsAggregator(Map<String ,Object> detail){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || aggregator == null){
            return;
        }
        // The same array the aggregator keeps filling, not a snapshot; slots for stages turned off
        // by the mask are null.
        SparseIntArray[] array = aggregator.getBuckets();
        if (array == null || array.length <= 0){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0 ; i < array.length ; i++){
            switch (i) {
                case 0:
                    map.put("total", array[i]);
                    break;
                case 1:
                    map.put("input", array[i]);
                    break;
                case 2:
                    map.put("layout_measure", array[i]);
                    break;
                case 3:
                    map.put("draw", array[i]);
                    break;
                case 4:
                    map.put("sync", array[i]);
                    break;
                case 5:
                    map.put("command", array[i]);
                    break;
                case 6:
                    map.put("swap", array[i]);
                    break;
                case 7:
                    map.put("delay", array[i]);
                    break;
                default:
                    break;
            }
        }
        // Stored as map.toString(), so each histogram appears through SparseIntArray's own string
        // form of bucket-to-count pairs.
        detail.put("frameMetricsAggregator", map.toString());
    }
    /**
     * Adds each buffered frame whose timestamp lies in [startTime, endTime] to the wall-time total
     * and the frame count; an endTime of 0 accepts every timestamp at or after startTime.
     */
    private void accumulateFrameCost(long startTime, long endTime) {
        for (Map.Entry<Long, Long> entry : frameCostByTime.entrySet()) {
            long time = entry.getKey();
            if (time >= startTime && ((endTime == 0) || (time <= endTime))) {
                scrollWallTime += entry.getValue();
                frameCount++;
            }
        }
    }

    public long getAverageFrameCost() {
        // Returns -1 while nothing has been counted, which also keeps a zero count from dividing.
        return totalCostNanos > 0 && costCount > 0 ? totalCostNanos / costCount : -1;
    }

    public void onFrameCostMessage(android.os.Message message) {
        // When web scroll is disabled, messages are dropped even if recording is on.
        if (!MetricsConfigManager.getInstance().isWebScrollEnabled()) {
            return;
        }
        if (recording) {
            long firstFrameTime = 0L;
            // A message without a Long in obj is stored under timestamp 0; a later message with
            // the same timestamp replaces the earlier cost.
            if (message.obj instanceof Long) {
                firstFrameTime = (long) message.obj;
            }
            long costMills;
            // When arg2 is 1003, arg1 is stored as the cost unchanged; otherwise arg2 is
            // multiplied by 1,000,000, so arg2 = 16 gives 16,000,000.
            if (message.arg2 == 1003) {
                costMills = message.arg1;
            } else {
                costMills = (long) (message.arg2 * 1000000F);
            }
            frameCostByTime.put(firstFrameTime, costMills);
        }
    }

    /**
     * Turns on buffering of frame-cost messages; recording stays on until the scheduled clear task
     * turns it off.
     */
    public void startRecording(boolean isWebFrame) {
        if (!MetricsConfigManager.getInstance().isWebScrollEnabled()) {
            return;
        }
        this.webFrame = isWebFrame;
        this.recording = true;
        // Each call restarts the five-second window, so calling again at 4 s keeps recording on
        // until 9 s.
        scheduleClearTask();
    }

    @Override
    public void appendMetrics(JSONObject data) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject payload = new JSONObject();
        payload.put("pageName", getPageName());
        // Reports a single metric, the hitch ratio formatted with VALUE_FORMAT, tagged with the
        // page name.
        array.put(MetricFactory.createMetric("mobile.fps.scroll.avg.v2.n", SamplerFormats.VALUE_FORMAT.format(getScrollHitchRatio()), payload, tags));
        data.put("metrics", array);
    }


    @Override
    public void addFrameCost(long costTimeNs) {
        if (Metrics.debug) {
            LogUtils2.logArgs("RCF_F", "addFrameCost costTimeMills:", new Object[] {
                    TimeUnit.MILLISECONDS.convert(costTimeNs, TimeUnit.NANOSECONDS), "normalFrameCostMills:",
                    TimeUnit.MILLISECONDS.convert(normalFrameCost, TimeUnit.NANOSECONDS)});
        }
        // normalFrameCost comes from the base class and is the expected cost of one frame; adding
        // it per frame builds the expected total that sits beside the measured wall time.
        scrollNormalFrameTime += normalFrameCost;
        // 使用 wallTime 作为帧耗时
        scrollWallTime += costTimeNs;
        frameCount++;
        // Frames are charged to whichever module name was last set through setBizModuleName, or to
        // "biz_unknown" if none was set.
        if (MetricsConfigManager.getInstance().isBizModuleEnabled(getPageName())) {
            String moduleKey = TextUtils.isEmpty(bizModuleName) ? "biz_unknown" : bizModuleName;
            BizScrollStats stats = bizStatsMap.get(moduleKey);
            if (stats == null) {
                stats = new BizScrollStats(costTimeNs, normalFrameCost);
                bizStatsMap.put(moduleKey, stats);
            } else {
                stats.wallTime += costTimeNs;
                stats.normalFrameTime += normalFrameCost;
            }
        }
        // Debug-only statistics: the longest jank is the largest excess of one frame over its
        // expected cost, so 40 ms against 16.7 ms gives about 23.3 ms.
        if (Metrics.debug) {
            totalFrameCostNanos += costTimeNs;
            normalFrameCostNanos += normalFrameCost;
            normalFrameCount++;
            if (costTimeNs - normalFrameCost > longestJankNanos) {
                longestJankNanos = costTimeNs - normalFrameCost;
            }
        }
    }

    @Override
    public void finishRecording() {
        super.finishRecording();
        // Web-frame handling applies only when web scroll is enabled and startRecording was called
        // with true.
        boolean needBizData = MetricsConfigManager.getInstance().isWebScrollEnabled() && webFrame;
        LogUtils2.logArgs("RCF_F", "finishRecording webF:", needBizData);
        if (needBizData) {
            // Buffered frames are added only for a scroll that has started but has no recorded
            // end, and the window then takes every frame from scrollStartTime on.
            if (scrollStartTime > 0 && scrollEndTime == 0) {
                LogUtils2.logArgs("RCF_F", "scrollStartTime:", scrollStartTime, "scrollEndTime:", scrollEndTime);
                accumulateFrameCost(scrollStartTime, scrollEndTime);
            }
            // Rebuilds the expected time from the display refresh rate: at 60 Hz with 30 frames,
            // 1e9 / 60 × 30 = 500,000,000 ns.
            scrollNormalFrameTime = (long) (1E09 / FrameSampler.getInstance().getRefreshRate() * frameCount);
        }
        // With 600 ms wall time against 500 ms expected, the ratio is 1 − 500/600 ≈ 0.167.
        scrollHitchRatio = computeHitchRatio(scrollWallTime, scrollNormalFrameTime);
        // Per-module ratios are computed only for modules with positive wall time; the others keep
        // a hitchRatio of 0.
        if (MetricsConfigManager.getInstance().isBizModuleEnabled(getPageName())) {
            for (BizScrollStats value : bizStatsMap.values()) {
                if (value != null && value.wallTime > 0) {
                    value.updateHitchRatio();
                }
            }
        }
    }

    @Override
    public Map<String, Object> getDetails() {
        Map<String, Object> details = super.getDetails();
        details.put("slowTimeRatio", slowTimeRatio);
        details.put("scrollHitchRatio", scrollHitchRatio);
        details.put("criticalSlowTimeRatio", criticalSlowTimeRatio);
        details.put("scrollWallTime", scrollWallTime);
        details.put("scrollNormalFrameTime", scrollNormalFrameTime);
        details.put("frameCountNew", frameCount);
        details.put("normalFrameCostNanos", normalFrameCost);
        // Histograms are added only when the base class has counted aggregated frames.
        if (aggregatorFrameCount > 0){
            appendFrameMetricsAggregator(details);
        }
        // Expresses the longest jank in 60 Hz frame periods beyond the first: 50 ms gives 0.05 /
        // (1/60) − 1 = 2; anything up to one frame period gives 0.
        double calculateMaxJankFreeRate = Math.max(longestJank / 1E09 / (1 / 60d) - 1, 0d);
        details.put("longestJankTime", calculateMaxJankFreeRate);
        // Reports minFps only when it is above -1; otherwise the average fps stands in for it.
        if (Double.compare(minFps, -1d) > 0) {
            details.put("minFPS", minFps);
        } else {
            details.put("minFPS", getFps());
        }
        details.put("fps", getFps());
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            // The crossEnabled flag picks the "cross" lookups for both the fragment name and the
            // page extras, so the two always come from the same variant.
            String fragmentName = crossEnabled ? PageInfoUtils.getCrossFragmentName(activity) : PageInfoUtils.getFragmentName(activity);
            Map<String, Object> fpsReportMap = crossEnabled ? PageInfoUtils.getCrossPageExtras(activity, "fps_scroll") : PageInfoUtils.getPageExtras(activity, "fps_scroll");
            if (fragmentName != null) {
                details.put("fragmentName", fragmentName);
            }
            if (fpsReportMap != null && fpsReportMap.size() > 0) {
                details.putAll(fpsReportMap);
            }
        }
        // Each module's sums and ratio go in as a nested JSON object; a JSON error drops only this
        // block and leaves the rest of the details intact.
        if (MetricsConfigManager.getInstance().isBizModuleEnabled(getPageName())) {
            try {
                JSONObject moduleData = new JSONObject();
                for (Map.Entry<String, BizScrollStats> entry : bizStatsMap.entrySet()) {
                    String key = entry.getKey();
                    BizScrollStats value = entry.getValue();
                    JSONObject statJson = new JSONObject();
                    statJson.put("scrollWallTime", value.wallTime);
                    statJson.put("scrollNormalFrameTime", value.normalFrameTime);
                    statJson.put("scrollHitchRatio", value.hitchRatio);
                    moduleData.put(key, statJson);
                }
                details.put("bizModuleScrollHitchRatio", moduleData);
            } catch (JSONException e) {
                LogUtils2.logError("RCF_F", "append bizModuleScrollHitchRatio error", e);
            }
        }
        LogUtils2.log("RCF_F", "getDetails: " + details);
        return details;
    }

    /**
     * Package-level entry to the private formula, so BizScrollStats and the page total use one
     * calculation.
     */
    static double calcHitchRatio(long wallTime, long replaceNormalFrameTime) {
        return computeHitchRatio(wallTime, replaceNormalFrameTime);
    }

    /**
     * Per-module totals, built from the first frame's values in addFrameCost, added to by later
     * frames, with the ratio filled in by finishRecording.
     */
    static final class BizScrollStats {
        long wallTime;
        long normalFrameTime;
        double hitchRatio;

        BizScrollStats(long wallTime, long normalFrameTime) {
            this.wallTime = wallTime;
            this.normalFrameTime = normalFrameTime;
        }

        void updateHitchRatio() {
            hitchRatio = calcHitchRatio(wallTime, normalFrameTime);
        }
    }

    /**
     * Works in float and clamps negative results to 0, so frames faster than expected give 0
     * rather than a negative ratio; a zero wall time with a non-zero expected time also gives 0.
     */
    private static double computeHitchRatio(long sumFrameTime, long normalFrameTime) {
        return Math.max(0, 1f - normalFrameTime * 1f / sumFrameTime);
    }

    public long getFrameCostMillis() {
        return frameCostMillis;
    }

    public void setFrameCostMillis(long frameCostMillis) {
        this.frameCostMillis = frameCostMillis;
    }

    public void setBizModuleName(String bizModuleName) {
        this.bizModuleName = bizModuleName;
    }

    /**
     * Cancelling without interrupting stops a clear that has not run yet, so only the newest
     * schedule ends recording.
     */
    private void scheduleClearTask() {
        if (clearTask != null) {
            clearTask.cancel(false);
        }
        // Runs on the model's own single-thread scheduler, which is why recording is volatile and
        // the buffer is a concurrent map.
        clearTask = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                frameCostByTime.clear();
                recording = false;
            }
        }, 5, TimeUnit.SECONDS);
    }
    /**
     * Keeps one histogram per FrameMetrics stage; bit i of the mask turns on slot i, and slots
     * whose bits are clear stay null.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static class FrameMetricsAggregator {
        private SparseIntArray[] buckets;

        private int enabledMask;

        public FrameMetricsAggregator(int mask) {
            // Nine slots, one per stage read in recordFrameMetrics, whatever the mask turns on.
            buckets = new SparseIntArray[9];
            this.enabledMask = mask;
            for (int i = 0; i <= 8; i ++) {
                if (buckets[i] == null && (enabledMask & (1 << i)) != 0) {
                    buckets[i] = new SparseIntArray();
                }
            }
        }

        /**
         * Bins a nanosecond duration into 10 ms buckets keyed by the bucket's lower bound in ms:
         * 23,000,000 ns goes to key 20, and anything over one second goes to key 1000.
         */
        public void addToBucket(SparseIntArray histogram, long value) {
            if (histogram != null) {
                if (value > 1000000000) {
                    value = 1000000000; // clamp to 1 second
                }
                // 10 ms buckets
                int index = (int) (value / 10000000L * 10L);
                // Negative durations are not counted.
                if (value >= 0 && index >= 0) {
                    histogram.put(index, histogram.get(index) + 1);
                }
            }
        }
        /**
         * Reads only the stages whose mask bits are set, each into its own slot; the order of the
         * calls does not affect the counts.
         */
        public void recordFrameMetrics(android.view.FrameMetrics metrics, int dropCountSinceLastInvocation) {
            if ((enabledMask & (1 << 0)) != 0) {
                addToBucket(buckets[0], metrics.getMetric(FrameMetrics.TOTAL_DURATION));
            }
            if ((enabledMask & (1 << 1)) != 0) {
                addToBucket(buckets[1], metrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION));
            }
            if ((enabledMask & (1 << 2)) != 0) {
                addToBucket(buckets[2], metrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION));
            }
            if ((enabledMask & (1 << 3)) != 0) {
                addToBucket(buckets[3], metrics.getMetric(FrameMetrics.DRAW_DURATION));
            }
            if ((enabledMask & (1 << 4)) != 0) {
                addToBucket(buckets[4], metrics.getMetric(FrameMetrics.SYNC_DURATION));
            }
            if ((enabledMask & (1 << 6)) != 0) {
                addToBucket(buckets[6], metrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION));
            }
            if ((enabledMask & (1 << 5)) != 0) {
                addToBucket(buckets[5], metrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION));
            }
            if ((enabledMask & (1 << 7)) != 0) {
                addToBucket(buckets[7], metrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION));
            }
            if ((enabledMask & (1 << 8)) != 0) {
                addToBucket(buckets[8], metrics.getMetric(FrameMetrics.ANIMATION_DURATION));
            }
        }

        /**
         * Returns the live array rather than a copy, so callers see later updates.
         */
        public SparseIntArray[] getBuckets() {
            return buckets;
        }
    }
}
