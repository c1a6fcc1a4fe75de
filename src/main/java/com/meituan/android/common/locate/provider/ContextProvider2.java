/*
 * Keeps one process-wide Context, preferring the application context. Until init is called, it
 * falls back to the app's shared holder.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.android.singleton.AppContextHolder;

/** The application context the location SDK works with (the app's context holder). */
public class ContextProvider2 {
    private static volatile Context context;

    public static void init(Context ctx) {
        // A null argument is ignored, so any earlier context stays in place.
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context != null ? context : AppContextHolder.getContext();
    }
}
