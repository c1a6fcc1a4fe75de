/*
 * Declares the SMS side of login as RxJava Observables. It covers sending login, common, scene and
 * risk SMS codes, logging in by SMS code, mobile SMS code or trusted device, and sending and
 * verifying IAM SMS captchas. Code-sending calls emit SendSmsCodeResponse, login calls emit
 * LoginResponse, and the IAM pair emits IamBaseResponse.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeMobileSmsCodeLoginRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

public interface SmsLoginApi {

    io.reactivex.Observable<LoginResponse> smsLogin(SmsLoginRequest smsLoginRequest);

    io.reactivex.Observable<SendSmsCodeResponse> sendLoginSmsCode(SendSmsCodeRequest sendSmsCodeRequest);

    io.reactivex.Observable<LoginResponse> verifySmsCaptchaLogin(VerifySmsCaptchaRequest smsCodeRequest);

    io.reactivex.Observable<SendSmsCodeResponse> sendCommonSmsCode(NativeCommonSmsCodeRequestDTO sendCommonSmsCodeRequest);

    /**
     * Unlike the senders that take a DTO, this one takes the mobile, token, an int scene and a
     * taskId as separate arguments, along with the RiskRuleLoginContext.
     */
    io.reactivex.Observable<SendSmsCodeResponse> sendSmsCodeWithScene(
            String mobile,
            String token,
            int scene,
            String taskId,
            RiskRuleLoginContext loginContext
    );

    /**
     * Same shape as sendSmsCodeWithScene without the scene and taskId arguments.
     */
    io.reactivex.Observable<SendSmsCodeResponse> sendRiskSmsCode(
            String mobile,
            String token,
            RiskRuleLoginContext loginContext
    );

    io.reactivex.Observable<LoginResponse> trustedDeviceLogin(NativeTrustedDeviceDTO requestDTO);

    io.reactivex.Observable<LoginResponse> mobileSmsCodeLogin(NativeMobileSmsCodeLoginRequestDTO requestDTO);

    io.reactivex.Observable<IamBaseResponse> sendIamSmsCaptcha(SendIamSmsCaptchaRequest request);

    io.reactivex.Observable<IamBaseResponse> verifyIamSmsCaptcha(VerifyIamSmsCaptchaRequest request);
}
