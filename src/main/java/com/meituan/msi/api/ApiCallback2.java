/*
 * Failures carry only an int code and text, with no exception object.
 */
package com.meituan.msi.api;

/** Result callback between an API and its helper: a value or an error code with message. */
public interface ApiCallback2<T> {
    void onSuccess(T data);

    void onFail(int code, String msg);
}
