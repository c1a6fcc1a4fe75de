/*
 * Registers with React Native under the JS name MRNWarmUp from getName; the class declares no
 * @ReactMethod, so JS can look up the module but has no calls on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Lets JS ask for pages to be warmed up.
 */
@ReactModule(name = MRNWarmUpModule.MODULE_NAME)
public class MRNWarmUpModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNWarmUp";

    public MRNWarmUpModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
