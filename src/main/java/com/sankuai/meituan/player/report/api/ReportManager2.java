/*
 * Creates the reporter only once: later init calls keep the first instance even when they pass
 * another context, and a null context is ignored.
 */
package com.sankuai.meituan.player.report.api;

import android.content.Context;

/** Holds the process-wide VOD {@link PlayerReporter}; null until init/initReporter ran with a context. */
public class ReportManager2 {
    private static volatile PlayerReporter reporter;

    public static synchronized void init(Context context) {
        if (reporter == null && context != null) {
            // The application context is preferred so the reporter does not hold on to an
            // activity; the given context is used when there is no application context.
            Context app = context.getApplicationContext();
            reporter = new PlayerReporter(app != null ? app : context);
        }
    }

    public static void initReporter(Context context) {
        init(context);
    }

    public static PlayerReporter getInstance() {
        return reporter;
    }

    public static PlayerReporter getReporter() {
        return reporter;
    }
}
