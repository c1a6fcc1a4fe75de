/*
 * Lazily creates the single SendManager the process shares and returns it on every later call.
 */
package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.metric.SendManager;

/** The process-wide metric sender. */
public final class SendManagerFactory {
    private static volatile SendManager instance;

    private SendManagerFactory() {
    }

    public static SendManager getInstance(Context context) {
        // Double-checked locking with a volatile field: the lock is taken only while no instance
        // exists, and only the first caller's context is used.
        if (instance == null) {
            synchronized (SendManagerFactory.class) {
                if (instance == null) {
                    instance = new SendManager(context);
                }
            }
        }
        return instance;
    }
}
