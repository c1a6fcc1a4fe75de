/*
 * Resolves activities from contexts, from the lifecycle-maintained ActivityStack, and from a React
 * context's page engine. getActivity is the shared step: MRNPageUtils uses it to reach the page's
 * engine, getContainer builds on that, and isSameActivity applies it to two containers' views.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.router.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Finds the activity behind a context, the app's top activity, and the page container of a React
 * context.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The activity a context belongs to: a React context's current activity, or the activity it wraps; else null. */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity or ReactContext appears; a React context
        // stops the walk and returns its current activity, which may be null.
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (c instanceof ReactContext) {
                return ((ReactContext) c).getCurrentActivity();
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            // A wrapper whose base is itself would loop forever, so it ends the walk; a null base
            // ends it through the loop condition.
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    /** The most recently created live activity, or null. */
    public static Activity getTopActivity() {
        List<WeakReference<Activity>> activities = ActivityStack.getInstance().getActivities();
        // Walks from newest to oldest, skipping collected references and finishing activities.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The first container showing the React context's engine, or null. */
    public static MRNContainer getContainer(ReactContext reactContext) {
        MRNBundleHolder holder = MRNPageUtils.getBundleHolder(reactContext);
        if (holder == null) {
            return null;
        }
        // Iteration locks the container collection itself, so writers of that collection must use
        // the same lock. The first element in its iteration order is returned.
        synchronized (holder.getContainers()) {
            for (MRNContainer container : holder.getContainers()) {
                return container;
            }
        }
        return null;
    }

    /** Whether both containers sit in the same activity. */
    public static boolean isSameActivity(MRNContainer a, MRNContainer b) {
        if (a == null || b == null || a.getContentView() == null || b.getContentView() == null) {
            return false;
        }
        Activity activityA = getActivity(a.getContentView().getContext());
        // Activities are compared by identity; when neither view resolves to an activity the
        // answer is false, not true.
        return activityA != null && activityA == getActivity(b.getContentView().getContext());
    }
}
