/*
 * Results that ResetPasswordPresenter reports after a reset request, either success or the failure
 * Throwable; showLoading and hideLoading come from ActivityHost.
 */
package com.meituan.epassport.manage.forgot.contract;

import com.meituan.epassport.base.ui.ActivityHost;

public interface ResetPasswordView extends ActivityHost {

    void onResetPasswordSuccess();

    void onResetPasswordError(Throwable e);
}
