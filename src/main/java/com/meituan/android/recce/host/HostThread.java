/*
 * Starts its thread lazily on the first start or execute call, and posts tasks to it through a
 * handler bound to that thread's looper.
 */
package com.meituan.android.recce.host;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The thread a Recce page's host runs on: one handler thread per page, named after its bundle.
 */
public class HostThread {
    private final HandlerThread thread;
    private Handler handler;

    public HostThread(String bundleName) {
        thread = new HandlerThread("recce-host-" + bundleName);
    }

    /** The host gets its own thread, never the UI thread. */
    public boolean isHostRunOnUIThread() {
        return false;
    }

    public synchronized void start() {
        // A null handler marks a thread not yet started; the guard matters because a HandlerThread
        // cannot be started twice.
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void execute(Runnable task) {
        start();
        handler.post(task);
    }

    public boolean isInHostThread() {
        // Returns false on threads without a looper and on any thread other than the host's.
        return Looper.myLooper() != null && Looper.myLooper() == thread.getLooper();
    }

    public void quit() {
        thread.quitSafely();
    }
}
