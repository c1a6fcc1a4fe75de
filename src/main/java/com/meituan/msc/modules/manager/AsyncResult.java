/*
 * Immutable outcome. Success means only that error is null, so a null result with no error still
 * counts as success.
 */
package com.meituan.msc.modules.manager;

/** Result of an asynchronous call: a value or an error. */
public class AsyncResult<T> {
    public final T result;
    public final Throwable error;

    public AsyncResult(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public boolean succeeded() {
        return error == null;
    }
}
