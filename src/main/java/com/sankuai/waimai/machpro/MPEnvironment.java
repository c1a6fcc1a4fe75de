/*
 * Provides one shared MachPro environment. The constructor registers built-in components and JS
 * modules by class name, and the host later adds its own and sets the context, the debug flag and
 * the bundle loader. Lookups resolve class names lazily through reflection, so a class that is
 * absent fails only when it is asked for, giving null and a log line. The maps are concurrent and
 * the fields volatile, so registration and reads may happen on different threads.
 */
package com.sankuai.waimai.machpro;

import android.content.Context;
import android.view.View;

import com.sankuai.waimai.mach.manager_new.BundleLoadCallback;
import com.sankuai.waimai.machpro.component.ComponentFactory;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide MachPro setup: the application context, debug flag, config, the host's bundle loader,
 * the component factories by tag and the JS modules by name (the built-in ones registered from the start).
 */
public final class MPEnvironment {
    private static final MPEnvironment INSTANCE = new MPEnvironment();

    private volatile Context context;
    private volatile boolean debug;
    private volatile BundleLoadCallback bundleLoader;
    /**
     * Keyed by tag; registering the same tag again replaces the earlier factory, which also lets a
     * host replace a built-in component.
     */
    private final Map<String, ComponentFactory> componentFactories = new ConcurrentHashMap<>();
    /**
     * Values are class names rather than classes, so nothing is loaded until getModuleClass is
     * called.
     */
    private final Map<String, String> modules = new ConcurrentHashMap<>();
    private final AtomicInteger componentNotFoundCount = new AtomicInteger();

    private MPEnvironment() {
        registerComponent("swiper", "com.sankuai.waimai.machpro.component.swiper_v2.MPSwiperComponentV2");
        registerComponent("list", "com.sankuai.waimai.machpro.component.list.MPListComponent");
        registerComponent("scroller", "com.sankuai.waimai.machpro.component.scroll.MPScrollComponent");
        registerModule("Metrics", "com.sankuai.waimai.machpro.module.builtin.MPMetricsModule");
        registerModule("Perf", "com.sankuai.waimai.machpro.module.builtin.MPPerfModule");
        registerModule("Router", "com.sankuai.waimai.machpro.module.builtin.MPRouterModule");
        registerModule("MSIModule", "com.sankuai.waimai.machpro.module.builtin.MPMSIModule");
        registerModule("WMFont", "com.sankuai.waimai.machpro.module.font.WMFontModule");
        registerModule("Mach", "com.sankuai.waimai.machpro.module.mach.MPMachModule");
    }

    public static MPEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so an Activity passed in is not held.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public MachProConfig getConfig() {
        return MachProConfig.getInstance();
    }

    /** The host's bundle loader, or null when the host gave none. */
    public BundleLoadCallback getBundleLoader() {
        return bundleLoader;
    }

    public void setBundleLoader(BundleLoadCallback bundleLoader) {
        this.bundleLoader = bundleLoader;
    }

    public void registerComponent(String tag, ComponentFactory factory) {
        if (tag != null && factory != null) {
            componentFactories.put(tag, factory);
        }
    }

    /** Registers a component class (with a public MPContext constructor) for a tag. */
    public void registerComponent(String tag, final String componentClassName) {
        // The class is looked up and constructed anew on every create call. Any failure, including
        // a missing class or constructor, is logged and gives null instead of throwing.
        registerComponent(tag, new ComponentFactory() {
            @Override
            public MPComponent<? extends View> create(MPContext context) {
                try {
                    // A class that is not an MPComponent fails this cast and, like any other
                    // error, ends up in the catch.
                    return (MPComponent<? extends View>) Class.forName(componentClassName)
                            .getConstructor(MPContext.class).newInstance(context);
                } catch (Throwable t) {
                    MPLog.error("component create failed | " + componentClassName + " | " + t);
                    return null;
                }
            }
        });
    }

    public ComponentFactory getComponentFactory(String tag) {
        return tag == null ? null : componentFactories.get(tag);
    }

    /** Counts a page asking for a tag that no factory serves. */
    public void onComponentNotFound() {
        // incrementAndGet keeps the count exact when several pages report at once;
        // getComponentNotFoundCount exposes the same running total.
        int count = componentNotFoundCount.incrementAndGet();
        MPLog.error("component not found, " + count + " so far");
    }

    public int getComponentNotFoundCount() {
        return componentNotFoundCount.get();
    }

    /** Registers a JS module by the name JS uses and the MPModule class that serves it. */
    public void registerModule(String name, String moduleClassName) {
        // A repeated name replaces its class name, so a host can swap out a built-in module.
        if (name != null && moduleClassName != null) {
            modules.put(name, moduleClassName);
        }
    }

    /** The module class registered under name, or null when none is or it cannot be loaded. */
    public Class<? extends MPModule> getModuleClass(String name) {
        String className = name == null ? null : modules.get(name);
        if (className == null) {
            return null;
        }
        try {
            // The class is resolved again on every call. asSubclass throws when the class is not
            // an MPModule, and that, like a missing class, is caught and logged, so callers only
            // ever see null.
            return Class.forName(className).asSubclass(MPModule.class);
        } catch (Throwable t) {
            MPLog.error("module class not available | " + name + " | " + t);
            return null;
        }
    }
}
