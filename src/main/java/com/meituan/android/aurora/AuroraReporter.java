/*
 * Collects the outcome of each task in one insertion-ordered map, shared across threads through
 * synchronized static methods. onTaskDone and onTaskSkipped write entries keyed by task name,
 * report counts them, and reset clears them. A name reported twice keeps only its last outcome.
 */
package com.meituan.android.aurora;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records the outcome of every start-up task and prints a summary when a stage ends.
 */
public final class AuroraReporter {
    /** task name -> "ok", "skipped" or the error it failed with */
    public static final Map<String, String> results = new LinkedHashMap<>();
    private static int reported;

    private AuroraReporter() {
    }

    public static synchronized void onTaskDone(String name, long costMs, Throwable error) {
        if (error == null) {
            results.put(name, "ok");
            if (AuroraScheduler.isDebug()) {
                System.out.println("AuroraLogger>>>" + name + " done in " + costMs + "ms");
            }
        } else {
            Throwable cause = error;
            // Walks down to the innermost cause so that wrapper exceptions do not hide the real
            // error, and the self-reference check stops on a cause that points to itself.
            while (cause.getCause() != null && cause.getCause() != cause) {
                cause = cause.getCause();
            }
            results.put(name, "failed: " + cause);
            // Failures are printed even when debug is off, while successes are printed only in
            // debug mode.
            System.out.println("AuroraLogger>>>" + name + " failed: " + cause);
        }
    }

    static synchronized void reset() {
        results.clear();
        reported = 0;
    }

    public static synchronized void onTaskSkipped(String name) {
        results.put(name, "skipped");
    }

    public static synchronized void report() {
        int ok = 0, failed = 0, skipped = 0;
        // Any value that is neither ok nor skipped counts as failed, which covers every "failed:
        // ..." entry.
        for (String r : results.values()) {
            if ("ok".equals(r)) {
                ok++;
            } else if ("skipped".equals(r)) {
                skipped++;
            } else {
                failed++;
            }
        }
        // Prints only when the number of entries has changed since the last summary. For example,
        // two calls to report with 5 tasks and nothing new between them print once.
        if (results.size() != reported) {
            reported = results.size();
            System.out.println("AuroraLogger>>>tasks run: " + results.size() + " ok: " + ok + " failed: " + failed
                    + " skipped: " + skipped);
        }
    }
}
