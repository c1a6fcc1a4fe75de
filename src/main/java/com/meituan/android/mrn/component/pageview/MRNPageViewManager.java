/*
 * Backs the JS name "MRNPageView" with an MrnPageView; no props, commands or events are declared
 * in this manager.
 */
package com.meituan.android.mrn.component.pageview;

import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS page view: one MRN page embedded in another.
 */
public class MRNPageViewManager extends ViewGroupManager<MrnPageView> {
    /**
     * Must match the name the JS side asks for.
     */
    public static final String REACT_CLASS = "MRNPageView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MrnPageView createViewInstance(ThemedReactContext reactContext) {
        // A new embedded page view per instance React creates.
        return new MrnPageView(reactContext);
    }
}
