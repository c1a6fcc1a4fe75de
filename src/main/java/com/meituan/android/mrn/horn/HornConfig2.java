/*
 * Declares the switches and the model list that HornConfig, HornSettings and MRNHornConfig read.
 * The registered implementation is the only source of their values, which those classes fetch at
 * each call without caching.
 */
package com.meituan.android.mrn.horn;

import java.util.List;

/** Source of the MRN remote switches; the app registers one through HornConfig.register (SwitchConfigProvider). */
public interface HornConfig2 {
    boolean isRemoteEnabled();

    /** Mixed text arrangement. */
    boolean isRecoveryEnabled();

    /** Phone models with special touch handling for the pull-slide page. */
    List<String> getRemoteKeys();

    /** Page view id fix: the page view hosts its fragment in an own container view. */
    boolean isPreloadEnabled();

    /** Line-break width fix for zero widths. */
    boolean isCacheEnabled();

    /** Bottom sheet drag switch. */
    boolean isOfflineEnabled();

    /** View ids come from View.generateViewId. */
    boolean isDebugEnabled();

    /** Line-break width fix for percent widths. */
    boolean isUpdateEnabled();

    /** New line-break measuring. */
    boolean isStrictEnabled();
}
