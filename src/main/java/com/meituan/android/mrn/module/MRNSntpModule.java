/*
 * Registers with React Native under the JS name MRNSntp from getName; since no @ReactMethod is
 * declared, JS can find the module but has nothing to call on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Server-synchronised time for JS.
 */
@ReactModule(name = MRNSntpModule.MODULE_NAME)
public class MRNSntpModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNSntp";

    public MRNSntpModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
