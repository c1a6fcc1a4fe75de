/*
 * Maps the JS name "MTouchableOpacity" to a plain React view group; no props, commands or events
 * are declared here, so it behaves as that base view group.
 */
package com.meituan.android.mrn.component.Touchable;

import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS touchable-opacity component: a view group that holds the touchable content.
 */
public class MTouchableOpacityManager extends ViewGroupManager<ReactViewGroup> {
    /**
     * The name JS asks for; it must match the JS side exactly.
     */
    public static final String REACT_CLASS = "MTouchableOpacity";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
