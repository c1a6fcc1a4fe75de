/*
 * The success or failure answer an asynchronous bridge API sends back to the page, each as a
 * string.
 */
package com.meituan.android.recce.bridge;

/**
 * Answer of an asynchronous bridge API to the page script.
 */
public interface BridgeCallback {
    void onSuccess(String result);

    void onFail(String error);
}
