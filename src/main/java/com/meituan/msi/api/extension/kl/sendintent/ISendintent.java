/*
 * Exposes the "sendIntent" bridge call, declared with onUiThread set to true. The entry method
 * hands SendIntentParam to the subclass's sendIntent and relays the callback result to the
 * ApiContext.
 */
package com.meituan.msi.api.extension.kl.sendintent;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ISendintent implements IMsiCustomApi{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
    * 发送intent
    */
    @MsiApiMethod(name = "sendIntent", request = SendIntentParam.class, scope = "kl", onUiThread = true)
    public void msiSendIntent(SendIntentParam req, final ApiContext context) {
        Object[] args = {req, context};
        // If PatchProxy reports a patch for this method, that patch replaces the forwarding below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1841383)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1841383);
            return;
        }
        sendIntent(context, req, new ApiCallback2<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse ret) {
                context.onSuccess(ret);
            }
            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }
    /**
     * Success carries an EmptyResponse, so the caller learns only that the call completed, or else
     * receives the failure code and message.
     */
    public abstract void sendIntent(ApiContext context, SendIntentParam req, ApiCallback2<EmptyResponse> res);

}
