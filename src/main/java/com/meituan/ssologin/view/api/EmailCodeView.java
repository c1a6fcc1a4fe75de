/*
 * Callbacks for email-code login: the send-code response, email errors, account and password
 * errors with an extra string, a failure with code and message, and prompts for code input or a
 * warning captcha. It also covers the login and verification results, plus warning and info
 * messages.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.NativeEmailSendCodeResponse;
import com.meituan.ssologin.retrofit.IBaseView;

public interface EmailCodeView extends IBaseView, NonNullStringView {
    void onEmailCodeSent(NativeEmailSendCodeResponse response);
    void showEmailError(String message);
    void onEmailLoginSuccess(LoginResponse response);
    void showAccountError(String extra);
    void showPasswordError(String extra);
    void showLoginFailure(int code, String message);
    void showNotice(String message);
    void showEmailCodeInput();
    void showWarningCaptcha();
    void onEmailVerified(LoginResponse response);
    void onLoginResult(LoginResponse response);
}
