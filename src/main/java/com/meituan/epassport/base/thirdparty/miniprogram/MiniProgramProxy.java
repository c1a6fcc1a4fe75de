/*
 * Wraps a MiniProgramPresenter chosen once, at construction, and forwards the launch and lifecycle
 * calls to it. If ThirdPartyManager is initialized, the delegate comes from its API and is built
 * with the given view. Otherwise an empty fallback is used, so launch requests are silently
 * dropped.
 */
package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.thirdparty.ThirdPartyManager;

public class MiniProgramProxy implements MiniProgramPresenter {
    /**
     * Always assigned in the constructor. It is public and non-final, so other code may replace
     * it.
     */
    public MiniProgramPresenter delegate;


    public MiniProgramProxy(MiniProgramView view) {
        // Initialization is checked only here. A proxy created before setup keeps the no-op
        // delegate even after the manager is initialized.
        if (ThirdPartyManager.isInitialized()) {
            delegate = ThirdPartyManager.getApi().createMiniProgramHandler(view);
        } else {
            delegate = new NoOpMiniProgramPresenter();
        }
    }

    @Override
    public void launchMiniProgram(final String mTargetOriginId,
                                  final String mPath,
                                  final int mEnvVersion) {
        delegate.launchMiniProgram(mTargetOriginId, mPath, mEnvVersion);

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
    public void setLoadingState(boolean loading) {
        delegate.setLoadingState(loading);
    }


    /**
     * Every method is empty, so launches and lifecycle events have no effect when the module is
     * not set up.
     */
    public static class NoOpMiniProgramPresenter implements MiniProgramPresenter {
        @Override
        public void launchMiniProgram(String mTargetOriginId, String mPath, int mEnvVersion) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onPause() {
        }

        @Override
        public void setLoadingState(boolean loading) {
        }
    }


}
