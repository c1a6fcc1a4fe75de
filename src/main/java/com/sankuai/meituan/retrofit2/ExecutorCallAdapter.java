/*
 * Wraps another Call: enqueue wraps the callback before handing it to the delegate, while every
 * other method passes straight through.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.util.concurrent.Executor;

/** A Call whose callbacks run on the callback executor (the main thread by default). */
public final class ExecutorCallAdapter<T> implements Call<T> {
    public final Executor callbackExecutor;
    public final Call<T> delegate;

    public ExecutorCallAdapter(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void enqueue(ResponseCallback<T> callback) {
        if (callback == null) {
            // A null callback fails before the delegate is touched, so nothing is started.
            throw new NullPointerException("callback == null");
        }
        // A TypedCallback gets onSuccess/onError, any other callback onResponse/onFailure.
        delegate.enqueue(callback instanceof TypedCallback
                ? new CastExecutorCallback(this, callback) : new ExecutorCallback(this, callback));
    }

    @Override
    public Response<T> execute() throws IOException {
        // Runs on the caller's thread; the callback executor plays no part here.
        return delegate.execute();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // The copy wraps a clone of the delegate with the same executor, so its callbacks run
        // where the original's would.
        return new ExecutorCallAdapter<>(callbackExecutor, delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }
}
