/*
 * Registers with React Native under the JS name AuditsBridge from getName; the class declares no
 * @ReactMethod, so JS finds the module but has no calls on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Audit (privacy check) calls made by JS.
 */
@ReactModule(name = AuditsBridgeModule.MODULE_NAME)
public class AuditsBridgeModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "AuditsBridge";

    public AuditsBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
