/*
 * Password login callbacks with loading toggles and both onLoginResult and onLoginSuccess. Unlike
 * the other views here, showLoginFailure takes the message before the code, so check the argument
 * order when calling it.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

public interface LoginView extends IBaseView {
    void onLoginResult(LoginResponse response);
    void showAccountError(String extra);
    void showPasswordError(String extra);
    void showLoginFailure(String message, int code);
    void showMessage(String message);
    void onError(int code, String message);
    void showLoading();
    void hideLoading();
    void onLoginSuccess(LoginResponse response);
}
