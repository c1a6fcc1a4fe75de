/*
 * Fans response-monitoring calls out to a fixed pair of monitors, the event tracker and the
 * response-delay monitor, skipping any whose isEnable is false. The constructor decides once
 * whether any monitor is on, and only then creates a TimeoutMonitor and registers this object for
 * activity lifecycle and app-state callbacks. After that, activity resumes drive page starts and
 * going to background flushes tracker state.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.metrics.lifecycle.ActivityLifecycleListener;
import com.meituan.metrics.lifecycle.ActivityLifecycleManager;
import com.meituan.metrics.laggy.respond.model.LaggyRespondEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心管理类
 * 根据功能分离不同监控器。对外只提供这里的方法
 */
public final class LaggyRespondManager implements ActivityLifecycleListener, AppStateHelper.AppStateListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    public static volatile LaggyRespondManager instance;
    public List<BaseResponseMonitor> listeners;
    public TimeoutMonitor timeoutMonitor;
    /**
     * Snapshot of hasEnabledListener taken in the constructor and never recomputed, so the
     * registrations made there follow this value.
     */
    public boolean enabled;

    public LaggyRespondManager() {
        listeners = new ArrayList<>();

        // 卡顿事件监听
        listeners.add(LaggyRespondTracker.getInstance());
        // 响应时间
        listeners.add(ResponseDelayMonitor.getInstance());

        enabled = hasEnabledListener();
        if (enabled) {
            timeoutMonitor = new TimeoutMonitor();
            ActivityLifecycleManager.getInstance().registerListener(this);
            AppStateHelper.getInstance().registerListener(this, false);
        } else {
            timeoutMonitor = null;
        }
    }

    public static LaggyRespondManager getInstance() {
        if (instance == null) {
            synchronized (LaggyRespondManager.class) {
                if (instance == null) {
                    instance = new LaggyRespondManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each dispatch method forwards to the listeners in list order, tracker first, and asks
     * isEnable on every call rather than reading the cached enabled flag.
     */
    public void dispatchFinishRespond(int activityId, long msgId) {
        for (BaseResponseMonitor listener : listeners) {
            if (listener.isEnable()) {
                listener.finishRespond(activityId, msgId);
            }
        }
    }

    public void dispatchRecordEvent(int activityId, LaggyRespondEvent evt) {
        for (BaseResponseMonitor listener : listeners) {
            if (listener.isEnable()) {
                listener.recordEvent(activityId, evt);
            }
        }
    }

    public void dispatchStartSecondary(int activityId, long startTime) {
        for (BaseResponseMonitor listener : listeners) {
            if (listener.isEnable()) {
                listener.startSecondary(activityId, startTime);
            }
        }
    }

    public void dispatchFinishSecondary(int activityId, long startTime) {
        for (BaseResponseMonitor listener : listeners) {
            if (listener.isEnable()) {
                listener.finishSecondary(activityId, startTime);
            }
        }
    }

    public void dispatchStartRespond(int activityId, long msgId) {
        for (BaseResponseMonitor listener : listeners) {
            if (listener.isEnable()) {
                listener.startRespond(activityId, msgId);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Rechecks the monitors on each resume instead of trusting enabled, and ignores a null
        // activity.
        if (activity == null || !hasEnabledListener()) {
            return;
        }
        // Despite its name this runs on resume. The timeout monitor then sees the same activity;
        // it is null when nothing was enabled at construction.
        dispatchActivityStarted(activity);
        if (timeoutMonitor != null) {
            timeoutMonitor.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    // 当activity resume 后调用。
    public final void dispatchActivityStarted(Activity activity) {
        for (BaseResponseMonitor listener : listeners) {
            if (listener.isEnable()) {
                // The id is activity.hashCode(), so callers of the other dispatch methods must
                // pass the same value to reach this page's model.
                listener.onActivityStarted(activity, activity.hashCode());
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onAppBackground() {
        // Runs whether or not any monitor is enabled: the tracker posts its pending page's model
        // for reporting, and the delay monitor drops its caches.
        LaggyRespondTracker.getInstance().flushPendingActivity();
        ResponseDelayMonitor.getInstance().clearCaches();
    }

    public final boolean hasEnabledListener() {
        boolean hasEnabled = false;
        for (BaseResponseMonitor listener : listeners) {
            // Non-short-circuit OR, so isEnable is called on every listener. An empty list yields
            // false.
            hasEnabled |= listener.isEnable();
        }
        return hasEnabled;
    }
}
