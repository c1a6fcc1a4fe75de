// Stand-in for the React Native renderer's ThemedReactContext.
package com.facebook.react.uimanager;

import com.facebook.react.ReactRootView;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/** The context React views are made with: the activity's theme over the instance's context. */
public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext reactApplicationContext;
    ReactRootView reactRootView;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    /** The root view the views of this context render into; null while no renderer has set one up. */
    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return reactApplicationContext.getNativeModule(nativeModuleInterface);
    }
}
