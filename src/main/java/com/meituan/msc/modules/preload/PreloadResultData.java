/*
 * Carries a finished preload's request values plus the id of the runtime it prepared.
 * PreloadManager fills the public fields once, and the callback then reads them.
 */
package com.meituan.msc.modules.preload;

/** A finished preload: the app, page and runtime it prepared. */
public class PreloadResultData {
    public String appId;
    public String targetPath;
    public boolean preloadWebView;
    public String mode;
    public int runtimeId;

    public String getAppId() {
        return appId;
    }

    public boolean isPreloadWebView() {
        return preloadWebView;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
