/*
 * Wraps a result callback together with a timeout value. Each onLoadResult forwards the delegate,
 * the stored timeoutMs and the three result values to DynSoLoader.reportTimedResult, leaving the
 * reporting to it.
 */
package com.meituan.android.recce.so;

public final class TimeoutResultCallback implements DynSoLoader.DynSoLoadCallback {

    public final DynSoLoader.DynSoLoadCallback delegate;
    public final long timeoutMs;

    public TimeoutResultCallback(DynSoLoader.DynSoLoadCallback dynSoLoadCallback, long timeoutMs) {
        this.delegate = dynSoLoadCallback;
        this.timeoutMs = timeoutMs;
    }

    public static DynSoLoader.DynSoLoadCallback create(DynSoLoader.DynSoLoadCallback dynSoLoadCallback, long timeoutMs) {
        return new TimeoutResultCallback(dynSoLoadCallback, timeoutMs);
    }

    @Override
    public void onLoadResult(boolean success, DynSoLoader.DynSoSource dynSoSource, String message) {
        DynSoLoader.reportTimedResult(delegate, timeoutMs, success, dynSoSource, message);
    }
}
