/*
 * Result callback carrying the request code. RetrofitNetworkFactory posts one of these two calls
 * per request to the main thread.
 */
package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

/** Outcome of one verification request, with the request code it belongs to. */
public interface Callback2<T> {
    void onSuccess(String requestCode, T result);

    void onError(String requestCode, Error error);
}
