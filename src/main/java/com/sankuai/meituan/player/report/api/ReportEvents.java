/*
 * Thin static entry points that forward to the reporter held by ReportManager2. They do nothing
 * when the reporter is not yet initialized or the event name is null.
 */
package com.sankuai.meituan.player.report.api;

import java.util.Map;

/** Single report points: one event of a player (or a reporter session), sent through the process reporter. */
public class ReportEvents {
    public static void report(Object source, String event) {
        report(source, event, null);
    }

    public static void report(Object source, String event, Map<String, Object> body) {
        PlayerReporter reporter = ReportManager2.getReporter();
        if (reporter != null && event != null) {
            reporter.reportSingle(source, event, body);
        }
    }

    /** Marks the time an event happened for the source; it goes out with the source's next report. */
    public static void mark(Object source, String event) {
        PlayerReporter reporter = ReportManager2.getReporter();
        if (reporter != null && event != null) {
            // Stored under the event name in the source's session, so it is sent with every later
            // report of that source until the source is released.
            reporter.recordTime(source, event, System.currentTimeMillis());
        }
    }
}
