/*
 * Serves two bridge calls that share one request and one response type. getCommonRequestConfig
 * answers through a callback, while getCommonRequestConfigSync returns the response directly to
 * the framework. Subclasses implement both abstract methods, and the entry methods only check for
 * a patch and then forward.
 */
package com.meituan.msi.api.extension.kl.request;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IRequest implements IMsiCustomApi{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
    * 获取请求基础配置信息
    */
    @MsiApiMethod(name = "getCommonRequestConfig", request = GetCommonRequestConfigParam.class, scope = "kl", response = GetCommonRequestConfigResponse.class)
    public void msiGetCommonRequestConfig(GetCommonRequestConfigParam req, final ApiContext context) {
        Object[] args = {req, context};
        // A patch registered for this method takes over the whole call; otherwise the request goes
        // to the asynchronous implementation.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 301983)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 301983);
            return;
        }
        // The anonymous callback passes onSuccess to context.onSuccess, and onFail's code and
        // message to context.onError, without changes, so the implementation alone decides what
        // the caller sees.
        getCommonRequestConfig(context, req, new ApiCallback2<GetCommonRequestConfigResponse>() {
            @Override
            public void onSuccess(GetCommonRequestConfigResponse ret) {
                context.onSuccess(ret);
            }
            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }
    public abstract void getCommonRequestConfig(ApiContext context, GetCommonRequestConfigParam req, ApiCallback2<GetCommonRequestConfigResponse> res);

    /**
    * 同步获取请求基础配置信息
    */
    @MsiApiMethod(name = "getCommonRequestConfigSync", request = GetCommonRequestConfigParam.class, scope = "kl", response = GetCommonRequestConfigResponse.class)
    public GetCommonRequestConfigResponse msiGetCommonRequestConfigSync(GetCommonRequestConfigParam req, final ApiContext context) {
        Object[] args = {req, context};
        // Unlike the async entry, the patched result is returned here, cast to the response type,
        // because this entry hands its value back directly instead of through a callback.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 410527)) {
            return (GetCommonRequestConfigResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 410527);
        }
        return getCommonRequestConfigSync(context, req);
    }
    public abstract GetCommonRequestConfigResponse getCommonRequestConfigSync(ApiContext context, GetCommonRequestConfigParam req);

}
