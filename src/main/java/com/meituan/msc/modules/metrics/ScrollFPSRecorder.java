/*
 * Singleton that gathers per-key scroll frame statistics and turns them into a report map.
 * startRecording and recordScroll hand their work to the UI thread, while endRecording moves
 * pendingStats into finishedStats and stores the page totals. collectStats then builds the report
 * from finishedStats and those totals. Every entry point does nothing while enabled is false, and
 * collectStats then returns an empty map.
 */
package com.meituan.msc.modules.metrics;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.ConcurrentSafeMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollFPSRecorder {
    public static final ScrollFPSRecorder instance;

    /**
     * Page totals stored by endRecording; collectStats divides totalScrollTime by 1E6, so
     * 2,500,000 is reported as 2.
     */
    public long totalScrollTime;
    public long totalFrameCount;

    /**
     * Counters for one key, kept separately for up and down scrolling; collectStats reports each
     * direction and their sums.
     */
    public static class FrameStats {
        public long upScrollTime;
        public int upFrameCount;
        public long downScrollTime;
        public int downFrameCount;

        public FrameStats() {
            upScrollTime = 0;
            upFrameCount = 0;
            downScrollTime = 0;
            downFrameCount = 0;
        }
    }

    /**
     * pendingStats collects entries for the current page; finishedStats holds the copy taken by
     * the last endRecording, which is what collectStats reads.
     */
    public Map<String, FrameStats> pendingStats;
    public Map<String, FrameStats> finishedStats;
    /**
     * Volatile so a change made on one thread is seen by callers on other threads without extra
     * locking.
     */
    public volatile boolean enabled = false;

    public ScrollFPSRecorder() {
        pendingStats = new ConcurrentSafeMap<>();
        finishedStats = new ConcurrentSafeMap<>();
    }

    static {
        PaladinFacade.recordId(-4026204383578566019L);
        instance = new ScrollFPSRecorder();
    }

    public static ScrollFPSRecorder getInstance() {
        return instance;
    }

    public void startRecording(final String pageName) {
        MSCLogger.d("ScrollFPSRecorder", "开始滚动, 页面：", pageName);
        // The start is logged before this check, so it appears in logs even while recording is
        // disabled.
        if (!enabled) {
            return;
        }
        UiThreadUtil.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                doStartRecording(pageName);
            }
        });
    }

    public final void doStartRecording(final String pageName) {
    }

    public void recordScroll(final String pageName, final long scrollTime, final int frameCount) {
        if (!enabled) {
            return;
        }
        UiThreadUtil.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                doRecordScroll(pageName, scrollTime, frameCount);
            }
        });
    }

    public final void doRecordScroll(String pageName, long scrollTime, int frameCount) {
    }


    public void endRecording(String url, long totalTime, int totalFrames, double averageFps) {
        if (!enabled) {
            return;
        }
        // Clearing first drops keys left from the previous page, and pendingStats is emptied only
        // after the copy so no entry is lost.
        finishedStats.clear();
        finishedStats.putAll(pendingStats);
        totalFrameCount = totalFrames;
        totalScrollTime = totalTime;
        pendingStats.clear();
        MSCLogger.d("ScrollFPSRecorder", "整个页面的滚动FPS帧率, 页面：", url, "，平均帧率：", averageFps);
    }

    public Map<String, Object> collectStats() {
        Map<String, Object> stats = new HashMap<>();
        if (!enabled) {
            return stats;
        }
        for (Map.Entry<String, FrameStats> entry : finishedStats.entrySet()) {
            FrameStats value = entry.getValue();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("frameCount", value.upFrameCount + value.downFrameCount);
                // Up 8,000,000 plus down 4,500,000 is 12,500,000; dividing by 1E6 gives 12.5,
                // which the int cast truncates to 12.
                jsonObject.put("scrollTime", (int)((value.upScrollTime + value.downScrollTime) / 1E6));
                jsonObject.put("upFrameCount", value.upFrameCount);
                jsonObject.put("upScrollTime", (int)(value.upScrollTime / 1E6));
                jsonObject.put("downFrameCount", value.downFrameCount);
                jsonObject.put("downScrollTime", (int)(value.downScrollTime / 1E6));
            } catch (JSONException e) {
                // The checked JSONException is wrapped in an unchecked one, so collectStats
                // declares no exceptions.
                throw new RuntimeException(e);
            }


            stats.put(entry.getKey(), jsonObject);
        }
        // The totals are put after the per-key entries, so a key named totalFrameCount or
        // totalScrollTime is overwritten.
        stats.put("totalFrameCount", totalFrameCount);
        stats.put("totalScrollTime", (int)(totalScrollTime / 1E6));
        return stats;
    }
}
