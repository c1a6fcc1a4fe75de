/*
 * Bridges a helper's callback to the call context that answers the page.
 */
package com.meituan.msi.api;

import com.meituan.msi.context.ApiContext2;

/** Forwards a helper's result to the call's context: a value as success, a code and message as failure. */
public class ApiCallbackImpl<T> implements ApiCallback2<T> {
    public final ApiContext2 context;

    public ApiCallbackImpl(ApiContext2 context) {
        this.context = context;
    }

    @Override
    public void onSuccess(T data) {
        context.onSuccess(data);
    }

    @Override
    public void onFail(int code, String msg) {
        // The code goes out twice, raw and typed by fromCode: 20003 becomes a TYPE_API error, and
        // 500 a TYPE_BIZ one.
        context.onError(code, msg, ApiErrors.fromCode(code));
    }
}
