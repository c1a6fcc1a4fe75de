/*
 * Serves one page's JS context. A module call is resolved by name to an MPModule that is created
 * lazily and cached per bridge, and its @JSMethod is found by reflection. Its arguments are
 * coerced from JS values, and the call then runs in place or is posted to the main thread. Worker
 * creation records the page's instance in WorkerRegistry before building a dedicated or shared
 * worker client. The remaining methods answer simple queries or log, and onDestroy marks the
 * bridge destroyed and tears down every cached module.
 */
package com.sankuai.waimai.machpro.bridge;

import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.DisplayUtils;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.ThreadUtils2;
import com.sankuai.waimai.machpro.worker.MPDedicatedWorkerClient;
import com.sankuai.waimai.machpro.worker.MPSharedWorkerClient;
import com.sankuai.waimai.machpro.worker.MPWorkerClient;
import com.sankuai.waimai.machpro.worker.MPWorkerService;
import com.sankuai.waimai.machpro.worker.WorkerRegistry;
import com.sankuai.waimai.mach.manager.BundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The native functions a page's JS context calls: screen sizes (in dp), events, event subscriptions,
 * bundle requests, logs and JS errors.
 */
public class MPBridge {
    /**
     * The page context, handed to every module constructor and worker client this bridge creates.
     */
    protected final MPContext mMachContext;
    /**
     * Module instances of this bridge keyed by module name; only touched under the bridge's
     * monitor, in getModule and onDestroy.
     */
    private final Map<String, MPModule> modules = new HashMap<>();

    public MPBridge(MPContext context) {
        this.mMachContext = context;
    }

    public MPContext getMachContext() {
        return mMachContext;
    }

