/*
 * Generic callback in which onSuccess gets typed data and onFailure gets a Throwable.
 */
package com.meituan.android.mrn.utils;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure(Throwable throwable);
}
