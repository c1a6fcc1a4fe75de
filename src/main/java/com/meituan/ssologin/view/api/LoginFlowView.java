/*
 * Five callbacks: the login result, account and password errors each carrying an extra string, a
 * failure with code and message, and a plain notice.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

/**
 * The dynamic-password login screen as AssistedLoginPresenter drives it.
 */
public interface LoginFlowView extends IBaseView {
    void onLoginResult(LoginResponse response);
    void showAccountError(String extra);
    void showPasswordError(String extra);
    void showLoginFailure(int code, String message);
    void showNotice(String message);
}
