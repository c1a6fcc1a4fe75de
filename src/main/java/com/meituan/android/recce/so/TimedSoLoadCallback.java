/*
 * Wraps another SoLoadCallback together with a timeout value: every result it receives goes to
 * SoLoader.handleTimedResult, along with the wrapped callback and that timeout, rather than
 * straight to the wrapped callback.
 */
package com.meituan.android.recce.so;

import com.meituan.android.recce.so.SoLoader.SoLoadCallback;
import com.meituan.android.recce.so.SoLoader.SoSource;

public final class TimedSoLoadCallback implements SoLoadCallback {
    public final SoLoadCallback callback;
    /**
     * Timeout in milliseconds, fixed at construction and passed unchanged with every result.
     */
    public final long timeoutMillis;

    public TimedSoLoadCallback(SoLoadCallback callback, long timeoutMillis) {
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }

    public static SoLoadCallback create(SoLoadCallback callback, long timeoutMillis) {
        return new TimedSoLoadCallback(callback, timeoutMillis);
    }

    @Override
    public void onLoadResult(boolean loaded, SoSource source, String message) {
        SoLoader.handleTimedResult(callback, timeoutMillis, loaded, source, message);
    }
}
