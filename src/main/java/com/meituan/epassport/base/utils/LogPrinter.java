/*
 * One-method sink for log lines; DebugLogPrinter fills it by writing to logcat.
 */
package com.meituan.epassport.base.utils;

/** Where the SDK's log lines go. */
public interface LogPrinter {
    void print(String message);
}
