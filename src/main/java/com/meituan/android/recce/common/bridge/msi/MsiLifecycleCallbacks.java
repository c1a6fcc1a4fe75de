/*
 * Follows the lifecycle of one host activity and publishes MSI page events for it through
 * MsiEventBridge.publishActivityEvent. Callbacks registered on the Application receive every
 * activity, so each handler first checks that the activity is the tracked one. Resume publishes
 * appear or foreground and stop publishes disappear or background. The foreground flag carries the
 * choice made at stop to the next resume. Destroy unregisters this object and removes the
 * activity's MsiEventBridge entries and the matching MsiBridgeApi instances.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MsiLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so this object, while still registered, does not keep the activity alive. Once
     * the activity is collected, every handler does nothing.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Holds the last isInBackground result. Example: a stop returning true publishes background
     * and sets the flag; the next resume publishes foreground and clears it. A stop returning
     * false publishes disappear, and the next resume publishes appear.
     */
    public boolean foreground = false;

    static {
        PaladinFacade.recordId(-630406957139066268L);
    }

    public MsiLifecycleCallbacks(Activity activity) {
        Object[] patchArgs = {activity};
        ChangeQuickRedirect changeQuickRedirect = MsiLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 13411233)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 13411233);
            return;
        }
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Static so MsiForegroundRunnable can update the flag after a pause. It overwrites whatever
     * the last stop set.
     */
    public static void refreshForeground(MsiLifecycleCallbacks callbacks, Activity activity) {
        Object[] patchArgs = {callbacks, activity};
        ChangeQuickRedirect changeQuickRedirect = MsiLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 10429697)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 10429697);
            return;
        }
        callbacks.foreground = DebugUtils.isInBackground(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] patchArgs = {activity};
        ChangeQuickRedirect changeQuickRedirect = MsiLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 7459022)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 7459022);
            return;
        }
        Activity trackedActivity = activityRef.get();
        // The check compares identity, so any other activity instance, even one of the same class,
        // is ignored.
        if (trackedActivity != null && trackedActivity == activity) {
            if (foreground) {
                MsiEventBridge.publishActivityEvent(activity, "foreground");
                foreground = false;
            } else {
                MsiEventBridge.publishActivityEvent(activity, "appear");
            }
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        Object[] patchArgs = {activity};
        ChangeQuickRedirect changeQuickRedirect = MsiLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 12146473)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 12146473);
            return;
        }
        Activity trackedActivity = activityRef.get();
        // The pause itself publishes nothing; it only schedules the flag refresh.
        if (trackedActivity != null && trackedActivity == activity) {
            // Re-check the state once the pause has been handled.
            new Handler().post(MsiForegroundRunnable.create(this, activity));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] patchArgs = {activity};
        ChangeQuickRedirect changeQuickRedirect = MsiLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 7332337)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 7332337);
            return;
        }
        Activity trackedActivity = activityRef.get();
        if (trackedActivity != null && trackedActivity == activity) {
            // The value stored here decides both this event and the event the next resume
            // publishes.
            foreground = DebugUtils.isInBackground(activity);
            if (foreground) {
                MsiEventBridge.publishActivityEvent(activity, "background");
            } else {
                MsiEventBridge.publishActivityEvent(activity, "disappear");
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] patchArgs = {activity};
        ChangeQuickRedirect changeQuickRedirect = MsiLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 7564134)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 7564134);
            return;
        }
        Activity trackedActivity = activityRef.get();
        if (trackedActivity != null && trackedActivity == activity) {
            // Unregistering first stops further callbacks from reaching this object after destroy.
            // The cast requires the application context to be an Application.
            Application application = (Application) trackedActivity.getApplicationContext();
            application.unregisterActivityLifecycleCallbacks(this);
            MsiEventBridge.lifecycleCallbacks.remove(trackedActivity);

            // The activity's bridge map is removed, and then each of its RecceContexts is removed
            // from MsiBridgeApi.instances. A later callMsi with one of those contexts therefore
            // builds a new MsiEventBridge.
            Map<RecceContext, MsiEventBridge> eventBridgeMap = MsiEventBridge.bridgesByActivity.remove(trackedActivity);
            if (eventBridgeMap != null) {
                for (RecceContext context : eventBridgeMap.keySet()) {
                    MsiBridgeApi.instances.remove(context);
                }
            }
        }
    }
}
