package com.sankuai.waimai.mach.jsv8;

/**
 * Stand-in for Mach's V8 JS engine binding (native library "mach_v8", not part of this build):
 * create() tries to load the library and returns null when it is missing, so callers run without JS.
 */
public final class V8JSEngine {
    private V8JSEngine() {
    }

    public static V8JSEngine create() {
        try {
            System.loadLibrary("mach_v8");
            return new V8JSEngine();
        } catch (Throwable t) {
            return null;
        }
    }

    /** Calls a global JS function with its arguments given as a JSON array. */
    public native void callFunction(String name, String argsJson);

    /** Sets a global JS value from JSON. */
    public native void setGlobal(String name, String valueJson);

    public native void release();
}
