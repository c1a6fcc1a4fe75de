/*
 * A null return adds nothing to the report. Non-null text is stored under the crashExtra key.
 */
package com.meituan.crashreporter.crash;

/** Called on the crashing thread before the process dies; returns extra text stored with the report. */
public interface CrashCallback {
    String onCrash(Thread thread, Throwable throwable);
}
