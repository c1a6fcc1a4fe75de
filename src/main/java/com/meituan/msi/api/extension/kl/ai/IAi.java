/*
 * Abstract base for the aiRecognize API, whose annotated entry msiAiRecognize declares Camera and
 * Storage.read permissions. It delegates to the subclass's recognize and bridges that callback
 * onto the ApiContext.
 */
package com.meituan.msi.api.extension.kl.ai;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IAi implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "aiRecognize", request = AiRecognizeParam.class, response = AiRecognizeResponse.class, scope = "kl")
    @MsiApiPermission(apiPermissions = {"Camera", "Storage.read"})
    public void msiAiRecognize(AiRecognizeParam params, final ApiContext apiContext) {
        Object[] os = {params, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IAi.changeQuickRedirect;
        // If a patch is registered for this method, it handles the call through accessDispatch and
        // recognize is never invoked.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1292813)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1292813);
            return;
        }
        // onSuccess forwards the response to apiContext.onSuccess, and onFail forwards code and
        // message to apiContext.onError; apiContext is final so this anonymous class can capture
        // it.
        recognize(apiContext, params, new ApiCallback2<AiRecognizeResponse>() {
            @Override
            public void onSuccess(AiRecognizeResponse res) {
                apiContext.onSuccess(res);
            }

            @Override
            public void onFail(int code, String msg) {
                apiContext.onError(code, msg);
            }
        });
    }

    public abstract void recognize(ApiContext apiContext, AiRecognizeParam params, ApiCallback2<AiRecognizeResponse> callback);
}
