package com.meituan.metrics;

/**
 * Declares a synchronous boolean hot-fix call and a launch-time patch call.
 */
public interface LaunchPatcher {
    boolean hotFixInSafeModeSync();

    void applyPatchWhenLaunch();
}
