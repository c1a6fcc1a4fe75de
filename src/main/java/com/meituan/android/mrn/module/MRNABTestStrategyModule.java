/*
 * Registers with React Native under the JS name MRNABTestStrategy from getName; no @ReactMethod is
 * declared, so JS can find the module but call nothing on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * A/B test strategies for JS.
 */
@ReactModule(name = MRNABTestStrategyModule.MODULE_NAME)
public class MRNABTestStrategyModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNABTestStrategy";

    public MRNABTestStrategyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
