// Stand-in for the mini-program JS engine (the native V8-based "jse" library the container runs
// service code in). It cannot execute JavaScript: it keeps what it is given (global fields, script
// files, calls into JS) and reports every evaluation as unavailable.
package com.meituan.msc.jse.engine;

import com.meituan.msc.modules.engine.BaseJSEngineServiceModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSEngineStandIn implements BaseJSEngineServiceModule.JSEngine {
    public static final String UNAVAILABLE = "JS engine unavailable (stand-in)";

    private final String name;
    private final Map<String, String> globals = new LinkedHashMap<>();
    private final List<String> scripts = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    public JSEngineStandIn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public synchronized void injectGlobalField(String fieldName, String value) {
        globals.put(fieldName, value);
    }

    @Override
    public synchronized void callFunction(String module, String method, String argsJson) {
        // Only "module.method" is recorded and argsJson is dropped; unlike a real engine, no JS
        // function runs.
        calls.add(module + "." + method);
    }

    /** Takes a script file; nothing runs it, so the answer is always the unavailability error. */
    public synchronized String evaluateScriptFile(String path) {
        scripts.add(path);
        return UNAVAILABLE;
    }

    public synchronized Map<String, String> getGlobals() {
        return new LinkedHashMap<>(globals);
    }

    public synchronized List<String> getScripts() {
        return new ArrayList<>(scripts);
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }
}
