/*
 * Immutable value carrying an opened page's path, id, route type, start time, inject-skip flag and
 * host. All of them are fixed in the constructor and only read afterwards.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.modules.container.PageHost;

/** What onAppRoute tells the service about an opened page. */
public class AppRouteParam {
    private final String path;
    private final int pageId;
    private final String routeType;
    private final long startTime;
    private final boolean skipInject;
    private final PageHost container;

    /**
     * Stores every argument exactly as given; nothing is checked, so a null path or container is
     * kept as null.
     */
    public AppRouteParam(String path, int pageId, String routeType, long startTime, boolean skipInject, PageHost container) {
        this.path = path;
        this.pageId = pageId;
        this.routeType = routeType;
        this.startTime = startTime;
        this.skipInject = skipInject;
        this.container = container;
    }

    public String getPath() {
        return path;
    }

    public int getPageId() {
        return pageId;
    }

    public String getRouteType() {
        return routeType;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isSkipInject() {
        return skipInject;
    }

    /** The page host the route was opened in (a launch's route names none). */
    public PageHost getContainer() {
        return container;
    }
}
