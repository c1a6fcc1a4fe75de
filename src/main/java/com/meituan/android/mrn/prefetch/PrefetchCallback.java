package com.meituan.android.mrn.prefetch;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * Result callback for a prefetch call; data may be null on success.
 */
public interface PrefetchCallback {
    /**
     * 接口调用成功
     *
     * @param data 接口返回数据
     */
    void onSuccess(@Nullable JSONObject data);

    /**
     * 接口调用失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onError(String errorCode, String message);
}
