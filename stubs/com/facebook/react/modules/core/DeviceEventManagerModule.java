// Stand-in for the React Native DeviceEventManagerModule (its JS side needs the native JS engine).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/** Sends device events to JS. */
public class DeviceEventManagerModule {
    /** The JS module receiving device events. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
