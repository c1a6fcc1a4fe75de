/*
 * Reads an MRN page's bundle identity and display options from the query of its URI, parsing each
 * value on every call rather than caching it. The full bundle name is built from business and
 * entry, and the display getters return sentinel values when a parameter is absent.
 */
package com.meituan.android.mrn.router;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

/**
 * What an MRN page URI names: mrn_biz (the business), mrn_entry, mrn_component, and the page's
 * display options (mrn_orientation, mrn_bgColor, mrn_transparent).
 */
public class BundleInfo2 {

    public final Uri uri;
    /**
     * Public and mutable; this class only reads it.
     */
    public boolean pageGrayApplied;

    public BundleInfo2(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    private String param(String key) {
        // Opaque URIs are rejected first because Uri.getQueryParameter throws on them.
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    /** The business name (mrn_biz). */
    public String getBundleName() {
        return param("mrn_biz");
    }

    /** The app the page belongs to: its business (mrn_biz). */
    public String getAppName() {
        return param("mrn_biz");
    }

    public String getEntryName() {
        return param("mrn_entry");
    }

    public String getComponentName() {
        return param("mrn_component");
    }

    /** "rn_&lt;biz&gt;_&lt;entry&gt;", or null unless both are given. */
    public String getFullBundleName() {
        String biz = getBundleName();
        String entry = getEntryName();
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(entry)) {
            return null;
        }
        // For mrn_biz=food and mrn_entry=home this gives "rn_food_home".
        return "rn_" + biz + "_" + entry;
    }

    /** The requested screen orientation, or Integer.MIN_VALUE when none is given. */
    public int getOrientation() {
        String value = param("mrn_orientation");
        if ("landscape".equalsIgnoreCase(value)) {
            return 0;
        }
        if ("portrait".equalsIgnoreCase(value)) {
            return 1;
        }
        return Integer.MIN_VALUE;
    }

    /** The page background colour (mrn_bgColor, e.g. "#FFFFFF"), or Integer.MAX_VALUE when none is given or it does not parse. */
    public int getBackgroundColor() {
        String value = param("mrn_bgColor");
        if (TextUtils.isEmpty(value)) {
            return Integer.MAX_VALUE;
        }
        try {
            // A missing "#" is added, so "FF0000" parses like "#FF0000". "FFF" or "red" become
            // "#FFF" or "#red", throw, and give Integer.MAX_VALUE.
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return Integer.MAX_VALUE;
        }
    }

    public boolean isTransparent() {
        // Only a case-insensitive "true" counts; a missing parameter gives false.
        return "true".equalsIgnoreCase(param("mrn_transparent"));
    }

    public boolean isPageGrayApplied() {
        return pageGrayApplied;
    }
}
