/*
 * Registers with React Native under the JS name MRNRequest from getName; the class declares no
 * @ReactMethod, so the module is visible to JS but offers no calls.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Network requests made by JS.
 */
@ReactModule(name = MRNRequestModule.MODULE_NAME)
public class MRNRequestModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNRequest";

    public MRNRequestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
