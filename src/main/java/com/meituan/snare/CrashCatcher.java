/*
 * Singleton uncaught-exception handler that fans a Java crash out to listeners and then chains to
 * the handler that was the default when the first listener arrived.
 */
package com.meituan.snare;

import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash catcher: on the first listener it puts itself in front of the default uncaught-exception
 * handler, tells every listener of a Java crash and then passes the crash on. Native crashes would
 * come from the snare library (NativeCrashHandler), which reports none while it is not loaded.
 */
public final class CrashCatcher implements Thread.UncaughtExceptionHandler {
    private static final CrashCatcher INSTANCE = new CrashCatcher();
    /**
     * Copy-on-write, so a listener added during a crash does not break the iteration.
     */
    private final List<CrashListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Thread.UncaughtExceptionHandler previous;
    private volatile boolean installed;

    private CrashCatcher() {
    }

    public static CrashCatcher getInstance() {
        return INSTANCE;
    }

    /** Adds a crash listener (installs the handler on first use). */
    public synchronized void addListener(CrashListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        // Installs only once: the handler found then is kept as previous, and a later change to
        // the default is not chained.
        if (!installed) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            installed = true;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Each listener gets the full stack text, the main-thread flag and, always, true for a
        // Java exception.
        String message = Log.getStackTraceString(throwable);
        boolean main = thread == Looper.getMainLooper().getThread();
        for (CrashListener listener : listeners) {
            try {
                listener.onCrash(message, main, true);
            } catch (Throwable ignored) {
                // a failing listener must not hide the crash
            }
        }
        // The volatile field is read once into a local. With no earlier handler the crash ends
        // here, and this code does not end the process.
        Thread.UncaughtExceptionHandler p = previous;
        if (p != null) {
            p.uncaughtException(thread, throwable);
        }
    }
}
