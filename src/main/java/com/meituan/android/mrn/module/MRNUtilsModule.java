/*
 * Registers with React Native under the JS name MRNUtils from getName; the class declares no
 * @ReactMethod, so JS finds the module but has no calls on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Small helpers for JS.
 */
@ReactModule(name = MRNUtilsModule.MODULE_NAME)
public class MRNUtilsModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNUtils";

    public MRNUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
