/*
 * Process-wide singleton that runs a native probe once on a background thread and stores its
 * integer result in a volatile field, so any thread can poll it. getInstance uses double-checked
 * locking, start guards the one-shot launch, and getResult reads the latest value.
 */
package com.meituan.mquic.base.probe;

import android.content.Context;

/** Probes once, through the loaded mquic library, whether QUIC gets through the current network; the result is kept for the tunnels. */
public class QuicProbe {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile QuicProbe instance;
    private final Context context;
    private volatile boolean started;
    private volatile int result = -1;

    private QuicProbe(Context context) {
        this.context = context;
    }

    public static QuicProbe getInstance(Context context) {
        if (instance == null) {
            synchronized (QuicProbe.class) {
                if (instance == null) {
                    // Only the first caller's context is kept, and later arguments are ignored; a
                    // null context is stored as null.
                    instance = new QuicProbe(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static native int nativeProbe();

    /** Starts the probe on its own thread; only the first call probes. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result = nativeProbe();
                } catch (Throwable e) {
                    // Any throwable, including UnsatisfiedLinkError when the native method is not
                    // linked, gives -1, the same value as not yet finished.
                    result = -1;
                }
            }
        }, "mquic-probe").start();
    }

    /** The probe's result code, or -1 before it finished or when it failed. */
    public int getResult() {
        return result;
    }
}
