/*
 * Wraps android.os.Trace, where each beginSection must be matched by an endSection on the same
 * thread, closing in reverse order.
 */
package com.meituan.msc.common.utils;

import android.os.Trace;

/** Named sections in the system trace. */
public final class TraceUtils {
    private TraceUtils() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    /** Ends the innermost open section (the name is for the reader). */
    public static void endSection(String name) {
        Trace.endSection();
    }
}
