package com.meituan.msi.api;

/**
 * Api调用回调
 *
 * @param <T> 回调实体
 */
public interface ApiCallback<T> {
    /**
     * API 调用成功的回调
     *
     * @param data 回调的实体
     */
    void onSuccess(T data);

    /**
     * API 调用失败的回调
     *
     * @param data 回调实体
     */
    void onFail(T data);
}
