/*
 * Records, per renderer, the page url, the pure paths of the pages it covers, the page files and
 * the paths asked to render, and holds an optional WebView host. Rendering counts as ready only
 * once withWebViewHost has supplied a non-null host. Until then, loadPage marks loading as started
 * and reports failure through the given error callback. The mutable sets, lists and host are
 * guarded by the renderer's own lock, and their getters return copies.
 */
package com.meituan.msc.modules.page.render.webview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.ErrorValueCallback;
import com.meituan.msc.modules.page.render.PageRenderer2;
import com.meituan.msc.modules.page.render.Renderer;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The WebView renderer of one page: it keeps the page url, the page's files and the paths asked to
 * be rendered; drawing needs a WebView render engine (a host), and without one loading reports that.
 */
public class MSCWebViewRenderer extends PageRenderer2 implements Renderer {
    public boolean preloadFlag;
    /**
     * Holds the pure path given at construction, if any; insertion-ordered and free of duplicates.
     */
    private final Set<String> preloadPaths = new LinkedHashSet<>();
    /**
     * Pure paths from setPageUrl and renderPath, each kept once, in first-seen order.
     */
    private final Set<String> pages = new LinkedHashSet<>();
    private final List<String> files = new ArrayList<>();
    /**
     * Raw paths exactly as passed to renderPath, with duplicates and queries kept.
     */
    private final List<String> renderedPaths = new ArrayList<>();
    private WebViewHost webViewHost;
    private String pageUrl;
    private boolean loadingStarted;
    private AppRuntime runtime;

    public MSCWebViewRenderer() {
        this(null);
    }

    public MSCWebViewRenderer(String preloadPath) {
        // The no-arg constructor passes null here, which leaves the preload set empty.
        if (preloadPath != null) {
            preloadPaths.add(UrlUtils.getPurePath(preloadPath));
        }
    }

    /** Binds the renderer to the runtime whose pages it draws. */
    @Override
    public synchronized void init(Context context, AppRuntime runtime) {
        this.runtime = runtime;
    }

    public synchronized Set<String> getPreloadPaths() {
        return new LinkedHashSet<>(preloadPaths);
    }

    /** Asks for the page at path to be drawn ahead of its opening. */
    public synchronized void renderPath(String path) {
        // The raw path goes to renderedPaths and its pure form to pages. The log notes when no
        // WebView host is set yet, but the request is recorded either way.
        renderedPaths.add(path);
        pages.add(UrlUtils.getPurePath(path));
        MSCLogger.info("MSCWebViewRenderer", "render", path, webViewHost == null ? "(no WebView host)" : "");
    }

    public synchronized List<String> getRenderedPaths() {
        return new ArrayList<>(renderedPaths);
    }

    @Override
    public synchronized void setPageUrl(String url, boolean recreate) {
        this.pageUrl = url;
        // Each url's pure path is added to pages, so urls set earlier stay listed.
        pages.add(UrlUtils.getPurePath(url));
    }

    public synchronized String getPageUrl() {
        return pageUrl;
    }

    @Override
    public synchronized void setFiles(@Nullable List<String> pageFiles) {
        // Replaces the previous files; a null list only clears them.
        files.clear();
        if (pageFiles != null) {
            files.addAll(pageFiles);
        }
    }

    @NonNull
    @Override
    public synchronized Set<String> getPages() {
        return new LinkedHashSet<>(pages);
    }

    @NonNull
    @Override
    public Set<String> getSubPages() {
        return new LinkedHashSet<>();
    }

    @Override
    public synchronized boolean isRenderReady() {
        // Ready exactly when a host is set; withWebViewHost(null) makes the renderer not ready
        // again.
        return webViewHost != null;
    }

    @Override
    public synchronized boolean isLoadingStarted() {
        return loadingStarted;
    }

    @Override
    public boolean isRenderFinished() {
        // pageLoaded is the inherited flag that LegacyPage.notifyReady sets.
        return pageLoaded;
    }

    @Override
    public void loadPage(@Nullable ErrorValueCallback error, boolean recreate) {
        // The started flag and the load count change under the lock; the readiness check below
        // takes the lock again separately.
        synchronized (this) {
            loadingStarted = true;
            loadCount++;
        }
        // Without a host, the load fails at once through handleError; with one, this method does
        // nothing further.
        if (!isRenderReady()) {
            handleError(error);
        }
    }

    @Override
    public synchronized PageRenderer2 withWebViewHost(WebViewHost host) {
        this.webViewHost = host;
        return this;
    }

    /** The WebView container given as host, null while none. */
    public synchronized WebViewContainer getWebViewContainer() {
        // Null both when no host is set and when the host is some other WebViewHost.
        return webViewHost instanceof WebViewContainer ? (WebViewContainer) webViewHost : null;
    }

    @Override
    public void handleError(@Nullable ErrorValueCallback error) {
        // With a null callback the failure goes unreported. Otherwise the callback receives an
        // IllegalStateException naming the current page url, which is null if setPageUrl never
        // ran.
        if (error != null) {
            error.onError(new IllegalStateException("no WebView render engine for " + pageUrl));
        }
    }
}
