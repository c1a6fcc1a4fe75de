package com.squareup.picasso;

/**
 * The caller's answer to a finished load: a() on failure, b() on success. Returning true means the
 * caller has handled the result itself.
 */
public interface ResultCallback<T, R> {
    boolean a(Exception exception, T model, boolean isFirstResource);

    boolean b(R resource, T model, boolean isFirstResource, boolean isFromMemoryCache);
}
