// Stand-in for the React Native engine's MainReactPackage (the core modules and views; the JS engine
// and most core views are native and not available here).
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.text.ReactVirtualTextViewManager;
import com.facebook.react.views.textinput.ReactTextInputManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The core package: the core view managers this stand-in has. */
public class MainReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // No native modules are made here; React Native's MainReactPackage returns its core
        // modules.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<ViewManager>(Arrays.asList(new ReactTextInputManager(), new ReactVirtualTextViewManager()));
    }
}
