/*
 * Registers with React Native under the JS name MRNPreLoad from getName; no @ReactMethod is
 * declared here, so JS finds the module but cannot call anything on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Lets JS ask for bundles to be preloaded.
 */
@ReactModule(name = MRNPreLoadModule.MODULE_NAME)
public class MRNPreLoadModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNPreLoad";

    public MRNPreLoadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
