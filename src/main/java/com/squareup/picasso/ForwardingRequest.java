/*
 * Wraps one c_2 instance and hands each of its nine interface calls straight to it, returning the
 * delegate's result unchanged and adding no state or checks of its own.
 */
package com.squareup.picasso;

/**
 * Forwards every call to the wrapped request.
 */
public final class ForwardingRequest implements com.bumptech.glide.request.c_2 {

    public com.bumptech.glide.request.c_2 delegate;

    /**
     * The delegate must be non-null before any call, since each method dereferences it. The field
     * is public and can be reassigned, which redirects all later calls.
     */
    public ForwardingRequest(com.bumptech.glide.request.c_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isRunning() {
        return delegate.isRunning();
    }

    @Override
    public boolean e() {
        return delegate.e();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean isComplete() {
        return delegate.isComplete();
    }

    @Override
    public void recycle() {
        delegate.recycle();
    }

    @Override
    public void g() {
        delegate.g();
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public void c(RequestStats stats) {
        delegate.c(stats);
    }

}
