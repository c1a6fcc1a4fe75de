/*
 * Serves getHostAppVersion by delegating to a subclass and relaying its HostVersionResponse or
 * error back. Unlike the custom-API adapters beside it, it implements IMsiApi. It reports through
 * ApiResultContext's onSuccess and onError rather than success and error.
 */
package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiResultContext;

public abstract class ICheckHost implements IMsiApi {
    @MsiApiMethod(name = "getHostAppVersion", response = HostVersionResponse.class)
    public void msiGetHostAppVersion(final ApiResultContext callback) {
        // The context passed to the implementation is the same object that receives the relayed
        // result.
        getHostAppVersion(callback, new ApiCallback<HostVersionResponse>() {
            @Override
            public void onSuccess(HostVersionResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * 获取更新信息
     *
     * @param context     当前msi context
     * @param apiCallback 接口回调
     */
    public abstract void getHostAppVersion(ApiResultContext context, ApiCallback<HostVersionResponse> apiCallback);
}
