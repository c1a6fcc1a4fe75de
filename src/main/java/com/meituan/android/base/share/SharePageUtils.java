/*
 * Static passthrough that returns exactly the current page that PageTracker reports.
 */
package com.meituan.android.base.share;

import com.meituan.android.common.metricx.helpers.PageTracker;

/** The page the share starts from, for the share statistics ("pagenm"): the page on screen. */
public final class SharePageUtils {
    private SharePageUtils() {
    }

    public static String getPageName() {
        return PageTracker.getInstance().getCurrentPage();
    }
}
