/*
 * Callback contract for a login screen that also inherits LifecycleCallback. The login and
 * registration success callbacks carry a social id, partner token, binding flag, status and
 * description, and onCaptchaSent reports that a code was sent. Every error callback carries a
 * numeric code plus a text; the account and mobile cases add extra fields such as refresh token,
 * mobile or email.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.LifecycleCallback;

public interface LoginCallbackView extends LifecycleCallback {

    /**
     * 登录成功
     */
    void onLoginSuccess(String socialId, String partnerToken, boolean binding, int status, String description);

    /**
     * 登录出错
     */
    void onLoginError(int status, String description);

    /**
     * 注册成功
     */
    void onRegisterSuccess(String socialId, String partnerToken, boolean binding, int status, String description);

    void onVerifyError(int status, String description, String extraInfo, String requestCode);

    /**
     * 获取验证码成功
     */
    void onCaptchaSent(String socialId, String partnerToken, boolean binding, int status);

    /**
     * 账号体系错误
     */
    void onAccountError(int errorCode, String errorMessage, String socialId, String puid, String refreshToken);

    void onMobileError(int errorCode, String errorMessage, String mobile, String email, String partnerToken);

    void onRequestError(int requestCode, String extraInfo);
}
