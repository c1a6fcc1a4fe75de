/*
 * Sends report data to the sniffer either at once or in batches. When the "schedule_report" switch
 * is off, addReport sends immediately. When it is on, reports go into a map keyed by business,
 * module, page and type, and a single-thread scheduled task sends every entry and clears the map
 * each period. sendSmellReport skips the cache and always sends right away with a fixed count of
 * 1.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.annotation.SuppressLint;

import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportScheduler {
    /**
     * Written by addReport callers and read by the scheduler thread, hence a concurrent map. Each
     * value is the first ReportData seen for its key.
     */
    public static final ConcurrentHashMap<String, ReportDataParse.ReportData> reportCache = new ConcurrentHashMap<>();
    public static ScheduledExecutorService scheduler;

    public static void sendReport(ReportDataParse.ReportData reportData) {
        if (DnsResult.debug) {
            System.out.println(String.format("Bussiness-Monitor:Report-Pass:normal:[module:%s],[belongpage:%s],[type:%s],[data:%s],[weight:%d]", reportData.module, reportData.pageName, reportData.type, reportData.reportJson, reportData.weight));
        }
        com.meituan.android.common.sniffer.Sniffer.normal(reportData.business,
                reportData.module,
                reportData.pageName,
                reportData.type,
                reportData.reportJson,
                reportData.weight,
                null);
    }

    public static void addReport(ReportDataParse.ReportData reportData) {
        if (reportData == null) return;

        // The switch is read on every call and defaults to false, so reports go straight out
        // unless configuration turns batching on.
        if (!LoadAction.getInstance().getBoolean("schedule_report", null, false)) {
            sendReport(reportData);
            return;
        }

        // Reports with the same key are merged by raising the weight and sent later in one batch
        String key = buildKey(reportData);
        ReportDataParse.ReportData orig = reportCache.get(key);
        // On a hit, the incoming object is discarded and only the cached entry's weight grows. For
        // example, three adds of one key with starting weight w before a flush produce a single
        // report of weight w+2.
        if (orig != null) {
            orig.setWeight(orig.weight + 1);
            reportCache.put(key, orig);
        } else {
            reportCache.put(key, reportData);
        }
        startScheduler();
    }

    public static void sendSmellReport(ReportDataParse.ReportData reportData) {
        if (reportData == null) return;
        if (DnsResult.debug) {
            System.out.println(String.format("Bussiness-Monitor:Report-Pass:smell:[module:%s],[belongpage:%s],[type:%s],[data:%s]", reportData.module, reportData.pageName, reportData.type, reportData.reportJson));
        }
        com.meituan.android.common.sniffer.Sniffer.smell(reportData.business,
                reportData.module,
                reportData.pageName,
                reportData.type,
                reportData.describe,
                reportData.reportJson,
                1L,
                null);
    }

    public static void startScheduler() {
        // A new scheduler is created only when none exists or the previous one was shut down, so
        // repeated calls from addReport do not stack extra periodic tasks.
        if (scheduler == null || scheduler.isShutdown()) {
            // The period is read once per scheduler creation, defaulting to 10. It serves as both
            // the initial delay and the interval, in seconds.
            final int period = LoadAction.getInstance().getSchedulePeriod(10);
            scheduler = Jarvis.newScheduledThreadPool("skyeye_sniffer", 1);
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                @SuppressLint("DefaultLocale")
                public void run() {
                    if (DnsResult.debug) {
                        System.out.println(String.format("Bussiness-Monitor: executorService scheduleAtFixedRate period=%d, countsMap=%d", period, getReportCache().size()));
                    }
                    if (getReportCache().isEmpty()) {
                        return;
                    }
                    for (Map.Entry entry :
                            (Set<Map.Entry>) getReportCache().entrySet()) {
                        sendReport((ReportDataParse.ReportData) entry.getValue());
                    }
                    // Clearing after the loop empties the batch so the next tick starts fresh.
                    getReportCache().clear();
                }
            }, period, period, TimeUnit.SECONDS);
        }
    }

    public static ConcurrentHashMap getReportCache() {
        return reportCache;
    }

    /**
     * Joins the four fields with underscores. Java concatenation turns a null field into the text
     * "null", so nulls still produce a usable key.
     */
    public static String buildKey(ReportDataParse.ReportData reportData) {
        return reportData.business +
                "_" +
                reportData.module +
                "_" +
                reportData.pageName +
                "_" +
                reportData.type;
    }
}
