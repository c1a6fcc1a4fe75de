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

    /** The bundle's MSI API manager, made on first use and kept per bundle name. */
    public static synchronized MsiApiManager getMsiApiManager(WeakReference<Activity> activity, MRNBundle bundle) {
        String key = bundle == null ? null : bundle.name;
        MsiApiManager manager = msiApiManagers.get(key);
        if (manager == null) {
            manager = new MsiApiManager(activity, bundle);
            msiApiManagers.put(key, manager);
        }
        return manager;
    }
}
