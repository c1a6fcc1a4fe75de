/*
 * Maps the host's numeric error categories and levels to the names used in reports. Both are pure
 * lookups with no state, and unknown numbers never throw.
 */
package com.meituan.android.recce.host;

/**
 * Codes the Recce host uses in its error reports.
 */
public final class HostConstants {
    private HostConstants() {
    }

    /** Error category: 1 platform, 2 host, 3 script, 4 wasm. */
    public static final class ErrorCategory {
        private ErrorCategory() {
        }

        /**
         * Code 3 is reported as "js"; codes outside 1 to 4, such as 0 or 5, give "unknown".
         */
        public static String getRaptorErrorCategory(int category) {
            switch (category) {
                case 1:
                    return "platform";
                case 2:
                    return "host";
                case 3:
                    return "js";
                case 4:
                    return "wasm";
                default:
                    return "unknown";
            }
        }
    }

    /** Error level: 0 debug, 1 info, 2 warn, 3 error, 4 fatal. */
    public static final class ErrorLevel {
        private ErrorLevel() {
        }

        /**
         * Levels outside 0 to 4, such as -1 or 5, give "unknown".
         */
        public static String getLevelName(int level) {
            switch (level) {
                case 0:
                    return "debug";
                case 1:
                    return "info";
                case 2:
                    return "warn";
                case 3:
                    return "error";
                case 4:
                    return "fatal";
                default:
                    return "unknown";
            }
        }
    }
}
