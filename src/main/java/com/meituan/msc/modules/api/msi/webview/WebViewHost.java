package com.meituan.msc.modules.api.msi.webview;

/** A page's WebView as the container uses it. */
public interface WebViewHost {
}
