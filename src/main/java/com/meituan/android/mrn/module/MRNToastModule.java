/*
 * Registers with React Native under the JS name MRNToast from getName; no @ReactMethod is declared
 * here, so JS sees the module but cannot call it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Shows toasts for JS.
 */
@ReactModule(name = MRNToastModule.MODULE_NAME)
public class MRNToastModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNToast";

    public MRNToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
