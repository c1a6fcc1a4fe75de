/*
 * Tracks the latest activity whose class simple name contains MTBizPayCommonActivity, so callers
 * can ask whether a usable payment screen exists. Every lifecycle callback except
 * save-instance-state stores a matching activity in currentActivity and ignores all others.
 * hasBizPayActivity then checks the stored activity with isActivityValid, which rejects null,
 * finishing and destroyed activities and logs a warning for each. Each method first offers itself
 * to PatchProxy; when a redirect is reported for its id, the dispatch result is returned instead
 * of running the body.
 */
package com.meituan.android.bizpaysdk.interfaceimpl.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BizPayActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String logTag;
    public String commonActivityName;
    /**
     * Holds the last matching activity seen by any callback. It is null until one arrives, and
     * this class never sets it back to null.
     */
    public Activity currentActivity;

    static {
        PaladinFacade.recordId(9139193925517842264L);
    }

    public BizPayActivityLifecycleCallbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8410625)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8410625);
            return;
        }
        this.logTag = "MTBizPayActivityLifecycleCallbacks";
        this.commonActivityName = "MTBizPayCommonActivity";
        this.currentActivity = null;
    }

    /**
     * The checks run in the order null, finishing, destroyed, and only the first one that fails is
     * logged. For a finishing activity, only the isFinishing warning appears and isDestroyed is
     * never consulted.
     */
    public boolean isActivityValid(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5326959)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5326959);
        }
        if (activity == null) {
            BizPayLogger.logWarn("{0}: activityValid ,activity = null", "MTBizPayActivityLifecycleCallbacks");
            return false;
        } else if (activity.isFinishing()) {
            BizPayLogger.logWarn("{0}: activityValid ,activity = isFinishing", "MTBizPayActivityLifecycleCallbacks");
            return false;
        } else if (activity.isDestroyed()) {
            BizPayLogger.logWarn("{0}: activityValid ,activity = isDestroyed", "MTBizPayActivityLifecycleCallbacks");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The null test before isActivityValid skips that method's null warning. An empty slot
     * therefore logs only the info line, with false.
     */
    public boolean hasBizPayActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8440768)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8440768);
        }
        Activity activity = this.currentActivity;
        boolean hasActivity = false;
        if (activity != null && isActivityValid(activity)) {
            hasActivity = true;
        }
        // This line is logged on every call, whatever the result.
        BizPayLogger.logInfo("{0},hasBizPayActivity, {1}", "MTBizPayActivityLifecycleCallbacks", Boolean.valueOf(hasActivity));
        return hasActivity;
    }

    /**
     * Creating, starting, resuming, pausing and stopping all store a matching activity, so the
     * field follows the latest lifecycle event even for a paused or stopped screen. With two such
     * screens open, the one that got the most recent callback wins.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        Object[] objArr = {activity, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16353691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16353691);
        } else if (isCommonActivity(activity)) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 351958)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 351958);
        } else if (isCommonActivity(activity)) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3794543)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3794543);
        } else if (isCommonActivity(activity)) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2908894)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2908894);
        } else if (isCommonActivity(activity)) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3797812)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3797812);
        } else if (isCommonActivity(activity)) {
            this.currentActivity = activity;
        }
    }

    /**
     * Saving state leaves the tracked activity unchanged.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    /**
     * Even a destroyed matching activity is stored. hasBizPayActivity then reports false, because
     * isDestroyed is true.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13772958)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13772958);
        } else if (isCommonActivity(activity)) {
            this.currentActivity = activity;
        }
    }

    /**
     * Matches on a substring of the simple class name, so a class named MTBizPayCommonActivityV2
     * also matches. A subclass with an unrelated name does not match, and null never matches.
     */
    public final boolean isCommonActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11965219)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11965219)).booleanValue();
        }
        return activity != null && activity.getClass().getSimpleName().contains("MTBizPayCommonActivity");
    }
}
