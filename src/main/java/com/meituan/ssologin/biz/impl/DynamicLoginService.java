/*
 * Implements DynamicLoginApi by sending the DXDynamicLoginRequest to the backup service. The call
 * reaches ServerConfigHolder.serverUrl when that is set, and the configured SSO server URL
 * otherwise.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.biz.api.DynamicLoginApi;
import com.meituan.ssologin.entity.request.DXDynamicLoginRequest;
import com.meituan.ssologin.entity.response.LoginResponse;

public class DynamicLoginService extends BaseRetrofitApi implements DynamicLoginApi {
    // Set by Robust when a hotfix patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2425136927434246248L);
    }

    @Override
    public io.reactivex.Observable<LoginResponse> dxDynamicLogin2(DXDynamicLoginRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = DynamicLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 256294)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 256294);
        }
        // The interface method name ends in 2 while the NetService method is dxDynamicLogin; the
        // request and the returned Observable pass through untouched.
        return getBackupService().dxDynamicLogin(request);
    }
}
