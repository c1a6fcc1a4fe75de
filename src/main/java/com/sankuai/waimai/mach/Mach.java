/*
 * Creates native components for template nodes, dispatches JS calls into cached native modules,
 * sends calls and globals to one lazily created JS engine, and runs JS timers. A component is made
 * by asking ServiceLoaderManager for the ITagProcessors under the node's tag and binding the
 * result to this instance. JS calls are serialised with one Gson and posted to the shared
 * main-thread handler; timers tick on their own executors, then post their JS call the same way.
 * Lifecycle observers live in a per-instance list, and the callback-type ones are also registered
 * with ActivityLifecycleDispatcher for the activity.
 */
package com.sankuai.waimai.mach;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.sankuai.waimai.mach.component.base.BaseComponent;
import com.sankuai.waimai.mach.js.JSInvokeNativeMethod;
import com.sankuai.waimai.mach.jsv8.JsBridge;
import com.sankuai.waimai.mach.jsv8.JsCallback;
import com.sankuai.waimai.mach.jsv8.V8JSEngine;
import com.sankuai.waimai.mach.jsv8.jsinterface.timer.TimerController;
import com.sankuai.waimai.mach.jsv8.jsinterface.timer.TimerRegistry;
import com.sankuai.waimai.mach.lifecycle.ActivityLifecycleDispatcher;
import com.sankuai.waimai.mach.lifecycle.LifecycleCallbacks;
import com.sankuai.waimai.mach.lifecycle.LifecycleObserver;
import com.sankuai.waimai.machpro.MachModuleRegistry;
import com.sankuai.waimai.machpro.module.mach.MachModuleFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One Mach page instance in an activity: creates the native components of its template nodes through the
 * registered ITagProcessors, forwards calls to its JS engine and holds the lifecycle observers of its parts.
 */
public class Mach {
    private static final String TAG = "Mach";
    /**
     * One main-looper handler is shared by all instances; asyncCallJSMethod posts through it, so
     * JS calls run on the main thread in posting order.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A process-wide counter, so timer ids stay unique across instances and can serve as
     * TimerRegistry keys. The first id handed out is 1.
     */
    private static final AtomicLong TIMER_IDS = new AtomicLong();

    private final Activity activity;
    private final String biz;
    /**
     * One Gson serialises both JS call arguments and JS globals.
     */
    private final Gson gson = new Gson();
    /**
     * Copy-on-write, so destroy() can unregister observers while it iterates this list.
     */
    private final List<LifecycleObserver> lifecycleObservers = new CopyOnWriteArrayList<>();
    private V8JSEngine v8JSEngine;
    /**
     * Holds native modules created on first use, keyed by module name; it is touched only inside
     * the synchronized invokeNativeModule.
     */
    private final Map<String, JSInvokeNativeMethod> nativeModules = new HashMap<>();

    public Mach(Activity activity) {
        this(activity, "");
    }

    public Mach(Activity activity, String biz) {
        this.activity = activity;
        // A null biz is stored as "", so getBiz never returns null.
        this.biz = biz == null ? "" : biz;
    }

