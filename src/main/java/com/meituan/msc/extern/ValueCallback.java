package com.meituan.msc.extern;

import android.support.annotation.Keep;

/**
 * A callback interface for returning values to an independent stack frame. *
 * Implementations of {@link ValueCallback} should guarantee that exactly one of the three methods
 * is called exactly once.
 *
 */
@Keep
public interface ValueCallback<T> {
    /**
     * The operation succeeded.
     *
     * @param value The return value.
     */
    public void onSuccess(T value);

    /**
     * The operation failed.
     *
     * @param message The error message.
     */
    public void onFail(String message);

    /**
     * The operation was cancelled.
     */
    public void onCancel();
}
