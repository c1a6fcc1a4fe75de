/*
 * Keeps one process-wide bundle store rooted in the app's files directory and decides which stored
 * version of a bundle to load. Lookups scan the version folders of a name and keep the numerically
 * highest one that has index.js. Removal first checks the engines known to EngineManager and
 * leaves in place any version one of them runs, then deletes the folder tree.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;

import java.io.File;

/**
 * The bundles stored on the device, under files/mrn_bundles/&lt;name&gt;/&lt;version&gt;/index.js. A bundle is
 * available only when its JS file is there; bundles come from the bundle server.
 */
public class MRNBundleManager {

    static final String TAG = "MRNBundleManager";

    public static volatile MRNBundleManager instance;

    public final File rootDir;

    public MRNBundleManager(Context context) {
        rootDir = new File(context.getFilesDir(), "mrn_bundles");
    }

    /** Makes the manager on first use; later calls return the same one. */
    public static MRNBundleManager createInstance(Context context) {
        // Creation is double-checked on the volatile field. A null context before first creation
        // leaves instance null, so callers can get null back.
        if (instance == null) {
            synchronized (MRNBundleManager.class) {
                if (instance == null && context != null) {
                    instance = new MRNBundleManager(context);
                }
            }
        }
        return instance;
    }

    /** The manager made by createInstance; throws before MRN was set up. */
    public static MRNBundleManager sharedInstance() {
        if (instance == null) {
            throw new IllegalStateException("MRNBundleManager is not created: MRN is not initialized");
        }
        return instance;
    }

    /** The newest stored version of the bundle, or null when none is stored. */
    public MRNBundle getBundle(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        File bundleDir = new File(rootDir, bundleName);
        // list returns null when the bundle has no folder yet.
        String[] versions = bundleDir.list();
        if (versions == null) {
            return null;
        }
        String best = null;
        for (String version : versions) {
            // Folders without index.js are never chosen; with 1.9.2 and 1.10.0 both complete,
            // 1.10.0 wins.
            if (new File(new File(bundleDir, version), MRNBundle.INDEX_FILE).isFile()
                    && (best == null || compareVersion(version, best) > 0)) {
                best = version;
            }
        }
        if (best == null) {
            FLog.w(TAG, "no usable version of bundle " + bundleName);
            return null;
        }
        MRNBundle bundle = new MRNBundle(bundleName, best, new File(bundleDir, best));
        // getBundle marks the result as business type 0, and getCommonBundle relabels it as 1.
        bundle.bundleType = 0;
        return bundle;
    }

    /** A common (base) bundle, such as "rn_mrn_base". */
    public MRNBundle getCommonBundle(String bundleName) {
        MRNBundle bundle = getBundle(bundleName);
        if (bundle != null) {
            bundle.bundleType = 1;
        }
        return bundle;
    }

    /**
     * Deletes one stored bundle version under bundlePath, unless a running engine uses it; true when
     * it was deleted.
     */
    public boolean removeBundleAndInstanceIfNeed(String bundlePath, String name, String version, String tag) {
        if (TextUtils.isEmpty(bundlePath) || TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            return false;
        }
        // Loops over a copy of the holder list, so holders added during the loop are not checked.
        for (MRNBundleHolder holder : EngineManager.getInstance().getBundleHolders()) {
            MRNBundle bundle = holder.bundle;
            if (bundle != null && name.equals(bundle.name) && version.equals(bundle.version)) {
                FLog.i(tag, "bundle in use, not removed: " + MRNBundle.getCompleteName(name, version));
                return false;
            }
        }
        // The folder is built from bundlePath rather than rootDir, so the caller's path decides
        // which store is pruned.
        File dir = new File(new File(bundlePath, name), version);
        if (!dir.exists()) {
            return false;
        }
        deleteRecursively(dir);
        FLog.i(tag, "bundle removed: " + MRNBundle.getCompleteName(name, version));
        // Returns true only when the folder is gone afterwards; a partly failed delete returns
        // false.
        return !dir.exists();
    }

    /**
     * Children are deleted first because File.delete removes only empty folders; failures are not
     * reported here.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Compares dotted versions numerically, part by part ("1.10.0" after "1.9.2"). */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing parts count as 0, so "1.0" equals "1".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? parse(pa[i]) : 0;
            long vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Non-numeric or too large parts count as 0, so "1.beta" compares equal to "1.0".
     */
    private static long parse(String part) {
        try {
            return Long.parseLong(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
