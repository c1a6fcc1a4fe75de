/*
 * IpcContentProvider builds the implementation by class name and waits, for up to 30 seconds, for
 * one callback value.
 */
package com.android.meituan.multiprocess.invoker;

/** Work run in the target process for a cross-process call; it answers through the callback. Needs a public no-argument constructor. */
public interface IpcInvoker<T, R> {
    void invoke(T data, InvokeCallback<R> callback);
}
