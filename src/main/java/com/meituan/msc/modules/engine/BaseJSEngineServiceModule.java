/*
 * Buffers traffic bound for the service JS. Global fields are always stored, and are sent on when
 * an engine is attached. Calls are queued in order while no engine is attached. attachEngine sends
 * all fields first, then all queued calls. onDestroy drops the queue and the engine, so later
 * calls queue again. Every method is synchronized on the module, so no call can slip in between
 * sending the queue and clearing it.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The runtime's service side: global fields and calls bound for the service JS. Until the service
 * code is loaded into an engine they are kept in order and handed over when it is.
 */
public abstract class BaseJSEngineServiceModule extends BaseModule {

    /** Receives what the service module sends once a JS engine runs the service code. */
    public interface JSEngine {
        void injectGlobalField(String name, String value);

        void callFunction(String module, String method, String argsJson);
    }

    /**
     * Fields are sent in the order they were first added. Setting a name again changes its value
     * but keeps its place.
     */
    private final Map<String, String> globalFields = new LinkedHashMap<>();
    /**
     * Each entry holds module, method and argsJson, in that order.
     */
    private final List<String[]> pendingCalls = new ArrayList<>();
    private JSEngine engine;

    public synchronized void injectGlobalField(String name, String value) {
        // Stored even while an engine is attached, so a later attachEngine sends it again.
        globalFields.put(name, value);
        if (engine != null) {
            engine.injectGlobalField(name, value);
        }
    }

    public synchronized String getGlobalField(String name) {
        return globalFields.get(name);
    }

    /** Calls module.method(args) in the service JS, or queues the call until an engine is attached. */
    public synchronized void callFunction(String module, String method, String argsJson) {
        if (engine == null) {
            MSCLogger.info(getName(), "service not ready, queue", module + "." + method);
            pendingCalls.add(new String[]{module, method, argsJson});
            return;
        }
        engine.callFunction(module, method, argsJson);
    }

    public synchronized List<String> getPendingCalls() {
        // Only module.method names are returned, without the arguments.
        List<String> calls = new ArrayList<>();
        for (String[] call : pendingCalls) {
            calls.add(call[0] + "." + call[1]);
        }
        return calls;
    }

    public synchronized boolean isServiceReady() {
        return engine != null;
    }

    /** Hands the fields and queued calls to the engine that now runs the service code. */
    public synchronized void attachEngine(JSEngine jsEngine) {
        // A new engine replaces any old one and gets every stored field. The queue is only
        // non-empty if no engine was attached before.
        this.engine = jsEngine;
        for (Map.Entry<String, String> field : globalFields.entrySet()) {
            jsEngine.injectGlobalField(field.getKey(), field.getValue());
        }
        for (String[] call : pendingCalls) {
            jsEngine.callFunction(call[0], call[1], call[2]);
        }
        // Cleared after sending, so no queued call reaches an engine twice.
        pendingCalls.clear();
    }

    @Override
    public synchronized void onDestroy() {
        pendingCalls.clear();
        // Global fields are kept, so an engine attached later still gets them.
        engine = null;
    }
}
