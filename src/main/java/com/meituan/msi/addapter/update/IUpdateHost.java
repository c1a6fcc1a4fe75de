/*
 * Delegates updateHostApp requests to the subclass's updateHostApp, handing it the supplied
 * context. It relays the EmptyResponse, or the error code and message, back through that same
 * context.
 */
package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiCustomApiContext;

public abstract class IUpdateHost implements IMsiCustomApi {

    /**
     * 开始更新，业务方自行实现
     *
     * @param context  当前msi context
     */
    public abstract void updateHostApp(MsiCustomApiContext context, UpdateHostAppParam param, ApiCallback<EmptyResponse> apiCallback);

    /**
     * The annotation declares no response type, yet whatever EmptyResponse the implementation
     * passes is forwarded as is.
     */
    @MsiApiMethod(name = "updateHostApp", request = UpdateHostAppParam.class)
    public void msiUpdate(UpdateHostAppParam param, final MsiCustomApiContext callback) {
        updateHostApp(callback, param, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse data) {
                callback.success(data);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }

}
