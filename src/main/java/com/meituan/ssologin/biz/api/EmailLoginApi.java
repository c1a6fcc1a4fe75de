/*
 * Declares the email captcha calls as RxJava Observables: sending an email code, and two login
 * calls that each emit a LoginResponse.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.NativeEmailAuthLoginRequest;
import com.meituan.ssologin.entity.request.NativeEmailLoginRequest;
import com.meituan.ssologin.entity.request.NativeEmailSendCodeRequest;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.NativeEmailSendCodeResponse;

public interface EmailLoginApi {

    io.reactivex.Observable<NativeEmailSendCodeResponse> sendEmailCaptcha(NativeEmailSendCodeRequest request);

    /**
     * EmailLoginService sends this call and the other two to the backup service.
     */
    io.reactivex.Observable<LoginResponse> authLoginEmailCaptcha(NativeEmailAuthLoginRequest request);

    io.reactivex.Observable<LoginResponse> verifyLoginEmailCaptcha(NativeEmailLoginRequest request);
}
