/*
 * Looks up the invoker for each request in the ApiManager and logs the request. If no invoker is
 * found, it ends the call with a not-implemented negative response, which is also sent to the
 * request's callback. Otherwise it passes the request on down the chain.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ApiInvoker;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.log.MsiLog;

public class ApiCallInterceptor implements Interceptor2 {

    public ApiManager apiHandler;

    public ApiCallInterceptor(ApiManager apiManager) {
        this.apiHandler = apiManager;
    }

    @Override
    public ApiResponse<?> intercept(Chain chain) throws MsiException {
        ApiRequest<?> request = chain.request();
        //查找method
        ApiInvoker apiCall = request.attachApiCall(apiHandler);
        // Logging comes after the lookup and before the null check, so requests with no
        // implementation are logged too.
        MsiLog.logRequest(request);
        if (apiCall == null) {
            // This response is returned in place of chain.proceed, so no later interceptor sees
            // the request.
            ApiResponse<Object> objectApiResponse = ApiResponse.negativeResponse(request, ApiResponse.NOT_FUND, " not implement ", null, ApiResponse.CallbackType.callbackValue, ApiErrors.fromCode(57996));
            ApiResponse.notifyNegativeResult(request.callback(), objectApiResponse);
            return objectApiResponse;
        }
        return chain.proceed(request);
    }

    @Override
    public int priority() {
        return 20;
    }
}
