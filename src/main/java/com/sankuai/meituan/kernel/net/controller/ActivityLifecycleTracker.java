/*
 * Tracks activity lifecycle callbacks for two jobs: it notes an activity name, and it reacts when
 * a tracked activity is created or paused. A tracked activity is one whose class name is on the
 * configured home-page list or equals the fixed MainActivity name. Once registered as
 * Application.ActivityLifecycleCallbacks, onActivityCreated stores currentActivityName if it is
 * empty and calls onTrackedActivityCreated for tracked activities, and onActivityPaused runs the
 * pauseTask given to the constructor. Every public method except getCurrentActivityName first asks
 * PatchProxy whether changeQuickRedirect holds a replacement; if so, it dispatches to that instead
 * of running its own body.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;

import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Static and volatile so any thread reads the latest write; the shown code writes it only
     * while it is empty and never clears it.
     */
    public static volatile String currentActivityName;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case pauses of tracked activities do nothing.
     */
    public Runnable pauseTask;

    public ActivityLifecycleTracker(Runnable pauseTask) {
        Object[] objArr = {pauseTask};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9338648)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9338648);
        } else {
            this.pauseTask = pauseTask;
        }
    }

    /**
     * Matches the exact class name, not a prefix or pattern; a null or empty name, or any
     * exception while reading the config, gives false.
     */
    public static boolean isTrackedClassName(String className) {
        Object[] objArr = {className};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 13098747)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, 13098747)).booleanValue();
        } else if (TextUtils.isEmpty(className)) {
            return false;
        } else {
            try {
                List<String> lvcHomePageList = TunnelConfigManager.getLvcHomePageList();
                // The home page activity is always tracked, in addition to the configured list.
                if ((lvcHomePageList == null || !lvcHomePageList.contains(className)) && !"com.meituan.android.pt.homepage.activity.MainActivity".equals(className)) {
                    return false;
                }
                return true;
            } catch (Exception unused) {
                return false;
            }
        }
    }

    public final boolean isTrackedActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16746766)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 16746766)).booleanValue();
        }
        // Uses the runtime class name, so a subclass of a listed activity is not tracked unless
        // its own name is listed; the activity must not be null.
        return isTrackedClassName(activity.getClass().getName());
    }

    /**
     * Empty here, so a tracked creation has no effect unless a subclass overrides this method.
     */
    public void onTrackedActivityCreated() {
    }

    public void runPauseTask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1443938)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 1443938);
            return;
        }
        Runnable runnable = this.pauseTask;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] objArr = {activity, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 265585)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 265585);
            return;
        }
        // Only the first creation seen while the name is empty is recorded; for example, creating
        // A and then B leaves the name at A's class name.
        if (TextUtils.isEmpty(currentActivityName)) {
            currentActivityName = activity.getClass().getName();
        }
        if (isTrackedActivity(activity)) {
            onTrackedActivityCreated();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13547312)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13547312);
        } else if (isTrackedActivity(activity)) {
            runPauseTask();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public static String getCurrentActivityName() {
        return currentActivityName;
    }
}
