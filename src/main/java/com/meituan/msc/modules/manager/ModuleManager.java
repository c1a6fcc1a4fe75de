/*
 * Callback contract told of each app route with its runtime, path and page id.
 */
package com.meituan.msc.modules.manager;

import com.meituan.msc.modules.engine.AppRuntime;

/** Process-wide observer of runtimes that a host may register through the service loader. */
public interface ModuleManager {
    void notifyAppRoute(AppRuntime runtime, String path, int pageId);
}
