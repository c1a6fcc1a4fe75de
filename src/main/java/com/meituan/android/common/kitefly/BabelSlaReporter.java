/*
 * Collects self-monitoring statistics about log reporting and emits them as one log, at most about
 * once a minute. In the main process, each report call adds its size to a sliding window of
 * 5-second buckets. That window and its running total are guarded by this object's lock. When the
 * process was sampled, a report also adds to per-kind counters in ReportStats. Once more than 60
 * seconds pass after the first sampled report of a window, reportMetrics merges those counters,
 * counts read from storage and the window total into a log, then clears the counters.
 */
package com.meituan.android.common.kitefly;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class BabelSlaReporter {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile BabelSlaReporter instance;

    /**
     * Describes one report outcome: isRt selects the rt or nrt counter set, and size is added both
     * to the time window and to the channel tally.
     */
    public static class ReportRecord {
        public int statusCode;
        public long requestLength;
        public boolean isRt;
        public int size;
        public String channel;
        public ReportRecord(int statusCode, long requestLength, boolean isRt, int size, String channel) {
            this.statusCode = statusCode;
            this.requestLength = requestLength;
            this.isRt = isRt;
            this.size = size;
            this.channel = channel;
        }
    }

    /**
     * Held oldest first: addCount appends at the tail and evictOldBuckets removes from the head.
     */
    public Deque<TimeBucket> buckets;
    /**
     * Equals the sum of the counts of the buckets still in the deque; addCount and evictOldBuckets
     * keep it in step under the lock.
     */
    public long total;
    public boolean mainProcess;
    public long lastReportTime;
    public ReportStats stats;
    public AtomicBoolean initialized;
    /**
     * Decided once in ensureInitialized and not changed afterwards.
     */
    public boolean sampled;

    public static class TimeBucket {
        /**
         * A bucket index from currentBucketID, not milliseconds.
         */
        public long timestamp;
        public AtomicInteger count;

        public TimeBucket(long timestamp, int count) {
            this.timestamp = timestamp;
            this.count = new AtomicInteger(count);
        }

        public void add(int delta) {
            count.getAndAdd(delta);
        }
    }

    public static class ReportStats {
        public AtomicInteger rtReportCount = new AtomicInteger(0);
        public AtomicInteger nrtReportCount = new AtomicInteger(0);
        public AtomicLong rtRequestLength = new AtomicLong(0);
        public AtomicLong nrtRequestLength = new AtomicLong(0);
        public AtomicInteger rtSuccessCount = new AtomicInteger(0);
        public AtomicInteger nrtSuccessCount = new AtomicInteger(0);
        public ConcurrentHashMap<String, Integer> rtChannelCounts = new ConcurrentHashMap<>();
        public ConcurrentHashMap<String, Integer> nrtChannelCounts = new ConcurrentHashMap<>();

        /**
         * Only a 2xx status counts as a success, while the channel tally adds count rather than
         * one.
         */
        public void record(boolean isRt, long requestLength, int count, String channel, int statusCode) {
            if (isRt) {
                rtReportCount.incrementAndGet();
                rtRequestLength.addAndGet(requestLength);
                if (isSuccessStatus(statusCode)) {
                    rtSuccessCount.incrementAndGet();
                }
            } else {
                nrtReportCount.incrementAndGet();
                nrtRequestLength.addAndGet(requestLength);
                if (isSuccessStatus(statusCode)) {
                    nrtSuccessCount.incrementAndGet();
                }
            }
            countChannel(isRt, count, channel);
        }

        public Map<String, Object> toMetricsMap() {
            Map<String, Object> result = new HashMap<>();
            result.put("report_rt_count", rtReportCount.get());
            result.put("report_nrt_count", nrtReportCount.get());
            result.put("report_rt_request_length", rtRequestLength.get());
            result.put("report_nrt_request_length", nrtRequestLength.get());
            result.put("report_rt_success_count", rtSuccessCount.get());
            result.put("report_nrt_success_count", nrtSuccessCount.get());
            // Channel keys carry an _rt or _nrt suffix, so entries from both maps can sit side by
            // side in the result.
            result.putAll(rtChannelCounts);
            result.putAll(nrtChannelCounts);
            return result;
        }

        public void reset() {
            rtReportCount.set(0);
            nrtReportCount.set(0);
            rtRequestLength.set(0L);
            nrtRequestLength.set(0L);
            rtSuccessCount.set(0);
            nrtSuccessCount.set(0);
            rtChannelCounts.clear();
            nrtChannelCounts.clear();
        }

        /**
         * A null or empty channel is ignored. For example, two calls for channel "a" with isRt
         * true and counts 3 then 2 leave "a_rt" at 5.
         */
        public final void countChannel(boolean isRt, int count, String channel) {
            if (!TextUtils.isEmpty(channel)) {
                ConcurrentHashMap<String, Integer> map = isRt ? rtChannelCounts : nrtChannelCounts;
                String key = channelKey(channel, isRt);
                Integer current = map.get(key);
                if (current == null) {
                    map.put(key, count);
                } else {
                    map.put(key, current + count);
                }
            }
        }

        public final String channelKey(String channel, boolean isRt) {
            return channel + (isRt ? "_rt" : "_nrt");
        }

        public final boolean isSuccessStatus(int statusCode) {
            return statusCode >= 200 && statusCode < 300;
        }
    }

    // Drops buckets older than the last 11 buckets from the running total.
    public final void evictOldBuckets(long currentBucketID) {
        // Example: at bucket 1000 the cutoff is 989, so buckets 989 through 1000 stay, twelve of
        // them, about 60 seconds.
        long deleteBeforeTime = currentBucketID - 11;
        while (!buckets.isEmpty() && buckets.getFirst().timestamp < deleteBeforeTime) {
            TimeBucket bucket = buckets.removeFirst();
            total -= bucket.count.get();
        }
    }

    /**
     * Returns null when there is no context or no storage, and an empty map when the stored
     * version differs. Otherwise it returns the eight listed keys, each defaulting to 0.
     */
    public final HashMap<String, Integer> loadSdkCounts() {
        if (LoadTask.getContext() == null) {
            return null;
        }
        HashMap<String, Integer> result = new HashMap<>();
        CIPStorageCenter storage = CIPStorageCenter.instance(LoadTask.getContext(), "babel-total-sla", 2);
        if (storage == null) {
            return null;
        }
        String sdkVersion = storage.getString("sdkVersion", "");
        // Counts are read only when the stored sdkVersion equals this fixed value; otherwise the
        // map stays empty.
        if ("4.17.17".equals(sdkVersion)) {
            String[] keys = new String[] {"rtReportCount", "nrtReportCount", "vipReportCount", "rtNetThreadSuccess", "dbInsertErrorCount", "rtLogTooLarge", "nrtLogTooLarge", "insertDBFailedCount"};
            for (String key : keys) {
                result.put(key, storage.getInteger(key, 0));
            }
        }
        return result;
    }


    public BabelSlaReporter() {
        buckets = new ConcurrentLinkedDeque<TimeBucket>();
        total = 0L;
        // -1 means no metrics window is open yet.
        lastReportTime = -1;
        stats = new ReportStats();
        initialized = new AtomicBoolean(false);
        sampled = false;
    }

    public static BabelSlaReporter getInstance() {
        if (instance == null) {
            synchronized (BabelSlaReporter.class) {
                if (instance == null) {
                    instance = new BabelSlaReporter();
                }
            }
        }
        return instance;
    }

    public void report(ReportRecord reportRecord) {
        try {
            // Returns false outside the main process, so those reports touch neither the stats nor
            // the window.
            if (!ensureInitialized()) return;
            if (isInvalid(reportRecord)) return;
            // Recorded outside the lock; the counters are atomic.
            if (sampled) {
                stats.record(reportRecord.isRt, reportRecord.requestLength, reportRecord.size, reportRecord.channel, reportRecord.statusCode);
            }
            synchronized(this) {
                this.addCount(reportRecord.size);
                if (sampled) {
                    // The first sampled report after an emission starts the 60-second window.
                    if (lastReportTime == -1) {
                        lastReportTime = TimeUtil.currentTimeMillisSNTP();
                    }
                    // Runs while holding the lock, so the synchronized block in getTotalCount
                    // reenters the same monitor.
                    reportMetrics();
                }
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    @WorkerThread
    public long getTotalCount() {
        try {
            // Returns 0 when the feature is disabled, outside the main process, or on any error,
            // so callers cannot tell these cases from an empty window.
            if (!OfflineLoadHelper.getInstance().isEnabled()) return 0L;
            if (mainProcess) {
                synchronized (this) {
                    // Evicting here keeps the total current even if no report has arrived
                    // recently.
                    long currentBucketID = currentBucketID();
                    evictOldBuckets(currentBucketID);
                    return total;
                }
            }
            return 0L;
        } catch (Throwable t) {
            return 0L;
        }
    }

    public final boolean ensureInitialized() {
        // compareAndSet lets only the first caller compute sampled and mainProcess; later calls
        // reuse them.
        if (initialized.compareAndSet(false, true)) {
            sampled = shouldSample(OfflineLoadHelper.getInstance().getSampleRate());
            mainProcess = isMainProcess();
        }
        return mainProcess;
    }

    public final void reportMetrics() {
        // Example: if the window opened at 100000 ms, the first report after 160000 ms emits.
        // Reports in between only accumulate.
        if (TimeUtil.currentTimeMillisSNTP() - lastReportTime > 60000L) {
            Map<String, Object> optional = new HashMap<>();
            Map<String, Object> metrics = stats.toMetricsMap();
            if (metrics != null) {
                optional.putAll(metrics);
            }
            HashMap<String, Integer> counts = loadSdkCounts();
            if (counts != null) {
                optional.putAll(counts);
            }
            optional.put("maxLogSize", OfflineLoadHelper.getInstance().getMaxLogSize());
            long totalCount = getTotalCount();
            Log babelLog = new Log.Builder(null).tag("babel_self_metrics").value(totalCount).optional(optional).generalChannelStatus(true).build();
            BabelLogger.log(babelLog);
            // Closing the window here means the next sampled report opens a new one.
            lastReportTime = -1L;
            stats.reset();
        }
    }

    /**
     * A rate at or above the base always samples and a rate of zero or below never does. Otherwise
     * this is true with probability sampleRate divided by the base.
     */
    public final boolean shouldSample(int sampleRate) {
        if (sampleRate >= OfflinePackage.SAMPLE_RATE_BASE) {
            return true;
        }
        if (sampleRate <= 0) {
            return false;
        }
        Random random = new Random();
        return random.nextInt(OfflinePackage.SAMPLE_RATE_BASE) < sampleRate;
    }

    public final void addCount(int size) {
        long bucketId = currentBucketID();
        // Starts a new bucket when the deque is empty or time has moved into a new bucket index.
        if (buckets.isEmpty() || buckets.getLast().timestamp != bucketId) {
            buckets.add(new TimeBucket(bucketId, size));
        } else {
            buckets.getLast().add(size);
        }
        evictOldBuckets(bucketId);
        // Raised after eviction; the bucket just touched has the current index and is never
        // evicted.
        total += size;
    }

    // Index of the current 5-second bucket.
    public final long currentBucketID() {
        // Example: 12,345,678 ms becomes 12345 seconds, which is bucket 2469.
        return TimeUtil.currentTimeMillisSNTP() / 1000 / 5;
    }

    /**
     * Null records and records without a channel are dropped before any counting.
     */
    public final boolean isInvalid(ReportRecord reportRecord) {
        return reportRecord == null || TextUtils.isEmpty(reportRecord.channel);
    }

    public final boolean isMainProcess() {
        return LoadTask.getContext() != null && ProcessUtils.isMainProcess(LoadTask.getContext());
    }
}
