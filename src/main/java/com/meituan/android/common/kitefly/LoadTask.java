/*
 * Keeps one process-wide Context for the log SDK in a volatile field that any thread can read.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

/** The application context the log SDK runs with (set when babel starts). */
public class LoadTask {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        // Keeps the application context rather than an Activity, falls back to ctx when it has
        // none, and null clears the value.
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static Context getContext() {
        return context;
    }
}
