/*
 * Tracks the runtime's launch path and current path, both stored through UrlUtils.normalize. When
 * no launch path is set, getEntryPath falls back to the app config's entry page.
 */
package com.meituan.msc.modules.engine;

import android.text.TextUtils;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.page.render.RendererType;

/** Where the runtime is: the page it was launched at and the page now shown. */
public class AppRouter {
    private final AppRuntime runtime;
    private volatile String launchPath;
    private volatile String currentPath;

    public AppRouter(AppRuntime runtime) {
        this.runtime = runtime;
    }

    public void setLaunchPath(String path) {
        this.launchPath = UrlUtils.normalize(path);
        // The current path is set here only while it is still null, so a later launch path never
        // overwrites a page already moved to.
        if (currentPath == null) {
            currentPath = launchPath;
        }
    }

    public void setCurrentPath(String path) {
        this.currentPath = UrlUtils.normalize(path);
    }

    /** The launch path, else the config's entry page. */
    public String getEntryPath() {
        // An empty launch path counts as unset, so the config's entry page is used instead.
        if (!TextUtils.isEmpty(launchPath)) {
            return launchPath;
        }
        return runtime.getAppConfig().getEntryPagePath();
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /** Pages are drawn in a WebView (the native renderer is not available to this container). */
    public RendererType getRendererType(String path) {
        // The path argument has no effect on the result.
        return RendererType.WEBVIEW;
    }
}
