package com.squareup.picasso;

/**
 * The caller's answer to a finished load: onException() on failure, onResourceReady() on success.
 * Returning true means the caller has handled the result itself.
 */
public interface ResultCallback<T, R> {
    boolean onException(Exception exception, T model, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, boolean isFirstResource, boolean isFromMemoryCache);
}
