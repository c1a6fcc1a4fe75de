/*
 * Generic task callback: onResult delivers a value of type T, and onError delivers the Throwable.
 */
package com.meituan.mtwebkit.internal.task;

public interface TaskCallback<T> {
    void onResult(T result);

    void onError(Throwable t);
}
