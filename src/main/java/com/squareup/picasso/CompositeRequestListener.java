/*
 * Passes each load outcome to up to four receivers in a fixed order: the PicassoCallback, the
 * wrapped f listener, the static Picasso.i0, then the ResultCallback. Any receiver left null is
 * skipped, except Picasso.i0, which is always called. Only the ResultCallback's answer is
 * returned; without one, both paths return false. The fields are public and mutable, and callback
 * is normally attached after construction through setCallback.
 */
package com.squareup.picasso;

import android.view.View;

/**
 * Dispatches request results to the Picasso callback, the wrapped listener, the global listener
 * and the result callback.
 */
public class CompositeRequestListener<T, R> implements com.bumptech.glide.request.f<T, R> {

    public PicassoCallback<T, R> picassoCallback;
    public com.bumptech.glide.request.f<T, R> requestListener;

    public ResultCallback<T, R> callback;

    /**
     * Passed only on the error path, as the picassoTarget argument of onError; the success path
     * does not use it.
     */
    public String tag;

    public CompositeRequestListener(PicassoCallback<T, R> picassoCallback, String tag,
            com.bumptech.glide.request.f<T, R> requestListener) {
        this.picassoCallback = picassoCallback;
        this.tag = tag;
        this.requestListener = requestListener;
    }

    public void setCallback(ResultCallback<T, R> callback) {
        this.callback = callback;
    }

    /**
     * Error path. When the target is a com.bumptech.glide.request.target.l, its getView() result
     * is handed to the PicassoCallback; otherwise the view is null. The return values of the
     * wrapped listener and of Picasso.i0 are ignored.
     */
    @Override
    public boolean a(Exception exception, T model, com.bumptech.glide.request.target.k<R> target,
            boolean isFirstResource) {
        if (picassoCallback != null) {
            View view = null;
            if (target instanceof com.bumptech.glide.request.target.l) {
                view = ((com.bumptech.glide.request.target.l) target).getView();
            }
            picassoCallback.onError(exception, model, view, tag, isFirstResource);
        }
        if (requestListener != null) {
            requestListener.a(exception, model, target, isFirstResource);
        }
        // Called unconditionally, so Picasso.i0 must be non-null whenever a result arrives.
        Picasso.i0.a(exception, model, target, isFirstResource);

        if (callback != null) {
            return callback.onException(exception, model, isFirstResource);
        }
        return false;
    }

    /**
     * Success path, built like the error path: same view lookup, same receiver order, and
     * isFromMemoryCache forwarded unchanged to every receiver.
     */
    @Override
    public boolean b(R resource, T model, com.bumptech.glide.request.target.k<R> target, boolean isFirstResource,
            boolean isFromMemoryCache) {

        if (picassoCallback != null) {
            View view = null;
            if (target instanceof com.bumptech.glide.request.target.l) {
                view = ((com.bumptech.glide.request.target.l) target).getView();
            }
            picassoCallback.onSuccess(resource, model, view, isFirstResource, isFromMemoryCache);
        }
        if (requestListener != null) {
            requestListener.b(resource, model, target, isFirstResource, isFromMemoryCache);
        }
        Picasso.i0.b(resource, model, target, isFirstResource, isFromMemoryCache);
        if (callback != null) {
            return callback.onResourceReady(resource, model, isFirstResource, isFromMemoryCache);
        }
        return false;
    }

}
