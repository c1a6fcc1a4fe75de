/*
 * Backs the JS name "MListExpression" with a plain React view group; no props are declared here,
 * so it renders whatever children JS gives it.
 */
package com.meituan.android.mrn.component.list.item;

import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of a list item built from a template expression.
 */
public class MListExpressionManager extends ViewGroupManager<ReactViewGroup> {
    /**
     * Must match the name the JS side registers for this component.
     */
    public static final String REACT_CLASS = "MListExpression";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
