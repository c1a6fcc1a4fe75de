/*
 * Implements SmsLoginApi for the SMS side of login: sending codes, and exchanging a code or a
 * trusted device for a LoginResponse. Only sendSmsCodeWithScene and sendRiskSmsCode build their
 * request DTOs here from loose arguments. Every other method forwards a request the caller has
 * built, unchanged. Each method returns the service's Observable directly, so errors and threading
 * are whatever that service provides. smsLogin and verifyIamSmsCaptcha return raw Observables, so
 * their element type is not checked at compile time.
 */
package com.meituan.ssologin.biz.impl;

import android.text.TextUtils;

import com.meituan.ssologin.biz.api.BaseRetrofitApi;
import com.meituan.ssologin.biz.api.SmsLoginApi;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeMobileLoginSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeMobileSmsCodeLoginRequestDTO;
import com.meituan.ssologin.entity.request.NativeMobileVoiceCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

/**
 * Most calls use the backup service; sendIamSmsCaptcha and verifyIamSmsCaptcha go to the primary
 * service instead.
 */
public class SmsLoginApiImpl extends BaseRetrofitApi implements SmsLoginApi {

    /**
     * 发送验证码
     *
     * @param phone
     * @param countryCode
     * @param sceneType
     */
    @Override
    public io.reactivex.Observable<SendSmsCodeResponse> sendSmsCodeWithScene(String phone, String countryCode,
                                                                int sceneType, String groupVariableParam, RiskRuleLoginContext riskRuleLoginContext) {
        // The DTO constructor is chosen by whether groupVariableParam has content.
        // TextUtils.isEmpty treats null and "" alike, so both take the constructor without it.
        NativeMobileVoiceCodeRequestDTO requestDTO;
        if (TextUtils.isEmpty(groupVariableParam)){
            requestDTO = new NativeMobileVoiceCodeRequestDTO(phone, countryCode, sceneType, riskRuleLoginContext);
        }else {
            requestDTO = new NativeMobileVoiceCodeRequestDTO(phone, countryCode, sceneType, groupVariableParam, riskRuleLoginContext);
        }
        // The scene-based request goes to the service's sendVoiceCode method, which takes the
        // voice-code DTO built above.
        return getBackupService().sendVoiceCode(requestDTO);
    }

    /**
     * 可信设备登录
     *
     * @param nativeTrustedDeviceDTO
     */
    @Override
    public io.reactivex.Observable<LoginResponse> trustedDeviceLogin(NativeTrustedDeviceDTO nativeTrustedDeviceDTO) {
        // Trusted-device login is carried by the service's verifyCommonCaptcha call, with the
        // caller's DTO passed unchanged.
        return getBackupService().verifyCommonCaptcha(nativeTrustedDeviceDTO);
    }

    /**
     * 通过短信验证码登陆
     *
     * @param verifySmsCaptchaRequest
     */
    @Override
    public io.reactivex.Observable<LoginResponse> verifySmsCaptchaLogin(VerifySmsCaptchaRequest verifySmsCaptchaRequest) {

        // The captcha request built by the caller is sent as it is. Any login state comes back
        // inside the LoginResponse.
        return getBackupService().verifySmsCaptcha(verifySmsCaptchaRequest);
    }

    /**
     * 发送手机登录短信验证码
     *
     * @param phone
     * @param countryCode
     */
    @Override
    public io.reactivex.Observable<SendSmsCodeResponse> sendRiskSmsCode(String phone, String countryCode, RiskRuleLoginContext riskRuleLoginContext) {
        // Phone, country code and risk context are packed into the mobile-login SMS DTO. Unlike
        // sendSmsCodeWithScene, no scene or group parameter is sent here.
        return getBackupService().sendSmsCode(new NativeMobileLoginSmsCodeRequestDTO(phone, countryCode, riskRuleLoginContext));
    }


    @Override
    public io.reactivex.Observable<IamBaseResponse> sendIamSmsCaptcha(SendIamSmsCaptchaRequest sendSmsCaptchaRequest) {
        // The result is the generic IamBaseResponse, not the SendSmsCodeResponse that the other
        // send methods return.
        return getPrimaryService().sendIamSmsCaptcha(sendSmsCaptchaRequest);
    }

    @Override
    public io.reactivex.Observable<LoginResponse> mobileSmsCodeLogin(NativeMobileSmsCodeLoginRequestDTO mobileRealSmsLoginDTO) {
        // Delegates to smsLogin2, a different service method from the one smsLogin below uses, and
        // it takes its own request DTO type.
        return getBackupService().smsLogin2(mobileRealSmsLoginDTO);
    }

    /**
     * 统一验证码获取
     *
     * @param commonSmsCodeRequestDTO
     */
    @Override
    public io.reactivex.Observable<SendSmsCodeResponse> sendCommonSmsCode(NativeCommonSmsCodeRequestDTO commonSmsCodeRequestDTO) {
        // Forwarded unchanged; the caller fills in the common SMS code DTO.
        return getBackupService().sendCommonSmsCode(commonSmsCodeRequestDTO);
    }

    @Override
    public io.reactivex.Observable<SendSmsCodeResponse> sendLoginSmsCode(SendSmsCodeRequest sendSmsCodeRequest) {
        // Another way to send a code, taking a SendSmsCodeRequest the caller has built. Its
        // response type matches the other backup send calls.
        return getBackupService().sendLoginSmsCode(sendSmsCodeRequest);
    }

    /**
     * 获取短信验证码登陆的登录态
     */
    @Override
    public io.reactivex.Observable smsLogin(SmsLoginRequest smsLoginRequest) {
        // Returns a raw Observable, so callers must cast each emitted item themselves.
        return getBackupService().smsLogin(smsLoginRequest);
    }

    /**
     *验证短信验证码登陆
     * @param verifyIamSmsCaptchaRequest
     */
    @Override
    public io.reactivex.Observable verifyIamSmsCaptcha(VerifyIamSmsCaptchaRequest verifyIamSmsCaptchaRequest) {
        // Returns a raw Observable, as smsLogin does, so the item type is known only at runtime.
        return getPrimaryService().verifyIamSmsCaptcha(verifyIamSmsCaptchaRequest);
    }
}
