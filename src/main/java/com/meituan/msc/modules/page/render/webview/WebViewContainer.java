/*
 * Wraps one WebView as a WebViewHost; MSCWebViewRenderer.getWebViewContainer recognises hosts of
 * this class.
 */
package com.meituan.msc.modules.page.render.webview;

import android.webkit.WebView;

/** The WebView a page renderer draws into. */
public class WebViewContainer implements WebViewHost {
    private final WebView webView;

    public WebViewContainer(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
