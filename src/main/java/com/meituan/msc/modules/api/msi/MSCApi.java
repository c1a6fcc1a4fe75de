/*
 * Gives MSI API classes access to the AppRuntime injected through setEngine, with lookups of app
 * id, modules and pages that tolerate a missing runtime. Every helper returns null until setEngine
 * has run, or when the runtime lacks the part asked for.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msi.api.IMsiApi;

/** Base of the container's own MSI APIs: they act on the runtime they were made for. */
public abstract class MSCApi implements IMsiApi, EngineAware {
    /**
     * Volatile so a runtime set on one thread is seen by API methods running on another, such as
     * those marked to run on the UI thread.
     */
    private volatile AppRuntime runtime;

    @Override
    public void setEngine(AppRuntime appRuntime) {
        this.runtime = appRuntime;
    }

    public AppRuntime getRuntime() {
        return runtime;
    }

    public String getAppId() {
        return runtime == null ? null : runtime.getAppId();
    }

    /** A module (or page stack) of the runtime, null without one. */
    public <T> T getModule(Class<T> moduleClass) {
        return runtime == null ? null : runtime.getModule(moduleClass);
    }

    /** The page with the id in the runtime's page stack, null without one. */
    public com.meituan.msc.modules.page.Page getPage(int pageId) {
        com.meituan.msc.modules.container.PageStackHost stack = runtime == null ? null : runtime.getPageStackHost();
        // pageId is passed on as the index for getPageViewByIndex; a missing runtime or page stack
        // gives null.
        return stack == null ? null : stack.getPageViewByIndex(pageId);
    }
}
