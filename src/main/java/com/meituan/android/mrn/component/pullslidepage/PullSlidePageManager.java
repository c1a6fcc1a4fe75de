/*
 * Backs the JS name "MRNPullSlidePage" with a plain React view group; no props, commands or events
 * are declared, so it holds whatever children JS sends.
 */
package com.meituan.android.mrn.component.pullslidepage;

import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS pull-to-slide page container.
 */
public class PullSlidePageManager extends ViewGroupManager<ReactViewGroup> {
    /**
     * Must match the name the JS side asks for.
     */
    public static final String REACT_CLASS = "MRNPullSlidePage";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
