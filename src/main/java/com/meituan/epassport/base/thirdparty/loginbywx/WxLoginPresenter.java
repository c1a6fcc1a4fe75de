/*
 * Presenter contract for WeChat login: starts login, exposes the auth code, handles auth results,
 * and receives lifecycle callbacks.
 */
package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.LifecycleCallback;

public interface WxLoginPresenter extends LifecycleCallback {

    void startLogin();

    String getAuthCode();


    void handleAuthResult(String authCode,String state);

}
