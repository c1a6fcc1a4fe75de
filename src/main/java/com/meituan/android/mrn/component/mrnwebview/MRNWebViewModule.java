/*
 * Registers a native module under the JS name "MRNWebView"; it declares no methods callable from
 * JS, so JS only gets a module by that name.
 */
package com.meituan.android.mrn.component.mrnwebview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Web view helpers for JS.
 */
@ReactModule(name = MRNWebViewModule.MODULE_NAME)
public class MRNWebViewModule extends ReactContextBaseJavaModule {
    /**
     * Shared by the annotation and getName so the two stay the same.
     */
    public static final String MODULE_NAME = "MRNWebView";

    public MRNWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
