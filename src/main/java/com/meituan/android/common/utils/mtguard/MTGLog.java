/*
 * Routes MTGuard's caught errors to logcat and to one optional app-supplied reporter held in a
 * volatile static field.
 */
package com.meituan.android.common.utils.mtguard;

import android.util.Log;

/** MTGuard's log: errors go to logcat and to the reporter the app sets (mtguard.init). */
public final class MTGLog {
    static final String TAG = "MTGuard";

    private MTGLog() {
    }

    /** Receives MTGuard's caught errors for the app's crash log. */
    public interface IMTGuardCrashLogReporter {
        void reportCrash(Throwable t);
    }

    public static final class MTGuardLog {
        private static volatile IMTGuardCrashLogReporter reporter;

        private MTGuardLog() {
        }

        /**
         * Passing null turns reporting off; errors still go to logcat.
         */
        public static void setReporter(IMTGuardCrashLogReporter value) {
            reporter = value;
        }

        /** Logs a caught error and hands it to the reporter, if one is set. */
        public static void setErrorLogan(Throwable t) {
            Log.e(TAG, "error", t);
            // Reads the field once into a local so a concurrent setReporter(null) cannot cause a
            // null call between the check and the use.
            IMTGuardCrashLogReporter r = reporter;
            if (r != null) {
                r.reportCrash(t);
            }
        }
    }
}
