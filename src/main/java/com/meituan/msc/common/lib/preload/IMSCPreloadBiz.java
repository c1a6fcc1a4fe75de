/*
 * Four preload entry points, from a WebView-only warm-up to a full preload with a mode string or
 * subprocess support, all reporting their outcome through one PreloadListener.
 */
package com.meituan.msc.common.lib.preload;

import android.content.Context;

/** Lets a host preload a mini-program (its runtime and packages) before it is opened. */
public interface IMSCPreloadBiz {
    void preloadBiz(Context context, String appId, String targetPath, PreloadListener listener);

    void preloadBizWebViewOnly(Context context, String appId, PreloadListener listener);

    void preloadBiz(Context context, String appId, String targetPath, boolean preloadWebView, String mode, PreloadListener listener);

    void preloadMSCAppSupportSubProcessBiz(Context context, String appId, String targetPath, boolean preloadWebView, PreloadListener listener);
}
