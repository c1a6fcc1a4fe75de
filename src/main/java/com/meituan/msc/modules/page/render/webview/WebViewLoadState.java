/*
 * Process-wide singleton holding one flag, which onBasePackagePreloaded sets and nothing here ever
 * clears.
 */
package com.meituan.msc.modules.page.render.webview;

/** Whether the base package has been preloaded into a WebView in this process. */
public final class WebViewLoadState {
    private static final WebViewLoadState INSTANCE = new WebViewLoadState();
    /**
     * Volatile, so a set on one thread is seen by isBasePackagePreloaded on another.
     */
    private volatile boolean basePackagePreloaded;

    public static WebViewLoadState getInstance() {
        return INSTANCE;
    }

    public void onBasePackagePreloaded() {
        basePackagePreloaded = true;
    }

    public boolean isBasePackagePreloaded() {
        return basePackagePreloaded;
    }
}
