/*
 * Single-method callback through which the composer answers each request.
 */
package com.meituan.android.elsa.clipper.composer.intf;

/**
 * 合成任务操作的结果回调
 */
public interface ComposeCallback<T> {
    void onResult(T result);
}
