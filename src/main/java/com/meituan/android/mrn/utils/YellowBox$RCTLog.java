package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * A simple interface for making calls to JS' RCTLog.
 */
public interface YellowBox$RCTLog extends JavaScriptModule {

    /**
     * Call RCTLog.logIfNoNativeHook in JS.
     *
     * @param level   the log level.
     * @param message Report from native code of a user recoverable yellow box error.
     */
    void logIfNoNativeHook(String level, Object message);
}
