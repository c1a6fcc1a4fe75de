package com.meituan.msc.jse.modules.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.jse.bridge.JavaScriptModule;

/**
 * JS module interface - main entrypoint for native to JS communication.
 */
public interface JSDeviceEventEmitter extends JavaScriptModule {

    /**
     * Sends an event to JS. The event name must not be null; data may be null.
     */
    void emit(@NonNull String eventName, @Nullable Object data);
}
