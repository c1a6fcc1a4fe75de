/*
 * Records the app's state through LoadScoreMonitor's state editor. Going to the foreground clears
 * LAST_IN_BG and raises BG_TO_FG_CNT; going to the background sets LAST_IN_BG and LAST_BG_TIME.
 * PAGES keeps the open pages with the most recent last, and each change writes the top page as
 * APP_LAST_PAGE. check reads the stored state, and if it names a different pid that was last in
 * the background, it asks ActivityManager for that process's latest exit record, caches it, writes
 * its details into the state, and tells the listener.
 */
package com.meituan.metrics.common;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.android.common.metricx.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's foreground/background state and the pages marked open, keeping them in
 * LoadScoreMonitor's state file; check() finds how the last process ended (Android 11+) and tells
 * the exception listener when it ended while in the background.
 */
public class StateChangeMonitor {

    /**
     * exitType maps each exit reason to one of these values; it never returns NULL.
     */
    public enum ExitType {
        NULL, PAGE_CLEAR, LOW_MEMORY, CRASH, ANR, KILLED, OTHER
    }

    public interface ExceptionListener {
        void onException(long exceptionTime, ExitType exitType);
    }

    /** "com.meituan.metrics.Bg_Exception": checks the last exit again. */
    public static class BgExceptionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs check() for every broadcast delivered to this receiver, without looking at the
            // intent.
            getInstance().check();
        }
    }

    private static final StateChangeMonitor INSTANCE = new StateChangeMonitor();
    /**
     * Static and shared by the static mark methods; every access locks on the list itself.
     */
    private static final List<String> PAGES = new ArrayList<>();

    private volatile ExceptionListener exceptionListener;
    /**
     * volatile because check sets it on one thread and getLastFetchTime may read it on another.
     */
    private volatile long lastFetchTime;
    private volatile boolean started;

    public static StateChangeMonitor getInstance() {
        return INSTANCE;
    }

    public void setExceptionListener(ExceptionListener listener) {
        exceptionListener = listener;
    }

    /** When the exit reasons were last read (ms), 0 before. */
    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public synchronized void start() {
        // synchronized together with this flag, so the app-state listener is registered once
        // however often start is called.
        if (started) {
            return;
        }
        started = true;
        AppStateHelper.getInstance().registerListener(new AppStateHelper.AppStateListener() {
            @Override
            public void onAppForeground() {
                LoadScoreMonitor.StateEditor editor = LoadScoreMonitor.instance().newStateEditor();
                // The counter is read and rewritten raised by one, so a stored 3 becomes 4; a
                // missing counter counts from 0 to 1.
                editor.put(StateKey.LAST_IN_BG, 0)
                        .put(StateKey.BG_TO_FG_CNT, editor.getLong(StateKey.BG_TO_FG_CNT, 0) + 1)
                        .put(StateKey.UPDATE_TIME, System.currentTimeMillis())
                        .apply();
            }

            @Override
            public void onAppBackground() {
                long now = System.currentTimeMillis();
                LoadScoreMonitor.instance().newStateEditor().put(StateKey.LAST_IN_BG, 1)
                        .put(StateKey.LAST_BG_TIME, now)
                        .put(StateKey.UPDATE_TIME, now)
                        .apply();
            }
        }, false);
    }

    /** Reads how the last process (the state file's pid) ended; an exit while it was in the background goes to the listener. */
    public void check() {
        // The time is set before the version check, so it changes even on releases where check
        // does nothing else.
        lastFetchTime = System.currentTimeMillis();
        // getHistoricalProcessExitReasons exists only from API 30 (Android 11).
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        try {
            LoadScoreMonitor.StateEditor last = LoadScoreMonitor.instance().newStateEditorFor(true);
            long lastPid = last.getLong(StateKey.LAST_PID, -1);
            // Stops when no pid is stored (default -1), when the stored pid is this process, or
            // when LAST_IN_BG is not 1; a missing flag reads as -1 and stops as well.
            if (lastPid <= 0 || lastPid == android.os.Process.myPid() || last.getLong(StateKey.LAST_IN_BG, -1) != 1) {
                return;
            }
            Context context = MetricxHelper.getInstance().getContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A limit of 1 asks only for the most recent exit record of that pid.
            List<ApplicationExitInfo> exits = am.getHistoricalProcessExitReasons(context.getPackageName(), (int) lastPid, 1);
            if (exits == null || exits.isEmpty()) {
                return;
            }
            ApplicationExitInfo exit = exits.get(0);
            ProcessStateCache.setExitInfo((int) lastPid, exit);
            ExitType type = exitType(exit.getReason());
            // BG_EXP_DUR is the exit time minus LAST_BG_TIME: background at 10000 ms and exit at
            // 70000 ms give 60000; a missing LAST_BG_TIME defaults to the exit time and gives 0.
            LoadScoreMonitor.instance().newStateEditor().put(StateKey.EXP_REASON, exit.getReason())
                    .put(StateKey.IMPORTANCE, exit.getImportance())
                    .put(StateKey.DESCRIPTION, String.valueOf(exit.getDescription()))
                    .put(StateKey.BG_EXP_DUR, exit.getTimestamp() - last.getLong(StateKey.LAST_BG_TIME, exit.getTimestamp()))
                    .put(StateKey.APP_LAST_PAGE, last.getString(StateKey.APP_LAST_PAGE, "null"))
                    .apply();
            // The volatile field is read once into a local, so a concurrent
            // setExceptionListener(null) cannot empty it between the null check and the call.
            ExceptionListener listener = exceptionListener;
            if (listener != null) {
                listener.onException(exit.getTimestamp(), type);
            }
        } catch (Throwable e) {
            // Any Throwable, from a missing context to a system-service error, is only logged, so
            // check never throws to its caller or to the broadcast receiver.
            LogUtils2.log("Metrics.BgExp", "check exception " + e.getMessage());
        }
    }

    /**
     * For example, REASON_CRASH_NATIVE maps to CRASH, and any reason not listed, such as
     * REASON_EXIT_SELF, maps to OTHER.
     */
    public static ExitType exitType(int reason) {
        switch (reason) {
            case ApplicationExitInfo.REASON_USER_REQUESTED:
                return ExitType.PAGE_CLEAR;
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                return ExitType.LOW_MEMORY;
            case ApplicationExitInfo.REASON_CRASH:
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                return ExitType.CRASH;
            case ApplicationExitInfo.REASON_ANR:
                return ExitType.ANR;
            case ApplicationExitInfo.REASON_SIGNALED:
                return ExitType.KILLED;
            default:
                return ExitType.OTHER;
        }
    }

    /** A page opened: it becomes the app's last page. */
    public static void markActivityStart(String name) {
        synchronized (PAGES) {
            // Removing first moves a page that is already open to the end: [A, B] followed by
            // starting A gives [B, A], with A listed once.
            PAGES.remove(name);
            PAGES.add(name);
        }
        LoadScoreMonitor.instance().newStateEditor().put(StateKey.APP_LAST_PAGE, name).apply();
    }

    /** A page closed: the page opened before it becomes the last page ("null" when none is open). */
    public static void markActivityEnd(String name) {
        String top;
        synchronized (PAGES) {
            PAGES.remove(name);
            // From [B, A], ending A leaves B on top; ending a name that is not in the list leaves
            // the list as it is and writes the current top again.
            top = PAGES.isEmpty() ? "null" : PAGES.get(PAGES.size() - 1);
        }
        LoadScoreMonitor.instance().newStateEditor().put(StateKey.APP_LAST_PAGE, top).apply();
    }
}
