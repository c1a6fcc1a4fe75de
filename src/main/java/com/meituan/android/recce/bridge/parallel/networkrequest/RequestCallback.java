/*
 * Receives a tagged request's outcome: a typed result on success, or a JsonRequestException on
 * failure.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest;

import com.meituan.android.recce.bridge.parallel.networkrequest.exception.JsonRequestException;

public interface RequestCallback<T> {
    void onRequestSuccess(int tag, T result);

    void onRequestFail(int tag, JsonRequestException result);
}
