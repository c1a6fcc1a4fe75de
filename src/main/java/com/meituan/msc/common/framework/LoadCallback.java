/*
 * Generic three-way outcome listener; onFail pairs a string error code with the exception behind
 * it.
 */
package com.meituan.msc.common.framework;

/** Outcome of a load: a value, a failure with its code, or a cancel. */
public interface LoadCallback<T> {
    void onSuccess(T result);

    void onFail(String errorCode, Exception e);

    void onCancel();
}
