/*
 * Keeps one renderer per page path in insertion order, plus the list of paths preloaded so far.
 * Every method locks the manager, so puts, lookups and preloads never interleave.
 */
package com.meituan.msc.modules.page.render;

import android.content.Context;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The runtime's page renderers by page path, and the pages asked to be preloaded.
 */
public class PageRendererManager {
    private final Map<String, PageRenderer2> renderers = new LinkedHashMap<>();
    private final List<String> preloadedPages = new ArrayList<>();

    public synchronized void putRenderer(String path, PageRenderer2 renderer) {
        // Both put and get key through UrlUtils.getPurePath, so a path is stored and found in the
        // same form.
        renderers.put(UrlUtils.getPurePath(path), renderer);
    }

    public synchronized PageRenderer2 getRenderer(String path) {
        return renderers.get(UrlUtils.getPurePath(path));
    }

    /** Makes a WebView renderer for each page to prepare ahead of its opening. */
    public synchronized void preloadPages(Context context, List<String> pages, Object options, boolean force) {
        for (String page : pages) {
            String purePath = UrlUtils.getPurePath(page);
            // Without force, a path already preloaded is skipped. With force, it is added to the
            // list again and its renderer is replaced by a new one, so the list can hold
            // duplicates.
            if (force || !preloadedPages.contains(purePath)) {
                preloadedPages.add(purePath);
                renderers.put(purePath, new MSCWebViewRenderer(purePath));
                MSCLogger.info("PageRendererManager", "preload page", purePath);
            }
        }
    }

    public synchronized List<String> getPreloadedPages() {
        // Returns a copy, so callers cannot change the manager's list.
        return new ArrayList<>(preloadedPages);
    }
}
