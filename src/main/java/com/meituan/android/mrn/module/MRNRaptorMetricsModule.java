/*
 * Registers with React Native under the JS name MRNRaptorMetrics from getName; the class declares
 * no @ReactMethod, so JS sees the module but has no calls on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Raptor metrics reported by JS.
 */
@ReactModule(name = MRNRaptorMetricsModule.MODULE_NAME)
public class MRNRaptorMetricsModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNRaptorMetrics";

    public MRNRaptorMetricsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
