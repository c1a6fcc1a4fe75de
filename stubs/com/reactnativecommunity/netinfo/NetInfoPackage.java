// Stand-in for react-native-netinfo's NetInfoPackage (a native React Native library; not available here).
package com.reactnativecommunity.netinfo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/** The library's package; its native modules and views are not available, so it adds none. */
public class NetInfoPackage implements ReactPackage {
    /**
     * The library's package returns its NetInfo module here; this stub returns none.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
