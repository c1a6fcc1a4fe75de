/*
 * Wraps a possibly null LaunchPatcher: both calls go to the delegate when one is set; otherwise
 * applying the patch does nothing and hotFixInSafeModeSync returns false.
 */
package com.meituan.metrics;

/**
 * 包装一个 LaunchPatcher, 为空时不做任何处理.
 */
public class PatchHandlerWrapper implements LaunchPatcher {
    public LaunchPatcher delegate;

    public PatchHandlerWrapper(LaunchPatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public void applyPatchWhenLaunch() {
        if (delegate != null) {
            delegate.applyPatchWhenLaunch();
        }

    }

    @Override
    public boolean hotFixInSafeModeSync() {
        return delegate != null && delegate.hotFixInSafeModeSync();
    }

}
