/*
 * Caches network report records in a time-ordered buffer and matches them against colored time
 * intervals, each named by a color tag, so that overlapping requests and images are tagged and
 * reported with that interval. Records enter through addRecord, bucketed by request end time.
 * Intervals arrive through recordInterval on a single-thread executor, and images arrive through
 * the RequestStats listener. When a record is evicted by age or by capacity, handleEvicted passes
 * it to reportColored, after first waiting for a bound image to be ready. Each expired color
 * interval sends one aggregate report with request counts, sizes and lag figures. Behavior follows
 * the shared volatile Config, which is replaced from Horn content.
 */
package com.meituan.metrics.traffic.report;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.metrics.Metrics;
import com.squareup.picasso.RequestStats;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 时间轴区间染色隔离上报
 */
public class NetReportCache {
    /**
     * updateConfig replaces this object as a whole, and every reader goes through this static
     * field. The failure branch of updateConfig is different: it clears enable on the current
     * object instead of replacing it.
     */
    public static volatile Config config = new Config();
    public static final Random random = new Random();
    /**
     * This is a single listener instance, so each updateConfig call that enables image takeover
     * passes the same object to RequestStats.addListener.
     */
    public static final RequestStats.StatsListener imageListener = new ImageCallback();

    /**
     * Holds the current record limit, and the next field holds the current age limit.
     * applyCapacity switches both between the reduced and extended Config values, and addRecord
     * and the eviction methods read them.
     */
    public volatile int capacity;
    public volatile long expireDurationMillis;
    /**
     * Counts ReportItems across all buckets in records, not the number of keys. addRecord raises
     * it by one, and each eviction lowers it by the size of the removed bucket.
     */
    public volatile int size;
    /**
     * Counts acquireCapacity calls that have not yet been matched by releaseCapacity.
     */
    public AtomicInteger activeCounter;
    /**
     * Holds the end-time key of the most recently evicted bucket, and the next field says whether
     * that bucket left by age or by capacity. Both are handed to each new ColorInterval.
     */
    public long lastEvictedTime;
    public String lastEvictedReason;
    /**
     * Groups records by request_end_time, so requests that end in the same millisecond share one
     * list.
     */
    public TreeMap<Long, List<AbsNetReportProvider.ReportItem>> records;
    /**
     * Holds images whose onFinished reported failure until trackImage takes them. The list is
     * synchronized because onFinished fills it and executor tasks drain it.
     */
    public List<RequestStats> pendingImages;
    /**
     * Holds image intervals keyed by image end time. Code guards it by synchronizing on this map
     * itself, not on the cache.
     */
    public TreeMap<Long, List<ImageInterval>> imageIntervals;
    /**
     * Maps each report record to its bound image. handleEvicted removes the entry, and
     * checkImageLag reads it.
     */
    public Map<AbsNetReportProvider.ReportItem, RequestStats> imageRecords;
    /**
     * Holds live color intervals in insertion order, which evictIntervals relies on to remove the
     * oldest first.
     */
    public List<ColorInterval> colorIntervals;
    public Map<String, String[]> wildcardCache; // 通配规则按 * 拆分后的缓存
    /**
     * A single thread runs interval insertion, image tracking and async image reports one at a
     * time, in submission order.
     */
    public ScheduledExecutorService executor;

    public NetReportCache() {
        // The cache starts in the reduced state, which matches activeCounter starting at zero.
        capacity = config.reducedCapacity;
        expireDurationMillis = config.reducedExpireDurationMillis;
        size = 0;
        activeCounter = new AtomicInteger();
        lastEvictedTime = 0;
        lastEvictedReason = "";
        records = new TreeMap<>();
        pendingImages = Collections.synchronizedList(new ArrayList<>());
        imageIntervals = new TreeMap<>();
        imageRecords = new ConcurrentHashMap<>();
        colorIntervals = new ArrayList<>();
        wildcardCache = new ConcurrentHashMap<>();
        executor = Jarvis.newSingleThreadScheduledExecutor("NetColorCache");
        // The same callback goes to Horn.accessCache and to Horn.register under one key, so both
        // cached and pushed content end in updateConfig.
        HornCallback callback = (isComplete, newContent) -> updateConfig(isComplete, newContent);
        Horn.accessCache("netlib_color_report_cache_config", callback);
        Horn.register("netlib_color_report_cache_config", callback);
    }


    /**
     * 更新Horn配置
     */
    public static void updateConfig(boolean isComplete, String newContent) {
        // Only complete, non-empty content builds a new Config. Gson creates it through the no-arg
        // constructor, so keys missing from the JSON keep the defaults set there.
        if (isComplete && !TextUtils.isEmpty(newContent)) {
            try {
                // If parsing throws, the catch leaves the previous config and listener state
                // unchanged.
                config = new Gson().fromJson(newContent, Config.class);
                RequestStats.trackingEnabled = true;
                boolean neoCoreImage = config.enableNeoCoreImage;
                // Listener calls follow enableNeoCoreImage, and every content update that enables
                // it registers imageListener again.
                RequestStats.setListenersEnabled(neoCoreImage);
                if (neoCoreImage) {
                    RequestStats.addListener(imageListener);
                }
            } catch (Throwable ignored) {

            }
        } else {
            // Incomplete or empty content turns off caching on the existing config object and also
            // stops request tracking and listeners.
            config.enable = false;
            RequestStats.trackingEnabled = false;
            RequestStats.setListenersEnabled(false);
        }
    }

    /**
     * InstanceHolder builds the instance on the first call, and that construction runs the
     * constructor's Horn registration.
     */
    public static NetReportCache getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 原子性地增加计数器，从 0 变为 1 时切换到活跃状态的容量和有效时长。
     */
    public void acquireCapacity() {
        // Example: two overlapping holders take the count from 0 to 1 to 2. Only the first
        // switches to the extended limits, and releaseCapacity restores the reduced ones only when
        // the count returns to 0. While config.enable is false, applyCapacity ignores the switch
        // but the count still moves.
        if (activeCounter.incrementAndGet() == 1) {
            applyCapacity(config.extendedCapacity, config.extendedExpireDurationMillis);
        }
    }

