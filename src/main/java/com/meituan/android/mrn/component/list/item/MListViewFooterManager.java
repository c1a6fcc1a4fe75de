/*
 * Backs the JS name "MListViewFooter" with a plain React view group that holds the footer's
 * children as JS sends them; no props are declared.
 */
package com.meituan.android.mrn.component.list.item;

import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of a list's footer.
 */
public class MListViewFooterManager extends ViewGroupManager<ReactViewGroup> {
    /**
     * Must match the name the JS side asks for.
     */
    public static final String REACT_CLASS = "MListViewFooter";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
