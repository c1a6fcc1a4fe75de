/*
 * Receives the failure code and message from a preload attempt.
 */
package com.meituan.msi.container.nested.api;

public interface PreloadFailCallback {
    /**
     * 处理失败
     */
    void onFail(int errorCode, String errorMsg);
}
