/*
 * Limits request sending with a counting gate guarded by this object's monitor. A sender calls
 * acquire before it sends and release afterwards. Setting or clearing the cap wakes the waiters so
 * they check it again.
 */
package com.dianping.nvnetwork.fork;

import android.content.Context;

/**
 * The request loader's concurrency control: the cap the net controller sets (0: no cap), which
 * requests wait on before they are sent, and the callback told how long each tunnel connection
 * took to open.
 */
public class LoadAction {
    public static volatile LoadAction instance;
    public final Context context;
    public volatile int maxConcurrentRequests;
    public volatile ConnectionCallback connectionCallback;
    /**
     * Counts the requests between acquire and release. In this class it is only read or changed
     * while holding this object's lock.
     */
    public int running;

    public interface ConnectionCallback {
        void onConnected(String host, long elapsedTimeMillis);
    }

    public LoadAction(Context context) {
        this.context = context;
    }

    public static LoadAction getInstance(Context context) {
        if (instance == null) {
            synchronized (LoadAction.class) {
                if (instance == null) {
                    // Keeps the application context of the first caller; contexts passed by later
                    // callers are ignored.
                    instance = new LoadAction(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void setMaxConcurrentRequests(int max) {
        maxConcurrentRequests = max;
        notifyAll();
    }

    public synchronized void cancelRequestControl() {
        maxConcurrentRequests = 0;
        notifyAll();
    }

    /** Waits while the cap is reached, then counts the request as running. */
    public synchronized void acquire() {
        // A cap of 0 or less lets every caller through. With a cap of 2 and two running, a third
        // caller waits until a release or a new cap wakes it. notifyAll wakes every waiter, and
        // the loop checks again, so only as many proceed as fit.
        while (maxConcurrentRequests > 0 && running >= maxConcurrentRequests) {
            try {
                wait();
            } catch (InterruptedException e) {
                // On interrupt the interrupt flag is restored and the request is still counted as
                // running, so the caller must still call release.
                Thread.currentThread().interrupt();
                break;
            }
        }
        running++;
    }

    public synchronized void release() {
        // Every acquire needs exactly one release, including an interrupted acquire. Extra
        // releases push the count below zero.
        running--;
        notifyAll();
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        connectionCallback = callback;
    }
}
