/*
 * Creates a separate SendManager on every call, so this path does not share the process-wide
 * instance that SendManagerFactory keeps.
 */
package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.metric.SendManager;

/** The metric sender used when the monitor switch routes metrics separately: its own sender instance. */
final class MRNUtils {
    private MRNUtils() {
    }

    static SendManager createSendManager(Context context) {
        return new SendManager(context);
    }
}
