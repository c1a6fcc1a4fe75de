/*
 * Host-side answer to an asynchronous call: bytes on success, text on failure.
 */
package com.meituan.android.recce.host;

/**
 * Completes an asynchronous bridge call made by the host.
 */
public interface AsyncCallback {
    void onSuccess(byte[] data);

    void onFail(String error);
}
