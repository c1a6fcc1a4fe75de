/*
 * Decides whether a Context may still be used. Null is invalid. A chain of wrappers is unwrapped
 * through getBaseContext until an Activity shows up, and that Activity is invalid once it is
 * finishing or destroyed. A context that unwraps to no Activity counts as valid.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context checks: a context is invalid when it is null or belongs to a finishing or destroyed activity.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        Context c = context;
        // The walk stops at the first Activity, because an Activity is itself a ContextWrapper and
        // unwrapping it further would lose it. For example, a themed wrapper around an activity
        // yields that activity.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            // A null base, or a wrapper that returns itself, would loop forever, so the walk ends
            // there.
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
