/*
 * Wraps one API instance and its reflective method metadata, and calls that method for a single
 * request. invoke runs the interceptor's beforeInvoke and an optional access check, then picks the
 * arguments by the method's parameter count and types. For a non-void method it passes the return
 * value through the interceptor and wraps it in a positive ApiResponse. invoke stores the
 * interceptor it is given in a field, and onActivityResult reuses that field later, so it sees the
 * interceptor from the most recent invoke.
 */
package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.LoganRule;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.bean.ResultHolder;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.interceptor.ApiInterceptor;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApiInvoker {
    public Object api;

    public ApiInfo apiInfo;

    public boolean inPageScope;

    /**
     * Overwritten by every invoke call, so concurrent or successive requests leave the last
     * interceptor here; it stays null until invoke has run once.
     */
    public ApiInterceptor<?> interceptor;

    public ApiInvoker(Object api, ApiInfo apiInfo, boolean inPageScope) {
        this.api = api;
        this.apiInfo = apiInfo;
        this.inPageScope = inPageScope;
    }

    /**
     * Returns null in three cases: the access check denies the call, the method is declared void,
     * or an async callback has already responded. Every failure leaves this method as an
     * MsiException.
     */
    public ApiResponse invoke(ApiInterceptor interceptor, ApiRequest request, ApiCallback callback)
            throws MsiException {
        this.interceptor = interceptor;
        try {
            if (interceptor != null) {
                interceptor.beforeInvoke(request);
            }
            if (api instanceof ApiAccessChecker) {
                ApiAccessChecker checker = (ApiAccessChecker) api;
                // A denied check returns null without calling the API method or building a
                // response.
                if (!checker.checkAccess(new MsiContext(interceptor, request, callback))) {
                    return null;
                }
            }
            final Method method = apiInfo.method;
            Object resultValue;
            Class<?>[] paramTypes = method.getParameterTypes();
            // Stamped just before the reflective call, so the metric covers argument setup and the
            // API method itself.
            request.metrics.nativeMethodStartTime = System.currentTimeMillis();
            ResultHolder resultHolder = null;
            // 按方法参数个数与类型分派调用
            if (paramTypes.length == 0) {
                resultValue = method.invoke(api);
            } else if (paramTypes.length == 1 && (paramTypes[0] == MsiContext.class
                    || paramTypes[0] == ApiContext.class || paramTypes[0] == ApiContext2.class)) {
                MsiContext msicontext = new MsiContext(interceptor, request, callback);
                if (api instanceof IMsiCustomApi) {
                    // Implementations of IMsiCustomApi receive an ApiContext that wraps the
                    // MsiContext; all other APIs receive the MsiContext directly.
                    resultValue = method.invoke(api, new ApiContext(msicontext));
                } else {
                    resultValue = method.invoke(api, msicontext);
                }
            } else if (paramTypes.length == 1) {
                // A single parameter that is not one of the three context types gets the request
                // body's param. The context-type branch above has to stay first, otherwise a
                // context parameter would be handed the body param.
                resultValue = method.invoke(api, request.bodyData.param);
            } else if (paramTypes.length == 2) {
                // With two parameters the body param is passed first and the context second.
                MsiContext msiContext = new MsiContext(interceptor, request, callback);
                if (api instanceof IMsiCustomApi) {
                    resultValue = method.invoke(api, request.bodyData.param,
                            new ApiContext(msiContext));
                } else {
                    resultValue = method.invoke(api, request.bodyData.param, msiContext);
                }
            } else {
                // Methods with three or more parameters are rejected with code 400.
                throw new MsiException(400, "api \u53c2\u6570\u5b9a\u4e49\u4e0d\u5408\u6cd5");
            }
            // A void method skips response building and reaches the final return null.
            if (method.getReturnType() != Void.TYPE) {
                AsyncApiCallback asyncApiCallback;
                if (callback instanceof AsyncApiCallback) {
                    asyncApiCallback = (AsyncApiCallback) callback;
                } else {
                    asyncApiCallback = null;
                }
                Map data = null;
                ApiResponse httpResponse = null;
                // If an AsyncApiCallback has already responded, httpResponse stays null, and that
                // null is returned.
                if (asyncApiCallback == null || !asyncApiCallback.isResponded()) {
                    // A ResultHolder is unwrapped. Its value becomes the result and its data map
                    // becomes the response's inner data. For example, a holder with value "ok" and
                    // data {k=1} yields a response carrying "ok" with {k=1} attached.
                    if (resultValue instanceof ResultHolder) {
                        resultHolder = (ResultHolder) resultValue;
                        data = resultHolder.data;
                        resultValue = resultHolder.value;
                    }
                    // 插件Interceptor 来对结果二次加工
                    Object result =
                            (interceptor == null) ? resultValue : interceptor.processResult(request,
                                    resultValue);
                    httpResponse = ApiResponse
                        .positiveResponse(request, result, ApiResponse.CallbackType.returnValue);
                    httpResponse.setInnerData(data);
                    if (asyncApiCallback != null) {
                        // The async callback receives the JSON form of the same response that is
                        // also returned.
                        asyncApiCallback.onSuccess(httpResponse.toJson());
                    }
                    MsiLog.logResponse(httpResponse);
                }
                return httpResponse;
            }
        } catch (Exception e) {
            // An MsiException passes through unchanged. An InvocationTargetException is unwrapped
            // so that an MsiException thrown inside the API method keeps its own code. Any other
            // target is wrapped with API_EXCEPTION and the target's message, and the reflection
            // exception is kept as the cause.
            if (e instanceof MsiException) {
                throw (MsiException) e;
            } else if (e instanceof InvocationTargetException) {
                InvocationTargetException ite = (InvocationTargetException) e;
                Throwable target = ite.getTargetException();
                target.printStackTrace();
                if (target instanceof MsiException) {
                    MsiException msiException = (MsiException) target;
                    throw msiException;
                }
                throw new MsiException(ApiResponse.API_EXCEPTION,
                        ite.getTargetException().getLocalizedMessage(), e);
            } else {
                throw new MsiException(ApiResponse.API_EXCEPTION, e.getMessage(), e);
            }
        }
        return null;
    }

    public IMsiApi getApi() {
        // Throws ClassCastException when the instance does not implement IMsiApi.
        return (IMsiApi) api;
    }

    public ApiInfo getApiInfo() {
        return apiInfo;
    }

    public LoganRule getLoganRule() {
        if (apiInfo == null) {
            return null;
        }
        return apiInfo.loganRule;
    }

    /**
     * Defaults to 1 when no ApiInfo is present.
     */
    public float getScale() {
        if (apiInfo == null) {
            return 1f;
        }
        return apiInfo.scale;
    }

    public boolean isInPageScope() {
        return inPageScope;
    }

    /**
     * Gives -1 unless the invoker was created for the page-scope variant and has ApiInfo;
     * otherwise the id is derived from the info's scope.
     */
    public int getSceneId() {
        if (inPageScope && apiInfo != null) {
            return MsiUtils.toSceneId(apiInfo.scope);
        }
        return -1;
    }

    public void onActivityResult(int requestCode, Intent data, ApiRequest<?> request) {
        if (api instanceof ActivityResultApi) {
            ActivityResultApi activityResultApi = (ActivityResultApi) api;
            // The callback comes from the request, not from the one passed to invoke.
            MsiContext msiContext =
                    new MsiContext(interceptor, request, (ApiCallback) request.callback);
            activityResultApi.onActivityResult(requestCode, data, msiContext);
        }
    }

    /**
     * Merges permission names from the access checker, from PermissionApi, and from the static
     * ApiInfo list. The set drops duplicates, and the result is empty when none of the three
     * sources applies. PermissionApi is consulted only when the request has body data.
     */
    public Set<String> getRequiredPermissions(ApiRequest<?> request) {
        Set<String> permissions = new HashSet<>();
        if (api instanceof ApiAccessChecker) {
            ApiAccessChecker checker = (ApiAccessChecker) api;
            String[] scopes = checker.getPermissions(request.getName());
            if (scopes != null) {
                permissions.addAll(Arrays.asList(scopes));
            }
        }
        if (api instanceof PermissionApi && request.bodyData != null) {
            PermissionApi permissionApi = (PermissionApi) api;
            String[] scopes =
                    permissionApi.requirePermissions(request.getName(), request.bodyData.param);
            if (scopes != null) {
                permissions.addAll(Arrays.asList(scopes));
            }
        }
        if (apiInfo != null && apiInfo.permissions != null) {
            permissions.addAll(apiInfo.permissions);
        }
        return permissions;
    }
}
