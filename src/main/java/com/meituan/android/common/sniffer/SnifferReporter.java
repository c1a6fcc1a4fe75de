/*
 * Forwards a report to the shared Sniffer instance, passing business, module, type, description
 * and log through unchanged so callers need no instance.
 */
package com.meituan.android.common.sniffer;

/**
 * Static form of Sniffer's error report: a description and a longer log.
 */
public class SnifferReporter {
    public static void report(String business, String module, String type, String describe, String log) {
        Sniffer.getInstance().reportError(business, module, type, describe, log);
    }
}
