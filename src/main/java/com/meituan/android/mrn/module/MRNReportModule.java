/*
 * Registers with React Native under the JS name MRNReport from getName; no @ReactMethod is
 * declared, so JS can look the module up but call nothing.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Reports sent by JS.
 */
@ReactModule(name = MRNReportModule.MODULE_NAME)
public class MRNReportModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNReport";

    public MRNReportModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
