/*
 * Backs the JS component "MRNCardView" with a support-library CardView, which lays out children
 * like a frame; no props are declared, so radius and elevation keep the card's defaults.
 */
package com.meituan.android.mrn.component.cardview;

import android.support.v7.widget.CardView;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The native view of the JS card view: a support-library card with rounded corners and elevation.
 */
public class MRNCardViewManager extends ViewGroupManager<CardView> {
    public static final String REACT_CLASS = "MRNCardView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected CardView createViewInstance(ThemedReactContext reactContext) {
        // Built on the themed React context, so theme attributes resolve from it.
        return new CardView(reactContext);
    }
}
