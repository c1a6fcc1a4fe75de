/*
 * Turns per-activity lifecycle callbacks into app-wide foreground and background events by
 * tracking which activities are currently started. onActivityStarted notifies every registered
 * ForegroundListener with onForeground only when the started set was empty. onActivityStopped
 * calls onBackground only when removing an activity leaves the set empty, and onActivityDestroyed
 * calls the DestroyListeners while the set is empty. onActivityResumed separately records the
 * resumed activity's class name in a static field. Listeners join through addListener, and
 * LifecycleManager registers one shared instance with the Application.
 */
package com.sankuai.meituan.Lifecycle;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityLifecycleDispatcher extends ActivityLifecycleAdapter {
    /**
     * Fully qualified class name of the most recently resumed activity. It is static, so all
     * instances share it, and it stays null until a non-null activity is first resumed.
     */
    public static String currentActivityName;
    public List<ForegroundListener> listeners;
    public List<DestroyListener> destroyListeners;
    /**
     * Holds activities between their start and stop callbacks. It is backed by a WeakHashMap, so
     * an activity that is garbage-collected without a stop callback drops out of the set and is no
     * longer counted.
     */
    public Set<Object> startedActivities;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2235959909814155131L);
    }

    public ActivityLifecycleDispatcher() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport returns true, the dispatched call runs instead of this branch,
        // and none of the three collections is created here.
        if (!PatchProxy.isSupport(args, this, redirect, 13135320)) {
            this.listeners = Collections.synchronizedList(new ArrayList<>());
            this.destroyListeners = Collections.synchronizedList(new ArrayList<>());
            this.startedActivities = Collections.newSetFromMap(new WeakHashMap<>());
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 13135320);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 88203)) {
            // Runs on every destroy that happens while no activity is started, so one background
            // period can produce several onDestroy calls.
            if (this.startedActivities.isEmpty()) {
                for (DestroyListener destroyListener : this.destroyListeners) {
                    destroyListener.onDestroy();
                }
            }

        } else {
            PatchProxy.accessDispatch(args, this, redirect, 88203);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 9844102)) {
            // Trace: A starts (set empty, onForeground fires, set {A}); B starts (no event, {A,
            // B}); A stops ({B}); B stops (set empty, onBackground fires).
            if (this.startedActivities.isEmpty()) {
                // The loop runs over a copy, so a listener that adds or removes listeners inside
                // its callback does not disturb it; null entries are skipped.
                for (ForegroundListener listener : new ArrayList<>(this.listeners)) {
                    if (listener != null) {
                        listener.onForeground();
                    }
                }
            }

            // The activity is added after the emptiness check, so the activity that triggers
            // onForeground is the one that makes the set non-empty. Adding an already started
            // activity leaves the set unchanged.
            this.startedActivities.add(activity);
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 9844102);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 10958769)) {
            if (activity != null) {
                currentActivityName = activity.getClass().getName();
            }

        } else {
            PatchProxy.accessDispatch(args, this, redirect, 10958769);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 1153182)) {
            if (!this.startedActivities.isEmpty()) {
                // remove returns false for an activity that was never recorded or was already
                // collected, and then no background event fires.
                if (this.startedActivities.remove(activity)) {
                    if (this.startedActivities.isEmpty()) {
                        for (ForegroundListener listener : new ArrayList<>(this.listeners)) {
                            if (listener != null) {
                                listener.onBackground();
                            }
                        }
                    }
                }
            }

        } else {
            PatchProxy.accessDispatch(args, this, redirect, 1153182);
        }
    }

    public void addListener(ForegroundListener listener) {
        Object[] args = new Object[]{listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 7912653)) {
            // Null listeners are dropped. A listener added twice is stored twice and called twice
            // for each event.
            if (listener != null) {
                this.listeners.add(listener);
            }
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 7912653);
        }
    }
}
