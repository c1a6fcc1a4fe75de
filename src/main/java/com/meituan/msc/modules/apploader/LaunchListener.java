/*
 * Callbacks for when an app runtime is prepared, finished or released, with a flag about cached
 * bundle access.
 */
package com.meituan.msc.modules.apploader;

import com.meituan.msc.modules.engine.AppRuntime;

public interface LaunchListener {
    void onRuntimePrepared(AppRuntime appRuntime, boolean accessBundleFailFromCache);
    void onRuntimeFinished(AppRuntime appRuntime, boolean accessBundleFailFromCache);
    void onRuntimeReleased(AppRuntime appRuntime);
}
