/*
 * Single-assignment future built on a CountDownLatch for blocking waits and a listener list for
 * callbacks. finish is the only path that sets the outcome: under the lock it records result,
 * error and done and takes the listeners, then releases waiters and runs the listeners outside the
 * lock. whenComplete either queues a listener or, once done, runs it at once on the caller's
 * thread, so each listener runs exactly once.
 */
package com.meituan.msc.common.support.java.util.concurrent;

import com.meituan.msc.common.support.java.util.function.BiConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future completed once by complete or fail; listeners run on the completing thread. */
public class LoadFuture<T> implements TaskFuture<T> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private final List<BiConsumer<? super T, ? super Throwable>> listeners = new ArrayList<>();
    private volatile boolean done;
    private volatile T result;
    private volatile Throwable error;

    public static <T> LoadFuture<T> completed(T value) {
        LoadFuture<T> future = new LoadFuture<>();
        future.complete(value);
        return future;
    }

    public boolean complete(T value) {
        return finish(value, null);
    }

    public boolean fail(Throwable e) {
        // A null cause is replaced, so a failed future always has a non-null error, which
        // isCompletedExceptionally relies on.
        return finish(null, e == null ? new IllegalStateException("failed") : e);
    }

    private boolean finish(T value, Throwable e) {
        List<BiConsumer<? super T, ? super Throwable>> toRun;
        synchronized (this) {
            if (done) {
                return false;
            }
            result = value;
            error = e;
            done = true;
            // Listeners are copied and cleared under the lock and called after it is released, so
            // none is kept after completion and none runs twice.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        // The latch is released before listeners run, so get returns even while a slow listener is
        // still executing.
        latch.countDown();
        for (BiConsumer<? super T, ? super Throwable> listener : toRun) {
            listener.accept(value, e);
        }
        return true;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public boolean isCompletedExceptionally() {
        return done && error != null;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    @Override
    public LoadFuture<T> whenComplete(BiConsumer<? super T, ? super Throwable> action) {
        synchronized (this) {
            if (!done) {
                listeners.add(action);
                return this;
            }
        }
        // Runs outside the lock; result and error are volatile and were written before done was
        // set, so their final values are read here.
        action.accept(result, error);
        return this;
    }

    /** Waits for the outcome; an error is rethrown wrapped in a RuntimeException. */
    public T get(long timeout, TimeUnit unit) throws TimeoutException, InterruptedException {
        // A zero timeout checks once without waiting.
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException("LoadFuture timeout");
        }
        if (error != null) {
            // A RuntimeException is rethrown as is; checked exceptions and Errors are wrapped in a
            // new RuntimeException.
            throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
        }
        return result;
    }
}
