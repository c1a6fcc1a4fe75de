/*
 * Base of player engines. initEngine stores the context and callback in public fields for
 * subclasses. isEngineReady is left to each engine, and onEngineReady is an empty hook to
 * override.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

/** A player engine: initialised once with the app context, then asked whether its native side is ready. */
public abstract class BaseEngine {
    public Context context;
    public EngineCallback callback;

    public void initEngine(Context context, EngineCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract boolean isEngineReady();

    public void onEngineReady() {
    }
}
