/*
 * Derives the business name from a bundle name, using the same rule that MRNBundle's constructor
 * applies to biz.
 */
package com.meituan.android.mrn.engine;

import android.text.TextUtils;

/**
 * Bundle name helpers.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /** The business of a bundle name "rn_&lt;biz&gt;_&lt;entry&gt;" (e.g. "rn_demo_home" gives "demo"); "" when the name has none. */
    public static String getBizName(String bundleName) {
        if (TextUtils.isEmpty(bundleName) || !bundleName.startsWith("rn_")) {
            return "";
        }
        String rest = bundleName.substring(3);
        int cut = rest.indexOf('_');
        // Only a '_' after the first character cuts: "rn_demo" gives "demo", while "rn__x" gives
        // "_x".
        return cut > 0 ? rest.substring(0, cut) : rest;
    }
}
