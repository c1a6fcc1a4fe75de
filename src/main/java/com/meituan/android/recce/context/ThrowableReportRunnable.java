/*
 * Captures a loader and a Throwable so that RecceContext.reportInitHostError can be called with
 * them later, when the posted Runnable runs.
 */
package com.meituan.android.recce.context;

public final class ThrowableReportRunnable implements Runnable {
    public final RecceContext loader;
    public final Throwable error;

    public ThrowableReportRunnable(RecceContext loader, Throwable error) {
        this.loader = loader;
        this.error = error;
    }

    public static Runnable create(RecceContext loader, Throwable error) {
        return new ThrowableReportRunnable(loader, error);
    }

    @Override
    public void run() {
        RecceContext.reportInitHostError(loader, error);
    }
}
