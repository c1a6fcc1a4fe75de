/*
 * Turns Application activity lifecycle callbacks into KNB page events, but only for activities
 * that have bridges in KnbBridgeInvoker. It also destroys those bridges when their activity is
 * destroyed. Resume sends appear or foreground, and stop sends disappear or background, chosen by
 * DebugUtils.isInBackground.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.utils.DebugUtils;

import java.util.Map;

public class KnbLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {


    /**
     * Holds the last isInBackground result, shared by all tracked activities. Example: a stop
     * where isInBackground returns true publishes background and sets the flag; the next resume
     * publishes foreground and clears it. A stop returning false publishes disappear, and the next
     * resume publishes appear.
     */
    public boolean foreground = false;

    public KnbLifecycleCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Stores the isInBackground result for the given activity into the shared flag, overwriting
     * whatever the last stop left.
     */
    public static void refreshForeground(KnbLifecycleCallbacks lifecycleCallbacks, Activity activity) {
        lifecycleCallbacks.foreground = DebugUtils.isInBackground(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isUntracked(activity)) {
            return;
        }
        if (foreground) {
            KnbBridgeInvoker.dispatchLifecycleEvent(activity, "foreground");
            foreground = false;
        } else {
            KnbBridgeInvoker.dispatchLifecycleEvent(activity, "appear");
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        if (isUntracked(activity)) {
            return;
        }
        // Re-check the state once the pause has been handled.
        new Handler().post(CallbackRunnable.create(this, activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isUntracked(activity)) {
            return;
        }
        foreground = DebugUtils.isInBackground(activity);
        if (foreground) {
            KnbBridgeInvoker.dispatchLifecycleEvent(activity, "background");
        } else {
            KnbBridgeInvoker.dispatchLifecycleEvent(activity, "disappear");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isUntracked(activity)) {
            return;
        }

        // The unchecked cast matches the raw Map type that getBridgesByActivity returns.
        Map<RecceContext, KnbBridge> bridges = (Map<RecceContext, KnbBridge>) KnbBridgeInvoker.getBridgesByActivity().get(activity);
        if (bridges != null) {
            for (KnbBridge bridge : bridges.values()) {
                if (bridge != null) {
                    bridge.destroy();
                }
            }
            // Removing the entry after destroying the bridges makes any later callback for this
            // activity untracked, so the destroyed bridges are not reached again.
            KnbBridgeInvoker.getBridgesByActivity().remove(activity);
        }
    }

    /**
     * True when the activity never made a KNB call, because entries are created only by
     * KnbBridgeInvoker.invoke.
     */
    public final boolean isUntracked(Activity activity) {
        return !KnbBridgeInvoker.getBridgesByActivity().containsKey(activity);
    }
}
