/*
 * Receives a request's outcome along with the caller's tag; success carries the headers, status
 * code and body.
 */
package com.meituan.android.recce.common.bridge.request;

import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.sankuai.meituan.retrofit2.Header2;

import java.util.List;

public interface RequestCallback<T> {
    void onRequestSucc(int tag, List<Header2> headers, int statusCode, T data);

    void onRequestFail(int tag, RequestException exception);
}
