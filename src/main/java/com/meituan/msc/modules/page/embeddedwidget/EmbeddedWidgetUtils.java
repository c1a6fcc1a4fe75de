/*
 * Static check for same-layer embedding support.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import android.webkit.WebView;

import com.meituan.mtwebkit.internal.MTWebViewManager;

/** Same-layer embedding: it needs a WebView drawn by the MT WebView kernel. */
public final class EmbeddedWidgetUtils {
    private EmbeddedWidgetUtils() {
    }

    public static boolean canEmbed(WebView webView) {
        // True only for a non-null WebView, and only when the WebView manager reports same-layer
        // support.
        return webView != null && MTWebViewManager.isSameLayerSupported();
    }
}
