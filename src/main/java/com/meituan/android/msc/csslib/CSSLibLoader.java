/*
 * Loads the native library msc_csslib at most once per process. It remembers the outcome in three
 * states: null means not yet tried, TRUE means loaded and FALSE means failed.
 */
package com.meituan.android.msc.csslib;

import android.content.Context;

import com.meituan.msc.modules.reporter.MSCLogger;

/** Loads the native CSS library of the native renderer (once); reports whether it is there. */
public final class CSSLibLoader {
    public static final String LIBRARY_NAME = "msc_csslib";
    private static volatile Boolean loaded;

    private CSSLibLoader() {
    }

    /**
     * Synchronized, so only one thread tries the load. A failure is cached too, so later calls
     * return false without trying again.
     */
    public static synchronized boolean load(Context context) {
        if (loaded == null) {
            try {
                System.loadLibrary(LIBRARY_NAME);
                loaded = Boolean.TRUE;
            } catch (Throwable e) {
                MSCLogger.warn("CSSLibLoader", "native css library unavailable:", e.toString());
                loaded = Boolean.FALSE;
            }
        }
        return loaded;
    }

    public static boolean isLoaded() {
        // Never triggers loading. It returns false both before load has run and after a failed
        // load.
        return Boolean.TRUE.equals(loaded);
    }
}
