package com.meituan.msc.modules.page.render;

import android.content.Context;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The runtime's page renderers by page path, and the pages asked to be preloaded. Renderers are
 * made by the render engine; until one registers a renderer for a path, none is found.
 */
public class PageRendererManager {
    private final Map<String, PageRenderer2> renderers = new LinkedHashMap<>();
    private final List<String> preloadedPages = new ArrayList<>();

    public synchronized void putRenderer(String path, PageRenderer2 renderer) {
        renderers.put(UrlUtils.getPurePath(path), renderer);
    }

    public synchronized PageRenderer2 getRenderer(String path) {
        return renderers.get(UrlUtils.getPurePath(path));
    }

    /** Notes the pages to prepare ahead of their opening (a render engine picks them up). */
    public synchronized void preloadPages(Context context, List<String> pages, Object options, boolean force) {
        for (String page : pages) {
            String purePath = UrlUtils.getPurePath(page);
            if (force || !preloadedPages.contains(purePath)) {
                preloadedPages.add(purePath);
                MSCLogger.info("PageRendererManager", "preload page", purePath);
            }
        }
    }

    public synchronized List<String> getPreloadedPages() {
        return new ArrayList<>(preloadedPages);
    }
}
