/*
 * Abstract base for the isAppInstalled APIs in two forms. msiIsAppInstalled relays an asynchronous
 * checkInstalled result to the ApiContext, while msiIsAppInstalledSync returns
 * checkInstalledSync's response directly. Subclasses supply both checks, and each entry first asks
 * PatchProxy whether a patched body should run instead.
 */
package com.meituan.msi.api.extension.kl.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IBase implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "isAppInstalled", request = IsAppInstalledParam.class, response = IsAppInstalledResponse.class, scope = "kl")
    public void msiIsAppInstalled(IsAppInstalledParam params, final ApiContext apiContext) {
        Object[] os = {params, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IBase.changeQuickRedirect;
        // A registered patch takes over the call through accessDispatch, and checkInstalled is
        // then not reached.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4565328)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4565328);
            return;
        }
        // Success passes the IsAppInstalledResponse to apiContext.onSuccess, and failure passes
        // its code and message to apiContext.onError, so the result travels through the context,
        // not a return value.
        checkInstalled(apiContext, params, new ApiCallback2<IsAppInstalledResponse>() {
            @Override
            public void onSuccess(IsAppInstalledResponse res) {
                apiContext.onSuccess(res);
            }

            @Override
            public void onFail(int code, String msg) {
                apiContext.onError(code, msg);
            }
        });
    }

    public abstract void checkInstalled(ApiContext apiContext, IsAppInstalledParam params, ApiCallback2<IsAppInstalledResponse> callback);

    @MsiApiMethod(name = "isAppInstalledSync", request = IsAppInstalledSyncParam.class, response = IsAppInstalledSyncResponse.class, scope = "kl")
    public IsAppInstalledSyncResponse msiIsAppInstalledSync(IsAppInstalledSyncParam params, ApiContext apiContext) {
        Object[] os = {params, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IBase.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3823189)) {
            // When patched, the dispatched result is cast to IsAppInstalledSyncResponse and
            // returned in place of checkInstalledSync's.
            return (IsAppInstalledSyncResponse) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3823189);
        }
        // Unlike the async form, the answer comes back as the return value, and apiContext is only
        // passed along.
        return checkInstalledSync(apiContext, params);
    }

    public abstract IsAppInstalledSyncResponse checkInstalledSync(ApiContext apiContext, IsAppInstalledSyncParam params);
}
