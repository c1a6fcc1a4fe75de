/*
 * Keeps process-wide the context and logger that other map and location code reads through static
 * getters.
 */
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;

import com.sankuai.meituan.mapfoundation.babel.Logger;

/** Holds the application context (and the babel logger) that the map and location SDKs share. */
public final class AppContextHolder {
    private static volatile Context context;
    private static volatile Logger logger;

    private AppContextHolder() {
    }

    public static void init(Context ctx) {
        setContext(ctx);
    }

    public static void setContext(Context ctx) {
        // A null argument keeps the earlier context rather than clearing it.
        if (ctx == null) {
            return;
        }
        // The application context is stored rather than an activity, so no screen is held beyond
        // its life; the given context is kept only when it has none.
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the same value as getContext().
     */
    public static Context mapContext() {
        return context;
    }

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static Logger getLogger() {
        return logger;
    }
}
