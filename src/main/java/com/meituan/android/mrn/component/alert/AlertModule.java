/*
 * Registers a native module under the JS name "MRNAlert"; the class declares no methods callable
 * from JS, so JS only gets a module by that name.
 */
package com.meituan.android.mrn.component.alert;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Shows native alert dialogs for JS.
 */
@ReactModule(name = AlertModule.MODULE_NAME)
public class AlertModule extends ReactContextBaseJavaModule {
    /**
     * Shared by the annotation and getName, so the two cannot drift apart.
     */
    public static final String MODULE_NAME = "MRNAlert";

    public AlertModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
