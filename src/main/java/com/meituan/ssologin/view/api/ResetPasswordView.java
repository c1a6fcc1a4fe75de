/*
 * Password reset contract: it merges the base, non-null message and account-check views with reset
 * success, a reset error and a loading indicator toggled by show and hide.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

public interface ResetPasswordView extends IBaseView,NonNullStringView, AccountCheckView {
    void onResetSuccess(LoginResponse response);
    void showResetError(String message);
    void showResetLoading();
    void hideResetLoading();
}
