/*
 * Registers with React Native under the JS name MRNMonitor from getName; the class declares no
 * @ReactMethod, so JS sees the module but has no calls on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Monitoring reports from JS.
 */
@ReactModule(name = MRNMonitorModule.MODULE_NAME)
public class MRNMonitorModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNMonitor";

    public MRNMonitorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
