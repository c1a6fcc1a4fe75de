/*
 * Declares the captcha calls of login as RxJava Observables: fetching and checking a login image
 * captcha, and fetching and verifying an IAM image captcha. CaptchaService sends the first pair to
 * the backup service and the IAM pair to the primary one.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;

public interface CaptchaApi {

    io.reactivex.Observable<LoginImgCaptchaResponse> getLoginImgCaptcha(CaptchaRequest request);

    io.reactivex.Observable<CheckCaptchaResponse> checkCaptcha2(String captchaKey, String captchaCode, String requestId);

    io.reactivex.Observable<IamImgCaptchaResponse> getIamImgCaptcha(String cookie);

    io.reactivex.Observable<IamBaseResponse> verifyIamImgCaptcha(VerifyIamImgCaptchaRequest request);
}
