/*
 * Callbacks for registration: notices and errors, enabling or disabling registration, the
 * registered or verified login result, and account, password and email errors. It also receives a
 * pre-auth token with auth factors given in two forms, and requests to show the form or an image
 * captcha.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface RegisterView extends IBaseView, NonNullStringView {
    void showRegisterNotice(String message);
    void showRegisterError(String message);
    void onRegisterSuccess(LoginResponse response);
    /**
     * Declares a checked Exception, so every caller must catch or rethrow it.
     */
    void showRegisterMessage(String title, String message) throws Exception;
    void setRegisterEnabled(boolean enabled);
    void onLoginResult(LoginResponse response);
    void showAccountError(String extra);
    void showPasswordError(String extra);
    void showRegisterFailure(int code, String message);
    void showNotice(String message);
    void onRegisterAuthRequired(String preAuthToken, List<String> authFactorList, List<AuthFactor> authFactorsRaw);
    void showImageCaptchaForVerify();
    void showRegisterForm();
    void onRegisterVerified(LoginResponse response);
    void showRegisterEmailError(String message);
    void onRegisterCancel();
}