    /**
     * A JS call of a native module method: finds the module registered under moduleName (one instance per
     * page) and its @JSMethod named methodName, converts the JS arguments to the method's parameter types
     * and calls it. Modules marked @SupportJSThread run on the calling thread and their result is returned;
     * the others run on the main thread and null is returned.
     */
    public Object invokeModule(String moduleName, String methodName, MachArray args) {
        // A miss in both the cache and MPEnvironment, or a constructor that fails, ends the call
        // here with null.
        final MPModule module = getModule(moduleName);
        if (module == null) {
            MPLog.error("module not found | " + moduleName);
            return null;
        }
        // Lookup uses the annotation's name, not the Java method name, so renaming the Java method
        // keeps its JS name.
        final Method method = findJSMethod(module.getClass(), methodName);
        if (method == null) {
            MPLog.error("module method not found | " + moduleName + "." + methodName);
            return null;
        }
        // Arguments are converted before the thread decision, so a posted task works on a fixed
        // array; missing JS arguments are converted from null and extra ones are ignored.
        final Object[] params = convertArgs(method.getParameterTypes(), args);
        // On the main thread even unmarked modules run at once and their result reaches JS; off
        // it, the posted call's result is discarded and JS gets null.
        if (module.getClass().isAnnotationPresent(SupportJSThread.class) || ThreadUtils2.isMainThread()) {
            return call(module, method, params);
        }
        ErrorReporter.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                call(module, method, params);
            }
        });
        return null;
    }

    /**
     * JS "new Worker(url)": starts a dedicated worker that runs bundle url for this page; ptr is the JS
     * worker object that hears the worker's load result.
     */
    public MPWorkerClient createDedicatedWorker(String url, String workerId, long ptr) {
        WorkerRegistry.getInstance().instances.put(url, mMachContext.getInstance());
        return new MPDedicatedWorkerClient(mMachContext, workerId, workerId + "@" + url, url, ptr);
    }

    /**
     * JS "new SharedWorker(bundleName)": binds this page to the shared worker service of the bundle,
     * starting the service (loading and running its bundle) when it is not running yet.
     */
    public MPWorkerClient createSharedWorker(final String bundleName, String workerId, long ptr) {
        // Only when the registry has no service for the bundle is this page's instance recorded
        // and a new service made; otherwise the page just gets a client.
        if (WorkerRegistry.getInstance().getService(bundleName) == null) {
            WorkerRegistry.getInstance().instances.put(bundleName, mMachContext.getInstance());
            final MPWorkerService service = new MPWorkerService(bundleName);
            // The load is asynchronous and this method returns its client at once, so the client
            // exists before the service has started, and it still exists if a failed load destroys
            // the service.
            service.loadBundle(0, new BundleManager.BundleLoadCallback() {
                @Override
                public void onSuccess(MachBundle bundle) {
                    service.start(bundle);
                }

                @Override
                public void onFailure(CacheException e) {
                    MPLog.error("shared worker bundle failed | " + bundleName + " | " + e.getErrorMsg());
                    // On failure the service is destroyed, but the client returned below stays
                    // bound to the bundle name.
                    service.destory();
                }
            });
        }
        return new MPSharedWorkerClient(mMachContext, workerId, bundleName, ptr);
    }

    /**
     * Synchronized so that two threads asking for the same module share one instance; failed
     * lookups and constructors are not cached and are retried on the next call.
     */
    private synchronized MPModule getModule(String moduleName) {
        MPModule module = modules.get(moduleName);
        if (module != null) {
            return module;
        }
        Class<? extends MPModule> moduleClass = MPEnvironment.getInstance().getModuleClass(moduleName);
        if (moduleClass == null) {
            return null;
        }
        try {
            // Every module class needs a public constructor taking MPContext; any reflection
            // failure is logged and yields null.
            module = moduleClass.getConstructor(MPContext.class).newInstance(mMachContext);
        } catch (Exception e) {
            MPLog.error("module create failed | " + moduleName + " | " + e);
            return null;
        }
        modules.put(moduleName, module);
        return module;
    }

    private static Method findJSMethod(Class<?> cls, String methodName) {
        // getMethods covers public methods, inherited ones included; the first annotated match
        // wins, so duplicate JS names pick one in no set order.
        for (Method method : cls.getMethods()) {
            JSMethod annotation = method.getAnnotation(JSMethod.class);
            if (annotation != null && annotation.methodName().equals(methodName)) {
                return method;
            }
        }
        return null;
    }

    private static Object[] convertArgs(Class<?>[] types, MachArray args) {
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // A null args array, or one shorter than the parameter list, fills the remaining
            // parameters by converting null.
            Object value = args != null && i < args.size() ? args.get(i) : null;
            params[i] = convert(types[i], value);
        }
        return params;
    }

    /**
     * Coerces one JS value to a parameter type: int, float and boolean go through ErrorReporter
     * helpers, while long and double read Number values directly and parse anything else, e.g. a
     * Double 2.7 for a long parameter becomes 2.
     */
    private static Object convert(Class<?> type, Object value) {
        if (type == int.class || type == Integer.class) {
            return ErrorReporter.toInt(value);
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : (long) ErrorReporter.parseFloat(value);
        }
        if (type == float.class || type == Float.class) {
            return ErrorReporter.toFloat(value);
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : (double) ErrorReporter.parseFloat(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            return ErrorReporter.parseBoolean(value);
        }
        if (type == String.class) {
            // Any non-null value becomes its string form, e.g. the Double 3.0 becomes "3.0".
            return value == null ? null : String.valueOf(value);
        }
        // Other parameter types, such as MachMap, MachArray or MPJSCallBack, receive the value
        // only when it already is an instance, and null otherwise.
        return type.isInstance(value) ? value : null;
    }

    /**
     * Reflection errors and exceptions thrown by the module method are logged and turned into
     * null, so a module call never throws back to its caller.
     */
    private static Object call(MPModule module, Method method, Object[] params) {
        try {
            return method.invoke(module, params);
        } catch (Exception e) {
            MPLog.error("module call failed | " + method.getName() + " | " + e);
            return null;
        }
    }

    public float getWindowWidth() {
        // Window and real screen sizes come from DisplayUtils in pixels and are converted to dp
        // for JS.
        return ErrorReporter.pxToDp(DisplayUtils.getWindowWidth());
    }

    public float getWindowHeight() {
        return ErrorReporter.pxToDp(DisplayUtils.getWindowHeight());
    }

    public float getScreenWidth() {
        return ErrorReporter.pxToDp(DisplayUtils.getRealWidth());
    }

    public float getScreenHeight() {
        return ErrorReporter.pxToDp(DisplayUtils.getRealHeight());
    }

    /** An event JS sent to native code; the page bridge only logs it. */
    public void onReceiveEvent(String event, MachMap params) {
        MPLog.log("JS event | " + event);
    }

    /** A JS request for another bundle; the page bridge has no loader and answers with an error. */
    public void requireBundleAsync(String bundleName, MPJSCallBack callback) {
        // A given callback is always answered with code -1 and a message naming the bundle.
        if (callback != null) {
            MachMap error = new MachMap();
            error.put("code", -1);
            error.put("errorMsg", "bundle loading not available: " + bundleName);
            callback.invoke(error);
        }
    }

    /**
     * Subscriptions are accepted and ignored by the page bridge, as are unsubscriptions.
     */
    public void subscribeEvent(String event) {
    }

    public void unsubscribeEvent(String event) {
    }

    public void showJsLog(String message) {
        MPLog.log("JS | " + message);
    }

    /**
     * Volatile so that isDestroyed on any thread sees the flag as soon as onDestroy sets it.
     */
    private volatile boolean destroyed;

    /** The JS context is going away; the bridge takes no more calls that need the page. */
    public void onDestroy() {
        // The flag is set before taking the lock, so isDestroyed already reports true while the
        // teardown waits for a running getModule.
        destroyed = true;
        // Uses the same lock as getModule, so no module enters the map while it is being cleared;
        // each cached module gets onDestroy once before the map empties.
        synchronized (this) {
            for (MPModule module : modules.values()) {
                module.onDestroy();
            }
            modules.clear();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** An uncaught JS error of the page. */
    public void throwJSException(String message) {
        MPLog.error("JS exception | " + message);
    }
}
