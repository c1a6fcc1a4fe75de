/*
 * Static helpers for containers. The URI parts come from a BundleInfo2 built anew on each call,
 * and the bundle checks read flags of a bundle found on the device.
 */
package com.meituan.android.mrn.container;

import android.net.Uri;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.router.BundleInfo2;

/**
 * What a container URI names, and whether a bundle can be opened in the standard container.
 */
public final class MRNContainerUtils {

    private MRNContainerUtils() {
    }

    /**
     * Parses the URI again on every call, as getBundleName also does.
     */
    public static String getComponentName(Uri uri) {
        return new BundleInfo2(uri).getComponentName();
    }

    /** "rn_&lt;biz&gt;_&lt;entry&gt;", or null unless the URI names both. */
    public static String getBundleName(Uri uri) {
        return new BundleInfo2(uri).getFullBundleName();
    }

    /** A bundle on the device that is built for the standard container. */
    public static boolean checkBundle(MRNBundle bundle) {
        // A null bundle gives false, as in checkExtraBundle.
        return bundle != null && bundle.isStandard;
    }

    /** Any business bundle on the device, standard or not. */
    public static boolean checkExtraBundle(MRNBundle bundle) {
        return bundle != null && bundle.bundleType == 0;
    }
}
