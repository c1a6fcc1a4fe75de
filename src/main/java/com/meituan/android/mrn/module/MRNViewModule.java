/*
 * Registers with React Native under the JS name MRNView from getName; no @ReactMethod is declared,
 * so the module is visible to JS but offers nothing to call.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * View helpers for JS (measuring and snapshots of views).
 */
@ReactModule(name = MRNViewModule.MODULE_NAME)
public class MRNViewModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNView";

    public MRNViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
