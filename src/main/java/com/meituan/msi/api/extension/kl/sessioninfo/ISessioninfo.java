/*
 * Serves two independent callback-based bridge calls, getLXSessionId and getPushToken, each with
 * its own request and response type. Both entry methods take the same path: they check PatchProxy
 * for a replacement, and otherwise call the subclass's abstract method and relay its callback to
 * the ApiContext as a success or an error. The two calls share no state beyond the static
 * changeQuickRedirect.
 */
package com.meituan.msi.api.extension.kl.sessioninfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ISessioninfo implements IMsiCustomApi{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
    * 获取LXSessionId
    */
    @MsiApiMethod(name = "getLXSessionId", request = GetLXSessionIdParam.class, scope = "kl", response = GetLXSessionIdResponse.class)
    public void msiGetLXSessionId(GetLXSessionIdParam req, final ApiContext context) {
        Object[] args = {req, context};
        // A patch found for this method handles the whole call, so neither getLXSessionId nor the
        // callback below is used.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15694292)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15694292);
            return;
        }
        getLXSessionId(context, req, new ApiCallback2<GetLXSessionIdResponse>() {
            @Override
            public void onSuccess(GetLXSessionIdResponse ret) {
                context.onSuccess(ret);
            }
            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }
    /**
     * The response given to onSuccess goes straight to context.onSuccess, and an onFail code and
     * message go to context.onError.
     */
    public abstract void getLXSessionId(ApiContext context, GetLXSessionIdParam req, ApiCallback2<GetLXSessionIdResponse> res);


    /**
    * 获取pushtoken
    */
    @MsiApiMethod(name = "getPushToken", request = GetPushTokenParam.class, scope = "kl", response = GetPushTokenResponse.class)
    public void msiGetPushToken(GetPushTokenParam req, final ApiContext context) {
        Object[] args = {req, context};
        // Same patch check as for getLXSessionId but with its own constant; if a patch is
        // reported, it takes the call and getPushToken is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15087602)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15087602);
            return;
        }
        getPushToken(context, req, new ApiCallback2<GetPushTokenResponse>() {
            @Override
            public void onSuccess(GetPushTokenResponse ret) {
                context.onSuccess(ret);
            }
            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }
    public abstract void getPushToken(ApiContext context, GetPushTokenParam req, ApiCallback2<GetPushTokenResponse> res);

}
