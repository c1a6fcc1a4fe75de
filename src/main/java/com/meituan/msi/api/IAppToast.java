/*
 * Exposes showAppToast as an MSI method and leaves the actual display to subclasses through
 * showToast. msiShowAppToast bridges the two callback styles. It hands showToast an ApiCallback2
 * whose success and failure go to the ApiContext's onSuccess and onError, with the error code and
 * message unchanged.
 */
package com.meituan.msi.api;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IAppToast implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implementations report through the callback; AppToastImpl uses 1000 for invalid input and
     * 1001 for exceptions.
     */
    public abstract void showToast(ApiContext context, final AppToastParam param, final ApiCallback2<EmptyResponse> callback);

    @MsiApiMethod(name = "showAppToast", request = AppToastParam.class)
    public void msiShowAppToast(final AppToastParam param, final ApiContext apiContext) {
        Object[] args = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IAppToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15562068)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15562068);
            return;
        }
        // The param is passed on unchecked, so any validation belongs to showToast.
        showToast(apiContext, param, new ApiCallback2<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                apiContext.onSuccess(response);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                apiContext.onError(errorCode, errorMessage);
            }
        });
    }
}
