/*
 * Registers with React Native under the JS name PageRouter from getName; no @ReactMethod is
 * declared here, so JS finds the module but has nothing to call on it.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Opens and closes pages for JS.
 */
@ReactModule(name = PageRouterModule.MODULE_NAME)
public class PageRouterModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "PageRouter";

    public PageRouterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
