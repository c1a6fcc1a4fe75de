/*
 * Turns each long-link request's result code into a link-quality verdict using a sliding window of
 * recent results. evaluate() appends a timestamped RequestRecord to the ResultWindow, which evicts
 * the oldest entries and recounts its failure counters over the records still inside the time
 * window. evaluate() then reports OFFLINE or BAD to the NetStatusDataListener, or asks the
 * LongLinkSampler for a sample on a short failure run, and finally zeroes the counters so the next
 * recount starts from nothing.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.LongLinkStatus;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatusDataListener;
import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;

import java.util.LinkedList;

public class LongLinkQualityPolicy {
    public NetStatusDataListener eventSink;
    public ResultWindow window;
    /**
     * Sampler asked for a fresh sample when a short run of failures is seen but neither OFFLINE
     * nor BAD applies.
     */
    public LongLinkSampler mediaNetStatus;

    public LongLinkQualityPolicy(@NonNull NetStatusDataListener sink, @NonNull LongLinkSampler mediaNet) {
        int maxSize = MonitorConfig.getInstance().getResultWindowSize();
        int badThreshold = MonitorConfig.getInstance().getBadResultThreshold();
        int timeWindow = MonitorConfig.getInstance().getResultTimeWindow();
        // Size and threshold are clamped to at least 1: a zero size would let the eviction loop
        // drain the list on every add, and a zero threshold would make isFailureRateHigh true even
        // with no failures.
        this.window = new ResultWindow(Math.max(1, maxSize), Math.max(1, badThreshold), timeWindow);
        this.eventSink = sink;
        this.mediaNetStatus = mediaNet;
    }

    public void evaluate(int code) {
        window.addRecord(new RequestRecord(code, ClockUtil.currentTimeMillis()));
        LongLinkStatus status = null;
        // OFFLINE is checked first so it wins over BAD, and the sample request only happens when
        // no status is reported.
        if (window.isOffline()) {
            status = LongLinkStatus.OFFLINE;
        } else if (window.isFailureRateHigh()) {
            status = LongLinkStatus.BAD;
        } else if (window.isConsecutiveFailure()) {
            mediaNetStatus.scheduleSample(0);
        }
        if (status != null) {
            eventSink.onNetStatusData(new LongLinkSample(4, status));
            Log.d("RequestResultPolicy", "触发长连质量评估, status = " + status);
        }
        // The counters must be zeroed after each evaluation because addRecord adds onto them while
        // rescanning the whole window.
        window.resetCounters();
    }

    public void reset() {
        window.clear();
    }

    /**
     * A bounded list of records, oldest first, whose counters are only meaningful between an
     * addRecord call and the next resetCounters.
     */
    public static class ResultWindow extends LinkedList<RequestRecord> {
        public int maxSize;
        public int badThreshold;
        public int timeWindow;
        public int connectionFailureCount;
        public int specialFailureCount;
        public int offlineCount;
        public int consecutiveFailureCount;

        public ResultWindow(int maxSize, int threshold, int timeWindow) {
            this.maxSize = maxSize;
            this.badThreshold = threshold;
            this.timeWindow = timeWindow;
        }

        public void resetCounters() {
            this.offlineCount = 0;
            this.connectionFailureCount = 0;
            this.specialFailureCount = 0;
            this.consecutiveFailureCount = 0;
        }

        @Override
        public void clear() {
            super.clear();
            resetCounters();
        }

        public void addRecord(RequestRecord record) {
            // Evicts while size is at least maxSize, so after the append the list holds at most
            // maxSize records.
            while (this.size() >= maxSize) {
                pollFirst();
            }
            offerLast(record);
            for (RequestRecord requestRecord : this) {
                int resultCode = requestRecord.resultCode;
                long timestamp = requestRecord.timestamp;
                // Records older than timeWindow, measured on the same clock as their timestamps,
                // stay in the list but are not counted.
                if (ClockUtil.currentTimeMillis() - timestamp > this.timeWindow)
                    continue;

                if (isConnectionFailure(resultCode)) {
                    connectionFailureCount++;
                }
                if (isSpecialFailure(resultCode)) {
                    specialFailureCount++;
                } else {
                    // Any in-window non-special code resets this count, so it ends as the length
                    // of the trailing run of special codes.
                    specialFailureCount = 0;
                }
                if (isFailedCode(resultCode)) {
                    offlineCount++;
                    consecutiveFailureCount++;
                } else {
                    // Likewise this ends as the length of the trailing run of negative codes,
                    // while offlineCount keeps every negative code in the window.
                    consecutiveFailureCount = 0;
                }
            }
        }

        public boolean isFailureRateHigh() {
            return connectionFailureCount >= badThreshold;
        }

        // Result codes counted as connection failures
        public final boolean isConnectionFailure(int resultCode) {
            return resultCode == -172
                    || resultCode == -153
                    || resultCode == -151
                    || resultCode == -104
                    || resultCode == -103;
        }

        public final boolean isSpecialFailure(int resultCode) {
            return resultCode == -102;
        }

        public final boolean isFailedCode(int resultCode) {
            return resultCode < 0;
        }

        public boolean isOffline() {
            // With maxSize 5, OFFLINE needs five in-window negative codes, so a window that is not
            // yet full cannot go offline through this count.
            return offlineCount == maxSize || specialFailureCount >= badThreshold;
        }

        public boolean isConsecutiveFailure() {
            // Matches only a trailing run of exactly two failures; a third failure makes the count
            // 3 and no longer matches.
            return consecutiveFailureCount == 2;
        }
    }

    public static class RequestRecord {
        public int resultCode;
        public long timestamp;

        public RequestRecord(int resultcode, long timestamp) {
            this.resultCode = resultcode;
            this.timestamp = timestamp;
        }
    }
}
