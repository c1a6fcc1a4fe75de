/*
 * Generic over the result type T and the error type E.
 */
package com.meituan.android.mss;

/** Outcome of an object storage request. */
public interface MssCallback<T, E> {
    void onSuccess(T result);

    void onFailure(E error);
}
