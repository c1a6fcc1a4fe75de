/*
 * Rate-limits and reports caught exceptions for one named module. Every report overload funnels
 * into reportException, which asks tryAcquire for a slot in a fixed time window. It then queues a
 * babel log carrying the stack trace and writes a logcat warning.
 */
package com.meituan.android.common.kitefly;



import com.meituan.android.common.babel.BabelLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports caught exceptions of one module as babel logs, at most maxCount times per interval so a
 * repeating failure does not flood the log.
 */
public class ExceptionReporter {
    private final String module;
    private final int maxCount;
    private final long intervalMs;
    /**
     * Starts at 0, so the first call always opens a new window.
     */
    private long windowStart;
    private int countInWindow;

    public ExceptionReporter(String module, int maxCount, long intervalMs) {
        this.module = module;
        // A count below 1 is raised to 1, so at least one report per window gets through.
        this.maxCount = Math.max(1, maxCount);
        this.intervalMs = intervalMs;
    }

    /** Whether another report fits into the current interval. */
    public synchronized boolean tryAcquire() {
        long now = System.currentTimeMillis();
        // The window is fixed, not sliding. With maxCount 3 and a 60 s interval, calls at 0, 1 and
        // 2 s pass, a call at 30 s is refused, and a call at 60 s opens a new window. An interval
        // of 0 or less resets on every call, so nothing is limited.
        if (now - windowStart >= intervalMs) {
            windowStart = now;
            countInWindow = 0;
        }
        if (countInWindow >= maxCount) {
            return false;
        }
        countInWindow++;
        return true;
    }

    public boolean report(Throwable t) {
        return reportException(t, null);
    }

    public boolean reportException(Throwable t) {
        return reportException(t, null);
    }

    public boolean reportWithDetails(Throwable t, Map<String, ?> details) {
        return reportException(t, details);
    }

    public boolean reportException(Throwable t, Map<String, ?> details) {
        // A null throwable or a full window returns false before anything is logged. A null
        // throwable uses no slot.
        if (t == null || !tryAcquire()) {
            return false;
        }
        Map<String, Object> fields = new HashMap<>();
        if (details != null) {
            fields.putAll(details);
        }
        // Set after the details, so caller entries named "module" or "exception" are overwritten.
        fields.put("module", module);
        fields.put("exception", t.getClass().getName());
        BabelLogger.log(new Log.Builder(android.util.Log.getStackTraceString(t)).tag("kitefly_exception_" + module)
                .optional(fields).generalChannelStatus(true).build());
        android.util.Log.w(module, t);
        return true;
    }
}
