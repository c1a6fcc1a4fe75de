/*
 * Exposes the bundle root directory to code outside the engine.
 */
package com.meituan.android.mrn.update;

import com.meituan.android.mrn.engine.MRNBundleManager;

/**
 * Where the bundles are stored on the device.
 */
public final class BundlePathProvider {

    private BundlePathProvider() {
    }

    /** The folder holding one folder per bundle name, with one folder per version in it. */
    public static String getBundlePath() {
        // Read from the shared MRNBundleManager on every call, as an absolute path.
        return MRNBundleManager.sharedInstance().rootDir.getAbsolutePath();
    }
}
