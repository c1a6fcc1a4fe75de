/*
 * Two kinds of page drawing: in a WebView or native.
 */
package com.meituan.msc.modules.page.render;

/** How a page is drawn: in a WebView or by the native renderer. */
public enum RendererType {
    WEBVIEW,
    NATIVE
}
