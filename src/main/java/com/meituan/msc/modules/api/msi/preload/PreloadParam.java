/*
 * Request bean for preloadMSCBiz naming the app id, target page path, and whether a WebView is
 * preloaded too.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.meituan.msi.annotations.MsiSupport;

/** Arguments of preloadMSCBiz: the app and page to preload, and whether a WebView is wanted. */
@MsiSupport
public class PreloadParam {
    public String appId;
    public String targetPath;
    public boolean preloadWebView;
}
