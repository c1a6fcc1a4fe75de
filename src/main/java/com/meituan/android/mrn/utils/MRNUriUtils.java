/*
 * Rewrites page URIs to the configured container URI.
 */
package com.meituan.android.mrn.utils;

import android.net.Uri;

import com.meituan.android.mrn.config.MRNRouterConfig;
import com.meituan.android.mrn.router.BundleInfo2;

/**
 * Turns page URIs into MRN container URIs.
 */
public final class MRNUriUtils {

    private MRNUriUtils() {
    }

    /** The container URI with the page's query, or null when the URI names no bundle (mrn_biz, mrn_entry). */
    public static Uri convertUri(Uri uri) {
        if (uri == null || new BundleInfo2(uri).getFullBundleName() == null) {
            return null;
        }
        return MRNRouterConfig.getInstance().getContainerUri().buildUpon().encodedQuery(uri.getEncodedQuery()).build();
    }
}
