/*
 * Contract for a login presenter: pass the request in, then start the login.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.pojo.request.BaseRequest2;
import com.meituan.passport.presenter.BasePresenter;

public interface LoginPresenter extends BasePresenter<LoginResultView> {

    void setParams(BaseRequest2 baseRequest);

    void doLogin();
}
