/*
 * Detects when the app as a whole moves between foreground and background by counting activities
 * that are started but not yet stopped. onActivityStarted raises the count and calls onForeground
 * when it becomes 1. onActivityStopped lowers it and calls onBackground when it reaches 0. The
 * other lifecycle callbacks do nothing.
 */
package com.talmetia.android.wrapper.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ForegroundStateCallbacks implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Started-minus-stopped activity count; the clamps below keep it from going negative.
     */
    public int activityCount;

    public abstract void onBackground(Activity activity);
    public abstract void onForeground(Activity activity);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When the patch proxy reports support, the call is forwarded to the patch and the
        // counting below is skipped.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 14352861)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 14352861);
            return;
        }
        // A count below 1 is reset to 1, not incremented. So if it had drifted to -1, the next
        // start still reaches 1 and fires onForeground.
        if (activityCount < 1) {
            activityCount = 1;
        } else {
            activityCount++;
        }

        if (activityCount == 1) {
            onForeground(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 5554908)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 5554908);
            return;
        }
        // A stop at count 0 leaves it at 0, so onBackground fires again for each extra stop.
        if (activityCount < 1) {
            activityCount = 0;
        } else {
            activityCount--;
        }

        if (activityCount == 0) {
            onBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
