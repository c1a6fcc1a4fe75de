/*
 * Process-wide singleton of named boolean switches kept in a concurrent map; a switch that was
 * never set reads as off.
 */
package com.meituan.msc.modules.page.render.webview;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** WebView switches of the container (all off unless set). */
public final class WebViewConfig {
    private static final WebViewConfig INSTANCE = new WebViewConfig();
    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();

    /** Kind of WebView the pages are drawn in. */
    public enum WebViewType {
        MT_WEB_VIEW,
        CHROME
    }

    public static WebViewConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key; both a null
        // key and an unset key give false.
        Boolean on = key == null ? null : switches.get(key);
        return on != null && on;
    }

    /** Whether the app of the runtime draws its pages in the MT WebView ("mt_webview:" + appId). */
    public boolean isMtWebViewEnabled(com.meituan.msc.modules.engine.AppRuntime runtime) {
        // The key is the prefix plus the app id, so app id "demo" checks "mt_webview:demo"; a null
        // runtime counts as off.
        return runtime != null && isEnabled("mt_webview:" + runtime.getAppId());
    }

    public void setEnabled(String key, boolean enabled) {
        // A null key throws NullPointerException, since ConcurrentHashMap allows no null keys.
        switches.put(key, enabled);
    }
}
