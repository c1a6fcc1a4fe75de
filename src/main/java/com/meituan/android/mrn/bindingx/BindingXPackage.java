/*
 * Registers nothing with React Native: both factory methods hand back a fresh empty list, so
 * adding this package to the host's package list adds no JS module and no view type.
 */
package com.meituan.android.mrn.bindingx;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The BindingX package (animations bound to gestures and scrolling, run natively); its module needs the BindingX core, which is not in the app, so it adds none.
 */
public class BindingXPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list on every call, so a caller that adds to it changes nothing shared.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
