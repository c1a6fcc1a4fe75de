/*
 * Each request reports through one of these two methods; onSuccess also carries the app key that
 * was used.
 */
package com.meituan.ai.speech.base.net.base;

/** Outcome of one speech server request. */
public interface ICallback<T> {
    void onSuccess(String appKey, T result);

    void onFailed(int code, String msg);
}
