/*
 * Callback contract reporting a login outcome as either success or error.
 */
package com.meituan.ssologin.callback;

public interface BaseLoginCallback {
    void onSuccess(String result, String message);

    void onError(int errorCode, String errorMsg);
}
