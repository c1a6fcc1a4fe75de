/*
 * Declares what one carrier's one-click login must supply: support and operator type checks, the
 * cache time, and the auth token. It also starts authentication with an OperatorListener and
 * creates the login presenter and plugin. A login result string is handed to handleLoginResult,
 * and the auth and UMC result listeners are set separately.
 */
package com.meituan.passport.interfaces;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.login.fragment.presenter.MobileLoginPresenter;
import com.meituan.passport.login.fragment.presenter.MobileLoginView;
import com.meituan.passport.plugins.OperatorPlugin;

public interface OperatorProvider {
    //缓存时间
    long getCacheTime();

    //判断是否支持
    boolean isSupported();

    String getAuthToken();
    //运营商类型
    int getOperatorType();

    //开始认证
    void startAuth(Context context, OperatorListener authListener);
    //创建一键登录的时候的presenter
    MobileLoginPresenter createPresenter(Fragment fragment, MobileLoginView mobileLoginView);

    OperatorPlugin createLoginPlugin(Context context);

    void handleLoginResult(String result, LoginActivity.OnLoginResultListener listener);

    void setAuthListener(OperatorListener listener);

    void setResultListener(UmcVerifyListener umcLoginListener);

    String getChinaMobileSecurityPhone();

    void requestSmsCode(String phone, int type, Fragment fragment, MobileLoginPresenter presenter);
}
