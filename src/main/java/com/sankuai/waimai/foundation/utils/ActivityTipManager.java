/*
 * Shows short tip texts through ToastHelper and carries a just-shown tip over to the next activity
 * that resumes within one second. A Tip is built with create() and setText(), then show() resolves
 * its text and hands it to the single ActivityTipManager. The manager's handleTip stamps the time,
 * stores the tip as the one shared pending tip and displays it on the calling activity. Lifecycle
 * callbacks, registered on the Application when the singleton is first built, then re-show or
 * clear that pending tip as activities resume and are destroyed.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ActivityTipManager {
    /**
     * In the methods that check it, a true result from PatchProxy.isSupport sends the call to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared manager, created lazily by getInstance from whichever activity asks first.
     */
    public static ActivityTipManager instance;
    /**
     * The pending tip: set by handleTip, re-shown by onActivityResumed on a different activity
     * within 1000 ms of its time stamp, and set back to null once it is older than that.
     */
    public Tip tip;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public static class Tip {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so a pending tip does not keep its activity reachable; onActivityResumed
         * compares it with the resumed activity so the same screen does not show the tip twice.
         */
        public WeakReference<Activity> activityRef;
        public boolean dismissed;
        /**
         * When set, handleTip shows the text directly without recording the tip as pending, so it
         * is not carried to later activities.
         */
        public boolean shown;
        public String text;
        /**
         * Wall-clock milliseconds set by handleTip; the one-second carry-over window is measured
         * from this stamp, and re-showing on another activity does not refresh it.
         */
        public long time;
        /**
         * String resource read only when text is empty; -1, set by the constructor, means there is
         * none.
         */
        public int resId;

        public Tip() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11385551)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11385551);
                return;
            }
            this.resId = -1;
            this.dismissed = false;
        }

        public void show(@Nullable Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6880685)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6880685);
                return;
            }
            // The resource lookup goes through activity, so it needs a non-null activity.
            if (TextUtils.isEmpty(this.text) && this.resId != -1) {
                this.text = activity.getResources().getString(this.resId);
            }
            // Nothing is shown or recorded when neither text nor the resource gives a non-empty
            // string.
            if (TextUtils.isEmpty(this.text)) {
                return;
            }
            // obtain may build the singleton here, using this activity to reach the Application.
            ActivityTipManager.obtain(activity).handleTip(this, activity);
        }

        public static long getTime(Tip tip) {
            return tip.time;
        }

        public static long setTime(Tip tip, long time) {
            tip.time = time;
            return time;
        }

        public static WeakReference<Activity> getActivityRef(Tip tip) {
            return tip.activityRef;
        }

        public static WeakReference<Activity> setActivityRef(Tip tip, WeakReference<Activity> activityRef) {
            tip.activityRef = activityRef;
            return activityRef;
        }

        public static boolean isShown(Tip tip) {
            return tip.shown;
        }

        public static String getText(Tip tip) {
            return tip.text;
        }

        /**
         * Same as new Tip(); setText returns the same Tip so calls can be chained before show().
         */
        public static Tip create() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8568342)) {
                return (Tip) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8568342);
            }
            return new Tip();
        }

        public Tip setText(String text) {
            this.text = text;
            return this;
        }
    }

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7511653622907275429L);
    }

    public ActivityTipManager(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10375514)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10375514);
            return;
        }
        this.tip = null;
        // A pending tip older than one second is dropped instead of being carried to the next activity
        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity createdActivity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyedActivity) {
                // Destroying an activity inside the window leaves the tip pending, so the activity
                // shown next can still receive it.
                if (ActivityTipManager.this.tip == null || System.currentTimeMillis() - Tip.getTime(ActivityTipManager.this.tip) <= 1000) {
                    return;
                }
                ActivityTipManager.this.tip = null;
            }

            @Override
            public void onActivityPaused(Activity pausedActivity) {
            }

            @Override
            public void onActivityResumed(Activity resumedActivity) {
                if (ActivityTipManager.this.tip == null) {
                    return;
                }
                // Example: tip handled on activity A at t=0; B resumes at t=400, 400 <= 1000 and B
                // differs from A, so the tip is shown on B and re-pointed at B; if A resumes at
                // t=900 it differs from B and shows it again; a resume at t=1500 clears the tip
                // instead.
                if (System.currentTimeMillis() - Tip.getTime(ActivityTipManager.this.tip) <= 1000) {
                    if (Tip.getActivityRef(ActivityTipManager.this.tip) == null
                            || Tip.getActivityRef(ActivityTipManager.this.tip).get() != resumedActivity) {
                        ActivityTipManager.attachAndShow(ActivityTipManager.this.tip, resumedActivity);
                        return;
                    }
                    // Returning to the activity that already showed the tip does not repeat it.
                    return;
                }
                ActivityTipManager.this.tip = null;
            }

            @Override
            public void onActivitySaveInstanceState(Activity savedActivity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity startedActivity) {
            }

            @Override
            public void onActivityStopped(Activity stoppedActivity) {
            }
        };
        // Registered on the Application, so the callbacks fire for every activity of the app, not
        // only the one passed in.
        activity.getApplication()
                .registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Only the first call's activity is used, to reach the Application; later calls return the
     * existing instance whatever activity they pass.
     */
    public static ActivityTipManager getInstance(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11639210)) {
            return (ActivityTipManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11639210);
        }
        if (instance == null) {
            synchronized (ActivityTipManager.class) {
                if (instance == null) {
                    instance = new ActivityTipManager(activity);
                }
            }
        }
        return instance;
    }

    public static ActivityTipManager obtain(Activity activity) {
        return getInstance(activity);
    }

    /**
     * Re-points the tip at activity and shows its text there, leaving the time stamp unchanged.
     */
    public static void attachAndShow(Tip tip, Activity activity) {
        Object[] objArr = {tip, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13563979)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13563979);
        } else {
            Tip.setActivityRef(tip, new WeakReference<>(activity));
            ToastHelper.showTipText(activity, Tip.getText(tip));
        }
    }

    /**
     * Shows the text only; the tip's activity reference and the pending state stay as they were.
     */
    public static void showTip(Tip tip, Activity activity) {
        Object[] objArr = {tip, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15455794)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15455794);
        } else {
            ToastHelper.showTipText(activity, Tip.getText(tip));
        }
    }

    public final void handleTip(Tip tip, Activity activity) {
        Object[] objArr = {tip, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4730490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4730490);
            return;
        }
        // An already shown tip bypasses tracking; otherwise the new tip replaces any earlier
        // pending one, so only the latest tip can carry over.
        if (Tip.isShown(tip)) {
            showTip(tip, activity);
        } else {
            Tip.setTime(tip, System.currentTimeMillis());
            this.tip = tip;
            attachAndShow(tip, activity);
        }
    }
}
