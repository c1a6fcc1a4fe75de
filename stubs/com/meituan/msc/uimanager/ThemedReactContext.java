// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.content.Context;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;

/** The context views of a page are made with: the page's (themed) context and the renderer's application context. */
public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext reactApplicationContext;
    private final UIImplementation uiImplementation;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base, UIImplementation uiImplementation) {
        super(base, reactApplicationContext.getRuntimeDelegate());
        this.reactApplicationContext = reactApplicationContext;
        this.uiImplementation = uiImplementation;
        reactApplicationContext.setUIImplementation(uiImplementation);
    }

    /** The renderer of the page these views belong to. */
    @Override
    public UIImplementation getUIImplementation() {
        return uiImplementation;
    }

    public ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }
}
