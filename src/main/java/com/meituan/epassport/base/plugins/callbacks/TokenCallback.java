/*
 * Default hooks for login, logout and token outcomes, each taking the FragmentActivity involved;
 * all six ignore their arguments and return false. PluginRegistry.getTokenCallback supplies an
 * instance of this class when its slot is empty.
 */
package com.meituan.epassport.base.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

public class TokenCallback {
    public boolean handleLogin(FragmentActivity activity) {
        return false;
    }

    public boolean handleTokenRefreshed(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    public boolean handleTokenFailure(FragmentActivity activity, TokenBaseModel model, int code, String message) {
        return false;
    }

    public boolean handleLogout(FragmentActivity activity) {
        return false;
    }

    public boolean handleLoginError(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleLogoutError(FragmentActivity activity, Throwable error) {
        return false;
    }
}
