package com.meituan.android.mrn.components;

import android.widget.ProgressBar;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS progress component: an Android progress spinner.
 */
public class MRNProgressManager extends SimpleViewManager<ProgressBar> {
    public static final String REACT_CLASS = "MRNProgress";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ProgressBar createViewInstance(ThemedReactContext reactContext) {
        return new ProgressBar(reactContext);
    }
}
