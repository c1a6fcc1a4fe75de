/*
 * Exposes a page's web view together with checks for its ready and attached states.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.api.msi.webview.WebViewHost;

public interface PageWebViewHost {
    WebViewHost getWebView();

    boolean isWebViewReady();

    boolean isWebViewAttached();
}
