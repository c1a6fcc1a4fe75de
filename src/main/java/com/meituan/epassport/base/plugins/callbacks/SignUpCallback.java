/*
 * Every hook does nothing by default: the boolean ones return false, and a subclass overrides only
 * the events it wants.
 */
package com.meituan.epassport.base.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

/**
 * Sign-up screen hooks. Each defaults to false, meaning not handled; a host overrides the events it
 * needs and returns true when it handled one.
 */
public class SignUpCallback {
    /** "Go to login" was tapped on the sign-up screen. */
    public boolean handleLoginClick(FragmentActivity activity) {
        return false;
    }

    /**
     * Notification only; it has no return value, so it cannot claim the event.
     */
    public void onSmsSendSuccess(FragmentActivity activity) {
    }

    public boolean handleSmsSendError(FragmentActivity activity, Throwable error) {
        return false;
    }

    /** Returning true takes over the whole success handling. */
    public boolean interceptSignUpSuccess(FragmentActivity activity, TokenBaseModel model, int interCode, String phone) {
        return false;
    }

    public boolean handleSignUpSuccess(FragmentActivity activity, TokenBaseModel model) {
        return false;
    }

    public boolean handleSignUpError(FragmentActivity activity, Throwable error) {
        return false;
    }
}
