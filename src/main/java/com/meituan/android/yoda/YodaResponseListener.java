package com.meituan.android.yoda;

import android.support.annotation.Keep;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Simpler listener with no face-verification callback; onYodaResponse means verification passed.
 */
@Keep
public interface YodaResponseListener {
    /**
     * 验证通过的回调
     * @param requestCode 验证编号（验证过程中标识作用）
     */
    void onYodaResponse(String requestCode, String response);

    /**
     * 错误
     * @param requestCode 验证编号（验证过程中标识作用）
     * @param error 错误对象
     */
    void onError(String requestCode, Error error);

    /**
     * 关闭回调
     * @param requestCode 验证编号（验证过程中标识作用）
     */
    void onCancel(String requestCode);
}
