package com.meituan.msc.modules.page.render.webview;

/** Holds the WebView a page renderer draws into. */
public interface WebViewHost {
}
