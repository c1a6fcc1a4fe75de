/*
 * Keeps one process-wide Context and returns null until setContext is first called with a non-null
 * value.
 */
package com.meituan.android.singleton;

import android.content.Context;

/**
 * Process-wide holder of the application context, set by the Application at start.
 */
public final class AppContextHolder {
    private static volatile Context context;

    private AppContextHolder() {
    }

    public static void setContext(Context ctx) {
        // A null argument is ignored, so an earlier context stays in place.
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        // The application context is stored when available, so a passed Activity is not what is
        // held; the passed context is kept only if it has none.
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
