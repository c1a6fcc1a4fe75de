/*
 * Registers with React Native under the JS name MRNPageLoadBridge from getName; the class declares
 * no @ReactMethod, so the module is visible to JS without any calls.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Page load events reported by JS.
 */
@ReactModule(name = MRNPageLoadBridgeModule.MODULE_NAME)
public class MRNPageLoadBridgeModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNPageLoadBridge";

    public MRNPageLoadBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
