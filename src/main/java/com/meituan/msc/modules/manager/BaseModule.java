/*
 * Base of runtime modules. It holds the attached runtime in a volatile field and names the module
 * by its ModuleName annotation.
 */
package com.meituan.msc.modules.manager;

import com.meituan.msc.modules.engine.AppRuntime;

/** A unit of a runtime's work; the runtime attaches itself when the module is registered. */
public abstract class BaseModule {
    private volatile AppRuntime runtime;

    public void attachRuntime(AppRuntime appRuntime) {
        this.runtime = appRuntime;
        // The hook runs after the field is set, so getRuntime already returns the new runtime
        // inside it.
        onRuntimeAttached(appRuntime);
    }

    public AppRuntime getRuntime() {
        return runtime;
    }

    /** Called once the module belongs to the runtime. */
    public void onRuntimeAttached(AppRuntime appRuntime) {
    }

    /** Called when the runtime is destroyed. */
    public void onDestroy() {
    }

    public String getName() {
        ModuleName name = getClass().getAnnotation(ModuleName.class);
        // Example: MSCFileModule is named "File"; an unannotated module gets its simple class
        // name.
        return name != null ? name.name() : getClass().getSimpleName();
    }
}
