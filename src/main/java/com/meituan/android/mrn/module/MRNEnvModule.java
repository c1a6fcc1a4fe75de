/*
 * Registers with React Native under the JS name MRNEnv from getName; no @ReactMethod is declared
 * here, so JS finds the module but has no calls on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * JS access to the app environment (app name, version, city, user).
 */
@ReactModule(name = MRNEnvModule.MODULE_NAME)
public class MRNEnvModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNEnv";

    public MRNEnvModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
