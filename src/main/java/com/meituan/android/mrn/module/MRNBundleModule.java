/*
 * Registers with React Native under the JS name MRNBundle from getName; the class declares no
 * @ReactMethod, so the module is visible to JS but offers no calls.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * JS access to the bundles of the page's MRN instance.
 */
@ReactModule(name = MRNBundleModule.MODULE_NAME)
public class MRNBundleModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNBundle";

    public MRNBundleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
