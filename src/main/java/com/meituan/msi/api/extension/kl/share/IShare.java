/*
 * Bridges the klShare call to a subclass: msiKlShare passes the ApiContext and KlShareParam to the
 * abstract share method along with a callback. That callback forwards a KlShareResponse to
 * apiContext.onSuccess, or a code and message to apiContext.onError.
 */
package com.meituan.msi.api.extension.kl.share;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IShare implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "klShare", onUiThread = true, isForeground = true, request = KlShareParam.class,
            response = KlShareResponse.class, scope = "kl")
    public void msiKlShare(final KlShareParam param, final ApiContext apiContext) {
        // If PatchProxy.isSupport accepts these arguments, accessDispatch takes the whole call and
        // share is never reached.
        Object[] xxx = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IShare.changeQuickRedirect;
        if (PatchProxy.isSupport(xxx, this, changeQuickRedirect, 14722779)) {
            PatchProxy.accessDispatch(xxx, this, changeQuickRedirect, 14722779);
        } else {
            share(apiContext, param, new ApiCallback2<KlShareResponse>() {
                @Override
                public void onSuccess(KlShareResponse result) {
                    apiContext.onSuccess(result);
                }

                @Override
                public void onFail(int code, String msg) {
                    apiContext.onError(code, msg);
                }
            });
        }
    }

    /**
     * Implementations finish the call by invoking the callback, whose two methods relay to the
     * ApiContext captured in msiKlShare.
     */
    public abstract void share(ApiContext context, KlShareParam param, ApiCallback2<KlShareResponse> callback);

}
