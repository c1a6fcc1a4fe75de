/*
 * These are the callbacks through which the presenter reports each outcome of a login request to
 * the screen. They cover success and failure, extra authentication or confirmation, falling back
 * to the web or old flow, password and account problems, and messages or URLs to show. Only
 * onNeedWebVerify returns a value to the presenter.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

/** The SSO login screen as LoginPresenter drives it. */
public interface PwdLoginView extends IBaseView {
    void onLoginSuccess(LoginResponse loginResponse, String path);

    void onLoginFailed(int code, String message, String path);

    void onAccountStatusError(LoginResponse loginResponse);

    void onNeedConfirmLogin();

    void onNeedAuth(int code, String message, String email, List<String> authWays, String mobile, String interCode, List<AuthFactor> factors);

    void onDegradeToWeb(String url, String extra);

    void onDegradeToOld();

    void onPasswordError(String message);

    boolean onNeedWebVerify(String first, String url, String third, String fourth);

    void onPasswordNeedReset(LoginResponse loginResponse);

    void onIamWarning(int code, String message, String detail);

    void onShowMessage(String message);

    void onIamBlocked(int code, String message);

    void openUrl(String url);
}
