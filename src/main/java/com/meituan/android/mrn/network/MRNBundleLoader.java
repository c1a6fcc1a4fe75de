/*
 * Caches one MsiApiManager per bundle name, together with a weak reference to the activity it was
 * made for, and replaces that manager when the caller's activity differs.
 */
package com.meituan.android.mrn.network;

import android.app.Activity;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MsiApiManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-bundle helpers of the loader: the MSI API manager that runs a bundle's MSI calls.
 */
public class MRNBundleLoader {

    private static final Map<String, MsiApiManager> msiApiManagers = new HashMap<>();
    private static final Map<String, WeakReference<Activity>> msiApiActivities = new HashMap<>();

    /** The bundle's MSI API manager, kept per bundle name and made again when the activity changes. */
    public static synchronized MsiApiManager getMsiApiManager(WeakReference<Activity> activity, MRNBundle bundle) {
        // A null bundle uses the null key, which HashMap allows, so all calls without a bundle
        // share one entry.
        String key = bundle == null ? null : bundle.name;
        MsiApiManager manager = msiApiManagers.get(key);
        Activity current = activity == null ? null : activity.get();
        WeakReference<Activity> cachedRef = msiApiActivities.get(key);
        Activity cached = cachedRef == null ? null : cachedRef.get();
        // Activities are compared by identity. A cached activity that was collected reads as null,
        // so a call with a live activity builds a new manager, while a call whose activity is also
        // null reuses the old one.
        if (manager == null || cached != current) {
            manager = new MsiApiManager(activity, bundle);
            msiApiManagers.put(key, manager);
            msiApiActivities.put(key, new WeakReference<>(current));
        }
        return manager;
    }
}
