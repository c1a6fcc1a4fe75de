/*
 * Receives JS exception reports under the module name ExceptionsManager and sends fatal and soft
 * ones through report, which differs only by the fatal flag. The bundle holder and dev support
 * manager are fixed at construction and may be null. With developer support on, the error goes to
 * showNewJSError and nothing is logged; otherwise one FLog error line is written.
 */
package com.meituan.android.mrn.module;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.engine.MRNBundleHolder;

/**
 * Takes the JS exceptions of one bundle's engine: shown on the red box while developer support is on, otherwise
 * logged under the bundle's name.
 */
@ReactModule(name = MRNExceptionsManagerModule.MODULE_NAME)
public class MRNExceptionsManagerModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "ExceptionsManager";

    public final MRNBundleHolder bundleHolder;
    public final DevSupportManager devSupportManager;

    public MRNExceptionsManagerModule(ReactApplicationContext reactContext, MRNBundleHolder bundleHolder,
                                      DevSupportManager devSupportManager) {
        super(reactContext);
        this.bundleHolder = bundleHolder;
        this.devSupportManager = devSupportManager;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void reportFatalException(String message, ReadableArray stack, int exceptionId) {
        report(message, stack, exceptionId, true);
    }

    @ReactMethod
    public void reportSoftException(String message, ReadableArray stack, int exceptionId) {
        report(message, stack, exceptionId, false);
    }

    public final void report(String message, ReadableArray stack, int exceptionId, boolean fatal) {
        // A null manager counts as developer support off, so the exception is logged instead of
        // shown.
        if (devSupportManager != null && devSupportManager.getDevSupportEnabled()) {
            devSupportManager.showNewJSError(message, stack, exceptionId);
            return;
        }
        // A null holder makes the log name the bundle as null.
        String bundleName = bundleHolder == null ? null : bundleHolder.bundleName;
        // Stack and exception id are not logged; e.g. a soft report of message boom from bundle
        // demo logs soft JS exception in demo: boom.
        FLog.e(MODULE_NAME, (fatal ? "fatal" : "soft") + " JS exception in " + bundleName + ": " + message);
    }
}
