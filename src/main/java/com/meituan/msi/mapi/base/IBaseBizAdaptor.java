/*
 * Exposes the sendRequest bridge API in the mapi scope and delegates it to an abstract handler.
 * The entry point wraps the ApiContext in a callback, so the handler's SendRequestResponse reaches
 * onSuccess and its failure code and message reach onError.
 */
package com.meituan.msi.mapi.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IBaseBizAdaptor implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "sendRequest", request = SendRequestParam.class,  response = SendRequestResponse.class, scope = "mapi")
    public void msiSendRequest(SendRequestParam params, final ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{params, apiContext}, this, changeQuickRedirect, 6432897)) {
            PatchProxy.accessDispatch(new Object[]{params, apiContext}, this, changeQuickRedirect, 6432897);
            return;
        }
        handleSendRequest(apiContext, params, new ApiCallback2<SendRequestResponse>() {
            @Override
            public void onSuccess(SendRequestResponse response) {
                apiContext.onSuccess(response);
            }
            @Override
            public void onFail(int code, String msg) {
                apiContext.onError(code, msg);
            }
        });
    }

    /**
     * Implementations perform the request described by params and must finish through callback,
     * since msiSendRequest returns without answering the caller itself.
     */
    public abstract void handleSendRequest(ApiContext context, SendRequestParam params, ApiCallback2<SendRequestResponse> callback);
}
