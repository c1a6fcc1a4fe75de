/*
 * Finishes the activity of an MRN page identified by its React root tag.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;

import com.meituan.android.mrn.router.PageRecord;
import com.meituan.android.mrn.router.PageStack;

/**
 * Helpers on MRN page containers.
 */
public final class ContainerUtils {

    private ContainerUtils() {
    }

    /** Closes the MRN page whose React root has the tag; nothing when no live page has it. */
    public static void closeByRootTag(Integer rootTag) {
        if (rootTag == null) {
            return;
        }
        // Only the first matching live MRN page whose activity is not finishing is closed; other
        // pages with the same tag stay open.
        for (PageRecord page : PageStack.INSTANCE.getPages(true)) {
            Activity activity = page.getActivity();
            if (page.isMrn && page.rootTag == rootTag && activity != null && !activity.isFinishing()) {
                activity.finish();
                return;
            }
        }
    }
}
