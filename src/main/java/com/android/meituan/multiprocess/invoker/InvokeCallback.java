/*
 * Callback that receives a typed result and may throw TransferException.
 */
package com.android.meituan.multiprocess.invoker;

import com.android.meituan.multiprocess.exception.TransferException;

public interface InvokeCallback<T> {
    void invoke(T result) throws TransferException;
}
