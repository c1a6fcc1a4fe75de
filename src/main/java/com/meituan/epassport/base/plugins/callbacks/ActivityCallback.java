/*
 * Default set of per-screen hooks for login, verification, account-change, registration, switch
 * and sign-up steps; every method ignores its arguments and returns false.
 * PluginRegistry.getCallback stores a new instance of this class when nothing was put for a key,
 * so a subclass that overrides selected methods can be registered through putCallback in its
 * place.
 */
package com.meituan.epassport.base.plugins.callbacks;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

public class ActivityCallback {

    public boolean handleLoginStart(FragmentActivity activity) {
        return false;
    }

    /**
     * Each hook that takes a Throwable gets it as the second argument next to the activity; none
     * of the defaults inspects or rethrows it.
     */
    public boolean handleErrorDialog(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleTokenSuccess(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    /**
     * Receives a numeric code and a message along with the model, unlike handleTokenSuccess, which
     * gets only the model.
     */
    public boolean handleTokenResult(FragmentActivity activity, TokenBaseModel model, int code, String message) {
        return false;
    }

    public boolean handleNetworkError(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleRetry(FragmentActivity activity) {
        return false;
    }

    public boolean handleVerifyStart(FragmentActivity activity) {
        return false;
    }

    public boolean handleVerifyModel(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    public boolean handleVerifyError(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleChangeStart(FragmentActivity activity) {
        return false;
    }

    public boolean handleChangeRequired(FragmentActivity activity) {
        return false;
    }

    public boolean handleChangeError(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleRegisterModel(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    /**
     * This hook and handleAccountNotExist receive a message string instead of a model or an error.
     */
    public boolean handleLoginMessage(FragmentActivity activity, String message) {
        return false;
    }

    public boolean handleRegisterError(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleSwitchStart(FragmentActivity activity) {
        return false;
    }

    public boolean handleSwitchError(FragmentActivity activity, Throwable error) {
        return false;
    }

    /**
     * Takes a plain Activity rather than a FragmentActivity, as does interceptBackPressed, so it
     * can be called from any activity.
     */
    public boolean handleBackPressed(Activity activity) {
        return false;
    }

    public boolean handleAccountNotExist(FragmentActivity activity, String message) {
        return false;
    }

    /**
     * Gets two values beyond the model: an int bind code and an account token string.
     */
    public boolean handleBindLoginSuccess(FragmentActivity activity, TokenBaseModel model, int bindCode, String accountToken) {
        return false;
    }

    public boolean handleClose(FragmentActivity activity) {
        return false;
    }

    public boolean handleForgetAccount(FragmentActivity activity) {
        return false;
    }

    public boolean handleForgetPassword(FragmentActivity activity) {
        return false;
    }

    public boolean handleHideLoading(FragmentActivity activity) {
        return false;
    }

    public boolean handleLoginCancelled(FragmentActivity activity) {
        return false;
    }

    public boolean handleLoginError(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleLoginSuccess(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    public boolean handleNationLoginError(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleSendCodeError(FragmentActivity activity, Throwable error) {
        return false;
    }

    public boolean handleSignUp(FragmentActivity activity) {
        return false;
    }

    public boolean handleSmsSent(FragmentActivity activity) {
        return false;
    }

    public boolean handleThirdPartyLoginSuccess(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    public boolean handleTokenLoginSuccess(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    public boolean handleWxLoginError(FragmentActivity activity, Throwable error) {
        return false;
    }

    /**
     * A separate hook from handleBackPressed with the same parameter type and the same false
     * default.
     */
    public boolean interceptBackPressed(Activity activity) {
        return false;
    }
}
