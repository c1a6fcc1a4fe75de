/*
 * Singleton bound to the first caller's context; report raises the "statisticsCount" counter in
 * the default push store and passes the line to PushLogger, which forwards it to the host's sink.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

/** Records push statistics lines: each goes to the push log (the host's log sink) and the count is kept in the push store. */
public final class StatisticsReporter {
    private static volatile StatisticsReporter instance;
    private final Context context;

    private StatisticsReporter(Context context) {
        // The application context is kept when available, so the singleton does not pin an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static StatisticsReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter(context);
                }
            }
        }
        return instance;
    }

    public void report(String log) {
        // A null line is dropped without being counted.
        if (log == null) {
            return;
        }
        PushPreferences prefs = PushPreferences.getInstance(context);
        // The count rises before the line is logged, e.g. from 0 to 1 on the first report.
        prefs.putLong("statisticsCount", prefs.getLong("statisticsCount", 0) + 1);
        PushLogger.log("Statistics", log);
    }
}
