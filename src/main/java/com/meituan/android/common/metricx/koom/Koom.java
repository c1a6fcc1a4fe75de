/*
 * Holds one process-wide debug flag behind a singleton; the volatile field makes a change by
 * setDebug visible to readers on any thread.
 */
package com.meituan.android.common.metricx.koom;

/** Memory (heap) monitor of the APM SDK; debug mode makes it dump and log more eagerly. */
public class Koom {
    private static final Koom INSTANCE = new Koom();
    private volatile boolean debug;

    public static Koom getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean enable) {
        debug = enable;
    }

    public boolean isDebug() {
        return debug;
    }
}
