/*
 * Counts activities that have started and not yet stopped, to tell when the whole app moves
 * between foreground and background. Each edge is reported to NVGlobal only while NetworkConfig's
 * lifecycleMonitorEnabled is set. Start and stop callbacks must arrive in pairs for the count to
 * stay right, and the other callbacks do nothing.
 */
package com.dianping.nvnetwork;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;

public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    static {
        PaladinFacade.recordId(7310305776396546547L);
    }
    /**
     * Cleared on the first onActivityStarted and never set again here.
     */
    public boolean firstStartPending;
    public int activityCount;

    public AppLifecycleMonitor() {
        firstStartPending = true;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Example: A starts (1, foreground), B starts (2), A stops (1), B stops (0, background).
        if (activityCount < 1) {
            activityCount = 1;
        } else {
            activityCount++;
        }
        if (activityCount == 1 && NetworkConfig.getInstance().lifecycleMonitorEnabled) {
            NVGlobal.setBackgroundModeInner(false);
            Log.d("NVLifeCycleMonitor", "应用进入前台");
        }
        firstStartPending = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The count never drops below 0, so an unmatched stop cannot keep the next start from
        // reaching the foreground edge at 1.
        if (activityCount < 1) {
            activityCount = 0;
        } else {
            activityCount--;
        }
        if (activityCount == 0 && NetworkConfig.getInstance().lifecycleMonitorEnabled) {
            NVGlobal.setBackgroundModeInner(true);
            Log.d("NVLifeCycleMonitor", "应用进入后台");
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }


    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }


    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
