/*
 * Answers whether a context or activity can still take UI work: a context is unwrapped to its
 * activity, which counts only while it is neither finishing nor destroyed, and a context with no
 * activity behind it counts as alive. A separate check tells a real filter effect from an empty
 * one.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.meituan.elsa.bean.effect.ElsaEffectInfo;

/** Checks that a page can still take UI work, and that an effect is a real one. */
public class ActivityUtils {
    private static Activity activityOf(Context context) {
        // Strips ContextWrapper layers until an activity appears; a theme wrapper around an
        // activity yields the activity, while the application context yields null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActive(Activity activity) {
        return isActivityValid(activity);
    }

    /** A context that is no activity counts as alive; an activity only while not finishing. */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = activityOf(context);
        return activity == null || isActivityValid(activity);
    }

    public static boolean isContextValid(Context context) {
        return isActivityAlive(context);
    }

    /** An effect with a shader, other than the "none" placeholder. */
    public static boolean isValidEffect(ElsaEffectInfo effectInfo) {
        return effectInfo != null && !TextUtils.isEmpty(effectInfo.shaderId) && !"none".equals(effectInfo.shaderId);
    }
}
