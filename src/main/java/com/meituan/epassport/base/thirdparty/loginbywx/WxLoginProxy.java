/*
 * Picks one delegate in the constructor and forwards every presenter and lifecycle call to it
 * unchanged. The delegate is the handler built by ThirdPartyManager's API when the manager is
 * initialized, or an inert fallback otherwise. Screens can therefore always hold a working object,
 * whether or not the third-party module was set up.
 */
package com.meituan.epassport.base.thirdparty.loginbywx;

import android.net.Uri;

import com.meituan.epassport.base.thirdparty.ThirdPartyManager;

public class WxLoginProxy implements WxLoginPresenter {

    /**
     * Set only by the constructor and never null afterwards. It is public and non-final, so code
     * outside this class can swap it.
     */
    public WxLoginPresenter delegate;

    public WxLoginProxy(WxLoginView wxLoginView, int mode, Uri loginUri) {
        // Initialization is checked only once, here. A proxy built before ThirdPartyManager is
        // initialized keeps the no-op delegate for its whole life.
        if (ThirdPartyManager.isInitialized()) {
            delegate = ThirdPartyManager.getApi().createWxLoginHandler(wxLoginView, mode, loginUri);
        } else {
            delegate = new NoOpWxLoginPresenter();
        }
    }

    @Override
    public void startLogin() {
        delegate.startLogin();
    }

    @Override
    public String getAuthCode() {
        return delegate.getAuthCode();
    }


    @Override
    public void setLoadingState(boolean loadingState) {
        delegate.setLoadingState(loadingState);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void handleAuthResult(String authCode, String state) {
        delegate.handleAuthResult(authCode, state);
    }

    /**
     * Fallback with empty methods, so calls made when the module is not set up do nothing instead
     * of failing.
     */
    public static class NoOpWxLoginPresenter implements WxLoginPresenter {
        @Override
        public void startLogin() {
        }

        @Override
        public String getAuthCode() {
            // With no real handler, callers of getAuthCode get null and must handle it.
            return null;
        }

        @Override
        public void setLoadingState(boolean loadingState) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void handleAuthResult(String authCode, String state) {
        }
    }
}
