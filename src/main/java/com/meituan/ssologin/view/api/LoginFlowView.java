package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

/**
 * Adds the non-null warning and info methods from NonNullStringView to the base view contract.
 */
public interface LoginFlowView extends IBaseView, NonNullStringView {
    void onLoginResult(LoginResponse response);
    void showAccountError(String extra);
    void showPasswordError(String extra);
    void showLoginFailure(int code, String message);
    void showNotice(String message);
}
