/*
 * Abstract renderer that adds page-loaded and visibility flags on top of RenderBase and declares
 * the page URL, file list, load, WebView host and error operations that concrete renderers
 * implement. visible is volatile, so a change made on one thread is seen by readers on other
 * threads. loadCount starts at 0 and pageLoaded at false, and nothing here changes either.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.engine.ErrorValueCallback;
import com.meituan.msc.modules.page.render.webview.WebViewHost;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Set;

public abstract class PageRenderer2 extends RenderBase {

    public boolean unused;

    public int loadCount;
    public boolean pageLoaded;

    public volatile boolean visible = true;

    public PageRenderer2() {
        loadCount = 0;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void setPageUrl(String pageUrl, boolean recreate);

    public abstract void setFiles(@Nullable List<String> files);

    @NonNull
    public abstract Set<String> getPages();

    @NonNull
    public abstract Set<String> getSubPages();

    public abstract boolean isRenderReady();

    public abstract boolean isLoadingStarted();

    public abstract boolean isRenderFinished();

    public abstract void loadPage(@Nullable ErrorValueCallback error, boolean recreate);

    /**
     * Returns a PageRenderer2, so further calls can be chained after the host is attached.
     */
    public abstract PageRenderer2 withWebViewHost(WebViewHost webViewHost);

    public abstract void handleError(@Nullable ErrorValueCallback error);

    public static ChangeQuickRedirect changeQuickRedirect;
}
