/*
 * Lazily starts one named HandlerThread on first use and hands out a Handler bound to its looper;
 * post and postDelayed queue work onto that one thread.
 */
package com.meituan.android.common.metricx.helpers;

import android.os.Handler;
import android.os.HandlerThread;

/** The metrics SDK's looper thread. */
public class ThreadHelper {
    private static final ThreadHelper INSTANCE = new ThreadHelper();
    private Handler handler;

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls start only one thread; nothing here ever quits
     * that thread.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread t = new HandlerThread("metricx");
            t.start();
            handler = new Handler(t.getLooper());
        }
        return handler;
    }

    public void post(Runnable r) {
        getHandler().post(r);
    }

    public void postDelayed(Runnable r, long delayMs) {
        getHandler().postDelayed(r, delayMs);
    }
}