    /**
     * 原子性地减少计数器，再次回到 0 时切换回非活跃状态的容量和有效时长。
     */
    public void releaseCapacity() {
        // A release without a matching acquire drives the count below zero. After that, the next
        // acquire lands on 0 instead of 1 and does not extend the limits.
        if (activeCounter.decrementAndGet() == 0) {
            applyCapacity(config.reducedCapacity, config.reducedExpireDurationMillis);
        }
    }

    /**
     * 变换容量大小
     */
    public final synchronized void applyCapacity(int cap, long expire) {
        // This method shares the instance lock with addRecord and evictExpired, so those never see
        // one limit updated and the other not yet.
        if (!config.enable) {
            return;
        }
        capacity = cap;
        expireDurationMillis = expire;
    }

    /**
     * 上报被驱出的记录，关联了图片的记录等图片就绪后再异步上报
     */
    public final void handleEvicted(AbsNetReportProvider.ReportItem record) {
        // Uses remove rather than get, so a bound image is reported at most once per record and
        // the map drops the evicted record.
        RequestStats image = imageRecords.remove(record);
        if (image != null) {
            // The report waits for whenReady and is then posted to the executor. reportImage
            // attaches the image data before reportColored applies its usual gate.
            image.whenReady(() -> {
                reportImageAsync(record, image);
            });
        } else {
            // reportColored drops the record unless an interval has tagged it or its color_tag
            // passes a fresh sampling draw.
            reportColored(record);
        }
    }

