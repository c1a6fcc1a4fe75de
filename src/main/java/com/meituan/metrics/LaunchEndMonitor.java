/*
 * Decides when the launch phase ends and tells the launch store. The first created activity
 * schedules the end after a delay read from preferences ("how_long_end_millis", default 5000 ms),
 * or after the configured connect timeout on a first launch. An activity stop or a call to run()
 * schedules the end with no delay. scheduleEnd waits on the main looper and then runs on a
 * background thread, where the static launchEnded flag lets endLaunch run only for the first task
 * to reach it.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 用于判断本次启动阶段何时完成：首个 Activity 创建后延迟一段时间（默认5s）结束，
 * Activity 停止或 run 被调用时尽快结束。
 */

public class LaunchEndMonitor implements Application.ActivityLifecycleCallbacks, Runnable {

    /**
     * Static, so the guards hold across every monitor instance in the process.
     */
    public static volatile boolean activityCreated = false;
    public static volatile boolean launchEnded = false;

    public BaseMetricsConfig launchState;

    public LaunchEndMonitor() {
        launchState = LaunchDefender.getInstance().getEnv();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (!activityCreated) {
            // The 5000 ms fallback stays in effect if reading preferences throws.
            long delay = 5000;
            try {
                SharedPreferences preferences = launchState.getStore().getPrefs();
                delay = preferences.getLong("how_long_end_millis", 5000);
                if (LaunchDefender.getInstance().isFirstLaunch()) {
                    delay = launchState.getDefaults().getConnectTimeoutMillis();
                }
                launchState.getStore().onActivityCreated(activity, bundle);
            } catch (Throwable ignored) {

            }
            // Outside the try, so the end is still scheduled even if the store or preferences
            // failed.
            scheduleEnd(delay, "OnCreate");
            activityCreated = true;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // 尽快结束
        if (!launchEnded) {
            scheduleEnd(0, "Stopped");
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void run() {
        // 尽快结束
        if (!launchEnded) {
            scheduleEnd(0, "Run");
        }
    }

    public final void logLaunchEnd(String reason) {
        System.out.println("LD LchEnd:\t\t" + reason);
    }

    public final void scheduleEnd(long delay, final String reason) {
        MetricsUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLaunchEnded()) {
                    LaunchDefender.getInstance().getEnv().getStore().endLaunch();
                    reportEnd(LaunchEndMonitor.this, reason);
                    // Set only after endLaunch returns, so if endLaunch throws, the flag stays
                    // false and a later scheduled task can try again.
                    setLaunchEnded(true);
                }
            }
        }, delay);
    }

    public static void reportEnd(LaunchEndMonitor launchEndMonitor, String reason) {
        launchEndMonitor.logLaunchEnd(reason);
    }

    public static boolean setLaunchEnded(boolean ended) {
        launchEnded = ended;
        return ended;
    }

    public static boolean isLaunchEnded() {
        return launchEnded;
    }
}
