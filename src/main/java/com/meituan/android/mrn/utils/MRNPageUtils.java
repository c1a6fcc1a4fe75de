/*
 * Maps a context to the engine of its MRN page by way of its activity.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.engine.MRNBundleHolder;

/**
 * Finds the engine instance of the MRN page a context belongs to.
 */
public final class MRNPageUtils {
    private MRNPageUtils() {
    }

    /** The engine of the page whose activity the context belongs to, or null when it is no MRN page or runs no engine. */
    public static MRNBundleHolder getBundleHolder(Context context) {
        // Goes through ActivityUtils.getActivity, so a React context resolves to its current
        // activity. A null activity, a non-MRN activity or a missing scene delegate all give null.
        Activity activity = ActivityUtils.getActivity(context);
        if (activity instanceof MRNBaseActivity && ((MRNBaseActivity) activity).getSceneDelegate() != null) {
            return ((MRNBaseActivity) activity).getSceneDelegate().getBundleHolder();
        }
        return null;
    }
}
