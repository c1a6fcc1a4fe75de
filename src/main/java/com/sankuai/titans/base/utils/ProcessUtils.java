/*
 * Tells whether the code runs in the app's background process by comparing the current process
 * name.
 */
package com.sankuai.titans.base.utils;

import android.content.Context;

/** Process helpers of the web container. */
public final class ProcessUtils {
    static final String BACKGROUND_SUFFIX = ":background";

    private ProcessUtils() {
    }

    /** Whether the current process is the app's background process ("<package>:background"). */
    public static boolean isBackground(Context context) {
        if (context == null) {
            return false;
        }
        String name = com.sankuai.common.utils.ProcessUtils.getCurrentProcessName(context);
        // Exact match only: for package "p", "p:background" matches while "p" and "p:background2"
        // do not; a null name gives false.
        return name != null && name.equals(context.getPackageName() + BACKGROUND_SUFFIX);
    }
}
