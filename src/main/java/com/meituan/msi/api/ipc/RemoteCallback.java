/*
 * Callback for a remote call; getResultType names the class the result is parsed into before
 * onSuccess receives it.
 */
package com.meituan.msi.api.ipc;

/** Result of a RemoteMethod run in the main process: the value parsed as getResultType(), or a failure. */
public interface RemoteCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);

    Class<T> getResultType();
}
