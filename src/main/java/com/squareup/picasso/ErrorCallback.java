package com.squareup.picasso;

/**
 * Error Callback
 *
 */
public interface ErrorCallback {
    /**
     * 监听请求异常
     * @param url 请求url
     * @param exception 异常信息
     *
     */
    void onError(String url, Throwable exception);
}
