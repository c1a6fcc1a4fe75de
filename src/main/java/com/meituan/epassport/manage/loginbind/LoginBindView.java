/*
 * LoginBindPresenter calls these on the main thread and calls hideLoading before every result
 * callback.
 */
package com.meituan.epassport.manage.loginbind;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.login.model.AccountInfoNew;

/** The bind-phone-after-login screen as its presenter drives it. */
public interface LoginBindView {
    void showLoading();

    void hideLoading();

    void onSmsSent();

    void onSmsSendError(Throwable throwable);

    /**
     * LoginBindPresenter always passes null for email here.
     */
    void onBindSuccess(String email, String phoneNumber);

    void onBindError(Throwable throwable);

    /** The user skipped binding: leave the screen. */
    void hideBindPage();

    /**
     * loginToken may be null when the Intent lacked it.
     */
    void showBindInfo(AccountInfoNew accountInfo, String loginToken);

    FragmentActivity getFragmentActivity();
}
