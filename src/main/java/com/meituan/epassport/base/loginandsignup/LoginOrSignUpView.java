/*
 * Screen callbacks the login/sign-up presenter drives: code sent, login success and completion,
 * the mobile-switch prompt, and three error channels. ActivityHost supplies the activity checked
 * before each request.
 */
package com.meituan.epassport.base.loginandsignup;

import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.ActivityHost;

public interface LoginOrSignUpView extends ActivityHost {
    void onSmsSent();

    void onLoginSuccess(TokenBaseModel result);

    void onLoginComplete();

    /**
     * isWxBind receives the presenter's thirdPartyLogin flag.
     */
    void showMobileSwitch(MobileInfoNew mobileInfoNew, MobileSwitchResponse data, boolean isWxBind, String authCode);

    void showError(Throwable e);

    void showSmsError(Throwable throwable);

    void showLoginError(Throwable throwable);
}
