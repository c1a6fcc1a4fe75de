/*
 * Implements EmailLoginApi as a thin pass-through: sending an email code and both email captcha
 * logins go to the backup service, so all three follow the serverUrl override in
 * ServerConfigHolder. No request is inspected or rebuilt here. Each Observable is returned as
 * NetService produces it, so subscription, threading and error handling are left to the caller.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.biz.api.EmailLoginApi;
import com.meituan.ssologin.entity.request.NativeEmailAuthLoginRequest;
import com.meituan.ssologin.entity.request.NativeEmailLoginRequest;
import com.meituan.ssologin.entity.request.NativeEmailSendCodeRequest;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.NativeEmailSendCodeResponse;

public class EmailLoginService extends BaseRetrofitApi implements EmailLoginApi {
    // Set by Robust when a hotfix patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1747130451249750618L);
    }

    @Override
    public io.reactivex.Observable<LoginResponse> authLoginEmailCaptcha(NativeEmailAuthLoginRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = EmailLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14944458)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14944458);
        }
        // Auth login and verify login take different request types but share one server, so
        // changing the backup URL moves both at once.
        return getBackupService().authLoginEmailCaptcha(request);
    }

    @Override
    public io.reactivex.Observable<NativeEmailSendCodeResponse> sendEmailCaptcha(NativeEmailSendCodeRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = EmailLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12372656)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12372656);
        }
        // Code sending also uses the backup service; switching only this call to getPrimaryService
        // would send it to a different server than the two login calls.
        return getBackupService().sendEmailCaptcha(request);
    }

    @Override
    public io.reactivex.Observable<LoginResponse> verifyLoginEmailCaptcha(NativeEmailLoginRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = EmailLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4261258)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4261258);
        }
        // The NativeEmailLoginRequest is forwarded as is, and any failure surfaces only through
        // the returned Observable.
        return getBackupService().verifyLoginEmailCaptcha(request);
    }
}
