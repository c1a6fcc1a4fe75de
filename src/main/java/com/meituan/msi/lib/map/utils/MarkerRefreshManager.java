/*
 * Redraws registered markers from one background scheduled thread, which starts as soon as the
 * object is built. Each tick redraws markers whose own frame rate lands on the current frame, then
 * advances a counter that wraps at 60. The copy-on-write set lets other threads add or remove
 * markers during iteration. cancelRefresh pauses the task and resumeRefresh restarts it; after
 * shutdown, resume does nothing.
 */
package com.meituan.msi.lib.map.utils;

import com.meituan.msi.lib.map.view.model.MsiMarker;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * MarkerRefreshManager.java
 *
 *   管理自定义Marker渲染刷新机制
 *
 */
public class MarkerRefreshManager {
    public CopyOnWriteArraySet<MsiMarker> markers;
    public volatile ScheduledFuture refreshTask;
    public volatile ScheduledExecutorService executor;
    public Runnable refreshRunnable;

    public long frameCycle = 60;
    public volatile int frame = 0;

    public MarkerRefreshManager(){
        markers = new CopyOnWriteArraySet<>();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshMarkers();
                // The counter runs 0 to 59 and wraps, matching the 60-frame cycle that
                // refreshMarkers divides by each marker's fps.
                frame = (frame + 1) % 60;
            }
        };
        executor = Jarvis.newSingleThreadScheduledExecutor("trackViewChanges");
        // The period is 1000 / 60 in integer math, which is 16 ms, so ticks come about 62.5 times
        // per second.
        refreshTask = executor.scheduleAtFixedRate(refreshRunnable, 0,1000 / 60, TimeUnit.MILLISECONDS);
    }

    public boolean addMarker(MsiMarker marker) {
        if (markers.contains(marker)){
            return false;
        }
        markers.add(marker);
        return true;
    }
    public boolean removeMarker(MsiMarker marker) {
        if (!markers.contains(marker)){
            return false;
        }
        markers.remove(marker);
        return true;
    }

    public void refreshMarkers() {
        if (markers.isEmpty()){
            return;
        }
        for (MsiMarker marker : markers) {
            if (marker == null){
                continue;
            }
            int fps = marker.getRefreshFps();
            if (fps != 0) {
                // 在60帧周期内按Marker的刷新帧率间隔触发刷新
                double interval = 60.0 / fps;
                // A marker fires only when the remainder lies in [0, 1). With fps 30 the interval
                // is 2: frames 0 and 2 give 0 and refresh, while frame 1 gives 1 and frame 3 gives
                // -1. With fps 7 the interval is about 8.57, and frame 9 gives about 0.43 and
                // fires.
                double frameRemainder = Math.IEEEremainder(frame, interval);
                if (frameRemainder < 1 && frameRemainder >= 0){
                    marker.updateViewMarkerIcon();
                    marker.updateMarkerInfoWindow();
                }
            }
        }
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public void cancelRefresh(){
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
    }

    public void resumeRefresh(){
        ScheduledFuture task = refreshTask;
        ScheduledExecutorService executor = this.executor;
        // Only a cancelled task on a live executor is rescheduled, and any scheduling exception is
        // ignored.
        if (task != null && task.isCancelled()) {
            if (executor != null && !executor.isShutdown()) {
                try {
                    refreshTask = executor.scheduleAtFixedRate(refreshRunnable,0,1000 / 60, TimeUnit.MILLISECONDS);
                } catch (Exception ignored) {}
            }
        }
    }
}