    /** The business line the page belongs to (for example "waimai"). */
    public String getBiz() {
        return biz;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Starts the JS engine; false when no engine is available, and JS calls are then dropped. */
    public boolean initJSEngine() {
        // The engine is created at most once while running. After destroy() sets the field to
        // null, a new call starts a fresh engine.
        if (v8JSEngine == null) {
            v8JSEngine = V8JSEngine.create();
        }
        return v8JSEngine != null;
    }

    public V8JSEngine getV8JSEngine() {
        return v8JSEngine;
    }

    /**
     * Creates the component of the ITagProcessor registered for the node's tag and binds it to this
     * instance and the node; null when no processor serves the tag.
     */
    public BaseComponent createComponent(TemplateNode node) {
        if (node == null || TextUtils.isEmpty(node.getTagName())) {
            return null;
        }
        String tagName = node.getTagName();
        // Services are looked up by tag name, and each one is checked again with equals below.
        // Only a processor whose own tag matches exactly is used, and the first match wins.
        List<ITagProcessor> processors = ServiceLoaderManager.loadServices(ITagProcessor.class, tagName);
        for (ITagProcessor processor : processors) {
            if (processor != null && tagName.equals(processor.getTagName())) {
                BaseComponent component = processor.createComponent();
                // The component is bound before it is returned, so onBind already sees this
                // instance and the node.
                component.bind(this, node);
                return component;
            }
        }
        Log.w(TAG, "no tag processor for <" + tagName + ">");
        return null;
    }

    /**
     * A JS call of a native module (registered in MachModuleRegistry, one instance per page): runs
     * moduleName.method with its JSON parameters, the result going to callback. False when no module or
     * no method of it has that name.
     */
    public synchronized boolean invokeNativeModule(String moduleName, String method, String jsonParams,
                                                   String callbackId, JsCallback callback) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(method)) {
            return false;
        }
        JSInvokeNativeMethod module = nativeModules.get(moduleName);
        // A module is created once per name and reused for later calls from this page, even when
        // the requested method turns out to be missing.
        if (module == null) {
            MachModuleFactory factory = MachModuleRegistry.getInstance().findModule(moduleName);
            if (factory == null) {
                return false;
            }
            module = factory.createModule();
            nativeModules.put(moduleName, module);
        }
        // Methods are matched by exact name; the first match runs and the rest of the list is not
        // scanned.
        for (String name : module.methods()) {
            if (method.equals(name)) {
                module.invoke(method, jsonParams, callbackId, callback);
                return true;
            }
        }
        return false;
    }

    public void asyncCallJSMethod(String methodName, List<Object> args) {
        asyncCallJSMethod(methodName, args, null);
    }

    /** Calls a JS function on the main thread; dropped when the JS engine is not running. */
    public void asyncCallJSMethod(final String methodName, List<Object> args, JsBridge.Callback2 callback) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        // Read into a local so the null check and the posted call refer to the same engine object.
        final V8JSEngine engine = v8JSEngine;
        if (engine == null) {
            Log.w(TAG, "JS engine not running, call dropped: " + methodName);
            return;
        }
        // Arguments are serialised now, on the calling thread, so later changes to the list do not
        // reach JS. Null args become the empty JSON array "[]".
        final String argsJson = gson.toJson(args == null ? new ArrayList<Object>() : args);
        // The call is posted even when already on the main thread, so the JS function always runs
        // after the current message finishes.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                engine.callFunction(methodName, argsJson);
            }
        });
    }

    /** Sets a global value in the JS context; ignored when the JS engine is not running. */
    public void bindDataToJS(String name, Object value) {
        V8JSEngine engine = v8JSEngine;
        if (engine == null || TextUtils.isEmpty(name)) {
            return;
        }
        // The value reaches JS as JSON text from Gson; a null value is sent as "null".
        engine.setGlobal(name, gson.toJson(value));
    }

    /** Observers that take activity callbacks get this instance's activity events. */
    public void registerLifecycleObserver(LifecycleObserver observer) {
        // A repeat registration is ignored, so an observer is never listed or dispatched twice.
        if (observer == null || lifecycleObservers.contains(observer)) {
            return;
        }
        lifecycleObservers.add(observer);
        // Only observers that also implement LifecycleCallbacks get activity events, and only when
        // this instance has an activity.
        if (observer instanceof LifecycleCallbacks && activity != null) {
            ActivityLifecycleDispatcher.getInstance().register(activity, (LifecycleCallbacks) observer);
        }
    }

    public void unregisterLifecycleObserver(LifecycleObserver observer) {
        if (observer == null) {
            return;
        }
        // Removing an observer that was never added leaves the list unchanged; the dispatcher is
        // still asked to unregister it.
        lifecycleObservers.remove(observer);
        if (observer instanceof LifecycleCallbacks && activity != null) {
            ActivityLifecycleDispatcher.getInstance().unregister(activity, (LifecycleCallbacks) observer);
        }
    }

    public List<LifecycleObserver> getLifecycleObservers() {
        return lifecycleObservers;
    }

    /**
     * Starts a JS timer (setTimeout / setInterval of the page): after delayMs (then every delayMs when
     * repeating) the JS function callbackName is called with the timer id. The timer is registered in
     * TimerRegistry and follows the activity: it ends when the activity is destroyed, on clearTimer or on
     * destroy(). Returns the timer id.
     */
    public long setTimer(final String callbackName, long delayMs, final boolean repeating) {
        // Taken from the shared counter. For example, the first timer of the process gets id 1 and
        // the next gets 2, whichever instance asks.
        final long id = TIMER_IDS.incrementAndGet();
        final TimerController controller = new TimerController();
        controller.mach = this;
        // Each timer gets its own single-thread scheduler, so ticks run off the main thread;
        // asyncCallJSMethod then hands the JS call to the main thread.
        controller.executor = Executors.newSingleThreadScheduledExecutor();
        // The JS callback receives the timer id as its only argument.
        final List<Object> args = new ArrayList<>();
        args.add(id);
        Runnable fire = new Runnable() {
            @Override
            public void run() {
                // When the controller no longer yields an instance, the tick does nothing.
                Mach mach = controller.getMach();
                if (mach != null) {
                    mach.asyncCallJSMethod(callbackName, args);
                    // A one-shot timer cleans up after its only tick. clearTimer removes it from
                    // TimerRegistry and destroys the controller, and the controller then stops
                    // observing the activity.
                    if (!repeating) {
                        mach.clearTimer(id);
                        mach.unregisterLifecycleObserver(controller);
                    }
                }
            }
        };
        // Registration comes before scheduling because, with a 0 ms delay, the tick can run at
        // once. Its clearTimer must already find the id in TimerRegistry, or a stale entry would
        // stay behind.
        registerLifecycleObserver(controller);
        TimerRegistry.getInstance().timers.put(id, controller);
        // A negative delay is treated as 0, so the first tick runs as soon as possible.
        long delay = Math.max(0, delayMs);
        if (repeating) {
            // The period is at least 1 ms because scheduleAtFixedRate rejects a zero period. For
            // example, setTimer(cb, 0, true) fires at once and then every 1 ms.
            controller.repeatingTask = controller.executor.scheduleAtFixedRate(fire, delay, Math.max(1, delay), TimeUnit.MILLISECONDS);
        } else {
            controller.pendingTask = controller.executor.schedule(fire, delay, TimeUnit.MILLISECONDS);
        }
        return id;
    }

    /** Stops and forgets a timer of setTimer. */
    public void clearTimer(long timerId) {
        // remove yields null for an unknown or already cleared id, so a second clear of the same
        // id does nothing.
        TimerController controller = TimerRegistry.getInstance().timers.remove(timerId);
        if (controller != null) {
            controller.onDestroy();
        }
    }

    /** Ends the instance: its JS timers are destroyed, observers dropped and the engine released. */
    public void destroy() {
        // TimerRegistry ends every timer it holds for this instance before the engine below is
        // released.
        TimerRegistry.getInstance().destroyTimersOf(this);
        // Iterating the copy-on-write list walks a snapshot, so unregistering during the loop
        // neither skips entries nor throws ConcurrentModificationException.
        for (LifecycleObserver observer : lifecycleObservers) {
            unregisterLifecycleObserver(observer);
        }
        // The field is cleared so later JS calls are dropped by their null checks, and
        // initJSEngine would create a new engine.
        if (v8JSEngine != null) {
            v8JSEngine.release();
            v8JSEngine = null;
        }
    }
}
