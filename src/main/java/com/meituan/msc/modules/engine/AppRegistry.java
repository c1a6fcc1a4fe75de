/*
 * Static helpers for reusing runtimes. checkRuntime decides whether a runtime can still serve a
 * launch and records each one that cannot, with its app id and current path, in a map the caller
 * supplies. processRuntimePages then logs and destroys every runtime recorded there, so the caller
 * gathers first and releases afterwards.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.Map;

/** Checks whether a runtime can still serve a launch. */
public final class AppRegistry {
    private AppRegistry() {
    }

    /**
     * True when the runtime is alive (and, unless allowFailed, its launch has not failed); else the
     * runtime and its current page are put in the map.
     */
    public static boolean checkRuntime(AppRuntime runtime, boolean allowFailed, Map<AppRuntime, RuntimePage> unusable) {
        if (runtime == null) {
            return false;
        }
        // A destroyed runtime is never usable. A runtime whose loader has an error is usable only
        // with allowFailed. A null map only skips the recording.
        boolean usable = !runtime.isDestroyed() && (allowFailed || !runtime.getAppLoader().hasError());
        if (!usable && unusable != null) {
            unusable.put(runtime, new RuntimePage(runtime.getAppId(), runtime.getRouter().getCurrentPath()));
        }
        return usable;
    }

    /** Releases the runtimes found unusable. */
    public static void processRuntimePages(Map<AppRuntime, RuntimePage> unusable) {
        for (Map.Entry<AppRuntime, RuntimePage> entry : unusable.entrySet()) {
            MSCLogger.info("AppRegistry", "release unusable runtime", entry.getValue().appId, entry.getValue().pagePath);
            RuntimeManager.destroyRuntime(entry.getKey());
        }
    }
}
