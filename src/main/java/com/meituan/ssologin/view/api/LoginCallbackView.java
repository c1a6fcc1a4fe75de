/*
 * Minimal login callbacks: the result, account and password errors with an extra string, and two
 * code-plus-message failure paths, showLoginFailure and onError.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

public interface LoginCallbackView extends IBaseView {
    void onLoginResult(LoginResponse response);
    void showAccountError(String extra);
    void showPasswordError(String extra);
    void showLoginFailure(int code, String message);
    void onError(int code, String message);
}
