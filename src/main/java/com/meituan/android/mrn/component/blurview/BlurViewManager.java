/*
 * Backs the JS component "MRNBlurView" with a plain React view group; no props of its own are
 * declared, so its look comes from the base view group.
 */
package com.meituan.android.mrn.component.blurview;

import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS blur view: a view group over which the blurred content is drawn.
 */
public class BlurViewManager extends ViewGroupManager<ReactViewGroup> {
    public static final String REACT_CLASS = "MRNBlurView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        // A fresh view for every instance React asks for; nothing is reused between instances.
        return new ReactViewGroup(reactContext);
    }
}
