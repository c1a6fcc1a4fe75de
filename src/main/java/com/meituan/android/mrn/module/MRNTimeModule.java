/*
 * Registers with React Native under the JS name MRNTime from getName; the class declares no
 * @ReactMethod, so JS finds the module without callable methods.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Time helpers for JS.
 */
@ReactModule(name = MRNTimeModule.MODULE_NAME)
public class MRNTimeModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNTime";

    public MRNTimeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
