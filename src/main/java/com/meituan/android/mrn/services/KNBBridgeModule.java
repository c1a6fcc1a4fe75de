/*
 * Registers a React Native native module under the name "KNBBridge"; the annotation and getName
 * share MODULE_NAME, so the registry and JS use the same name.
 */
package com.meituan.android.mrn.services;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Calls KNB bridge handlers for JS.
 */
@ReactModule(name = KNBBridgeModule.MODULE_NAME)
public class KNBBridgeModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "KNBBridge";

    public KNBBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
