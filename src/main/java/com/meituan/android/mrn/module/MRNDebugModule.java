/*
 * Registers with React Native under the JS name MRNDebug from getName; the class declares no
 * @ReactMethod, so JS sees the module without any callable methods.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Debug switches for JS.
 */
@ReactModule(name = MRNDebugModule.MODULE_NAME)
public class MRNDebugModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNDebug";

    public MRNDebugModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
