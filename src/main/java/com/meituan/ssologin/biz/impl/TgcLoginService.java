/*
 * Sends tgc-based login requests to the backup service. ssoIdLogin passes the request together
 * with the tgc, ip and realIp strings, and ssoIdAuth passes only the request. The class implements
 * no API interface, and ssoIdLogin returns a raw Observable whose item type is whatever getSsoId
 * emits.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.response.TgcLoginResponse;

public class TgcLoginService extends BaseRetrofitApi {
    // Set by Robust when a hotfix patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3701469113194683013L);
    }

    public io.reactivex.Observable ssoIdLogin(TgcLoginRequest ssoIdRequest, String tgc, String ip, String realIp) {
        Object[] args = {ssoIdRequest, tgc, ip, realIp};
        ChangeQuickRedirect changeQuickRedirect = TgcLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14077858)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14077858);
        }
        // tgc, ip and realIp go to getSsoId as separate arguments next to the request, not inside
        // it, so the request object does not need to carry them.
        return getBackupService().getSsoId(ssoIdRequest, tgc, ip, realIp);
    }

    public io.reactivex.Observable<TgcLoginResponse> ssoIdAuth(TgcLoginRequest tgcLoginRequest) {
        Object[] args = {tgcLoginRequest};
        ChangeQuickRedirect changeQuickRedirect = TgcLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9632543)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9632543);
        }
        // Unlike ssoIdLogin, this returns a typed TgcLoginResponse Observable, so subscribers need
        // no cast.
        return getBackupService().getSsoIdAuth(tgcLoginRequest);
    }
}
