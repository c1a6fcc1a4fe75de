/*
 * Tracks the bytes uploaded each calendar day against a configurable limit. The running total and
 * the day it belongs to are persisted under keys that end in the app id, so they survive restarts.
 * recordUsage adds bytes on its own handler thread. hasExceededLimit resets the total when the day
 * changes, then compares it with the limit.
 */
package com.dianping.realtimelog.collector;

import android.os.Handler;
import android.os.HandlerThread;

import com.dianping.realtimelog.util.LogHelper;
import com.dianping.realtimelog.util.PreferenceStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网络流量限制的实现源码
 */
public class NetworkUsageCollector {

    private String dayUsageKey;
    private String dayCountKey;
    private volatile long lastDay;
    private volatile long usedBytes;
    private volatile long limitBytes;
    private volatile boolean limitTriggered;
    private Handler handler;

    public NetworkUsageCollector(CollectorConfig config, long limit) {
        this.dayUsageKey = String.format("%s%s", "lsc_network_usage_lastday_", config.getAppId());
        this.dayCountKey = String.format("%s%s", "lsc_network_usage_count_", config.getAppId());
        // The limit is given in kilobytes; for example, 500 becomes 512000 bytes.
        limitBytes = limit * 1024;
        long today = parseDayStart(getToday());
        // When nothing is stored yet, the stored day defaults to today, so the first check does
        // not reset the counter.
        lastDay = PreferenceStore.getInstance().getLong(dayUsageKey, today);
        usedBytes = PreferenceStore.getInstance().getLong(dayCountKey, 0);
        HandlerThread workerThread = new HandlerThread("lsc-network-usage-" + config.getAppId());
        workerThread.start();
        handler = new Handler(workerThread.getLooper());

    }

    private long parseDayStart(String day) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return simpleDateFormat.parse(day).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setLimit(long limit) {
        limitBytes = limit * 1024;
    }

    public boolean hasExceededLimit() {
        long today = parseDayStart(getToday());
        // A new day zeroes and persists the counter and allows the request whatever the limit.
        if (today != lastDay) {
            lastDay = today;
            usedBytes = 0;
            PreferenceStore.getInstance().putLong(dayUsageKey, lastDay);
            PreferenceStore.getInstance().putLong(dayCountKey, usedBytes);
            return false;
        }
        // Warns only the first time this instance finds the limit exceeded.
        if (!limitTriggered && usedBytes > limitBytes) {
            limitTriggered = true;
            LogHelper.getInstance().warn("添加日志触发限流");
        }
        // The comparison is strict, so using exactly the limit still passes.
        return usedBytes > limitBytes;
    }

    private String getToday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    public void recordUsage(final long bytes) {
        // Updates run one at a time on the handler thread, and each one persists the new total.
        handler.post(new Runnable() {
            @Override
            public void run() {
                usedBytes += bytes;
                PreferenceStore.getInstance().putLong(dayCountKey, usedBytes);
            }
        });
    }
}
