/*
 * Starts at the given context and steps to each ContextWrapper's base context, testing each link
 * with Class.isInstance and casting the first match.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the component of a given type (e.g. the Activity) behind a possibly wrapped context.
 */
public final class OfflineDownloader {
    private OfflineDownloader() {
    }

    /** The first context of the type in the wrapper chain, or null. */
    public static <T> T findActivity(Context context, Class<T> type) {
        Context current = context;
        while (current != null) {
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            // Any link that is not a ContextWrapper ends the walk, so a null context returns null
            // at once.
            current = current instanceof ContextWrapper ? ((ContextWrapper) current).getBaseContext() : null;
        }
        return null;
    }
}