    /**
     * 获取时间范围内带染色标签的记录副本
     */
    public synchronized List<AbsNetReportProvider.ReportItem> getRecordsInRange(long begin, long end) {
        if (!config.enable) {
            // When the cache is disabled, the method returns an immutable empty list.
            return Collections.emptyList();
        }
        List<AbsNetReportProvider.ReportItem> ret = new ArrayList<>();
        // headMap(end, true) gives the buckets whose request end time is at most end, and the
        // begin check drops the earlier ones. Example: keys 100, 200 and 300 with begin 150 and
        // end 250 keep only the bucket at 200.
        for (Map.Entry<Long, List<AbsNetReportProvider.ReportItem>> e : records.headMap(end, true).entrySet()) {
            for (AbsNetReportProvider.ReportItem record : e.getValue()) {
                // Records without a Long request_start_time are skipped.
                Object requestStartTime = record.params.get("request_start_time");
                if (requestStartTime instanceof Long) {
                    if (begin > e.getKey()) {
                        continue;
                    }
                    Object tag = record.params.get("color_tag");
                    // Only records with a String color_tag that is not on the blacklist are
                    // returned.
                    if (!(tag instanceof String) || config.ffpFilterColorTagBlacklist != null && config.ffpFilterColorTagBlacklist.contains(tag)) {
                        continue;
                    }
                    // 加一个tag关联ffp与网络层指标
                    Object tags = record.params.get("extra");
                    // Writes biz_request_id, built from host followed by path, into the cached
                    // record's own extra map, so it stays on that record for its later colored
                    // report.
                    if ((tags instanceof Map) && !((Map) tags).containsKey("biz_request_id")) {
                        ((Map<String, Object>) tags).put("biz_request_id", record.params.get("host") + "" + record.params.get("path"));
                    }

                    // The JSON is copied at top level only, so nested values stay shared. Params
                    // become an unmodifiable view of the same map, not a copy. A record whose copy
                    // throws is left out without stopping the scan.
                    try {
                        JSONObject copy = new JSONObject();
                        for (Iterator<String> it = record.json.keys(); it.hasNext(); ) {
                            String key = it.next();
                            copy.put(key, record.json.get(key));
                        }
                        ret.add(new AbsNetReportProvider.ReportItem(Collections.unmodifiableMap(record.params), copy));
                    } catch (Throwable e1) {
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Each record needs both params and json. evictExpired runs first with recordTime as the
     * clock, so stale buckets leave before the new record is judged.
     */
    public synchronized void addRecord(AbsNetReportProvider.ReportItem record, long recordTime) {
        if (!config.enable || record.params == null || record.json == null) {
            return;
        }
        evictExpired(recordTime);
        Object requestEndTime = record.params.get("request_end_time");
        if (requestEndTime instanceof Long) {
            long end = (long) requestEndTime;
            Object requestStartTime = record.params.get("request_start_time");
            if (requestStartTime instanceof Long) {
                // Example: with expireDurationMillis 1500 and recordTime 10000, a request_end_time
                // of 8600 (1400 ms old) is accepted. An end time of 8500 is refused, which is
                // exactly the age evictExpired has just removed.
                if (recordTime - end < expireDurationMillis) {

                    Map<String, Object> nlTags = record.params;
                    // Dolphin info is attached at most once per record. netStatus is copied to the
                    // top level, and the whole map is stored under dolphin.
                    if (nlTags != null && !nlTags.containsKey("dolphin")) {
                        Map dolphinInfo = NetLogManager.getDolphinInfo();
                        if (dolphinInfo != null && !dolphinInfo.isEmpty()) {
                            if (dolphinInfo.containsKey("netStatus")) {
                                Object netStatus = dolphinInfo.get("netStatus");
                                nlTags.put("netStatus", netStatus);
                            }
                            nlTags.put("dolphin", dolphinInfo);
                        }
                    }
                    // Each evictOldest call removes a whole bucket, so size can fall by several
                    // records per step. The loop stops as soon as there is room for one more
                    // record.
                    while (size >= capacity) {
                        evictOldest();
                    }
                    // Intervals that evictIntervals takes out of the list here do not receive this
                    // record.
                    evictIntervals(recordTime);
                    for (ColorInterval interval : colorIntervals) {
                        // Overlap test on closed ranges: the interval starts no later than the
                        // request ends, and the request starts no later than the interval ends.
                        // Example: an interval of 100–200 takes a request of 150–250 but not one
                        // of 201–250.
                        if (interval.begin <= end && (long) requestStartTime <= interval.end) {
                            interval.addRecord(record);
                        }
                    }
                    // Bucketing by end time lets headMap and firstEntry evict records in the order
                    // the requests finished.
                    List<AbsNetReportProvider.ReportItem> list = records.get(end);
                    if (list == null) {
                        list = new ArrayList<>();
                        records.put(end, list);
                    }
                    list.add(record);
                    size++;
                }
            }
        }
    }

    /**
     * 记录请求对应的图片
     */
    public void bindImage(RequestStats image, AbsNetReportProvider.ReportItem record) {
        // handleEvicted and checkImageLag read the record-to-image entry. With image takeover on,
        // the reverse image-to-record entry also goes to ImageInterval for its own report.
        imageRecords.put(record, image);
        if (config.enableNeoCoreImage) {
            ImageInterval.cacheRecord(image, record);
        }
    }


    public synchronized void recordInterval(String colorTag, long begin, long end, Map<String, Object> extra, String ffpType) {
        if (!config.enable) {
            return;
        }
        // Only the config check runs on the calling thread. The insertion runs later on the
        // executor, after any interval that was submitted earlier.
        executor.submit(() -> {
            doRecordInterval(colorTag, begin, end, extra, ffpType);
        });
    }

    private void doRecordInterval(String colorTag, long begin, long end, Map<String, Object> extra, String ffpType) {
        insertInterval(colorTag, begin, end, extra, ffpType);
    }

    public final synchronized void insertInterval(String colorTag, long begin, long end, Map<String, Object> extra, String ffpType) {
        // The new interval's end serves as the clock that expires older intervals before this one
        // is added.
        evictIntervals(end);
        // A true result means the tag was not sampled, so the interval is neither stored nor
        // reported.
        if (sampleColorTag(colorTag)) {
            return;
        }
        // The eviction info is passed in, but the constructor keeps it only if it is not earlier
        // than begin.
        ColorInterval interval = new ColorInterval(colorTag, begin, end, extra, lastEvictedTime, lastEvictedReason, ffpType);
        // Buckets whose end time is at least begin, together with the start ≤ end check below,
        // select every cached request that overlaps [begin, end].
        for (List<AbsNetReportProvider.ReportItem> list : records.tailMap(begin, true).values()) {
            for (AbsNetReportProvider.ReportItem record : list) {
                Object requestStartTime = record.params.get("request_start_time");
                if (requestStartTime instanceof Long) {
                    long start = (long) requestStartTime;
                    if (start > end) {
                        continue;
                    }
                    interval.addRecord(record);
                }
            }
        }
        // When this method is reached through recordInterval it already runs on the single
        // executor thread, so this task starts only after the interval has been added below.
        if (config.enableNeoCoreImage) {
            // 给图片填充区间信息，放到后台线程执行
            executor.submit(() -> {
                feedImageIntervals(begin, end, interval);
            });
        }
        colorIntervals.add(interval);
    }

    /**
     * Holds only the imageIntervals lock. An image end of at least begin and an image begin of at
     * most end give the same closed-range overlap test used for requests.
     */
    private void feedImageIntervals(long begin, long end, ColorInterval colorInterval) {
        synchronized (imageIntervals) {
            // 条件:相交
            Iterable<List<ImageInterval>> imageIterable = imageIntervals.tailMap(begin, true).values();
            for (List<ImageInterval> imageList : imageIterable) {
                for (ImageInterval interval : imageList) {
                    if (interval.begin <= end) {
                        colorInterval.addImageInterval(interval);
                    }
                }
            }
        }
    }

    /**
     * 采样决策：优先使用区间指定的采样率，否则使用默认采样率。返回 true 表示未被采中。
     */
    public static boolean sampleColorTag(String colorTag) {
        // A per-tag rate wins over colorSampleRate. Example: a rate of 0.1 keeps a tag when
        // nextDouble() is at most 0.1, so about one call in ten. A rate of 1 or more always keeps
        // it, because nextDouble() stays below 1. Every call draws again.
        Double colorTagSampleRate = config.specifiedSampleRate.get(colorTag);
        if (colorTagSampleRate == null) {
            colorTagSampleRate = config.colorSampleRate;
        }
        boolean sample = ThreadLocalRandom.current().nextDouble() <= colorTagSampleRate;
        return !sample;
    }

    /**
     * 驱除过期数据
     * evict：排除；驱逐；逐出
     */
    public final synchronized void evictExpired(long recordTime) {
        // Example: a recordTime of 10000 with 1500 ms gives a deadline of 8500, so every bucket
        // ending at or before 8500 is evicted.
        long deadline = recordTime - expireDurationMillis;
        // The keys are copied first, because removing entries from records while iterating its
        // headMap view would throw ConcurrentModificationException.
        Collection<Long> expired = new ArrayList<>(records.headMap(deadline, true).keySet());
        if (expired.isEmpty()) {
            return;
        }
        for (Long key : expired) {
            List<AbsNetReportProvider.ReportItem> removed = records.remove(key);
            if (removed == null) {
                continue;
            }
            size -= removed.size();
            for (AbsNetReportProvider.ReportItem record : removed) {
                handleEvicted(record);
            }
            // Keys come in ascending order, so lastEvictedTime ends at the newest evicted end
            // time.
            lastEvictedTime = key;
        }
        // The reason changes only when at least one bucket was removed.
        lastEvictedReason = "expired";
    }

    /**
     * 上报过期的区间并删除(开启图片全面接管时只在超出缓存容量时删除)
     */
    public final void evictIntervals(long recordTime) {
        // 限制缓存容量
        int range = colorIntervals.size() - config.intervalCacheCapacity;
        // range is how many intervals exceed intervalCacheCapacity. Only intervals whose end is at
        // least expireDurationMillis before recordTime are reported. Without image takeover, each
        // of those is removed. With takeover, only the first range of them, in insertion order,
        // are removed. Example: 25 intervals with capacity 20 allow at most 5 removals. The rest
        // stay and can still take images, and the reported flag stops a second report.
        for (Iterator<ColorInterval> it = colorIntervals.iterator(); it.hasNext(); ) {
            ColorInterval interval = it.next();
            if (recordTime - interval.end < expireDurationMillis) {
                continue;
            }
            interval.report();
            if (!config.enableNeoCoreImage) {
                it.remove();
            } else {
                if (range > 0) {
                    //限制了缓存的数量内，按照先进先出的顺序移除
                    it.remove();
                    range--;
                }
            }
        }
    }

    /**
     * 容量不足时驱出最旧数据
     */
    public final synchronized void evictOldest() {
        // Removes the bucket with the smallest request end time, taking every record that finished
        // at that moment in one step.
        Map.Entry<Long, List<AbsNetReportProvider.ReportItem>> oldest = records.firstEntry();
        if (oldest == null) {
            return;
        }
        List<AbsNetReportProvider.ReportItem> removed = records.remove(oldest.getKey());
        if (removed == null) {
            return;
        }
        size -= removed.size();
        for (AbsNetReportProvider.ReportItem record : removed) {
            handleEvicted(record);
        }
        lastEvictedTime = oldest.getKey();
        lastEvictedReason = "oldest";
    }

    /**
     * Runs on the executor when reached through reportImageAsync.
     */
    public static void reportImage(AbsNetReportProvider.ReportItem imageRecord, RequestStats image) {
        reportImageExtra(imageRecord, image);
    }

    public static boolean shouldReportColor(Map<String, Object> nlTags) {
        // A record that an interval has already tagged is always reported. Otherwise its color_tag
        // gets a fresh sampling draw, and a record with no String tag is not reported.
        if (nlTags.containsKey("color_interval")) {
            return true;
        }
        Object o = nlTags.get("color_tag");
        if (o instanceof String) {
            return !sampleColorTag((String) o);
        }
        return false;
    }

    public static void reportColored(AbsNetReportProvider.ReportItem record) {
        if (!shouldReportColor(record.params)) {
            return;
        }
        // Sends to channel p14 under tag net_group_colored, with the record params as optional
        // tags.
        Log.Builder log = new Log.Builder("");
        log.reportChannel("p14");
        log.tag("net_group_colored");
        log.lv4LocalStatus(true);
        Map<String, Object> nlTags = record.params;
        if (nlTags != null) {
            log.optional(nlTags);
        }
        JSONObject details = new JSONObject();
        JSONObject json = record.json;
        if (json != null) {
            // Every JSON key gets a colored_ prefix except business_elapsed_time, which
            // ColorInterval.addRecord writes and which keeps its name. Example: net_elapsed_time
            // becomes colored_net_elapsed_time.
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    if ("business_elapsed_time".equals(key)) {
                        details.put(key, record.json.get(key));
                    } else {
                        details.put("colored_" + key, record.json.get(key));
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // Details are set only when the record has JSON.
        if (json != null) {
            log.details(details.toString());
        }
        BabelLogger.log(log.build());
        if (Metrics.debug) {
            System.out.println("[NetReportCache] report: " + "tags=" + nlTags + "details=" + details);
        }
    }

    public static void reportImageExtra(AbsNetReportProvider.ReportItem imageRecord, RequestStats image) {
        // Writes image_extra, holding the image's tags and timing, into the record params in
        // place, so it stays on the record after the report.
        Map<String, Object> imageTags = new HashMap<>();
        imageTags.put("tags", getImageTags(image));
        imageTags.put("details", image.toTimingMap());
        imageRecord.params.put("image_extra", imageTags);
        reportColored(imageRecord);
    }

    public static Map<String, Object> getImageTags(RequestStats image) {
        Map<String, Object> result;
        // A non-zero errCode selects the error map instead of the full map.
        if (image.errCode != 0) {
            result = image.toErrorMap();
        } else {
            result = image.toFullMap();
        }
        return result;
    }

    /**
     * Moves the report from the whenReady callback onto the single executor thread.
     */
    private void reportImageAsync(AbsNetReportProvider.ReportItem imageRecord, RequestStats image) {
        executor.submit(() -> {
            reportImage(imageRecord, image);
        });
    }

    /**
     * The singleton is created when getInstance first touches this class, and class initialization
     * runs only once.
     */
    public static final class InstanceHolder {
        public static final NetReportCache INSTANCE = new NetReportCache();
    }

    /**
     * Both flags must be set. addRecord itself checks only enable, and allEnable adds a further
     * master switch.
     */
    public static boolean isEnabled() {
        return config.enable && config.allEnable;
    }

    public static boolean isLagEnabled() {
        return config.enableLag;
    }

    public static boolean isNetInfoFfpPageEnable() {
        return config.netInfoFfpPageEnable;
    }

    public static boolean isAllEnable() {
        return config.allEnable;
    }

    public static boolean isNetInfoOfPhasesEnabled() {
        return config.netInfoOfPhasesEnable;
    }

    public static boolean isMRNExtraEnabled() {
        return config.enableMRNExtra;
    }

    public static boolean isNeoCoreImageEnabled() {
        return config.enableNeoCoreImage;
    }

    @Keep
    public static final class Config {
        /**
         * 为 false 时不再缓存和上报染色数据。
         */
        public boolean enable;
        /**
         * 总开关，与 enable 共同决定是否开启染色隔离。
         */
        public boolean allEnable;
        /**
         * 非活跃状态下的最大容量。
         */
        public int reducedCapacity;
        /**
         * 活跃状态下的最大容量。
         */
        public int extendedCapacity;
        /**
         * 非活跃状态下的有效采集时长。
         */
        public long reducedExpireDurationMillis;
        /**
         * 活跃状态下的有效采集时长。
         */
        public long extendedExpireDurationMillis;
        /**
         * 默认染色隔离区间采样率
         */
        public double colorSampleRate;
        /**
         * 指定区间采样率，区间名到采样率的映射
         */
        public Map<String, Double> specifiedSampleRate;
        /**
         * 取记录时过滤掉的区间名黑名单
         */
        public List<String> ffpFilterColorTagBlacklist;

        /**
         * 开启染色区间卡顿监控采集
         */
        public boolean enableLag;
        /**
         * api卡顿时间阈值，超过该阈值的api会被统计
         */
        public long apiLagThresholdMillis;
        /**
         * 图片卡顿时间阈值，超过该阈值的图片会被统计
         */
        public long imageLagThresholdMillis;

        /**
         * 卡顿白名单：ffp 页面到 url 匹配规则的映射，命中规则的请求才统计卡顿
         */
        public Map<String, List<String>> lagWhiteList;
        /**
         * 图片宽度阈值
         */
        public int imageWidthThreshold;
        /**
         * 图片高度阈值
         */
        public int imageHeightThreshold;
        /**
         * 图片宽高比上限，默认1.5
         */
        public double imageRatioUpperLimit;
        /**
         * 图片宽高比下限，默认0.66
         */
        public double imageRatioLowerLimit;
        /**
         * mrn扩展信息开关
         */
        public boolean enableMRNExtra;

        /**
         * 上报区间内按接口聚合的网络层信息
         */
        public boolean netInfoFfpPageEnable;

        /**
         * 分阶段网络信息上报开关
         */
        public boolean netInfoOfPhasesEnable;

        /**
         * path 在该名单中的请求按 host+path 聚合，否则按 host 聚合
         */
        public List<String> ffpHostForPathWhiteList;

        /**
         * 是否将图片链路全面接管,由当前染色隔离模块管理
         */
        public boolean enableNeoCoreImage;

        /**
         * 缓存区间的最大容量
         */
        public int intervalCacheCapacity;

        /**
         * 图片区间的过期上报时长
         */
        public long neoCoreImageExpireDurationMillis;

        /**
         * Most switches follow Metrics.debug, while allEnable is always on and image takeover is
         * off. Idle limits are 50 records over 1500 ms, and a capacity hold raises them to 200
         * over 10000 ms. The sample rate is 1 in debug builds and 0.1 otherwise.
         */
        public Config() {
            allEnable = true;
            enable = Metrics.debug;
            reducedCapacity = 50;
            extendedCapacity = 200;
            reducedExpireDurationMillis = 1500;
            extendedExpireDurationMillis = 10000;
            colorSampleRate = Metrics.debug ? 1 : 0.1d;
            specifiedSampleRate = Collections.emptyMap();
            ffpFilterColorTagBlacklist = Collections.emptyList();
            enableLag = Metrics.debug;
            apiLagThresholdMillis = 1800;
            imageLagThresholdMillis = 900;
            imageWidthThreshold = 300;
            imageHeightThreshold = 300;
            imageRatioUpperLimit = 1.5d;
            imageRatioLowerLimit = 0.66d;
            lagWhiteList = Collections.emptyMap();
            enableMRNExtra = Metrics.debug;
            netInfoFfpPageEnable = Metrics.debug;
            netInfoOfPhasesEnable = Metrics.debug;
            ffpHostForPathWhiteList = Collections.emptyList();
            enableNeoCoreImage = false;
            intervalCacheCapacity = 20;
            neoCoreImageExpireDurationMillis = 10000;
        }
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * One colored time span. It gathers overlapping requests and images, tags them with its name
     * and duration, counts request sizes and lag, and sends one aggregate report.
     */
    public static class ColorInterval {
        /**
         * Sample types 1 and 3, or an empty ffpPage, enable tagging, and types 2 and 3 enable lag
         * checks. The value stays 0 unless extra supplies an Integer while enableLag is on.
         */
        public int ffpSampleType;
        public String colorTag;
        public long begin;
        public long end;
        public Map<String, Object> extra;
        /**
         * Holds an eviction recorded before this interval was built, kept only when it is not
         * earlier than begin.
         */
        public long evictedTime;
        public String evictedReason;
        public String ffpPage;

        public int requestCount;
        /**
         * Maps each urlDetail to a map holding its count and its net_request_size and
         * net_response_size totals.
         */
        public Map<String, Object> requestInfo;
        public long requestSizeTotal;
        public long responseSizeTotal;
        public AbsNetReportProvider.ReportItem apiLongestRecord;
        public int apiLagCount;
        public long apiLongestLag;
        public AbsNetReportProvider.ReportItem imageLongestRecord;
        public int imageLagCount;
        public long imageLongestLag;
        /**
         * report sets this flag, so an interval that stays in the list is sent only once.
         */
        public boolean reported;
        public String ffpType;


        /**
         * extra must be non-null while enableLag is on, because it is read directly here. Example:
         * begin 1000 with a last eviction at 1200 keeps the eviction info, while begin 1300 drops
         * it.
         */
        public ColorInterval(String colorTag, long begin, long end, Map<String, Object> extra, long evictedTime, String evictedReason, String ffpType) {
            requestCount = 0;
            requestInfo = new HashMap<>();
            requestSizeTotal = 0;
            responseSizeTotal = 0;
            this.evictedTime = 0;
            this.evictedReason = null;
            apiLagCount = 0;
            apiLongestLag = 0;
            imageLagCount = 0;
            imageLongestLag = 0;
            reported = false;
            this.colorTag = colorTag;
            this.begin = begin;
            this.end = end;
            if (NetReportCache.getConfig().enableLag) {
                Object ffpPage = extra.get("ffp_page");
                if ((ffpPage instanceof String)) {
                    this.ffpPage = (String) ffpPage;
                }

                Object ffpSampleType = extra.get("ffpSampleType");
                if ((ffpSampleType instanceof Integer)) {
                    this.ffpSampleType = (Integer) ffpSampleType;
                }
            }

            this.extra = extra;
            if (begin <= evictedTime) {
                this.evictedTime = evictedTime;
                this.evictedReason = evictedReason;
            }
            this.ffpType = ffpType;
        }

        /**
         * 把请求记录归入本区间，并按需统计请求大小和卡顿
         */
        public void addRecord(AbsNetReportProvider.ReportItem record) {

            //开启图片全面接管时只统计 ffpType 为 success 的区间
            if (NetReportCache.getConfig().enableNeoCoreImage && !"success".equals(ffpType)) {
                return;
            }

            // requestCount counts every record that gets past the ffpType check, whatever its
            // sizes.
            ++requestCount;
            // Example: host a.com with path /x on ffpHostForPathWhiteList is aggregated under
            // a.com/x, and any other path goes under a.com.
            if (isNetInfoFfpPageEnable()) {
                Object host = record.params.get("host");
                if (host != null) {
                    Object path = record.params.get("path");
                    String urlDetail;
                    if (path != null && (config.ffpHostForPathWhiteList != null) && config.ffpHostForPathWhiteList.contains(path.toString())) {
                        urlDetail = host.toString() + path.toString();
                    } else {
                        urlDetail = host.toString();
                    }
                    long requestSize = record.json.optLong("net_request_size", 0);
                    long responseSize = record.json.optLong("net_response_size", 0);
                    //只统计请求和响应大小均为正的数据
                    if (requestSize > 0 && responseSize > 0) {
                        // The first record for a key creates its entry, and later ones add to its
                        // count and to both size totals. A record with a zero or missing size
                        // raises requestCount but no totals.
                        Map<String, Long> tmp = (Map<String, Long>) requestInfo.get(urlDetail);
                        requestSizeTotal += requestSize;
                        responseSizeTotal += responseSize;
                        if (tmp == null) {
                            Map<String, Long> value = new HashMap<>();
                            value.put("count", 1L);
                            value.put("net_request_size", requestSize);
                            value.put("net_response_size", responseSize);
                            requestInfo.put(urlDetail, value);
                        } else {
                            long count = tmp.get("count");
                            long curRequestTotal = tmp.get("net_request_size");
                            long curResponseTotal = tmp.get("net_response_size");
                            tmp.put("count", ++count);
                            tmp.put("net_request_size", curRequestTotal + requestSize);
                            tmp.put("net_response_size", curResponseTotal + responseSize);
                        }
                    }
                }
            }

            // Only the first tagging interval sets color_interval, merges extra into params and
            // stores business_elapsed_time. Every tagging interval adds its name and duration to
            // color_intervals. Example: interval A (300 ms) then interval B (500 ms) leave
            // color_interval A and color_intervals {A=300, B=500}.
            if (ffpSampleType == 1 || ffpSampleType == 3 || TextUtils.isEmpty(ffpPage)) {
                // Once color_interval is set, shouldReportColor reports this record without a
                // sampling draw.
                if (!record.params.containsKey("color_interval")) {
                    record.params.put("color_interval", colorTag);
                    if (extra != null) {
                        record.params.putAll(extra);
                    }
                    //区间时长
                    try {
                        record.json.put("business_elapsed_time", end - begin);
                    } catch (Throwable ignored) {
                    }
                }

                Object colorIntervals = record.params.get("color_intervals");
                if (colorIntervals instanceof Map) {
                    try {
                        ((Map) colorIntervals).put(colorTag, end - begin);
                    } catch (Throwable ignored) {
                    }
                } else {
                    //区间名到区间时长
                    Map<String, Object> colored = new HashMap<>();
                    colored.put(colorTag, end - begin);
                    record.params.put("color_intervals", colored);
                }

            }
            // Lag is checked only for sample types 2 and 3, images first and then APIs.
            if (NetReportCache.getConfig().enableLag && (ffpSampleType == 2 || ffpSampleType == 3)) {

                checkImageLag(record);

                checkApiLag(record);

            }

        }

        /**
         * 把与本区间相交的图片区间打上本区间的标签
         */
        public void addImageInterval(ImageInterval image) {
            // Tags images under the same rule as addRecord. ffpType is overwritten by each tagging
            // interval, while color_interval and elapsedTime keep the first interval's values.
            if (ffpSampleType == 1 || ffpSampleType == 3 || TextUtils.isEmpty(ffpPage)) {
                // crossType reflects the latest interval that called this method.
                image.updateCrossType(begin, end);
                image.tags.put("ffpType", ffpType);
                // 只有第一个命中的染色区间写入 color_interval 和区间时长
                if (!image.tags.containsKey("color_interval")) {
                    image.tags.put("color_interval", colorTag);
                    if (extra != null) {
                        image.tags.putAll(extra);
                    }
                    //区间时长
                    image.elapsedTime = end - begin;
                }

                //记录命中的所有染色区间
                Object colorIntervals = image.tags.get("color_intervals");
                if (colorIntervals instanceof Map) {
                    try {
                        ((Map) colorIntervals).put(colorTag, end - begin);
                    } catch (Throwable ignored) {
                    }
                } else {
                    //区间名到区间时长
                    Map<String, Object> colored = new HashMap<>();
                    colored.put(colorTag, end - begin);
                    image.tags.put("color_intervals", colored);
                }
            }
        }

        /**
         * The message always holds the counts. It adds sizes when netInfoFfpPageEnable is on, and
         * lag figures for sample types 2 and 3 when enableLag is on. extra is merged last, so its
         * keys override fields with the same name. The log value is the interval's duration.
         */
        public void report() {
            if (reported) {
                return;
            }
            reported = true;
            Map<String, Object> message = new HashMap<>();
            message.put("colorTag", colorTag);
            message.put("begin", begin);
            message.put("end", end);
            message.put("requestCount", requestCount);
            if (isNetInfoFfpPageEnable()) {
                message.put("requestInfo", requestInfo);
                message.put("requestSizeTotal", requestSizeTotal);
                message.put("responseSizeTotal", responseSizeTotal);
            }
            if (NetReportCache.getConfig().enableLag) {
                if (ffpSampleType == 2 || ffpSampleType == 3) {
                    //api-start
                    message.put("apiLagCount", apiLagCount);
                    message.put("apiLongestLag", apiLongestLag);
                    if (apiLongestRecord != null && apiLongestRecord.params != null && apiLongestRecord.json != null) {
                        message.put("apiLongestLagRecord", PairMapBuilderAlt.ofPairs(
                                "tags", apiLongestRecord.params,
                                "details", apiLongestRecord.json
                        ));
                    }
                    //api-end

                    //image-start
                    message.put("imageLagCount", imageLagCount);
                    message.put("imageLongestLag", imageLongestLag);
                    if (imageLongestRecord != null && imageLongestRecord.params != null && imageLongestRecord.json != null) {
                        message.put("imageLongestLagRecord", PairMapBuilder.ofPairs(
                                "tags", imageLongestRecord.params,
                                "details", imageLongestRecord.json
                        ));
                    }
                    //end
                }
            }
            // Eviction info is included only when the constructor kept it.
            if (evictedTime != 0 && evictedReason != null) {
                message.put("lastEvictedTime", evictedTime);
                message.put("lastEvictedReason", evictedReason);
            }
            if (extra != null) {
                message.putAll(extra);
            }

            BabelLogger.log(new Log.Builder("")
                    .tag("net.color.interval")
                    .optional(message)
                    .value(end - begin)
                    .generalChannelStatus(true)
                    .build());
            if (Metrics.debug) {
                System.out.println("[NetIntervalCache] report: " + message);
            }
        }

        /**
         * Plain patterns match as substrings. Patterns with * match their fragments in order, each
         * search starting where the previous fragment began, not after it. Example: url
         * x/api/user/list with pattern api*list finds api at 2, then list from index 2 at 11,
         * which is a match.
         */
        public static boolean matchesWhiteList(List<String> patterns, AbsNetReportProvider.ReportItem record) {
            String value = (String) record.params.get("url");
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            for (String pattern : patterns) {
                if (pattern.contains("*")) {
                    String[] frags = NetReportCache.getInstance().wildcardCache.get(pattern);
                    if (frags == null) {
                        // Split results are cached per pattern in the singleton's wildcardCache.
                        frags = pattern.split("\\*");
                        NetReportCache.getInstance().wildcardCache.put(pattern, frags);
                    }
                    // A pattern made only of asterisks splits into no fragments, and the method
                    // then returns false without trying later patterns.
                    if (frags.length == 0) {
                        return false;
                    }
                    int start = 0;
                    boolean matched = true;
                    for (int i = 0; i < frags.length; i++) {
                        start = value.indexOf(frags[i], start);
                        if (start == -1) {
                            matched = false;
                            break;
                        }
                    }
                    if (matched) {
                        return true;
                    }
                } else if (value.contains(pattern)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Zero width or height fails, and both sides above their thresholds pass. Otherwise the
         * width/height ratio must lie strictly between the limits. Example with defaults: 200×150
         * gives 1.33 and passes, while 400×100 gives 4 and fails.
         */
        public static boolean isImageSizeValid(RequestStats target) {
            try {
                int width = target.bitmapWidth;
                int height = target.bitmapHeight;
                if (height == 0 || width == 0) {
                    return false;
                }
                if (width > NetReportCache.getConfig().imageWidthThreshold && height > NetReportCache.getConfig().imageHeightThreshold) {
                    return true;
                }
                double ratio = (double) width / (double) height;
                return ratio > NetReportCache.getConfig().imageRatioLowerLimit
                        && ratio < NetReportCache.getConfig().imageRatioUpperLimit;
            } catch (Throwable e) {
                return false;
            }
        }

        /**
         * Counts a request when its page has a non-empty URL list, its net_elapsed_time exceeds
         * apiLagThresholdMillis (1800 ms by default) and its url matches that list. The slowest
         * counted record is kept.
         */
        public final void checkApiLag(AbsNetReportProvider.ReportItem record) {
            List<String> apiWhiteList = NetReportCache.getConfig().lagWhiteList.get(ffpPage);
            if (apiWhiteList == null) {
                return;
            }
            if (apiWhiteList.isEmpty()) {
                return;
            }
            Object elapsedTime = record.json.opt("net_elapsed_time");
            if (elapsedTime instanceof Number) {
                long t = ((Number) elapsedTime).longValue();
                if (t <= NetReportCache.getConfig().apiLagThresholdMillis) {
                    return;
                }
                if (matchesWhiteList(apiWhiteList, record)) {
                    apiLagCount++;
                    if (t > apiLongestLag) {
                        apiLongestLag = t;
                        apiLongestRecord = record;
                    }
                }
            }
        }

        /**
         * Only a lagWhiteList key for the page is needed, even with an empty list. The image bound
         * in imageRecords must take longer than imageLagThresholdMillis and pass the size check.
         */
        public final void checkImageLag(AbsNetReportProvider.ReportItem record) {
            if (!NetReportCache.getConfig().lagWhiteList.containsKey(ffpPage)) {
                return;
            }
            RequestStats image = NetReportCache.getInstance().imageRecords.get(record);
            if (image == null) {
                return;
            }
            long t = image.totalDuration;
            if (t <= NetReportCache.getConfig().imageLagThresholdMillis) {
                return;
            }
            if (isImageSizeValid(image)) {
                imageLagCount++;
                if (t > imageLongestLag) {
                    imageLongestLag = t;
                    imageLongestRecord = record;
                }
            }
        }
    }

    /**
     * The time span of one tracked image, with tags gathered from the color intervals it overlaps.
     * trackImage reports it on its own once it ages out.
     */
    public static class ImageInterval {
        /**
         * 0:不相交 1:图片结束于染色区间内 2:图片开始于染色区间内 3:图片在染色区间内 4:染色区间在图片内
         */
        public int crossType;
        public long begin;
        public long end;
        public long elapsedTime;
        public Map<String, Object> tags;
        public RequestStats image;
        /**
         * Maps each image to its report record. cacheRecord fills it and report consumes it.
         */
        public static Map<RequestStats, AbsNetReportProvider.ReportItem> imageRecords = new ConcurrentHashMap<>();

        /**
         * end stays 0 here, and trackImage sets it before the interval is shared.
         */
        public ImageInterval(RequestStats image) {
            crossType = 0;
            this.image = image;
            begin = image.t1_startReqImgT;
            this.tags = new HashMap<>();
        }

        /**
         * The rules run in order, and a later match overrides an earlier one. If no rule matches,
         * crossType keeps its previous value. Example with color 100–200: image 50–250 gives 4,
         * 150–250 gives 2, 50–150 gives 1, and 120–180 matches 2 and 1 and ends at 3.
         */
        public void updateCrossType(long colorBegin, long colorEnd) {
            if (begin < colorBegin && end > colorEnd) {
                crossType = 4;
            }
            //右交
            if (begin > colorBegin && begin < colorEnd) {
                crossType = 2;
            }
            //左交
            if (end > colorBegin && end < colorEnd) {
                crossType = 1;
            }
            if (begin >= colorBegin && end <= colorEnd) {
                crossType = 3;
            }

        }

        /**
         * Tags combine the interval tags, the image's own tags, the cross type and the image's
         * color tag. The sampling gate runs before the cached record is removed, so a dropped
         * report leaves that entry in place. Record params other than image_extra are copied into
         * the message, and the record's JSON becomes details.
         */
        public void report() {
            Log.Builder log = new Log.Builder("");
            log.reportChannel("p14");
            log.tag("net_group_core");
            log.lv4LocalStatus(true);
            Map<String, Object> message = new HashMap<>();
            Map<String, Object> imageExtra = new HashMap<>();
            tags.putAll(NetReportCache.imageTagsOf(image));
            tags.put("interval_cross_type", crossType);
            tags.put("color_tag", image.colorTag);
            imageExtra.put("tags", tags);
            if (!NetReportCache.shouldReportColorMap(tags)) return;
            Map<String, Object> details = image.toTimingMap();
            details.put("business_elapsed_time", elapsedTime);
            imageExtra.put("details", details);
            message.put("image_extra", imageExtra);
            AbsNetReportProvider.ReportItem record = imageRecords.remove(image);
            if (record != null) {
                if (record.params != null) {
                    for (Map.Entry<String, Object> entry : record.params.entrySet()) {
                        if ("image_extra".equals(entry.getKey())) {
                            continue;
                        }
                        message.put(entry.getKey(), entry.getValue());
                    }
                }
                if (record.json != null) {
                    log.details(record.json.toString());
                }
            }
            log.optional(message);
            BabelLogger.log(log.build());
            if (Metrics.debug) {
                System.out.println("[NetReportImageCore] report: " + "tags=" + message + "details=" + (record != null ? record.json : ""));
            }
        }

        public static void cacheRecord(RequestStats image, AbsNetReportProvider.ReportItem record) {

            imageRecords.put(image, record);
        }
    }

    /**
     * Failed images are queued in onFinished, and progress events run trackImage on the cache
     * executor.
     */
    public static class ImageCallback extends RequestStats.StatsListener {
        @Override
        public void onProgress(RequestStats image, int progress, long timestamp) {
            NetReportCache.getExecutor(NetReportCache.getInstance()).submit(() -> {
                trackImageNow(image, progress, timestamp);
            });
        }

        public static void trackImageNow(RequestStats target, int progress, long timestamp) {
            trackImage(target, progress, timestamp);
        }

        /**
         * 先上报并移除过期的图片区间，再把结束的图片加入与其相交的染色区间和图片区间缓存
         */
        public static void trackImage(RequestStats image, int progress, long timestamp) {
            // The expiry sweep runs on every callback, including one with a null image. Example:
            // timestamp 50000 with the default 10000 ms reports and drops every image interval
            // that ended at or before 40000.
            synchronized (NetReportCache.getInstance().imageIntervals) {

                long expireTimestamp = timestamp - NetReportCache.getConfig().neoCoreImageExpireDurationMillis;
                for (Long key : new ArrayList<>(NetReportCache.getInstance().imageIntervals.headMap(expireTimestamp, true).keySet())) {
                    List<ImageInterval> imageIntervals = NetReportCache.getInstance().imageIntervals.remove(key);
                    if (imageIntervals == null) {
                        continue;
                    }
                    for (ImageInterval it : imageIntervals) {
                        it.report();
                    }
                }
            }
            if (image == null) {
                return;
            }
            // Only images queued earlier by onFinished(image, false) proceed. remove() also ensures each
            // image is tracked at most once.
            if (!NetReportCache.getInstance().pendingImages.remove(image)) {
                return;
            }

            // Images with cacheType 1 or 2 stop here after leaving the pending list.
            if (image.cacheType == 1 || image.cacheType == 2) {
                return;
            }

            ImageInterval imageInterval = new ImageInterval(image);
            long end;
            // With progress 2, the image gets errCode 2002 and ends at the callback time.
            // Otherwise its recorded end time is used.
            if (progress == 2) {
                image.errCode = 2002;
                image.t7_endReqImgT = timestamp;
                end = timestamp;
            } else {
                end = image.t7_endReqImgT;
            }

            imageInterval.end = end;
            // The synchronized add and insert methods hold this monitor while they change
            // colorIntervals. The two locks in this method are taken in turn, never nested.
            synchronized (NetReportCache.getInstance()) {
                for (ColorInterval colorRecord : NetReportCache.getInstance().colorIntervals) {
                    //区间相交即可
                    if (colorRecord.begin <= imageInterval.end && imageInterval.begin <= colorRecord.end) {
                        colorRecord.addImageInterval(imageInterval);
                    }
                }
            }
            synchronized (NetReportCache.getInstance().imageIntervals) {
                // Storing by end time lets the next sweep and feedImageIntervals select image
                // intervals by range of end times.
                List<ImageInterval> intervals = NetReportCache.getInstance().imageIntervals.get(end);
                if (intervals == null) {
                    intervals = new ArrayList<>();
                    NetReportCache.getInstance().imageIntervals.put(end, intervals);
                }
                intervals.add(imageInterval);
            }
        }

        @Override
        public void onFinished(RequestStats image, boolean isSuccess) {
            // Successful images are never queued, so trackImage stops for them at the pending
            // check.
            if (!isSuccess && image != null) {
                NetReportCache.getInstance().pendingImages.add(image);
            }
        }
    }

    public static ScheduledExecutorService getExecutor(NetReportCache cache) {
        return cache.executor;
    }

    public static Map imageTagsOf(RequestStats image) {
        return getImageTags(image);
    }

    /**
     * ImageInterval.report uses this as its gate, with the same rules as reportColored.
     */
    public static boolean shouldReportColorMap(Map tags) {
        return NetReportCache.shouldReportColor(tags);
    }

}
