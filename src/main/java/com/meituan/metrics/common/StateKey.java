/*
 * Names the entries of a process state file; each constant maps to its lowercase name, which is
 * the key written in the file.
 */
package com.meituan.metrics.common;

import java.util.Locale;

/** The keys of the process state file kept by LoadScoreMonitor. */
public enum StateKey {
    SESSION_ID, LAST_PID, N_CPU, APP_VERSION, APP_UPGRADE, PHONE_TOTAL_MEM, PHONE_FREE_MEM,
    PHONE_THERMAL_STATE, PHONE_BATTERY_LEVEL, PHONE_BATTERY_TEMPERATURE, PHONE_CPU_USAGE,
    APP_CPU_USAGE, APP_LIBC_ALLOC, APP_PSS, APP_RSS, N_THREADS, NON_VOLUNTARY_CTX_SWITCH,
    LAST_IN_BG, LAST_BG_TIME, BG_EXP_CNT, BG_TO_FG_CNT, BG_EXP_DUR, BG_SCENE, IMPORTANCE,
    EXP_REASON, DESCRIPTION, APP_LAST_PAGE, UPDATE_TIME, EXCEPTION_TIME, EXIT_TYPE;

    /** The key's name in the state file, e.g. "last_pid". */
    public static String keyName(StateKey key) {
        // Locale.US keeps the key the same on every device, even where the locale changes case
        // rules, such as Turkish, where "LAST_PID" would not lower to "last_pid".
        return key.name().toLowerCase(Locale.US);
    }
}
