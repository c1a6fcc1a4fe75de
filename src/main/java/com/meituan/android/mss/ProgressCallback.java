/*
 * Extends MssCallback with onProgress, which gives the bytes sent and the total expected.
 */
package com.meituan.android.mss;

/** Outcome of an object storage request, with the bytes sent so far out of the total. */
public interface ProgressCallback<T, E> extends MssCallback<T, E> {
    void onProgress(long current, long total);
}
