/*
 * Backs the JS name "MRNRealTimeBlurView" with a RealTimeBlurView; no props or commands are
 * declared in this manager.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS real-time blur view.
 */
public class RealTimeBlurViewManager extends SimpleViewManager<RealTimeBlurView> {
    /**
     * Must match the name the JS side asks for.
     */
    public static final String REACT_CLASS = "MRNRealTimeBlurView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RealTimeBlurView createViewInstance(ThemedReactContext reactContext) {
        // A new blur view per instance React creates.
        return new RealTimeBlurView(reactContext);
    }
}
