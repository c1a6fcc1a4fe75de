// Stand-in for the React Native renderer's ReactVirtualTextViewManager.
package com.facebook.react.views.text;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

/** The manager of texts nested in a text: they are spans of their parent and have no native view. */
public class ReactVirtualTextViewManager extends ViewManager<View, Object> {
    public static final String REACT_CLASS = "RCTVirtualText";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        throw new IllegalStateException("Attempt to create a native view for RCTVirtualText");
    }
}
