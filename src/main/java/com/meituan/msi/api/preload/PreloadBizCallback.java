package com.meituan.msi.api.preload;

/**
 * PreloadBizApi turns result code 1 into a fixed error and forwards any other code.
 */
public interface PreloadBizCallback {

    /**
     * 执行成功
     *
     * @param resp 返回
     */
    void onSuccess(PreloadBizResp resp);

    /**
     * 执行失败
     *
     * @param errMsg 错误描述
     * @param result 错误码
     */
    void onError(String errMsg, int result);
}
