package com.meituan.android.mrn.utils;

/**
 * Receives the outcome of a load: the typed result or the failure.
 */
public interface LoadCallback<T> {
    void onSuccess(T result);

    void onError(Throwable e);
}
