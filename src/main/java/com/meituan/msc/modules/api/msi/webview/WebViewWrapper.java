/*
 * Exposes readiness, teardown and the current URL of a wrapped web view.
 */
package com.meituan.msc.modules.api.msi.webview;

/**
 * webview在msi侧的包装
 */
public interface WebViewWrapper {
    boolean isReady();
    void destroy();
    String getUrl();
}
