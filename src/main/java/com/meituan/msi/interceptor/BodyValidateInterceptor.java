/*
 * Interceptor at priority 30 that checks the parsed request body before the chain goes on. A null
 * or valid parse result passes the request to the next link unchanged. An invalid one ends the
 * chain: it sends a 400 failure carrying the body's error message to the request callback and
 * returns that same response, so neither later interceptors nor the API run.
 */
package com.meituan.msi.interceptor;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.util.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BodyValidateInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7521210859037145443L);
    }

    @Override
    public ApiResponse<?> intercept(Chain chain) throws MsiException {

        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 670274)) {
            return (ApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 670274);
        }
        ApiRequest<?> request = chain.request();

        // 参数校验
        GsonUtils2.ParseResult<?> parseResult = request.pareBody();
        // A null parse result is treated as passing, not as an error.
        if (parseResult == null) {
            return chain.proceed(chain.request());
        }
        if (parseResult.isValid()) {
            return chain.proceed(chain.request());
        }

        // The message is taken from request.bodyData(), not from parseResult, and the failure is
        // sent as a callback value.
        ApiResponse<?> negativeResponse = ApiResponse.negativeResponse(request, 400, request.bodyData().errorMessage, null, ApiResponse.CallbackType.callbackValue, ApiErrors.apiError(29999));
        ApiResponse.notifyNegativeResult(request.callback(), negativeResponse);
        return negativeResponse;
    }

    @Override
    public int priority() {
        // RealChain sorts ascending, so this runs before PermissionInterceptor (40) and a
        // malformed body fails before any permission request.
        return 30;
    }
}
