/*
 * Implements CaptchaApi by forwarding each call to a NetService from BaseRetrofitApi and returning
 * its Observable unchanged. The login image captcha and its check go to the backup service. The
 * IAM image captcha fetch and verify go to the primary service, so the two pairs follow different
 * server URLs.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.biz.api.CaptchaApi;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;

public class CaptchaService extends BaseRetrofitApi implements CaptchaApi {
    // Set by Robust when a hotfix patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1747176961276308916L);
    }

    @Override
    public io.reactivex.Observable<LoginImgCaptchaResponse> getLoginImgCaptcha(CaptchaRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = CaptchaService.changeQuickRedirect;
        // If PatchProxy finds a patch, it replaces the whole call. Otherwise the request goes
        // straight to the backup service, and no request field is checked or altered here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3974234)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3974234);
        }
        return getBackupService().getLoginImgCaptcha(request);
    }

    @Override
    public io.reactivex.Observable<CheckCaptchaResponse> checkCaptcha2(String captcha, String s, String requestCode) {
        Object[] args = {captcha, s, requestCode};
        ChangeQuickRedirect changeQuickRedirect = CaptchaService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4549045)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4549045);
        }
        // The interface method is checkCaptcha2 but the NetService call is checkCaptcha; captcha,
        // s and requestCode are passed on in the same order.
        return getBackupService().checkCaptcha(captcha, s, requestCode);
    }

    @Override
    public io.reactivex.Observable<IamImgCaptchaResponse> getIamImgCaptcha(String cookie) {
        Object[] args = {cookie};
        ChangeQuickRedirect changeQuickRedirect = CaptchaService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4612029)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4612029);
        }
        // The cookie is passed through as given, unlike DeviceService, which prefixes its value
        // with the ssoid cookie name.
        return getPrimaryService().getIamImgCaptcha(cookie);
    }

    @Override
    public io.reactivex.Observable<IamBaseResponse> verifyIamImgCaptcha(VerifyIamImgCaptchaRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = CaptchaService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5275620)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5275620);
        }
        return getPrimaryService().verifyIamImgCaptcha(request);
    }
}
