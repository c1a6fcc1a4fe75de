/*
 * Tracks the outcome of recent short-link requests in a bounded, time-limited window and reacts to
 * failure patterns. Each result goes through onRequestResult, which appends it via addRecord;
 * addRecord recounts failures over the whole window. The policy then either sends an OFFLINE
 * ShortLinkSample to the listener or asks the sampler to probe the host. The counters are zeroed
 * after every evaluation.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.LongLinkStatus;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatusDataListener;
import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;

import java.util.LinkedList;

/**
 * 短连的结果策略，针对一些特殊的结果进行处理
 * - 如果窗口内的请求全部失败，则上报 OFFLINE
 * - 如果连续两次失败，则主动探测
 */
public class RequestResultPolicy {
    public RequestRecordWindow window;
    public NetStatusDataListener listener;
    public ShortLinkSampler store;

    public RequestResultPolicy(@NonNull NetStatusDataListener listener, @NonNull ShortLinkSampler store) {
        int slidingWindowSize = MonitorConfig.getInstance().getResultWindowSize();
        int windowPeriod = MonitorConfig.getInstance().getResultWindowPeriod();
        // Capacity is raised to at least 1 because a capacity of 0 would make the eviction loop in
        // addRecord never end, since size() >= 0 always holds.
        window = new RequestRecordWindow(Math.max(1, slidingWindowSize), windowPeriod);
        this.listener = listener;
        this.store = store;
    }

    public void onRequestResult(final int status, String host) {
        window.addRecord(new RequestRecord(status, ClockUtil.currentTimeMillis()));
        LongLinkStatus state = null;
        // 如果窗口满了，窗口内所有的 status 都是标记为失败的，则认为当前网络不可用
        // 上报 OFFLINE
        if (window.isOffline()) {
            state = LongLinkStatus.OFFLINE;
        } else if (window.hasTwoConsecutiveFailures()) {
            // 如果连续两个失败，则主动探测
            store.detect(host, 0);
        }
        if (state != null) {
            listener.onNetStatusData(new ShortLinkSample(4, state));
            Log.d("RequestResultPolicy", "触发短连质量评估, status = " + state);
        }
        // This reset is required because addRecord adds to the counters without zeroing them
        // first, so skipping it would carry counts into the next call.
        window.resetCounters();
    }

    public void clearWindow() {
        window.clear();
    }

    public static class RequestRecord {
        public int status;
        public long timestamp;

        public RequestRecord(int status, long timestamp) {
            this.status = status;
            this.timestamp = timestamp;
        }
    }

    public static class RequestRecordWindow extends LinkedList<RequestRecord> {

        public int capacity;
        public int windowMillis;
        public int failureCount, consecutiveFailures;

        public RequestRecordWindow(int capacity, int windowMillis) {
            this.capacity = capacity;
            this.windowMillis = windowMillis;
        }

        public void resetCounters() {
            failureCount = consecutiveFailures = 0;
        }

        @Override
        public void clear() {
            super.clear();
            resetCounters();
        }

        public void addRecord(RequestRecord r) {
            // Drops the oldest records until there is room: with capacity 3 and 3 stored records,
            // one is removed before the new one is appended.
            while (size() >= capacity) {
                pollFirst();
            }
            offerLast(r);

            // 同步更新计数器
            for (final RequestRecord rr : this) {
                if (ClockUtil.currentTimeMillis() - rr.timestamp > windowMillis) {
                    continue;
                }
                if (isFailure(rr.status)) {
                    failureCount++;
                    consecutiveFailures++;
                } else {
                    consecutiveFailures = 0;
                }
            }
        }

        public final boolean isFailure(int status) {
            return status < 0;
        }

        public boolean isOffline() {
            // True only when the window is full and every record in it is a fresh failure; one
            // expired record keeps failureCount below capacity.
            return failureCount == capacity;
        }

        public boolean hasTwoConsecutiveFailures() {
            // Equality rather than >= means a probe fires once, when the run reaches two, and not
            // again at three or more.
            return consecutiveFailures == 2;
        }
    }
}
