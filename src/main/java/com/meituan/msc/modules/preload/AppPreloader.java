/*
 * Gives a caller an app's runtime through a LoadCallback. The single enum instance fails at once
 * when the container has no context; otherwise it reports the runtime that RuntimeManager obtains
 * for that app id.
 */
package com.meituan.msc.modules.preload;

import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;

/** Readies an app's runtime for its WebView ahead of use. */
public enum AppPreloader {
    INSTANCE;

    /**
     * Obtains (or makes) the app's runtime; its pages would be drawn in a WebView, which needs no
     * further preparation here, so the runtime is reported at once.
     */
    public void preloadWebViewOnly(String appId, LoadCallback<AppRuntime> callback) {
        // Both outcomes reach the callback on the calling thread, unlike PreloadManager, which
        // posts them to the main thread.
        if (MSCEnvHelper.getContext() == null) {
            callback.onFail("-1", new IllegalStateException("container has no context"));
            return;
        }
        callback.onSuccess(RuntimeManager.obtainRuntime(MSCEnvHelper.getContext(), appId));
    }
}
