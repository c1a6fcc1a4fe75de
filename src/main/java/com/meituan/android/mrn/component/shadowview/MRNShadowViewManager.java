/*
 * Backs the JS name "MRNShadowView" with a plain React view group; no props, commands or events
 * are declared, so it holds whatever children JS sends.
 */
package com.meituan.android.mrn.component.shadowview;

import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS shadow view: a view group whose children cast the shadow.
 */
public class MRNShadowViewManager extends ViewGroupManager<ReactViewGroup> {
    /**
     * Must match the name the JS side asks for.
     */
    public static final String REACT_CLASS = "MRNShadowView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
