/*
 * Registers a React Native native module named "MetricsSpeedMeterTask". The annotation and getName
 * read the same constant, and renaming it changes the name JS code must use to reach the module.
 */
package com.meituan.metrics.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Page speed meter tasks timed by JS.
 */
@ReactModule(name = MetricsSpeedMeterTaskModule.MODULE_NAME)
public class MetricsSpeedMeterTaskModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MetricsSpeedMeterTask";

    public MetricsSpeedMeterTaskModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
