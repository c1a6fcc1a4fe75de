/*
 * Mutable holder with public fields, passed to PreloadListener.onSuccess when a preload completes.
 */
package com.meituan.msc.common.lib.preload;

/** What a business preload reports: the app, its page and whether a WebView was preloaded. */
public class PreloadResult {
    public String appId;
    public String targetPath;
    public boolean preloadWebView;
}
