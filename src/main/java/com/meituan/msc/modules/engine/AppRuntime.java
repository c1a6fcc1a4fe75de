/*
 * Ties one mini-program together. The constructor registers a fixed set of modules keyed by class
 * and attaches each to this runtime, then builds the AppLoader. getModule looks for an exact
 * class, then the first instance of that class, and finally the top container's page stack.
 * destroy runs only once: it cancels loading, then calls onDestroy on a snapshot of the modules.
 * The module map is only touched while holding the runtime's lock.
 */
package com.meituan.msc.modules.engine;

import android.content.Context;

import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.api.report.ReportModule;
import com.meituan.msc.modules.api.msi.permission.PermissionModule;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.PageStackHost;
import com.meituan.msc.modules.file.MSCFileModule;
import com.meituan.msc.modules.file.MSCFontFaceModule;
import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One running mini-program: its modules (service, app state, config, report ...), its router and
 * its loader (the launch-task graph).
 */
public class AppRuntime {
    /**
     * Shared by every runtime in the process, so runtime ids start at 1 and only grow.
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger(1);

    private final int runtimeId = ID_GENERATOR.getAndIncrement();
    private final String appUuid = java.util.UUID.randomUUID().toString();
    private final String appId;
    private final Context context;
    /**
     * Keyed by concrete class. LinkedHashMap keeps registration order, so both getModule's
     * instance scan and destroy visit modules in that order.
     */
    private final Map<Class<?>, BaseModule> modules = new LinkedHashMap<>();
    private final AppRouter router;
    private final LaunchTracer launchTracer = new LaunchTracer();
    private final AppLoader appLoader;
    private final ContainerManager containerManager = new ContainerManager(this);
    private volatile boolean servicePreloaded;
    private volatile boolean destroyed;
    private volatile LaunchInfo launchInfo;
    private final com.meituan.msc.modules.update.PackageManager2 packageManager = new com.meituan.msc.modules.update.PackageManager2();
    private final com.meituan.msc.modules.page.render.PageRendererManager pageManager = new com.meituan.msc.modules.page.render.PageRendererManager();
    private final com.meituan.msc.modules.update.PackageRecorder packageRecorder = new com.meituan.msc.modules.update.PackageRecorder();

    public AppRuntime(Context context, String appId) {
        // The application context is preferred. The given context is used only when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.router = new AppRouter(this);
        registerModule(new AppConfigModule());
        registerModule(new MSCAppModule());
        registerModule(new AppServiceModule());
        registerModule(new AppStateModule());
        registerModule(new ReportModule());
        registerModule(new MSIManagerModule());
        registerModule(new MSCFileModule());
        registerModule(new MSCFontFaceModule());
        registerModule(new PermissionModule(this));
        registerModule(new com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModule());
        // The loader is built after every module is registered, so all of them are present when it
        // receives this runtime.
        this.appLoader = new AppLoader(this);
        MSCLogger.info("AppRuntime", "created", appId, runtimeId);
    }

    public int getRuntimeId() {
        return runtimeId;
    }

    /** A random id of this runtime (the "app.uuid" prefetch value). */
    public String getAppUuid() {
        return appUuid;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    /** Adds a module (replacing one of the same class) and attaches it to this runtime. */
    public synchronized <T extends BaseModule> T registerModule(T module) {
        // A module of a class already registered replaces the old one. The old module is dropped
        // without onDestroy, and the new one is attached.
        modules.put(module.getClass(), module);
        module.attachRuntime(this);
        return module;
    }

    /** The module of exactly this class, else the first that is an instance of it, else null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getModule(Class<T> moduleClass) {
        // An exact class match is found by a single map lookup.
        BaseModule module = modules.get(moduleClass);
        if (module != null) {
            return (T) module;
        }
        // Otherwise the first instance in registration order wins; for example
        // BaseJSEngineServiceModule.class finds AppServiceModule.
        for (BaseModule candidate : modules.values()) {
            if (moduleClass.isInstance(candidate)) {
                return (T) candidate;
            }
        }
        // The page stack of the top container serves as the runtime's page manager.
        PageStackHost pageStack = containerManager.getTopPageStack();
        // With no top container the page stack is null, isInstance is false, and the result is
        // null.
        if (moduleClass.isInstance(pageStack)) {
            return (T) pageStack;
        }
        return null;
    }

    public synchronized List<BaseModule> getModules() {
        // A copy, so callers can walk it while modules are still being registered.
        return new ArrayList<>(modules.values());
    }

    public AppConfigModule getAppConfig() {
        return getModule(AppConfigModule.class);
    }

    public AppConfigModule getConfigModule() {
        return getAppConfig();
    }

    public MSCAppModule getMSCAppModule() {
        return getModule(MSCAppModule.class);
    }

    public com.meituan.msc.modules.update.bean.AppMetaInfoWrapper getAppMetaInfo() {
        // Null until MSCAppModule.setMetaInfo has been called.
        return getMSCAppModule().getMetaInfo();
    }

    public com.meituan.msc.modules.update.PackageManager2 getPackageManager() {
        return packageManager;
    }

    public com.meituan.msc.modules.page.render.PageRendererManager getPageManager() {
        return pageManager;
    }

    /** No CSS pre-parse: it belongs to the native renderer, which this container does not have. */
    public com.meituan.msc.modules.page.render.ICssPreParseManager getCssPreParseManager() {
        return null;
    }

    public com.meituan.msc.modules.update.PackageRecorder getPackageRecorder() {
        return packageRecorder;
    }

    public AppRouter getRouter() {
        return router;
    }

    public LaunchTracer getLaunchTracer() {
        return launchTracer;
    }

    public AppLoader getAppLoader() {
        return appLoader;
    }

    /** The app instance errors are reported to (its loader). */
    public AppLoader getAppInstance() {
        // The same object getAppLoader returns.
        return appLoader;
    }

    public ContainerManager getContainerManager() {
        return containerManager;
    }

    /** The page stack of the runtime's top container, null when it shows in none. */
    public PageStackHost getPageStack() {
        // Looked up again on each call, so the result follows whichever container is on top at
        // that moment.
        return containerManager.getTopPageStack();
    }

    public PageStackHost getPageStackHost() {
        return getPageStack();
    }

    public LaunchInfo getLaunchInfo() {
        return launchInfo;
    }

    public void setLaunchInfo(LaunchInfo info) {
        this.launchInfo = info;
    }

    public void setServicePreloaded(boolean preloaded) {
        this.servicePreloaded = preloaded;
    }

    public boolean isServicePreloaded() {
        return servicePreloaded;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        List<BaseModule> all;
        synchronized (this) {
            // Checking and setting under the lock means only the first destroy goes on, and every
            // later call returns at once.
            if (destroyed) {
                return;
            }
            destroyed = true;
            // The modules are copied under the lock but torn down after it is released, so
            // onDestroy runs without the runtime's lock held.
            all = new ArrayList<>(modules.values());
        }
        // Loading is cancelled before any module is torn down.
        appLoader.cancelLoad();
        for (BaseModule module : all) {
            // A module that throws is logged and skipped, so the remaining modules are still
            // destroyed.
            try {
                module.onDestroy();
            } catch (Throwable e) {
                MSCLogger.error("AppRuntime", "module destroy", module.getName(), e);
            }
        }
        MSCLogger.info("AppRuntime", "destroyed", appId, runtimeId);
    }

    @Override
    public String toString() {
        return "AppRuntime{" + appId + "#" + runtimeId + "}";
    }
}
