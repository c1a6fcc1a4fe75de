/*
 * Registers with React Native under the JS name MRNContainerControl from getName; since no
 * @ReactMethod is declared, JS can look up the module but has nothing to call on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Lets JS control its container (loading view, back key, closing).
 */
@ReactModule(name = MRNContainerControlModule.MODULE_NAME)
public class MRNContainerControlModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNContainerControl";

    public MRNContainerControlModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
