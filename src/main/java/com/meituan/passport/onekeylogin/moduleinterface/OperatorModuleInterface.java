/*
 * Implements OperatorProvider as a thin facade with no fields and no logic of its own. Each method
 * forwards to the OperatorManager singleton, OperatorLoginUtil, OperatorLoginResultUtil, or a new
 * MobileOperatorLoginPresenter. Where the interface passes no Context, handleLoginResult and
 * fetchLoginResult supply the application context from AppContextHolder. Because state sits in
 * OperatorManager.INSTANCE, the listener given to setAuthListener and the auth started by
 * startAuth go through the same shared manager.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorListener;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.UmcVerifyListener;
import com.meituan.passport.login.fragment.presenter.MobileLoginPresenter;
import com.meituan.passport.login.fragment.presenter.MobileLoginView;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorManager;
import com.meituan.passport.onekeylogin.OperatorLoginResultUtil;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.OperatorPlugin;

/**
 * 运营商模块的基本能力实现接口类
 */
public class OperatorModuleInterface implements OperatorProvider {
    static {
        PaladinFacade.recordId(-4122277520552030046L);
    }
    @Override
    public int getOperatorType() {
        return OperatorManager.INSTANCE.getOperatorType();
    }

    @Override
    public boolean isSupported() {
        return OperatorManager.INSTANCE.isSupported();
    }

    @Override
    public String getAuthToken() {
        return OperatorManager.INSTANCE.getAuthToken();
    }

    @Override
    public void startAuth(Context context, OperatorListener listener) {
        OperatorManager.INSTANCE.startAuth(context, listener);
    }

    @Override
    public long getCacheTime() {
        return OperatorManager.INSTANCE.getCacheTime();
    }

    @Override
    public MobileLoginPresenter createLoginPresenter(Fragment fragment, MobileLoginView view) {
        // A fresh presenter is built per call and bound to the given fragment and view; nothing is
        // cached here.
        return new MobileOperatorLoginPresenter(fragment, view);
    }

    @Override
    public void handleLoginResult(String token, LoginActivity.OnLoginResultListener listener) {
        // The application context is used instead of any activity, so the result handling does not
        // depend on which screen asked.
        OperatorManager.INSTANCE.handleLoginResult(AppContextHolder.getContext(), token, listener);
    }

    @Override
    public String getChinaMobileSecurityPhone() {
        // Unlike the dialog provider's method of the same name, there is no isSupported check
        // here. The value is whatever OperatorManager returns, even when the operator flow is
        // unsupported.
        return OperatorManager.INSTANCE.getSecurityPhone();
    }

    @Override
    public void showLoginFailDialog(String msg, int code, Fragment fragment, MobileLoginPresenter presenter) {
        OperatorLoginResultUtil.showLoginFailDialog(msg, code, fragment, presenter);
    }

    @Override
    public OperatorPlugin getOperatorPlugin(Context context) {
        // The plugin is the config listener held by the OperatorLoginUtil instance for this
        // context.
        return OperatorLoginUtil.getInstance(context).getConfigListener();
    }

    @Override
    public void fetchLoginResult(UmcVerifyListener listener) {
        OperatorLoginUtil.getInstance(AppContextHolder.getContext()).fetchLoginResult(listener);
    }

    @Override
    public void setAuthListener(OperatorListener listener) {
        // Sets the listener on the same shared manager instance that startAuth uses.
        OperatorManager.INSTANCE.setAuthListener(listener);
    }
}
