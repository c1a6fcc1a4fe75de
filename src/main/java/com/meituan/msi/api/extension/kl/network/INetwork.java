/*
 * Exposes netLinkDiagnostic as a kl-scope API. msiNetLinkDiagnostic receives the list of URLs to
 * diagnose and forwards it to the subclass. The wrapping ApiCallback2 turns one
 * NetLinkDiagnosticResponse into apiContext.onSuccess, or a failure code and message into
 * apiContext.onError.
 */
package com.meituan.msi.api.extension.kl.network;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class INetwork implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The subclass runs the diagnosis. The response type holds one request URL, so a single
     * success reports on one result even though the param carries a list.
     */
    public abstract void netLinkDiagnostic(final ApiContext context, final NetLinkDiagnosticParam netLinkDiagnosticParam, final ApiCallback2<NetLinkDiagnosticResponse> apiCallback2);

    @MsiApiMethod(name = "netLinkDiagnostic", request = NetLinkDiagnosticParam.class, response = NetLinkDiagnosticResponse.class, scope = "kl")
    public void msiNetLinkDiagnostic(final NetLinkDiagnosticParam netLinkDiagnosticParam, final ApiContext apiContext) {
        Object[] args = {netLinkDiagnosticParam, apiContext};
        ChangeQuickRedirect redirect = INetwork.changeQuickRedirect;
        // When PatchProxy reports a dispatch, accessDispatch handles the call and the subclass is
        // never invoked.
        if (PatchProxy.isSupport(args, this, redirect, 10213297)) {
            PatchProxy.accessDispatch(args, this, redirect, 10213297);
            return;
        }
        // The callback captures apiContext, so it can be completed later, after this method
        // returns.
        netLinkDiagnostic(apiContext, netLinkDiagnosticParam, new ApiCallback2<NetLinkDiagnosticResponse>() {


            @Override
            public void onSuccess(NetLinkDiagnosticResponse netLinkDiagnosticResponse) {
                apiContext.onSuccess(netLinkDiagnosticResponse);
            }

            @Override
            public void onFail(final int errorCode, final String errorMessage) {
                apiContext.onError(errorCode, errorMessage);
            }
        });
    }
}
