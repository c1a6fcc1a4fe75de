/*
 * Describes a task outcome that callers poll through isDone, isCompletedExceptionally, getResult
 * and getError, or hear of through the callback passed to whenComplete.
 */
package com.meituan.msc.common.support.java.util.concurrent;

import com.meituan.msc.common.support.java.util.function.BiConsumer;

/** Result of a task: done with a value or with an error; listeners hear of the outcome once. */
public interface TaskFuture<T> {
    boolean isDone();

    boolean isCompletedExceptionally();

    T getResult();

    Throwable getError();

    TaskFuture<T> whenComplete(BiConsumer<? super T, ? super Throwable> action);
}
