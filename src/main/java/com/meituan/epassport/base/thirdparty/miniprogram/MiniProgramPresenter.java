/*
 * Presenter contract that launches a mini program from mTargetOriginId, mPath and mEnvVersion,
 * plus lifecycle callbacks.
 */
package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.LifecycleCallback;

public interface MiniProgramPresenter extends LifecycleCallback {

    void launchMiniProgram(final String mTargetOriginId, final String mPath, final int mEnvVersion);

}
