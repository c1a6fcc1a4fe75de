/*
 * Presenter contract whose only action starts a login for a MobileLoginView.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.presenter.BasePresenter;

public interface MobileLoginPresenter extends BasePresenter<MobileLoginView> {
    void doLogin();
}
