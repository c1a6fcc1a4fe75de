/*
 * Callbacks the WeChat login flow sends to its hosting screen. They report a received auth code or
 * token, login success with a token_uuid and register flag, errors, and when to hide loading.
 */
package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.ActivityHost;

/**
 * 微信登录
 */
public interface WxLoginView extends ActivityHost {

    /**
     * 打开微信登录界面。
     */
    void onCodeReceived(String authCode);

    /**
     * 登录成功
     */
    void onTokenReceived2(TokenBaseModel tokenModel);

    void onLoginSuccess(String token_uuid, boolean isRegister);

    /**
     * 登录失败
     */
    void onLoginError(Throwable throwable);
    void hideLoading3();
}
