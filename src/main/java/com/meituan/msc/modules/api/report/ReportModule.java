/*
 * Runtime module named "Report" that records routed page ids in arrival order and logs each one.
 * Both methods synchronize on the module, and getRoutedPages hands out a copy so callers can
 * iterate while new routes keep arriving.
 */
package com.meituan.msc.modules.api.report;

import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;

/** Keeps the runtime's route reports (page ids in the order they were routed). */
@ModuleName(name = "Report")
public class ReportModule extends BaseModule {
    private final List<Integer> routedPages = new ArrayList<>();

    public synchronized void reportRoute(int pageId) {
        routedPages.add(pageId);
        // A missing runtime logs a null app id instead of failing.
        MSCLogger.info("ReportModule", "route", getRuntime() == null ? null : getRuntime().getAppId(), pageId);
    }

    public synchronized List<Integer> getRoutedPages() {
        return new ArrayList<>(routedPages);
    }
}
