/*
 * Passes each message to Logan.w with "[msi_sse]" prepended to its text, so the SSE lines stand
 * apart from the other network API logs.
 */
package com.sankuai.meituan.kernel.net.msi.log;

import com.dianping.networklog.Logan;

/** Log of the MSI server-sent-events API: to Logan (type 3) under the "msi_sse" tag. */
public final class SseLogger {
    private static final String[] TAGS = {"msi_sse"};

    private SseLogger() {
    }

    public static void log(String msg) {
        Logan.w("[msi_sse] " + msg, 3, TAGS);
    }
}
