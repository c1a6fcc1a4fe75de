/*
 * A process-wide singleton holding a debug flag and an application Context. Both fields are
 * volatile, so a value set on one thread is seen on others.
 */
package com.sankuai.waimai.mach.common;

import android.content.Context;

/**
 * Process-wide Mach settings: the application context and whether debug logging and assertions are on.
 */
public final class MachEnvironment {
    private static final MachEnvironment INSTANCE = new MachEnvironment();

    private volatile boolean debug;
    private volatile Context context;

    private MachEnvironment() {
    }

    public static MachEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so this singleton never holds an activity; passing
        // null clears the stored context.
        this.context = context == null ? null : context.getApplicationContext();
    }
}
