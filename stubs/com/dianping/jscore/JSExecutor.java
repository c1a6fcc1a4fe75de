// Stand-in for the native JS engine (jscore): no engine library is in this build. Globals can be set (they are
// kept), but running a script reports that no engine is available.
package com.dianping.jscore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A JS context: named globals and script execution. Execution is unavailable here. */
public class JSExecutor {
    private final Map<String, Value> globals = new ConcurrentHashMap<>();

    protected JSExecutor() {
    }

    public static JSExecutor create() {
        return new JSExecutor();
    }

    /** Sets (replaces) a global object scripts would see. */
    public void injectGlobalJSObject(String name, Value value) {
        if (name != null && value != null) {
            globals.put(name, value);
        }
    }

    /** Would run script (named for errors) and return its result as text; throws: no engine. */
    public String execJS(String script, String name) {
        throw new IllegalStateException("no JS engine in this build; cannot run " + name + " (globals: " + globals.keySet() + ")");
    }
}
