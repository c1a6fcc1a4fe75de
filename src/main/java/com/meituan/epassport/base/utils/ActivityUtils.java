/*
 * One null-and-lifecycle check, isActivityInvalid, backs every method here. The other five names
 * return exactly its result, so changing that one check changes all of them.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;

/** Tells whether an activity can no longer host UI work: null, finishing or destroyed. */
public class ActivityUtils {

    public static boolean isActivityInvalid(Activity activity) {
        // The null test comes first, so the lifecycle calls never run on a null activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isInvalid(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isUnavailable(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityInvalid(activity);
    }
}
