/*
 * Sends a crash-protection event to the error reporter under one fixed category; a failure to
 * report is printed and never thrown to callers.
 */
package com.rentenia.android.crashprotect;

public class CrashLogger {

    public static void report(String bgName, String logLevel, String message, String tag) {
        try {
            com.meituan.android.common.sniffer.Sniffer.getInstance().reportError("kl_crash_protect", bgName, logLevel, message, tag);
        } catch (Throwable e) {
            System.out.println(e.getMessage());
        }
    }
}
