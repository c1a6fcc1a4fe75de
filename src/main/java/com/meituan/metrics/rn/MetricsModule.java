/*
 * Registers a React Native native module named "Metrics". getName and the @ReactModule annotation
 * share one constant, so JS finds the module under that name.
 */
package com.meituan.metrics.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Metrics reports (custom metrics) sent by JS.
 */
@ReactModule(name = MetricsModule.MODULE_NAME)
public class MetricsModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "Metrics";

    public MetricsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
