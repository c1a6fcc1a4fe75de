/*
 * Lazily creates one process-wide holder whose Choreographer is the one belonging to the thread
 * that first calls initialize.
 */
package com.meituan.android.recce.views.base.rn.core;

import android.view.Choreographer;

/**
 * The frame clock Recce's view updates are paced by: the main thread's Choreographer, taken once
 * on the main thread (Choreographer instances are per thread).
 */
public final class RecceChoreographer {
    private static volatile RecceChoreographer instance;

    private final Choreographer choreographer;

    private RecceChoreographer() {
        choreographer = Choreographer.getInstance();
    }

    /** Must run on the main thread; later calls keep the first instance. */
    public static void initialize() {
        // Double-checked locking: the volatile field lets later calls skip the lock once set, and
        // the second check keeps two racing callers from both creating one.
        if (instance == null) {
            synchronized (RecceChoreographer.class) {
                if (instance == null) {
                    instance = new RecceChoreographer();
                }
            }
        }
    }
}
