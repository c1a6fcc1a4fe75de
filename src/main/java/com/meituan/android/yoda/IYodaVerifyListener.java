package com.meituan.android.yoda;

import android.support.annotation.Keep;

import com.meituan.android.yoda.model.FaceVerifyResult;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Kept from shrinking because implementations are looked up by this name.
 */
@Keep
public interface IYodaVerifyListener {
    /**
     * 验证成功
     * @param requestCode 验证编号（验证过程中标识作用）
     * @param response 验证结果
     */
    void onSuccess(String requestCode, String response);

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

    /**
     * face verify terminal
     */
    void onFaceVerifyTerminal(String requestCode, Error error, FaceVerifyResult[] faceVerifyResult, String
            useBackUpUrl);
}
