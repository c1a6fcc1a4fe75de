/*
 * Keeps at most one runtime per app id in a static map guarded by the class lock. obtainRuntime
 * reuses the mapped runtime when AppRegistry.checkRuntime accepts it. Otherwise it destroys that
 * runtime and registers a fresh one. destroyRuntime drops the map entry and then destroys the
 * runtime.
 */
package com.meituan.msc.modules.engine;

import android.content.Context;

import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.launchtasks.LoadAction;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The process's runtimes, one per app id: found again on a later launch, or made anew. */
public final class RuntimeManager {
    /**
     * Insertion-ordered, so getAllRuntimes lists runtimes in registration order. A replacement is
     * put after the old entry is removed, so it moves to the end.
     */
    private static final Map<String, AppRuntime> RUNTIMES = new LinkedHashMap<>();

    private RuntimeManager() {
    }

    /** The live runtime of the app (a failed one is released first), else a new one. */
    public static synchronized AppRuntime obtainRuntime(Context context, String appId) {
        MSCEnvHelper.ensureContext(context);
        PackageLoader.init(context);
        AppRuntime runtime = RUNTIMES.get(appId);
        if (runtime != null && AppRegistry.checkRuntime(runtime, false, null)) {
            MSCLogger.info("RuntimeManager", "reuse", runtime);
            return runtime;
        }
        if (runtime != null) {
            destroyRuntime(runtime);
        }
        runtime = new AppRuntime(context, appId);
        RUNTIMES.put(appId, runtime);
        return runtime;
    }

    public static synchronized AppRuntime getRuntime(String appId) {
        return RUNTIMES.get(appId);
    }

    public static synchronized List<AppRuntime> getAllRuntimes() {
        // Returns a copy, so callers may iterate it without holding the lock.
        return new ArrayList<>(RUNTIMES.values());
    }

    public static void destroyRuntime(AppRuntime runtime) {
        if (runtime == null) {
            return;
        }
        synchronized (RuntimeManager.class) {
            // Removes the entry only when it still maps to this very instance. Destroying an old
            // runtime therefore never evicts a newer one registered under the same id.
            if (RUNTIMES.get(runtime.getAppId()) == runtime) {
                RUNTIMES.remove(runtime.getAppId());
            }
        }
        runtime.destroy();
    }

    /** Ids whose meta info is checked in one batch: the base package every app runs on. */
    public static List<String> getBatchCheckUpdateIds() {
        return Collections.singletonList(LoadAction.BASE_PACKAGE_ID);
    }
}
