/*
 * Receives a loaded page URL, and events carrying app id, payload, action type and source web view
 * id.
 */
package com.meituan.msc.modules.api.msi.webview;

public interface WebViewEventListener {
    void onPageLoaded(String url);
    void dispatchEvent(String appId, Object eventData, int actionType, String srcWebViewId);
}
