/*
 * Keeps one response model per activity id, collects events into it, and reports it when the page
 * is replaced, when the app goes to background, or when a respond or secondary phase outlives the
 * configured timeout. Start calls mark the model and post a delayed message to a handler on the
 * metrics thread looper. Finish calls cancel that message and store a positive laggy time from
 * config. The handler reports timed-out models and removes them from the map, and it also reports
 * flushed models posted with what 2.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.metrics.laggy.respond.config.LaggyConfigManager;
import com.meituan.metrics.laggy.respond.config.RespondLaggyRemoteConfig;
import com.meituan.metrics.laggy.respond.model.LaggyRespondEvent;
import com.meituan.metrics.laggy.respond.model.LaggyRespondModel;
import com.meituan.metrics.util.thread.MetricsThreadManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件追踪
 */
public final class LaggyRespondTracker extends BaseResponseMonitor {
    public static volatile LaggyRespondTracker instance;

    /**
     * Keyed by the activity id the manager passes in (the activity's hashCode). A model leaves the
     * map when it is flushed or timed out, and a later recordEvent then starts a new one.
     */
    public ConcurrentHashMap<Integer, LaggyRespondModel> models;
    public TimeoutHandler handler;
    public RespondLaggyRemoteConfig config;
    public boolean enabled;

    /**
     * Id of the last started, non-whitelisted page. -1 means none, and flushPendingActivity acts
     * only on positive ids.
     */
    public int pendingActivityId;

    @Override
    public boolean isEnable() {
        return enabled;
    }

    public LaggyRespondTracker() {
        models = new ConcurrentHashMap<>();
        pendingActivityId = -1;
        handler = new TimeoutHandler(MetricsThreadManager.getInstance().getLooper(), this);
        config = LaggyConfigManager.getInstance().getConfig();
        // Read once here. When it is false, every record, start and finish call does nothing, but
        // flushing still runs.
        enabled = config.isEnable();
    }

    public static LaggyRespondTracker getInstance() {
        if (instance == null) {
            synchronized (LaggyRespondTracker.class) {
                if (instance == null) {
                    instance = new LaggyRespondTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 记录某个事件
     *
     * @param activityId 页面对应的id
     * @param evt        事件
     */
    @Override
    public void recordEvent(int activityId, LaggyRespondEvent evt) {
        // Whitelisted pages are never tracked. Otherwise a missing model is created, so events can
        // arrive before the page starts.
        if (enabled && !config.inWhiteList(evt.getPageName())) {
            getOrCreateModel(activityId, evt.getPageName()).addEvent(evt);
        }
    }

    @Override
    public void onActivityStarted(Activity activity, int activityId) {
        String pageName = activity.getClass().getName();
        // The previous page is flushed even if the new one is whitelisted, so at most one page is
        // pending at a time.
        flushPendingActivity();
        if (enabled && !config.inWhiteList(pageName)) {
            pendingActivityId = activityId;
            getOrCreateModel(activityId, pageName);
        }
    }

    @Override
    public void finishRespond(int activityId, long messageId) {
        if (!enabled) {
            return;
        }

        // Must match the code built in startRespond: the low 30 bits of the id plus 3, giving a
        // range of 3 to 2^30+2 that never hits 1 (secondary) or 2 (flush). For example, msgId
        // 0x40000005 masks to 5, so what is 8.
        int what = (int) (messageId & 0x3fffffff) + 3;
        handler.removeMessages(what);
        // The message id is passed as a start time. Only a positive result is stored, and only if
        // the model has not already timed out and been removed.
        long laggyTime = config.getReportLaggyTimeByStartTime(messageId);
        if (laggyTime > 0) {
            LaggyRespondModel model = models.get(activityId);
            if (model != null) {
                model.setRespondLaggyTime(laggyTime);
            }
        }
    }

    @Override
    public void startRespond(int activityId, long msgId) {
        if (!enabled) {
            return;
        }

        LaggyRespondModel model = models.get(activityId);
        // No timeout is armed for pages without a model, such as whitelisted ones.
        if (model == null) {
            return;
        }
        model.markRespondStart();
        Message message = Message.obtain();
        message.what = (int) (msgId & 0x3fffffff) + 3;
        message.arg1 = activityId;
        // arg2 of 3 tells the handler to record a respond (first-level) timeout.
        message.arg2 = 3;// 卡顿
        handler.sendMessageDelayed(message, config.getTimeout());
    }

    @Override
    public void finishSecondary(int activityId, long startTime) {
        if (!enabled) {
            return;
        }

        // All secondary timeouts share what 1, so this cancels any pending one, whatever its
        // activity.
        handler.removeMessages(1);
        long laggyTime = getInstance().config.getReportLaggyTimeByStartTime(startTime);
        if (laggyTime > 0) {
            LaggyRespondModel model = getInstance().models.get(activityId);
            if (model != null) {
                model.setSecondaryLaggyTime(laggyTime);
            }
        }
    }

    @Override
    public void startSecondary(int activityId, long startTime) {
        if (!enabled) {
            return;
        }

        LaggyRespondModel model = getInstance().models.get(activityId);
        if (model == null) {
            return;
        }
        model.markSecondaryStart();
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = activityId;
        getInstance().handler.sendMessageDelayed(message, config.getTimeout());
    }

    @NonNull
    public LaggyRespondModel getOrCreateModel(int activityId, String name) {
        LaggyRespondModel model;
        model = models.get(activityId);
        if (model == null) {
            model = new LaggyRespondModel(name);
            models.put(activityId, model);
        }
        return model;
    }

    public void flushPendingActivity() {
        // Removing the model before posting keeps a later timeout from finding it and reporting it
        // a second time.
        if (pendingActivityId > 0) {
            LaggyRespondModel model = models.get(pendingActivityId);
            if (model != null) {
                models.remove(pendingActivityId);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = model;
                handler.sendMessage(message);
            }
        }
        pendingActivityId = -1;
    }

    public static class TimeoutHandler extends Handler {
        public WeakReference<LaggyRespondTracker> trackerRef;

        public TimeoutHandler(Looper looper, LaggyRespondTracker tracker) {
            super(looper);
            this.trackerRef = new WeakReference<>(tracker);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Flush messages carry their own model, so they are reported even if the tracker has
            // been collected.
            if (msg.what == 2) {
                if (msg.obj instanceof LaggyRespondModel) {
                    ((LaggyRespondModel) msg.obj).report(false);
                }
                return;
            }
            LaggyRespondTracker tracker = trackerRef.get();
            if (tracker == null) {
                return;
            }
            LaggyRespondModel model = tracker.models.get(msg.arg1);
            if (model == null) {
                return;
            }
            // A timed-out model is removed first, so later finish calls find nothing and it is not
            // flushed again. Its laggy time is set to the full timeout.
            tracker.models.remove(msg.arg1);
            if (msg.what == 1) {//二级指标
                model.setSecondaryLaggyTime(tracker.config.getTimeout());
            } else if (msg.arg2 == 3) {//一级指标
                model.setRespondLaggyTime(tracker.config.getTimeout());
            } else {
                model.setDefaultLaggyTime(tracker.config.getTimeout());
            }
            model.report(true);
        }
    }
}
