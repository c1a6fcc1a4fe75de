/*
 * Callbacks a mobile-login presenter uses for loading state, messages, toasts and failure
 * handling.
 */
package com.meituan.passport.login.fragment.presenter;

public interface MobileLoginView {
    void showLoading();

    void dismissLoading();

    void showMessage(String message);

    void showToast(int resId);

    void onLoginFail(String message, int errorCode);
}
