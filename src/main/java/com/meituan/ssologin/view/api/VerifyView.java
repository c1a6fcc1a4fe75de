/*
 * Verification contract: the base, non-null message and account-check views plus verify success
 * and an error message.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

public interface VerifyView extends IBaseView, NonNullStringView, AccountCheckView {
    void onVerifySuccess(LoginResponse response);
    void showVerifyError(String message);
}
